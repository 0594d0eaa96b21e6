/*
 * Adapts the manager fragment's sections to the group-adapter base. Each section is a group whose
 * header row appears only when it has items, followed by one child row per city and no footer.
 * Child rows show the city's name, size and status, and pass status and delete taps to the
 * OfflineMapListener, which also supplies the status text. The section list is the fragment's own
 * instance, so when the fragment refills it and calls setSections, the rows redraw with the new
 * contents.
 */
package com.cytefen.thinkride.ft.insidenavi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.insidenavi.groupadapter.AbsGroupAdapter;
import com.cytefen.thinkride.ft.insidenavi.groupadapter.GroupViewHolder;

import java.util.List;

import unnamed.CityInfo;
import unnamed.OfflineMapListener;
import unnamed.OfflineMapSection;

/**
 * <pre>
 * desc     ：离线地图群组适配器
 * </pre>
 */
public class OfflineMapGroupAdapter extends AbsGroupAdapter {
    /**
     * May be null, in which case every count is 0 and no header is shown.
     */
    public List<OfflineMapSection> sections;
    public OfflineMapListener listener;
    public Context context;
    public LayoutInflater inflater;

    public OfflineMapGroupAdapter(Context context, List<OfflineMapSection> sections) {
        super(context);
        this.context = context;
        this.sections = sections;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindFooter(GroupViewHolder holder, int sectionId) {

    }

    @Override
    public int getGroupCount() {
        // Every section counts as a group; whether it shows a header row depends on its item count.
        return sections == null ? 0 : sections.size();
    }

    @Override
    public int getChildCount(int sectionId) {
        if (sections == null) {
            return 0;
        }
        // For example, a section with 3 items gives one header and 3 child rows, while an empty
        // section gives no rows at all.
        List<CityInfo> items = sections.get(sectionId).getItems();
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public boolean hasHeader(int sectionId) {
        // A null or empty section shows no header, so an empty "downloaded" section leaves no bare
        // title.
        if (sections == null) {
            return false;
        }
        List<CityInfo> items = sections.get(sectionId).getItems();
        if (items == null) {
            return false;
        }
        // A section has a header row only when it has items.
        return items.size() > 0;
    }

    @Override
    public boolean hasFooter(int sectionId) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.layout_group_header_section_item;
    }


    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.layout_group_header_item;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.adapter_offline_map_item;
    }

    /**
     * 绑定子控件数据
     * @param holder    群体ViewHolder
     * @param sectionId 群体Id
     * @param childId   子控件Id
     */
    @Override
    public void bindChildView(GroupViewHolder holder, int sectionId, int childId) {
        bindChildItem(holder, sectionId, childId);
    }

    @Override
    public void bindGroupHeader(GroupViewHolder holder, int sectionId) {
        OfflineMapSection offlineMapSection = sections.get(sectionId);
        TextView groupName = (TextView) holder.findView(R.id.tv_header);
        groupName.setText(offlineMapSection.getTitle());
    }

    /**
     * 状态控件点击事件
     * @param item 项目数据
     * @param view 项目控件
     */
    private void onStatusClick(CityInfo item, View view) {
        // Only states 4, 7 and 101 start a download from the status text, and taps in other states
        // are ignored.
        int status = item.getState();
        if (status == 4 || status == 7 || status == 101) {
            if (listener != null) {
                listener.download(item);
            }
        }
    }

    /**
     * 绑定数据到子控件上
     * @param holder      群体库ViewHolder
     * @param sectionId   群体库Id
     * @param childItemId 子控件Id
     */
    public final void bindChildItem(GroupViewHolder holder, int sectionId, int childItemId) {
        TextView nameText = (TextView) holder.findView(R.id.tv_name);
        TextView statusText = (TextView) holder.findView(R.id.tv_status);
        TextView spaceText = (TextView) holder.findView(R.id.tv_space_size);
        ImageButton deleteButton = (ImageButton) holder.findView(R.id.ib_delete);

        List<CityInfo> cities = sections.get(sectionId).getItems();
        CityInfo item = cities.get(childItemId);

        // State 3 hides both status and size, 101 shows both, and any other state shows the status
        // only. The delete button's visibility is not changed here.
        statusText.setVisibility(View.GONE);
        spaceText.setVisibility(View.GONE);
        if (item.getState() != 3) {
            statusText.setVisibility(View.VISIBLE);
        }
        if (item.getState() == 101) {
            spaceText.setVisibility(View.VISIBLE);
        }

        spaceText.setText(item.getSizeMb());
        nameText.setText(item.getName());
        if (listener != null) {
            listener.updateStatusText(statusText, item.getState());
        }

        // New lambdas are made on each bind and capture this item, so a reused row acts on the
        // city it now shows.
        statusText.setOnClickListener(v -> this.onStatusClick(item, v));
        deleteButton.setOnClickListener(v -> this.onDeleteClick(item, v));
    }

    public void setListener(OfflineMapListener listener) {
        this.listener = listener;
    }

    /**
     * 设置群体数据
     * @param sections 群体数据
     */
    public void setSections(List<OfflineMapSection> sections) {
        this.sections = sections;
        // Redraws every row, because the section contents may have changed completely.
        notifyDataSetChanged();
    }

    // --------------------------------------------------------------------------
    // listener
    // --------------------------------------------------------------------------

    /**
     * 删除按钮点击事件
     * @param item 项目
     * @param view 项目控件
     */
    private void onDeleteClick(CityInfo item, View view) {
        if (listener != null) {
            // Deletion goes through confirmDelete, so the confirmation dialog always comes before
            // any delete request.
            listener.confirmDelete(item);
        }
    }
}
