/*
 * Backs a grid of picture paths with thumbnails and an optional selection mode. Selection is kept
 * as path strings; each change to it posts a PicSelectEvent on EventBus so a subscriber can
 * refresh its delete and select-all controls, and then rebinds all rows. Outside selection mode a
 * click goes to the registered listener; inside it the click toggles that item. deleteSelected
 * removes no files itself: it posts one DeleteFileEvent per selected path and leaves the file and
 * list work to whoever handles that event.
 */
package com.cytefen.thinkride.ft.imageviewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cytefen.thinkride.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeleteFileEvent;
import org.greenrobot.eventbus.EventBus;
import unnamed.PicSelectEvent;
import unnamed.ToastUtil;

public class PhotoAdapter  extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    private Context context;
    /**
     * Kept by reference, so the caller's later edits to this list show here after a notify call;
     * null becomes an empty list.
     */
    private List<String> paths;
    /**
     * Holds paths, not positions, so a mark stays with its picture when rows are inserted.
     */
    private List<String> selectedPaths = new ArrayList<>();

    private OnItemClickListener2 itemClickListener;
    private boolean selectMode = false;
    private boolean allSelected = false;
    public boolean isAllSelected() {
        return allSelected;
    }

    public boolean isSelectMode() {
        return this.selectMode;
    }

    public PhotoAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths == null ? new ArrayList<>() : paths;
    }

    @Override
    public int getItemCount() {
        return paths != null ? paths.size() : 0;
    }


    public interface OnItemClickListener2 {
        void onItemClick(View view, int position);
    }

    /*设置Item点击监听,接口回调模式*/
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        itemClickListener = listener;
    }

    /**
     * Adds or removes one path, then recomputes allSelected by count: with 3 paths and 2 selected,
     * selecting the third gives 3 == 3 and sets it true.
     */
    public void toggleSelection(String path) {
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else {
            selectedPaths.add(path);
        }
        allSelected = selectedPaths.size() == paths.size();
        EventBus.getDefault().post(new PicSelectEvent());
        notifyDataSetChanged();
    }
    public int getSelectedCount() {
        return selectedPaths.size();
    }


    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public void deleteSelected() {
        // Runs backwards because each pass removes entry i; a main-thread DeleteFileEvent
        // subscriber runs during the post, before that removal.
        for (int i = selectedPaths.size() - 1; i >= 0; i--) {
            EventBus.getDefault().post(new DeleteFileEvent(selectedPaths.get(i)));
            selectedPaths.remove(selectedPaths.get(i));
            EventBus.getDefault().post(new PicSelectEvent());
        }
        // One toast for the whole batch, shown even when nothing was selected.
        ToastUtil.showToast(context, context.getString(R.string.successfully_deleted));
    }

    /**
     * Replaces the selection with every path or with none, then reports it like toggleSelection.
     */
    public void selectAll(boolean allSelected) {
        this.allSelected = allSelected;
        selectedPaths.clear();
        if (this.allSelected) {
            selectedPaths.addAll(paths);
        }
        EventBus.getDefault().post(new PicSelectEvent());
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public PhotoAdapter.PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_photo_item, parent, false);
        return new PhotoAdapter.PhotoViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoAdapter.PhotoViewHolder holder, int position) {
        final String path = paths.get(position);
        Glide.with(context)
                .load(path)
                .thumbnail(0.2f)
                .into(holder.thumbView);

        holder.selectView.setVisibility(isSelectMode() ? View.VISIBLE : View.GONE);
        holder.selectView.setImageResource(selectedPaths.contains(path) ? R.drawable.dvr_select_sel : R.drawable.dvr_select_def);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isSelectMode()) {
                    toggleSelection(path);
                } else if(PhotoAdapter.this.itemClickListener != null) {
                    // position is the one given when this row was bound.
                    itemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbView;
        ImageView selectView;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.iv);
            selectView = itemView.findViewById(R.id.dvr_video_grid_select_btn);
        }
    }
}
