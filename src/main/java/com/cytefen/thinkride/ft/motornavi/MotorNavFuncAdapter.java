/*
 * Binds each (icon, name) pair to one row of a BaseQuickAdapter list whose row layout the caller
 * chooses.
 */
package com.cytefen.thinkride.ft.motornavi;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytefen.thinkride.R;

import java.util.List;
import org.jetbrains.annotations.NotNull;

/**
 * The functions the navigation package brings: an icon and its name each.
 */
public class MotorNavFuncAdapter extends BaseQuickAdapter<Pair<Integer, String>, BaseViewHolder> {

    public final Context context;

    /**
     * The layout must contain iv_func_icon and tv_func_name for convert to fill.
     */
    public MotorNavFuncAdapter(Context context, @LayoutRes int layoutResId, List<Pair<Integer, String>> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, Pair<Integer, String> item) {
        // The pair's first value is used as a drawable resource id and the second as the label.
        holder.setImageResource(R.id.iv_func_icon, item.first);
        holder.setText(R.id.tv_func_name, item.second);
    }
}
