/*
 * Holds the views of one top-up package row, each found by id once when the holder is built.
 * SuperpositionAdapter fills the price, flow and expire text and sets the click handler on
 * itemContainer.
 */
package com.lorrilin.tbox.ft.sim.superposition;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.tbox.R;

/**
 *  叠加包列表
 */
public class SuperpositionViewHolder extends BaseViewHolder {

    public TextView unitView;
    public TextView priceView;
    public TextView flowView;
    public TextView expireView;
    public LinearLayout itemContainer;


    public SuperpositionViewHolder(@NonNull View view) {
        super(view);
        unitView = view.findViewById(R.id.tv_unit);
        priceView = view.findViewById(R.id.tv_price);
        flowView = view.findViewById(R.id.tv_flow);
        expireView = view.findViewById(R.id.tv_expire);
        itemContainer = view.findViewById(R.id.ll_item);

    }
}
