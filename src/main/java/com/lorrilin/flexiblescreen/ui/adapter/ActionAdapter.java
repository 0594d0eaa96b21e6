/*
 * Binds each SignalAction to a row built from the given layout, showing its name as the title and
 * loading its image URL into the cover view through ImageLoader.
 */
package com.lorrilin.flexiblescreen.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnorex.thinkride.util.ImageLoader;
import com.lorrilin.flexiblescreen.entity.SignalAction;

import java.util.List;

import unnamed.R;

public class ActionAdapter extends BaseQuickAdapter<SignalAction, BaseViewHolder> {

    public ActionAdapter(int layoutResId, @Nullable List<SignalAction> data) {
        super(layoutResId, data);
    }

    /**
     * Runs for each bound row; the layout must contain tv_title and iv_cover, because the cover
     * view is fetched and passed straight to the image loader.
     */
    @Override
    public void convert(@NonNull BaseViewHolder holder, SignalAction item) {
        holder.setText(R.id.tv_title, item.getName());
        ImageView imageView = holder.getView(R.id.iv_cover);
        ImageLoader.displayImage(getContext(), item.getImageUrl(), imageView);
    }

}
