/*
 * Keeps an editable list of animation frames with a selected index and an edit-mode flag. Each row
 * shows its frame's image, and in edit mode also copy and delete buttons whose handling is left to
 * subclasses. addFrame, insertItem and removeItem change the list, refresh every row and then call
 * onFrameListChanged. moveItem, driven by ItemDragCallback, only reports the move.
 * selectedPosition is -1 when nothing is selected.
 */
package com.lorrilin.flexiblescreen.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnorex.thinkride.util.ImageLoader;

import java.util.Collections;
import java.util.List;

import unnamed.AnimFrame;
import unnamed.R;

public abstract class AnimFrameAdapter extends BaseQuickAdapter<AnimFrame, BaseViewHolder> {

    public int selectedPosition = -1;
    public boolean editMode = false;
    /**
     * Factor applied to both width and height when addFrame builds a preview bitmap.
     */
    public float scaleRatio;

    public AnimFrameAdapter(int layoutResId, float scaleRatio, @Nullable List<AnimFrame> data) {
        super(layoutResId, data);
        this.scaleRatio = scaleRatio;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, AnimFrame item) {
        // Read once at bind time and captured by both click listeners, so the callbacks receive
        // the position the row had when it was last bound.
        final int position = holder.getAdapterPosition();
        ImageView imageFrame = holder.getView(R.id.iv_frame);
        // type 0 loads from the path, any other type shows the bitmap
        if (item.getType() == 0) {
            ImageLoader.displayImage(getContext(), item.getPath(), imageFrame);
        } else {
            imageFrame.setImageBitmap(item.getBitmap());
        }

        ImageView imageOverlay = holder.getView(R.id.iv_frame_over);

        ImageButton imageCopy = holder.findView(R.id.ib_anim_copy);

        ImageButton imageDel = holder.findView(R.id.ib_anim_del);

        // INVISIBLE rather than GONE keeps the buttons' space, so rows stay the same size when
        // edit mode toggles.
        if (editMode) {
            imageCopy.setVisibility(View.VISIBLE);
            imageDel.setVisibility(View.VISIBLE);
        } else {
            imageCopy.setVisibility(View.INVISIBLE);
            imageDel.setVisibility(View.INVISIBLE);
        }
        imageCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCopyFrame(position, item);
            }
        });
        imageDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteFrame(position, item);

            }
        });
    }

    public abstract void onCopyFrame(int position, AnimFrame item);

    public abstract void onDeleteFrame(int position, AnimFrame anAnimFrame);

    public abstract void onFrameListChanged();

    public void insertItem(int position, AnimFrame item) {
        AnimFrameAdapter.this.getData().add(position, item);
        notifyDataSetChanged();
        onFrameListChanged();
    }

    public void addFrame(Bitmap bitmap) {
        // With scaleRatio 0.2, a 1000x500 frame gets a 200x100 preview; the products are truncated
        // to whole pixels by the int casts.
        Bitmap bitmapPreview = Bitmap.createScaledBitmap(bitmap,
                (int) (bitmap.getWidth() * scaleRatio), (int) (bitmap.getHeight() * scaleRatio),
                false);

        AnimFrame item = new AnimFrame(bitmap, bitmapPreview);
        getData().add(item);
        // The new frame becomes the selection at the last index.
        setSelectedPosition(getData().size() - 1);
        notifyDataSetChanged();
        onFrameListChanged();
    }

    public AnimFrame getSelectedItem() {
        if (selectedPosition == -1 || selectedPosition >= getData().size()) {
            return null;
        } else {
            return getData().get(selectedPosition);
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Swaps neighbours one step at a time, so the moved frame slides into place and the frames in
     * between shift by one. Moving from 1 to 3 swaps 1 with 2 and then 2 with 3, which turns A B C
     * D into A C D B.
     */
    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(getData(), i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(getData(), i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Keeps the selection on the same frame when an earlier frame is removed: with 3 selected,
     * removing 1 leaves 2 selected. If the selection falls past the end, as when the last frame
     * was selected and removed, it resets to 0, or to -1 once the list is empty.
     */
    public void removeItem(int position) {
        getData().remove(position);
        if (position < selectedPosition) {
            selectedPosition--;
        }

        if (selectedPosition >= getData().size()) {
            if (getData().size() > 0) {
                selectedPosition = 0;
            } else {
                selectedPosition = -1;
            }
        }
        notifyDataSetChanged();
        onFrameListChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void toggleEditMode() {
        setEditMode(!editMode);
    }
}
