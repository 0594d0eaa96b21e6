/*
 * Shows quick-control groups as rows, each holding a nested grid driven by a
 * QuickWindowChildAdapter over the group's child list. convert keeps references to the child
 * adapters currently bound to group ids 0 and 4. The status methods use those references to find a
 * child by id and notify only that cell. setItemBusy, setItemLoading, setItemChanging and
 * clearItemState write excControl values 1, 2, 3 and 0, setItemTargetStatus writes toBeStatus, and
 * syncStatus copies state from a TBoxInfo. Child clicks are forwarded to one listener, and the
 * edit flag is pushed down to each child adapter when its row is bound.
 */
package com.cytefen.thinkride.ft.home.function;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnorex.thinkride.util.LocaleUtils;
import com.pelnorex.thinkride.widget.GridSpaceItemDecoration;
import com.lorrilin.data.oem.security.bean.TBoxInfo;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.QuickItem;
import com.cytefen.thinkride.ft.home.HomeHelper;
import com.cytefen.thinkride.widget.ControlClickView;

import java.util.List;

import unnamed.QuickItemTexts;

/**
 * 快捷开启界面的数据列表
 */
public class QuickWindowAdapter extends BaseQuickAdapter<QuickItem, BaseViewHolder> {
    /**
     * Set in convert when the rows with id 0 and id 4 are bound; they are null while those rows are
     * not bound, and every lookup below checks for that except findChildItem.
     */
    public QuickWindowChildAdapter firstChildAdapter;
    public QuickWindowChildAdapter secondChildAdapter;
    /**
     * Passed to each child adapter through setEditMode and controls the drag tip on the title row;
     * change it through setEditable so that rows rebind.
     */
    public boolean editable;
    public OnItemClickListener itemClickListener;
    public ControlClickView.LongClickStateListener longClickStateListener;

    public QuickWindowAdapter(@Nullable List<QuickItem> data) {
        super(R.layout.item_quick_window, data);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        // Rebinds all rows, which carries the new flag into each child adapter and the tip view.
        notifyDataSetChanged();
    }

    /**
     * Marks the first child with this id in each tracked group with excControl 3 and rebinds only
     * that cell; ids shown only in other groups are left unchanged.
     */
    public void setItemChanging(int itemId) {
        if (firstChildAdapter != null) {
            for (int i = 0; i < firstChildAdapter.getItemCount(); i++) {
                QuickItem.QuickChildItem item = firstChildAdapter.getItem(i);
                // The search stops at the first match in each group, but an id present in both
                // groups is updated in both.
                if (item.id == itemId) {
                    item.setExcControl(3);
                    firstChildAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
        if (secondChildAdapter != null) {
            for (int i = 0; i < secondChildAdapter.getItemCount(); i++) {
                QuickItem.QuickChildItem item = secondChildAdapter.getItem(i);
                if (item.id == itemId) {
                    item.setExcControl(3);
                    secondChildAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Same search as setItemChanging, writing excControl 2.
     */
    public void setItemLoading(int itemId) {
        if (firstChildAdapter != null) {
            for (int i = 0; i < firstChildAdapter.getItemCount(); i++) {
                QuickItem.QuickChildItem item = firstChildAdapter.getItem(i);
                if (item.id == itemId) {
                    item.setExcControl(2);
                    firstChildAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
        if (secondChildAdapter != null) {
            for (int i = 0; i < secondChildAdapter.getItemCount(); i++) {
                QuickItem.QuickChildItem item = secondChildAdapter.getItem(i);
                if (item.id == itemId) {
                    item.setExcControl(2);
                    secondChildAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Rebinds the whole outer row, whose convert hands item.list to that row's child adapter
     * again.
     */
    public void refreshItem(int itemId) {
        int index = HomeHelper.findQuickItemIndex(getData(), itemId);
        notifyItemChanged(index);
    }

    /**
     * Same search, writing excControl 1; syncStatus skips items in this state.
     */
    public void setItemBusy(int itemId) {
        if (firstChildAdapter != null) {
            for (int i = 0; i < firstChildAdapter.getItemCount(); i++) {
                QuickItem.QuickChildItem item = firstChildAdapter.getItem(i);
                if (item.id == itemId) {
                    item.setExcControl(1);
                    firstChildAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
        if (secondChildAdapter != null) {
            for (int i = 0; i < secondChildAdapter.getItemCount(); i++) {
                QuickItem.QuickChildItem item = secondChildAdapter.getItem(i);
                if (item.id == itemId) {
                    item.setExcControl(1);
                    secondChildAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    public void setMyItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnLongClickStateListener(ControlClickView.LongClickStateListener listener) {
        this.longClickStateListener = listener;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, QuickItem item) {
        // Group id 0 is the only group that gets the framed background, the inner padding and the
        // edit tip.
        boolean isTitleQuickItem = item.id == 0;
        TextView tvTitle = helper.getView(R.id.tv_title);
        RecyclerView recyclerView = helper.getView(R.id.rv_list);
        if (isTitleQuickItem) {
            recyclerView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_rect));
        } else {
            recyclerView.setBackground(null);
        }
        helper.setVisible(R.id.tv_tip, isTitleQuickItem && editable);
        helper.setText(R.id.tv_tip, LocaleUtils.getString(getContext(), R.string.drag_the_icon_to_adjust));
        tvTitle.setText(QuickItemTexts.getGroupName(item.id));
        // Title row: bg_rect, with sqdp_15 vertical and sqdp_10 horizontal padding and no bottom
        // margin. Other rows: no background or padding, and a sqdp_16 bottom margin.
        if (isTitleQuickItem) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            params.bottomMargin = 0;
            int marginTop = getContext().getResources().getDimensionPixelOffset(R.dimen.sqdp_15);
            int marginSide = getContext().getResources().getDimensionPixelOffset(R.dimen.sqdp_10);
            recyclerView.setPadding(marginSide, marginTop, marginSide, marginTop);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            params.bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.sqdp_16);
            recyclerView.setPadding(0, 0, 0, 0);
        }
        // The row's RecyclerView survives recycling, so the spacing decoration is added only on
        // its first bind; adding it on every bind would stack the spacing.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpaceItemDecoration(5, getContext().getResources().getDimensionPixelOffset(R.dimen.sqdp_8), 0));
        }
        // A recycled row keeps its child adapter, which is reused with the new list instead of
        // being replaced.
        QuickWindowChildAdapter childAdapter = (QuickWindowChildAdapter) recyclerView.getAdapter();
        if (childAdapter == null) {
            childAdapter = new QuickWindowChildAdapter(this, recyclerView, item.list, isTitleQuickItem);
            recyclerView.setAdapter(childAdapter);
        } else {
            childAdapter.setNewInstance(item.list);
        }
        childAdapter.setFixedMode(isTitleQuickItem);
        if (isTitleQuickItem) {
            this.firstChildAdapter = childAdapter;
            firstChildAdapter.setOnLongClickStateListener(longClickStateListener);
        } else if (childAdapter == firstChildAdapter) {
            this.firstChildAdapter = null;
        }
        childAdapter.setSecondaryMode(item.id == 4);
        if (item.id == 4) {
            this.secondChildAdapter = childAdapter;
            secondChildAdapter.setOnLongClickStateListener(longClickStateListener);
        } else if (childAdapter == secondChildAdapter) {
            this.secondChildAdapter = null;
        }
        childAdapter.setEditMode(editable);
        // Rebinds all cells so that the fixed, secondary and edit modes set above take effect.
        childAdapter.notifyDataSetChanged();
        // The lambda reads itemClickListener at click time, so a listener set later still receives
        // clicks; it gets the child adapter and the position within that group's list.
        childAdapter.setOnItemClickListener((adapter, view, position)
                -> dispatchItemClick(adapter, view, position));
    }

    private void dispatchItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(adapter, view, position);
        }
    }

    /**
     * Adds a copy built from the id, title and icon names only, so status fields on the source
     * item are not carried over. The copy is appended to the fixed group; while that row is not
     * bound, to its list, which the row shows when it is bound again.
     */
    public void addItem(QuickItem.QuickChildItem child) {
        QuickItem.QuickChildItem childItem = new QuickItem.QuickChildItem(child.id, child.title,
                child.iconStrName, child.bigIconStrName);
        // Falls back to the list of the outer item at position 0 while no adapter is tracked for
        // group 0.
        List<QuickItem.QuickChildItem> list = firstChildAdapter == null ? getItem(0).list : firstChildAdapter.getData();
        list.add(childItem);
        HomeHelper.selectQuickItemsAll(list, childItem.id);
        if (firstChildAdapter != null) {
            // The copy was appended, so it sits in the last position; with four items after the
            // add, position 3 is reported as inserted.
            firstChildAdapter.notifyItemInserted(firstChildAdapter.getItemCount() - 1);
        }
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Same search as setItemChanging, resetting excControl to 0.
     */
    public void clearItemState(int itemId) {
        if (firstChildAdapter != null) {
            for (int i = 0; i < firstChildAdapter.getItemCount(); i++) {
                QuickItem.QuickChildItem item = firstChildAdapter.getItem(i);
                if (item.id == itemId) {
                    item.setExcControl(0);
                    firstChildAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
        if (secondChildAdapter != null) {
            for (int i = 0; i < secondChildAdapter.getItemCount(); i++) {
                QuickItem.QuickChildItem item = secondChildAdapter.getItem(i);
                if (item.id == itemId) {
                    item.setExcControl(0);
                    secondChildAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * @param itemId 不同步状态的项，-1 表示全部同步
     */
    public void syncStatus(TBoxInfo info, int itemId) {
        if (firstChildAdapter != null) {
            for (int i = 0; i < firstChildAdapter.getItemCount(); i++) {
                QuickItem.QuickChildItem item = firstChildAdapter.getItem(i);
                // For example, an itemId of 6 leaves item 6 as it is while 9 and 11 still sync; -1
                // syncs every item.
                if (itemId != -1 && itemId == item.id) {
                    continue;
                }
                // Items marked busy with excControl 1 keep their status until that state is
                // cleared.
                if (item.getExcControl() == 1) {
                    continue;
                }
                // Only ids 6, 9 and 11 are synced, each from its own TBoxInfo field, and a cell is
                // rebound only when its value differs.
                if (item.id == 6
                        && item.getSelectStatus() != info.getIsUnlock()) {
                    firstChildAdapter.getItem(i).setSelectStatus(info.getIsUnlock());
                    firstChildAdapter.notifyItemChanged(i);
                } else if (item.id == 9
                        && item.getSelectStatus() != info.getIsSeat()) {
                    firstChildAdapter.getItem(i).setSelectStatus(info.getIsSeat());
                    firstChildAdapter.notifyItemChanged(i);
                } else if (item.id == 11
                        && item.getSelectStatus() != info.getIsAlarm()) {
                    firstChildAdapter.getItem(i).setSelectStatus(info.getIsAlarm());
                    firstChildAdapter.notifyItemChanged(i);
                }
            }
        }
        // Same rules for the group 4 adapter.
        if (secondChildAdapter != null) {
            for (int i = 0; i < secondChildAdapter.getItemCount(); i++) {
                QuickItem.QuickChildItem item = secondChildAdapter.getItem(i);
                if (itemId != -1 && itemId == item.id) {
                    continue;
                }
                if (item.getExcControl() == 1) {
                    continue;
                }
                if (item.id == 6
                        && item.getSelectStatus() != info.getIsUnlock()) {
                    secondChildAdapter.getItem(i).setSelectStatus(info.getIsUnlock());
                    secondChildAdapter.notifyItemChanged(i);
                } else if (item.id == 9
                        && item.getSelectStatus() != info.getIsSeat()) {
                    secondChildAdapter.getItem(i).setSelectStatus(info.getIsSeat());
                    secondChildAdapter.notifyItemChanged(i);
                } else if (item.id == 11
                        && item.getSelectStatus() != info.getIsAlarm()) {
                    secondChildAdapter.getItem(i).setSelectStatus(info.getIsAlarm());
                    secondChildAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    public QuickItem.QuickChildItem findChildItem(String groupKey, int index) {
        // Key "0" selects the group 0 adapter; any other key, null included, selects the group 4
        // adapter.
        if (TextUtils.equals(groupKey, "0")) {
            return firstChildAdapter.getItem(index);
        } else {
            return secondChildAdapter.getItem(index);
        }
    }

    /**
     * Sets toBeStatus on the first match in each tracked group without notifying, so nothing
     * redraws until the cell is rebound, for example after setItemChanging.
     */
    public void setItemTargetStatus(int itemId, int status) {
        if (firstChildAdapter != null) {
            for (int i = 0; i < firstChildAdapter.getItemCount(); i++) {
                QuickItem.QuickChildItem item = firstChildAdapter.getItem(i);
                if (item.id == itemId) {
                    item.setToBeStatus(status);
                    break;
                }
            }
        }
        if (secondChildAdapter != null) {
            for (int i = 0; i < secondChildAdapter.getItemCount(); i++) {
                QuickItem.QuickChildItem item = secondChildAdapter.getItem(i);
                if (item.id == itemId) {
                    item.setToBeStatus(status);
                    break;
                }
            }
        }
    }
}
