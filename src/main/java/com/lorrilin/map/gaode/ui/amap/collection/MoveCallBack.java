/*
 * Drag callback for the frequent-place list: items can be dragged up, down, left or right, swiping
 * is switched off, and each move is reported to a FrequentPlaceListener as a pair of adapter
 * positions. The listener is set in the constructor, can be replaced or cleared through
 * setListener, and moves are dropped while it is null.
 */
package com.lorrilin.map.gaode.ui.amap.collection;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnorex.thinkride.util.LogWrapper;
import org.jetbrains.annotations.NotNull;

import unnamed.FrequentPlaceListener;

public class MoveCallBack extends ItemTouchHelper.Callback {

    public FrequentPlaceListener listener;

    public MoveCallBack(FrequentPlaceListener listener) {
        this.listener = listener;
    }

    public FrequentPlaceListener getListener() {
        return listener;
    }

    public void setListener(FrequentPlaceListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull @NotNull RecyclerView recyclerView, @NonNull @NotNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        //不进行swipe
        int swipeFlags = 0;
        // Swipe flags are zero, so items can only be dragged.
        int flags = makeMovementFlags(dragFlags, swipeFlags);
        LogWrapper.e("getMovementFlags", "" + flags);
        return flags;
    }

    @Override
    public boolean onMove(@NonNull @NotNull RecyclerView recyclerView, @NonNull @NotNull RecyclerView.ViewHolder viewHolder, @NonNull @NotNull RecyclerView.ViewHolder target) {

        final int position = viewHolder.getAdapterPosition();
        final int targetPosition = target.getAdapterPosition();
        if (listener != null) {
            // Forwards only the two positions; the listener decides what to record or move.
            listener.onItemMove(position, targetPosition);
        }
        // Returning true tells ItemTouchHelper the move was accepted, whether or not a listener
        // was present.
        return true;
    }

    @Override
    public void onSwiped(@NonNull @NotNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Only logs.
        LogWrapper.e("位置拖动", "onSwiped");
    }


}
