/*
 * Lets users reorder the frames of an AnimFrameAdapter by dragging, through an ItemTouchHelper
 * attached to the same RecyclerView. Dragging works in all four directions, but only while the
 * adapter is in edit mode; swiping is disabled.
 */
package com.lorrilin.flexiblescreen.ui.adapter;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemDragCallback extends ItemTouchHelper.Callback {

    public AnimFrameAdapter adapter;

    public ItemDragCallback(AnimFrameAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Reads the adapter from the RecyclerView, so that view must hold an AnimFrameAdapter or
        // the cast fails.
        AnimFrameAdapter adapter = (AnimFrameAdapter) recyclerView.getAdapter();
        if (!adapter.isEditMode()) {
            return 0;
        }

        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Zero swipe flags keep ItemTouchHelper from starting a swipe, which is why onSwiped can
        // stay empty.
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @Nullable RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // ItemTouchHelper calls this each time the dragged row passes over another. Returning true
        // tells it the data has moved, so the drag carries on from the new position.
        int srcPosition = source.getAdapterPosition();
        int targetPosition = target.getAdapterPosition();

        adapter.moveItem(srcPosition, targetPosition);
        return true;
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
