/*
 * Receives the adapter and holder of the clicked row, together with the group id and the child id
 * within that group.
 */
package unnamed;

import com.cytefen.thinkride.ft.insidenavi.groupadapter.AbsGroupAdapter;
import com.cytefen.thinkride.ft.insidenavi.groupadapter.GroupViewHolder;

/** Told when a child row of a group is clicked. */
public interface OnGroupChildClickListener {

    void onChildClick(AbsGroupAdapter adapter, GroupViewHolder holder, int groupId, int childId);
}
