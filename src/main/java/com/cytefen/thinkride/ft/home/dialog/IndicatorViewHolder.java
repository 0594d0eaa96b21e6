/*
 * Plain holder with no extra state; it only passes the item view to BaseViewHolder.
 */
package com.cytefen.thinkride.ft.home.dialog;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class IndicatorViewHolder extends BaseViewHolder {

    public IndicatorViewHolder(@NonNull View view) {
        super(view);
    }


}
