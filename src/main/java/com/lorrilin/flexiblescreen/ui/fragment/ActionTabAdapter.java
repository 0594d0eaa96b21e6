/*
 * Lists SignalImage entries as rows with a name, cover image and price, and manages an optional
 * footer that shows either loading progress or an end-of-list message. attachFooter stores the
 * footer view and registers it with the adapter. updateFooterLoading does nothing until
 * attachFooter has run. setFooterState only stores footerState; nothing here reads it.
 */
package com.lorrilin.flexiblescreen.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnorex.thinkride.util.ImageLoader;
import com.lorrilin.data.entity.mall.SignalImage;

import java.util.List;

import unnamed.AppManager;
import unnamed.DimenRes;

public class ActionTabAdapter extends BaseQuickAdapter<SignalImage, BaseViewHolder> {

    public View footerView;

    public int footerState;

    public ActionTabAdapter(int layoutResId) {
        super(layoutResId);
    }

    public ActionTabAdapter(int layoutResId, @Nullable List<SignalImage> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SignalImage item) {
        helper.setText(DimenRes.id.tv_title, item.getName());

        ImageView imageView = helper.getView(DimenRes.id.iv_cover);
        ImageLoader.displayImage(getContext(), item.getImageHd(), imageView);

        // When isPay is true the price label is hidden. Otherwise the label gets the currency
        // symbol followed by the raw price text, and it is shown only when that text parses to a
        // number above zero. For example, "0" or "abc" leaves it hidden, and "3.5" shows it.
        if (item.isPay()) {
            helper.setVisible(DimenRes.id.tv_price, false);
        } else {
            helper.setText(DimenRes.id.tv_price, AppManager.getCurrencySymbol() + item.getPrice());
            float price = 0;
            // Unparsable or null price text is caught here and treated as 0, so the label stays
            // hidden instead of the bind failing.
            try {
                price = Float.parseFloat(item.getPrice());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (price > 0) {
                helper.setVisible(DimenRes.id.tv_price, true);
            } else {
                helper.setVisible(DimenRes.id.tv_price, false);
            }
        }
    }

    /**
     * The footer is visible while loading or when there is data and more can follow; otherwise it
     * is made invisible but keeps its space. For example, load false, hasData true and hasMore
     * false hides it, while its text still switches to the no-more-data message.
     */
    public void updateFooterLoading(boolean load, boolean hasData, boolean hasMore) {
        if (footerView == null) {
            return;
        }
        if (load) {
            footerView.setVisibility(View.VISIBLE);
        } else if (hasData && hasMore) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.INVISIBLE);
        }
        // 找到进度条和文字提示控件
        ProgressBar pb = footerView.findViewById(DimenRes.id.pb_loading);
        TextView tv = footerView.findViewById(DimenRes.id.tv_load);

        // 按加载状态切换进度条和文字
        if (load) {
            pb.setVisibility(View.VISIBLE);
            tv.setText(DimenRes.string.flex_screen_loading);
        } else {
            pb.setVisibility(View.GONE);
            tv.setText(DimenRes.string.flex_screen_no_more_data);
        }
    }

    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    /**
     * Keeping the reference lets updateFooterLoading reach the footer's progress bar and text.
     */
    public void attachFooter(View footerView) {
        this.footerView = footerView;
        setFooterView(footerView);
    }

    public void setFooterState(int state) {
        footerState = state;
    }
}
