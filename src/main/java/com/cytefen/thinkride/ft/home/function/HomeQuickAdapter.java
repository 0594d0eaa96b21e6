/*
 * Binds each quick-control child item to a cell with a text label, a square icon and a long-press
 * overlay, all sized by iconSize. convert chooses the icon from the item's status fields. An
 * excControl of 3 plays a one-time transition and moves toBeStatus into selectStatus. Values 1 and
 * 2 show loading animations. Any other value shows a static icon named by bigIconStrName, or by a
 * status-specific override. The overlay is hidden on every bind and shown again only for ids 6 and
 * 9 while selectStatus is 0, using the listener stored through setOnLongClickStateListener.
 */
package com.cytefen.thinkride.ft.home.function;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnorex.thinkride.util.ImageLoader;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.QuickItem;
import com.cytefen.thinkride.util.AppUtil;
import com.cytefen.thinkride.widget.ControlClickView;

import java.util.List;

import unnamed.QuickItemTexts;

/**
 * 主界面菜单Adapter
 */
public class HomeQuickAdapter extends BaseQuickAdapter<QuickItem.QuickChildItem, BaseViewHolder> {
    /**
     * Edge length in pixels, applied to both the icon and the long-press overlay on every bind; it
     * stays 0 until setIconSize is called.
     */
    public int iconSize;
    public ControlClickView.LongClickStateListener longClickStateListener;

    public HomeQuickAdapter(@Nullable List<QuickItem.QuickChildItem> data) {
        super(R.layout.item_rv_quick, data);
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
        // Rebinds every cell so the new size reaches rows already on screen.
        notifyDataSetChanged();
    }

    public void setOnLongClickStateListener(ControlClickView.LongClickStateListener listener) {
        this.longClickStateListener = listener;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, QuickItem.QuickChildItem item) {
        helper.setText(R.id.tv_desc, QuickItemTexts.getChildName(item.id));
        String imgName = item.bigIconStrName;
        // With selectStatus 1, ids 6, 11 and 9 switch to a fixed drawable name; for example, a
        // selected id 6 shows ic_lock_car_big instead of its bigIconStrName.
        if (item.getSelectStatus() == 1) {
            if (item.id == 6) {
                imgName = "ic_lock_car_big";
            } else if (item.id == 11) {
                imgName = "ic_deploy_troops_open_big";
            } else if (item.id == 9) {
                imgName = "ic_seat_bucket_open_big";
            }
        }
        ImageView imageView = helper.getView(R.id.iv_target);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = layoutParams.height = iconSize;
        imageView.setLayoutParams(layoutParams);
        ImageLoader.clear(imageView);
        ControlClickView longView = helper.getView(R.id.long_view);
        // Cells are recycled, so the overlay is reset to hidden here and only the branches below
        // show it again; its tag carries the item's adapter position.
        longView.setVisibility(View.GONE);
        longView.setTag(getItemPosition(item));
        // One-shot transition: excControl is reset to 0 before drawing, so the next bind of this
        // item falls through to the static-icon branch with the updated selectStatus.
        if (item.getExcControl() == 3) {
            item.setExcControl(0);
            item.setSelectStatus(item.getToBeStatus());
            int gif = 0;
            int static0Img = 0;
            if (item.id == 6) {
                gif = item.getToBeStatus() == 1 ? R.drawable.gif_locked_to_unlock_big : R.drawable.gif_unlock_to_locked_big;
            } else if (item.id == 7) {
                static0Img = R.drawable.ic_flashing_lights_sounding;
            } else if (item.id == 8) {
                static0Img = R.drawable.ic_flashing_lights;
                ImageLoader.displayImage(imageView.getContext(), 0, imageView);
            } else if (item.id == 9) {
                gif = item.getToBeStatus() == 1 ? R.drawable.gif_seat_bucket_to_open_big : R.drawable.gif_seat_bucket_to_close_big;
            } else if (item.id == 10) {
                static0Img = R.drawable.ic_power_failure;
            } else if (item.id == 11) {
                gif = item.getToBeStatus() == 0 ? R.drawable.gif_from_withdrawal_to_deployment_big : R.drawable.gif_from_deployment_to_withdrawal_big;
            }
            if (gif != 0) {
                ImageLoader.loadOneTimeGif(imageView.getContext(), gif, imageView, 1, null);
            }
            if (static0Img != 0) {
                ImageLoader.displayImage(imageView.getContext(), static0Img, imageView);
            }
            // Uses the status just committed above, so an id 9 moving to toBeStatus 0 gets its
            // overlay back in the same bind.
            updateLongView(item, longView);
            return;
        }
        if (item.getExcControl() == 1) {
            int gif = R.drawable.gif_loading_big;
            ImageLoader.loadGif(imageView.getContext(), gif, imageView, AppUtil.getDrawableByName(getContext(), imgName));
        } else if (item.getExcControl() == 2) {
            int gif = R.drawable.gif_loading_big;
            // Ids 7 and 8 replace the generic loading animation with their own drawables; every
            // other id keeps gif_loading_big.
            if (item.id == 7) {
                gif = R.drawable.ic_flashing_lights_sounding_ing_big;
            } else if (item.id == 8) {
                gif = R.drawable.ic_flashing_lights_ing_big;
            }
            ImageLoader.loadGif(imageView.getContext(), gif, imageView, AppUtil.getDrawableByName(getContext(), imgName));
        } else {
            if (item.getSelectStatus() == 0) {
                if (item.id == 6
                        || item.id == 9) {
                    // 显示长按控件
                    ViewGroup.LayoutParams params = longView.getLayoutParams();
                    params.width = params.height = iconSize;
                    longView.setLayoutParams(params);
                    longView.setVisibility(View.VISIBLE);
                    longView.setOnLongClickStateListener(longClickStateListener);
                }
            }
            helper.setImageDrawable(R.id.iv_target, AppUtil.getDrawableByName(getContext(), imgName));
        }
    }

    public int getIconSize() {
        return iconSize;
    }

    /**
     * Applies the same overlay rule as the static branch of convert, after a transition has
     * changed selectStatus.
     */
    public final void updateLongView(QuickItem.QuickChildItem item, ControlClickView longView) {
        if (item.getSelectStatus() == 0) {
            if (item.id == 6
                    || item.id == 9) {
                // 显示长按控件
                ViewGroup.LayoutParams params = longView.getLayoutParams();
                params.width = params.height = iconSize;
                longView.setLayoutParams(params);
                longView.setVisibility(View.VISIBLE);
                longView.setOnLongClickStateListener(longClickStateListener);
            }
        }
    }
}
