/*
 * A RecyclerView holder that carries a SparseArray, created empty, for storing views keyed by int.
 */
package com.cytefen.thinkride.ft.dvr.home.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public SparseArray<View> views;

    public RecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }

}
