/*
 * Adapts a list of city groups to the group-adapter base. Each group has one header row and, while
 * its expanded flag is set, one child row per city. The expanded state lives on the CityGroup
 * objects themselves, so it survives rebinding and is shared with the fragment holding the same
 * list. Child rows show name, size and status, and pass status and download taps to the
 * OfflineMapListener, which also supplies the status colour and text.
 */
package com.cytefen.thinkride.ft.insidenavi;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.insidenavi.groupadapter.AbsGroupAdapter;
import com.cytefen.thinkride.ft.insidenavi.groupadapter.GroupViewHolder;

import java.util.List;

import unnamed.CityGroup;
import unnamed.CityInfo;
import unnamed.OfflineMapListener;

/**
 * <pre>
 * desc     ：可群组折叠离线地图列表适配器
 * </pre>
 */
public class OfflineMapCollapseGroupAdapter extends AbsGroupAdapter {
    /**
     * May be null. The count and expand methods then treat it as empty, and expand and collapse do
     * nothing.
     */
    public List<CityGroup> groups;   // 群组数据
    public OfflineMapListener listener;

    public OfflineMapCollapseGroupAdapter(Context context, List<CityGroup> items) {
        super(context);
        groups = items;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    /**
     * A collapsed group reports no children, which is how collapsing hides its cities. For
     * example, an expanded group of 12 cities gives 12 rows and the same group collapsed gives 0.
     */
    @Override
    public int getChildCount(int groupId) {
        if (groups == null) {
            return 0;
        }
        if (!isGroupExpanded(groupId)) {
            return 0;
        }
        // groupId must be a valid index into groups, because get does no range check here.
        List<CityInfo> items = groups.get(groupId).getCities();
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public boolean hasHeader(int groupId) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupId) {
        // No group has a footer row.
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.layout_group_header_item;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.layout_group_footer_item;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.adapter_offline_map_item2;
    }

    @Override
    public void bindChildView(GroupViewHolder holder, int groupId, int childId) {
        List<CityInfo> children = groups.get(groupId).getCities();
        CityInfo item = children.get(childId);
        bindChildItem(holder, item);
    }

    @Override
    public void bindGroupHeader(GroupViewHolder holder, int groupId) {
        CityGroup group = groups.get(groupId);
        TextView groupName = (TextView) holder.findView(R.id.tv_header);
        groupName.setText(group.getTitle());

        ImageButton button = (ImageButton)holder.findView(R.id.ib_expand);
        // The arrow follows the group's stored flag, so a reused header view always shows the
        // current state.
        if (group.isExpanded()) {
            button.setSelected(true);
        } else {
            button.setSelected(false);
        }
    }

    @Override
    public void bindFooter(GroupViewHolder holder, int groupId) {

    }

    /**
     * 绑定项目数据
     */
    public void bindChildItem(GroupViewHolder holder, CityInfo item) {
        TextView nameText = (TextView)holder.findView(R.id.tv_name);
        TextView statusText = (TextView)holder.findView(R.id.tv_status);
        TextView spaceText = (TextView)holder.findView(R.id.tv_space_size);
        ImageButton downloadButton = (ImageButton)holder.findView(R.id.ib_download);

        // The rules match the list fragment's current-city row: state 0 shows size and button, 101
        // shows size and status, and every other state shows status only.
        statusText.setVisibility(View.GONE);
        spaceText.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);

        if (item.getState() == 0 || item.getState() == 101) {
            spaceText.setVisibility(View.VISIBLE);
        }
        if (item.getState() == 0) {
            downloadButton.setVisibility(View.VISIBLE);
        }else {
            statusText.setVisibility(View.VISIBLE);
        }

        nameText.setText(item.getName());
        spaceText.setText(item.getSizeMb());
        // Without a listener, the status view keeps whatever text and colour it had.
        if (listener != null) {
            listener.updateStatusText(statusText, item.getState());
        }

        // New lambdas are made on each bind and capture this item, so a reused row acts on the
        // city it now shows.
        statusText.setOnClickListener(v -> this.onStatusClick(item, v));
        downloadButton.setOnClickListener(v -> this.onDownloadClick(item, v));
    }

    /**
     * 设置groups数据
     * @param groups groups数据
     */
    public void setGroups(List<CityGroup> groups) {
        // Replaces the reference and redraws every row from the new list.
        this.groups = groups;
        notifyDataChanged();
    }

    // ----------------------------------------------------------------
    // listener
    // ----------------------------------------------------------------

    public void setListener(OfflineMapListener listener) {
        this.listener = listener;
    }

    // ----------------------------------------------------------------
    // group operation
    // ----------------------------------------------------------------

    /**
     * 当前群组是否已扩展
     * @param groupId 群体Id
     * @return true 已扩展
     */
    public boolean isGroupExpanded(int groupId) {
        if (groups == null) {
            return false;
        }
        CityGroup group = groups.get(groupId);
        return group.isExpanded();
    }

    /**
     * 展开当前群组
     * @param groupId         群体Id
     * @param needNotifyUpdate 是否需要通知更新
     */
    public void expandGroup(int groupId, boolean needNotifyUpdate) {
        // The flag is set before notifying, so getChildCount already reports the group's cities
        // during the refresh.
        if (groups == null) {
            return;
        }
        CityGroup group = groups.get(groupId);
        group.setExpanded(true);
        // When true, only this group is notified through the base class. When false, the whole
        // adapter refreshes.
        if (needNotifyUpdate) {
            notifyGroupExpanded(groupId);
        } else {
            notifyDataChanged();
        }
    }

    /**
     * 关闭群体
     * @param groupId 群体Id
     * @param needNotifyUpdate 是否需要通知更新
     */
    public void collapseGroup(int groupId, boolean needNotifyUpdate) {
        if (groups == null) {
            return;
        }
        CityGroup group = groups.get(groupId);
        group.setExpanded(false);
        if (needNotifyUpdate) {
            notifyGroupCollapsed(groupId);
        } else {
            notifyDataChanged();
        }
    }

    // ---------------------------------------------------------------------
    // listener
    // ---------------------------------------------------------------------

    /**
     * 下载项目条点击事件
     * @param item 项目数据
     * @param view 项目控件
     */
    private void onDownloadClick(CityInfo item, View view) {
        if (listener != null) {
            listener.download(item);
        }
    }

    /**
     * 状态控件点击事件
     * @param item 项目数据
     * @param view 项目控件
     */
    private void onStatusClick(CityInfo item, View view) {
        // Only states 4, 7 and 101 start a download from the status text. At state 0 the status is
        // hidden and the download button is used instead.
        int status = item.getState();
        if (status == 4 || status == 7 || status == 101) {
            if (listener != null) {
                listener.download(item);
            }
        }
    }
}
