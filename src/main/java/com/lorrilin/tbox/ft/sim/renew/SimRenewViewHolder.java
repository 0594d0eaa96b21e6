/*
 * Looks up a renewal row's unit, price, description and container views once per holder so
 * SimRenewAdapter can fill them on each bind. The adapter sets the price, the description and the
 * row click, but never unitView.
 */
package com.lorrilin.tbox.ft.sim.renew;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.tbox.R;

public class SimRenewViewHolder extends BaseViewHolder {
    public TextView unitView;
    public TextView priceView;
    public TextView describeView;
    public LinearLayout itemLayout;

    public SimRenewViewHolder(@NonNull View view) {
        super(view);
        unitView = view.findViewById(R.id.tv_unit);
        priceView = view.findViewById(R.id.tv_price);
        describeView = view.findViewById(R.id.tv_describe);
        itemLayout = view.findViewById(R.id.ll_item);
    }
}
