/*
 * Holds one inflated row and caches its child views by id, so later binds skip findViewById.
 */
package com.cytefen.thinkride.ft.insidenavi.groupadapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row of a grouped list; the views it finds are kept for the next bind. */
public class GroupViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public GroupViewHolder(View itemView) {
        super(itemView);
    }

    public View findView(int id) {
        View view = views.get(id);
        // A missing id stores null, which reads as a miss, so that id is searched again on every
        // call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
