/*
 * Binds SignalImage items to rows that show a name, an HD image and an optional price, and owns a
 * footer view that reports paging state. Callers first attach the footer with bindLoadingView and
 * then drive it with setLoadingState. Until a footer is bound, setLoadingState returns at once and
 * changes nothing.
 */
package com.lorrilin.flexiblescreen.ui.adapter;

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

import unnamed.R;

public class ActionImageAdapter extends BaseQuickAdapter<SignalImage, BaseViewHolder> {

    public View loadingView;

    public ActionImageAdapter(int layoutResId, @Nullable List<SignalImage> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, SignalImage item) {
        holder.setText(R.id.tv_title, item.getName());
        ImageView imageView = holder.getView(R.id.iv_cover);
        ImageLoader.displayImage(getContext(), item.getImageHd(), imageView);
        // Paid items never show a price. Unpaid ones show it only when the text parses to a
        // positive number, so "12.5" is shown. "0" is hidden, and so is a non-numeric string,
        // because its parse fails and leaves price at 0.
        if (item.isPay()) {
            holder.setVisible(R.id.tv_price, false);
        } else {
            holder.setText(R.id.tv_price, item.getPrice());
            float price = 0.0f;
            try {
                price = Float.parseFloat(item.getPrice());
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.setVisible(R.id.tv_price, price > 0.0f);
        }
    }


    /**
     * The footer stays visible while loading or while more pages may follow; otherwise it turns
     * INVISIBLE and keeps its space. The spinner and text depend only on isLoading, so a call with
     * isLoading false and more pages shows a visible footer with the no-more-data text.
     */
    public void setLoadingState(boolean isLoading, boolean isLoadMoreEnabled, boolean hasNextPage) {
        if (loadingView == null) {
            return;
        }

        if (isLoading) {
            loadingView.setVisibility(View.VISIBLE);
        } else if (isLoadMoreEnabled && hasNextPage) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.INVISIBLE);
        }

        ProgressBar pb_loading = loadingView.findViewById(R.id.pb_loading);
        TextView tv_load = loadingView.findViewById(R.id.tv_load);

        if (isLoading) {
            pb_loading.setVisibility(View.VISIBLE);
            tv_load.setText(R.string.flex_screen_loading);
        } else {
            pb_loading.setVisibility(View.GONE);
            tv_load.setText(R.string.flex_screen_no_more_data);
        }
    }

    /**
     * Keeps the view for setLoadingState and installs it as the adapter footer.
     */
    public void bindLoadingView(View loadingView) {
        this.loadingView = loadingView;
        setFooterView(this.loadingView);
    }
}
