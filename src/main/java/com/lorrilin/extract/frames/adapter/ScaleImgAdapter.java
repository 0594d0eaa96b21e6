/*
 * Adapter for a horizontal RecyclerView of square thumbnails drawn from two sources. File paths
 * are decoded when bound, and in-memory bitmaps follow them. Positions run through all the paths
 * first and then the bitmaps, so getItemCount and onBindViewHolder must split positions the same
 * way.
 */
package com.lorrilin.extract.frames.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;

/**
 * The thumbnail strip under the video: a horizontal row of square frames. Items are image files
 * (setItems) followed by bitmaps added one by one as they are read (addBitmap).
 */
public class ScaleImgAdapter extends RecyclerView.Adapter<ScaleImgAdapter.FrameHolder> {

    private final List<String> paths = new ArrayList<>();
    private final List<Bitmap> bitmaps = new ArrayList<>();

    public ScaleImgAdapter(RecyclerView recyclerView, List<String> items) {
        // An existing layout manager, such as one set in the layout file, is kept; only a missing
        // one is replaced by a horizontal list.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
        if (items != null) {
            paths.addAll(items);
        }
    }

    public void setItems(List<String> items) {
        // Replaces only the paths. Bitmaps added earlier stay and now follow the new paths.
        paths.clear();
        if (items != null) {
            paths.addAll(items);
        }
    }

    public void addBitmap(Bitmap bitmap) {
        bitmaps.add(bitmap);
    }

    @Override
    public int getItemCount() {
        // Example: 3 paths and 2 bitmaps give 5 items, where positions 0 to 2 are files and
        // positions 3 and 4 are bitmaps.
        return paths.size() + bitmaps.size();
    }

    @NonNull
    @Override
    public FrameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int size = parent.getResources().getDimensionPixelSize(R.dimen.frame_size);
        ImageView imageView = new ImageView(parent.getContext());
        // Width and height are both frame_size, and CENTER_CROP fills the square by cropping
        // frames of any other shape.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new FrameHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull FrameHolder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView;
        if (position < paths.size()) {
            // The file is decoded again on every bind. If it cannot be decoded, decodeFile returns
            // null and the view shows nothing.
            imageView.setImageBitmap(BitmapFactory.decodeFile(paths.get(position)));
        } else {
            // Subtracting paths.size() turns the adapter position into an index into bitmaps.
            imageView.setImageBitmap(bitmaps.get(position - paths.size()));
        }
    }

    public static class FrameHolder extends RecyclerView.ViewHolder {
        public FrameHolder(@NonNull ImageView itemView) {
            super(itemView);
        }
    }
}
