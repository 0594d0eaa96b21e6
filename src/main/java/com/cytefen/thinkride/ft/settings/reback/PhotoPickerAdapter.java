/*
 * Keeps the ordered list of feedback photo paths shown in a grid, where an empty string marks the
 * add tile. New photos are inserted at the front. The single add tile stays at the end until a
 * fifth photo takes its slot. Deleting a photo through its tile's button appends the add tile
 * again and then runs onDelete so the host can refresh its photo count.
 */
package com.cytefen.thinkride.ft.settings.reback;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnorex.thinkride.util.ImageLoader;
import com.cytefen.thinkride.R;

import java.util.ArrayList;

/**
 * 反馈图片选择适配器, 空字符串表示添加按钮
 */
public class PhotoPickerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Run after a tile's delete button has removed its photo and restored the add tile; may be
     * null, in which case nothing is called.
     */
    public Runnable onDelete;

    public PhotoPickerAdapter(Runnable onDelete) {
        super(R.layout.adapter_photo_picker);
        this.onDelete = onDelete;
    }

    /**
     * Counts only non-empty paths, so the add tile is never included; for example, three photos
     * plus the tile gives 3.
     */
    public int countPhotos() {
        int count = 0;

        for (String path : getData()) {
            if (!TextUtils.isEmpty(path)) {
                count++;
            }
        }

        return count;
    }

    /**
     * Iterates over a copy because remove() changes the backing list during the loop.
     */
    public void removeEmptyItems() {
        for (String data : new ArrayList<>(getData())) {
            if (TextUtils.isEmpty(data)) {
                remove(data);
            }
        }
    }

    public boolean addPhoto(String photo) {
        // Returns false for a path already in the list, including a second empty string, so each
        // path appears at most once.
        for (String data : getData()) {
            if (TextUtils.equals(data, photo)) {
                return false;
            }
        }

        // Example: with four photos plus the add tile the list holds five items, so the tile is
        // dropped and the fifth photo fills the last slot.
        if (getItemCount() >= 5) {
            removeEmptyItems();
        }

        addData(0, photo);

        return true;
    }

    public void addPlaceholder() {
        for (String data : new ArrayList<>(getData())) {
            if (TextUtils.isEmpty(data)) {
                remove(data);
            }
        }

        addData("");
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, String path) {
        ImageView ivCover = holder.getView(R.id.iv_cover);
        ImageButton ivDel = holder.getView(R.id.ib_del);

        if (TextUtils.isEmpty(path)) {
            ivCover.setImageResource(R.drawable.img_picker_add);
            ivDel.setVisibility(View.GONE);
        } else {
            ivDel.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(getContext(), path, ivCover);
        }

        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters here. addPlaceholder removes any existing add tile before
                // appending one, so after deleting from a full list of five photos exactly one
                // tile comes back at the end.
                remove(path);
                addPlaceholder();

                if (onDelete != null) {
                    onDelete.run();
                }
            }
        });
    }
}
