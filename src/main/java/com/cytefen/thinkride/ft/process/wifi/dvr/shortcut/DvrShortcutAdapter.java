/*
 * Shows recorder video files as a selectable list and tracks the selection by file name. convert
 * draws each row's selection or locked icon, its display name and its size, and builds and caches
 * the display name on first draw. In lock mode, items with lock status 1 cannot be selected. In
 * that mode selectAll recounts selectableCount from the unlocked items, and isAllSelected and
 * hasSelectable read that count, so selectAll has to run after the data changes for their answers
 * to be current.
 */
package com.cytefen.thinkride.ft.process.wifi.dvr.shortcut;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.process.wifi.dvr.msg.bean.Video;

import java.util.ArrayList;
import java.util.List;

public class DvrShortcutAdapter extends BaseQuickAdapter<Video, BaseViewHolder> {
    /**
     * Selection is keyed by file name, not by position, so it stays valid when more items are
     * appended. Two items with the same name would share one selection state.
     */
    public List<String> selectedNames = new ArrayList<>();
    /**
     * Only selectAll keeps this current. In lock mode it is the number of unlocked items;
     * otherwise it is the item count.
     */
    public int selectableCount;
    public boolean lockMode;

    public DvrShortcutAdapter(@Nullable List<Video> data, boolean lockMode) {
        super(R.layout.item_shortcut_dvr, data);
        this.lockMode = lockMode;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, Video video) {
        ImageView ivSelectStatus = (ImageView) holder.findView(R.id.iv_select_status);
        // In lock mode a locked item gets the disabled icon whatever its selection state, and the
        // lock badge below uses the same test.
        if (lockMode && video.getLockStatus() == 1) {
            ivSelectStatus.setImageResource(R.drawable.ic_select_disabled);
        } else {
            ivSelectStatus.setImageResource(selectedNames.contains(video.getName())
                    ? R.drawable.ic_item_cart_select_blue : R.drawable.ic_item_cart_unselect);
        }
        holder.setVisible(R.id.iv_lock, lockMode && video.getLockStatus() == 1);

        // The display name is built once and stored on the Video, so later redraws of the row
        // reuse it.
        if (TextUtils.isEmpty(video.getDisplayName())) {
            buildDisplayName(video);
        }
        holder.setText(R.id.tv_dvr_name, video.getDisplayName());
        // Integer division truncates, so a size of 2500 shows as 2M.
        holder.setText(R.id.tv_dvr_size, (video.getSize() / 1024) + "M");
    }

    // Formats the file name parts: the first gets '-' separators, the second ':' separators,
    // the last one is upper-cased.
    public final void buildDisplayName(Video video) {
        // Example: 11112233_445566_a.mp4 loses its extension and splits into three parts, and the
        // result is 1111-22-33 44:55:66 A. The separators go after the 4th and 6th characters of
        // the first part and after the 2nd and 4th of the second.
        String name = video.getName().substring(0, video.getName().indexOf("."));
        String[] split = name.split("_");

        StringBuilder displayName = new StringBuilder();
        try {
            for (int i = 0; i < split.length; i ++) {
                String part = split[i];
                if (i == split.length - 1) {
                    displayName.append(part.substring(0, part.length()).toUpperCase());
                } else {
                    for (int j = 0; j < part.length(); j ++) {
                        displayName.append(part.charAt(j));
                        if (i == 0 && (j == 3 || j == 5)) {
                            displayName.append("-");
                        }
                        if (i == 1 && (j == 1 || j == 3)) {
                            displayName.append(":");
                        }
                    }
                    displayName.append(" ");
                }
            }
        } catch (Exception e) {
            // If anything in the loop throws, the raw name is appended after whatever text was
            // already built.
            displayName.append(name);
        }
        video.setDisplayName(displayName.toString());
    }
    public void toggleSelect(Video video) {
        // Locked items are ignored in lock mode, so a locked item can never be added to the
        // selection here.
        if (lockMode && video.getLockStatus() == 1) return;
        if (selectedNames.contains(video.getName())) {
            selectedNames.remove(video.getName());
        } else {
            selectedNames.add(video.getName());
        }
        // Redraws only this row, at the position the item holds in the data list.
        notifyItemChanged(getData().indexOf(video));
    }
    public void selectAll() {
        if (getData() == null || getData().size() == 0) return;
        // Outside lock mode every item counts as selectable. In lock mode the count is
        // rebuilt below, only from unlocked items.
        selectableCount = lockMode ? 0 : getItemCount();
        // Names that are already selected are skipped, so repeated calls (for example after each
        // appended page) only add and redraw newly loaded items. Example: five items with two
        // locked, in lock mode, give selectableCount 3 and add three names.
        for (Integer i = 0 ; i < getItemCount(); i ++) {
            Video video = getItem(i);
            if (lockMode) {
                if (video.getLockStatus() == 1) continue;
                selectableCount ++;
            }
            if (!selectedNames.contains(video.getName())) {
                selectedNames.add(video.getName());
                notifyItemChanged(i);
            }
        }
    }
    public boolean isAllSelected() {
        if (lockMode) {
            // Compares counts only; it does not check which names are selected.
            return selectedNames.size() == selectableCount;
        } else {
            return selectedNames.size() == getItemCount();
        }
    }
    public int getSelectedCount() {
        return selectedNames.size();
    }
    public boolean hasSelectable() {
        // Reflects the last selectAll. Zero in lock mode after selectAll means every loaded item
        // is locked.
        return selectableCount > 0;
    }
    public List<String> getSelectedNames() {
        // Returns the field itself, so a caller that clears this list clears the selection.
        return selectedNames;
    }
    public void clearSelection() {
        selectedNames.clear();
    }
}
