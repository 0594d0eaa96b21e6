/*
 * Flattens a list of groups into RecyclerView rows and sends each row to the subclass's layout and
 * bind methods. The subclass reports how many groups there are and, for each group, whether it has
 * a header or footer and how many children it has. Every position lookup recomputes these answers
 * by walking the groups from the first, so they must match what was last notified. locate turns an
 * adapter position into a group, a row type and a child index, and both getItemViewType and
 * onBindViewHolder rely on it. Taps on headers and children reach the listeners set through the
 * two setters.
 */
package com.cytefen.thinkride.ft.insidenavi.groupadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.CityGroup;
import unnamed.OnGroupChildClickListener;
import unnamed.OnGroupHeaderClickListener;

/**
 * A list of groups shown flat: each group is its header (when {@link #hasHeader} says it
 * has one), its children, then its footer (when {@link #hasFooter} says it has one).
 */
public abstract class AbsGroupAdapter extends RecyclerView.Adapter<GroupViewHolder> {

    /**
     * These are the view types getItemViewType returns, which onCreateViewHolder passes on to the
     * layout getters.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected final Context context;
    /**
     * Read when a row is tapped, not when it is bound, so setting or replacing a listener also
     * applies to rows already on screen.
     */
    private OnGroupHeaderClickListener headerClickListener;
    private OnGroupChildClickListener childClickListener;

    public AbsGroupAdapter(Context context) {
        this.context = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupId);

    /** Whether the group has a header row. */
    public abstract boolean hasHeader(int groupId);

    /** Whether the group has a footer row. */
    public abstract boolean hasFooter(int groupId);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void bindGroupHeader(GroupViewHolder holder, int groupId);

    public abstract void bindFooter(GroupViewHolder holder, int groupId);

    public abstract void bindChildView(GroupViewHolder holder, int groupId, int childId);

    /** Replaces the groups of a city list; lists of other groups don't take it. */
    public void setGroups(List<CityGroup> groups) {
    }

    public void setOnHeaderClickListener(OnGroupHeaderClickListener listener) {
        headerClickListener = listener;
    }

    public void setOnChildClickListener(OnGroupChildClickListener listener) {
        childClickListener = listener;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Children go right after the group's header. Example: group 0 has a header and two children,
     * and group 1 has a header; expanding group 1 with one child inserts one row at 3 + 1 = 4.
     * Call this after getChildCount already returns the new count; nothing is notified when the
     * count is 0.
     */
    public void notifyGroupExpanded(int groupId) {
        int count = getChildCount(groupId);
        if (count > 0) {
            notifyItemRangeInserted(getGroupStart(groupId) + (hasHeader(groupId) ? 1 : 0), count);
        }
    }

    /**
     * Collapsing redraws every row instead of notifying a removed range.
     */
    public void notifyGroupCollapsed(int groupId) {
        notifyDataChanged();
    }

    private int getGroupSize(int groupId) {
        return (hasHeader(groupId) ? 1 : 0) + getChildCount(groupId) + (hasFooter(groupId) ? 1 : 0);
    }

    /**
     * Adds up the sizes of all groups before groupId, so the cost grows with the group's index.
     */
    private int getGroupStart(int groupId) {
        int start = 0;
        for (int i = 0; i < groupId; i++) {
            start += getGroupSize(i);
        }
        return start;
    }

    /** The group of an adapter position, and the row's place in it, or null when out of range. */
    private int[] locate(int position) {
        // Example: group 0 is a header and two children, and group 1 is a header, one child and a
        // footer. Position 4 passes group 0 (rows 0 to 2) and lands in group 1 at offset 1, past
        // the header, so it is child 0. Position 5 gives offset 2 and child index 1, which is not
        // below the child count, so it is the footer. A position at or past getItemCount finds no
        // group.
        int start = 0;
        for (int groupId = 0; groupId < getGroupCount(); groupId++) {
            int size = getGroupSize(groupId);
            if (position < start + size) {
                int offset = position - start;
                boolean header = hasHeader(groupId);
                if (header && offset == 0) {
                    return new int[]{groupId, TYPE_HEADER, -1};
                }
                int childId = offset - (header ? 1 : 0);
                if (childId < getChildCount(groupId)) {
                    return new int[]{groupId, TYPE_CHILD, childId};
                }
                return new int[]{groupId, TYPE_FOOTER, -1};
            }
            start += size;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int groupId = 0; groupId < getGroupCount(); groupId++) {
            count += getGroupSize(groupId);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] place = locate(position);
        // A position outside every group is reported as a child row, so onCreateViewHolder
        // inflates the child layout for it.
        return place == null ? TYPE_CHILD : place[1];
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType)
                : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final GroupViewHolder holder, int position) {
        int[] place = locate(position);
        // A position outside every group binds nothing.
        if (place == null) {
            return;
        }
        final int groupId = place[0];
        final int childId = place[2];
        if (place[1] == TYPE_HEADER) {
            // The listener receives this adapter, the holder and the group index; footer rows get
            // no click listener here.
            holder.itemView.setOnClickListener(v -> {
                if (headerClickListener != null) {
                    headerClickListener.onHeaderClick(this, holder, groupId);
                }
            });
            bindGroupHeader(holder, groupId);
        } else if (place[1] == TYPE_FOOTER) {
            bindFooter(holder, groupId);
        } else {
            holder.itemView.setOnClickListener(v -> {
                if (childClickListener != null) {
                    childClickListener.onChildClick(this, holder, groupId, childId);
                }
            });
            bindChildView(holder, groupId, childId);
        }
    }
}
