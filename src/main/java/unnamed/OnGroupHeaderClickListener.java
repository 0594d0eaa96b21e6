/*
 * Like the child listener, but only the group id is given, since a header belongs to no child.
 */
package unnamed;

import com.cytefen.thinkride.ft.insidenavi.groupadapter.AbsGroupAdapter;
import com.cytefen.thinkride.ft.insidenavi.groupadapter.GroupViewHolder;

/** Told when the header row of a group is clicked. */
public interface OnGroupHeaderClickListener {

    void onHeaderClick(AbsGroupAdapter adapter, GroupViewHolder holder, int groupId);
}
