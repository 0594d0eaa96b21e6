/*
 * Binds quick-action child items into grid cells whose icon is a fifth of the RecyclerView's
 * width. Each cell's image is picked from the item's execution-control state and selection status:
 * a static icon, a loading GIF, or a one-shot transition. In fixed mode an ItemTouchHelper lets
 * items be reordered by long-press while editMode is on, and edit mode shows a delete badge;
 * otherwise it shows an add badge unless HomeHelper reports the item already selected. Adds and
 * removes go through the parent QuickWindowAdapter and HomeHelper so both lists stay in step.
 */
package com.cytefen.thinkride.ft.home.function;

import android.graphics.Canvas;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnorex.thinkride.util.ImageLoader;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeHelper;
import com.cytefen.thinkride.ft.home.QuickItem;
import com.cytefen.thinkride.util.AppUtil;
import com.cytefen.thinkride.widget.ControlClickView;

import java.util.Collections;
import java.util.List;

import unnamed.DialogBuilder;
import unnamed.QuickItemTexts;
import unnamed.StringResUtil;
import unnamed.ToastUtil;

public class QuickWindowChildAdapter extends BaseQuickAdapter<QuickItem.QuickChildItem, BaseViewHolder> implements DraggableModule {

    /**
     * Used to check the size of the group-0 list before adding, to add items, and to refresh an
     * item after it is removed here.
     */
    public QuickWindowAdapter parentAdapter;
    /**
     * Read at bind time for the badges and the long-press view, and read live by the drag
     * callback, so changing it needs a rebind for the badges to follow.
     */
    public boolean editMode;
    /**
     * 已添加项，可拖动排序模式
     */
    public boolean fixedMode;
    /**
     * Only consulted when fixedMode is false, where it sets the long-press view's key to "1".
     */
    public boolean secondaryMode;
    /**
     * Stays 0 until the first layout with a nonzero width, so cells bound earlier get a 0x0 icon
     * until the rebind that follows.
     */
    public int itemWidth = 0;
    /**
     * Passed only to the long-press view of items 6 and 9 while they are unselected.
     */
    public ControlClickView.LongClickStateListener longClickStateListener;

    public QuickWindowChildAdapter(QuickWindowAdapter parentAdapter, RecyclerView rv, @Nullable List<QuickItem.QuickChildItem> data, boolean fixedMode) {
        super(R.layout.item_quick_window_child, data);
        this.parentAdapter = parentAdapter;
        this.fixedMode = fixedMode;

        // 监听视图绘制完成事件
        rv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Before layout the width is 0; the listener stays registered until a real width
                // arrives.
                if (rv.getWidth() > 0) {
                    // 成功 移除监听器
                    rv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Integer division, e.g. a 1080 px wide list gives 216 px cells, and 1083 px
                    // also gives 216.
                    itemWidth = rv.getWidth() / 5; // 子项宽度
                    // Rebinds every cell so the new width reaches the icons already shown.
                    notifyDataSetChanged();
                }
            }
        });

        // The drag helper is attached only here, so a later setFixedMode(true) does not add
        // dragging.
        if (!this.fixedMode) {
            return; // 可拖动排序的，才配置拖动帮助器
        }
        attachDragHelper(rv);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setFixedMode(boolean fixedMode) {
        this.fixedMode = fixedMode;
    }

    public void setOnLongClickStateListener(ControlClickView.LongClickStateListener longClickStateListener) {
        this.longClickStateListener = longClickStateListener;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, QuickItem.QuickChildItem item) {
        String iconRes = item.iconStrName;
        // Selected items 6, 11 and 9 swap to their alternate icon name; all others keep
        // iconStrName.
        if (item.getSelectStatus() == 1) { // 已选中
            if (item.id == 6) {
                iconRes = "ic_lock_car";
            } else if (item.id == 11) {
                iconRes = "ic_deploy_troops_open";
            } else if (item.id == 9) {
                iconRes = "ic_seat_bucket_open";
            }
        }
        ImageView iv = holder.getView(R.id.iv_icon);
        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        lp.height = itemWidth;
        lp.width = itemWidth;
        iv.setLayoutParams(lp);
        // Views are recycled, so any load still pending for the previous item is cleared first.
        ImageLoader.clear(iv);
        ControlClickView clickView = holder.getView(R.id.long_view);
        // Hidden by default; only the branches for unselected items 6 and 9 show it again.
        clickView.setVisibility(View.GONE);
        int position = getItemPosition(item);
        // Key "0" marks a cell in the fixed list, "1" one in secondary mode.
        if (fixedMode) {
            clickView.setKey(String.valueOf(0));
        } else if (secondaryMode) {
            clickView.setKey(String.valueOf(1));
        }
        clickView.setTag(position);
        // State 3 finishes a command: it is reset to 0 and toBeStatus is committed, so the
        // transition plays on this bind only and later binds take the static-icon branch.
        if (item.getExcControl() == 3) {
            item.setExcControl(0);
            item.setSelectStatus(item.getToBeStatus());
            int gifResId = 0;
            int imgResId = 0;
            if (item.id == 6) {
                if (item.getToBeStatus() == 1) {
                    gifResId = R.drawable.gif_locked_to_unlock_big;
                } else {
                    gifResId = R.drawable.gif_unlock_to_locked_big;
                }
            } else if (item.id == 7) {
                imgResId = R.drawable.ic_flashing_lights_sounding;
            } else if (item.id == 8) {
                imgResId = R.drawable.ic_flashing_lights;
                ImageLoader.displayImage(iv.getContext(), 0, iv); // 重置防止复用
            } else if (item.id == 9) {
                if (item.getToBeStatus() == 1) { // 准备打开
                    gifResId = R.drawable.gif_seat_bucket_to_open_big;
                } else {
                    gifResId = R.drawable.gif_seat_bucket_to_close_big;
                }
            } else if (item.id == 10) {
                imgResId = R.drawable.ic_power_failure;
            } else if (item.id == 11) {
                if (item.getToBeStatus() == 0) {
                    gifResId = R.drawable.gif_from_withdrawal_to_deployment_big;
                } else {
                    gifResId = R.drawable.gif_from_deployment_to_withdrawal_big;
                }
            }
            if (gifResId != 0) {
                ImageLoader.loadOneTimeGif(iv.getContext(), gifResId, iv, 1, null);
            }
            if (imgResId != 0) {
                ImageLoader.displayImage(iv.getContext(), imgResId, iv);
            }
            // After the commit, lock (6) or seat bucket (9) items that ended unselected get the
            // long-press view, here regardless of editMode.
            if (item.getSelectStatus() == 0 && (item.id == 6 || item.id == 9)) {
                clickView.getLayoutParams().width = itemWidth;
                clickView.getLayoutParams().height = itemWidth;
                clickView.setVisibility(View.VISIBLE);
                clickView.setOnLongClickStateListener(longClickStateListener);
            }
        } else if (item.getExcControl() == 1) {
            int resId = R.drawable.gif_loading_big;
            ImageLoader.loadGif(iv.getContext(), resId, iv, AppUtil.getDrawableByName(getContext(), iconRes));
        } else if (item.getExcControl() == 2) {
            int resId = R.drawable.gif_loading_big;
            if (item.id == 7) {
                resId = R.drawable.ic_flashing_lights_sounding_ing;
            } else if (item.id == 8) {
                resId = R.drawable.ic_flashing_lights_ing;
            }
            ImageLoader.loadGif(iv.getContext(), resId, iv, AppUtil.getDrawableByName(getContext(), iconRes));
        } else {
            if (item.getSelectStatus() == 0 && (item.id == 6 || item.id == 9)) {
                clickView.getLayoutParams().width = itemWidth;
                clickView.getLayoutParams().height = itemWidth;
                // Hidden while editing, shown otherwise.
                clickView.setVisibility(editMode ? View.GONE : View.VISIBLE);
                clickView.setOnLongClickStateListener(longClickStateListener);
            }
            iv.setImageDrawable(AppUtil.getDrawableByName(getContext(), iconRes));
        }
        TextView tv = holder.getView(R.id.tv_item);
        tv.setText(QuickItemTexts.getText(item.id));
        ImageView ivEdit = holder.getView(R.id.iv_edit);
        if (editMode) {
            if (fixedMode) {
                // setTransitionVisibility exists only from API 29 (Q), so older devices get just
                // setVisibility.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ivEdit.setTransitionVisibility(View.VISIBLE);
                }
                ivEdit.setVisibility(View.VISIBLE);
                ivEdit.setImageResource(R.drawable.ic_quick_del);
                ivEdit.setOnClickListener(v -> {
                    removeQuickItem(item, v);
                });
            } else {
                // In the add list the add badge appears only for items not already in the quick
                // list.
                boolean selected = HomeHelper.isQuickItemSelected(item);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ivEdit.setTransitionVisibility(selected ? View.GONE : View.VISIBLE);
                }
                ivEdit.setVisibility(selected ? View.GONE : View.VISIBLE);
                ivEdit.setImageResource(R.drawable.ic_quick_add);
                ivEdit.setOnClickListener(v -> {
                    addQuickItem(item, v);
                });
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ivEdit.setTransitionVisibility(View.GONE);
            }
            ivEdit.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps at least 4 items: with 4 the dialog appears; with 5 one is removed, leaving 4.
     */
    private void removeQuickItem(QuickItem.QuickChildItem item, View v) { // 可拖动快捷排序的移除
        if (getItemCount() <= 4) {
            showDialog(getContext().getString(R.string.at_least_4_applications_should));
            return;
        }
        int id = item.id;
        remove(item);
        // Runs after remove, so the unselect applies to the remaining data with the removed id,
        // then the parent refreshes that id.
        HomeHelper.unselectQuickItem(getData(), id);
        parentAdapter.refreshItem(id);
    }

    private void addQuickItem(QuickItem.QuickChildItem item, View v) {
        // The quick list holds at most 10 items; the count checked is the quick list's (group 0).
        if (parentAdapter.getItem(0).list.size() >= 10) {
            showDialog(getContext().getString(R.string.up_to_10_applications_can));
            return;
        }
        // The badge is hidden at once instead of waiting for the rebind below.
        parentAdapter.addItem(item);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            v.setTransitionVisibility(View.GONE);
        }
        v.setVisibility(View.GONE);

        notifyItemChanged(getData().indexOf(item));
    }

    /**
     * Adjacent swaps shift the items in between by one, e.g. moving 1 to 4 in [a,b,c,d,e] gives
     * [a,c,d,e,b], which matches the single move reported to the RecyclerView.
     */
    public void moveItem(int from, int to) {
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(getData(), i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(getData(), i, i - 1);
            }
        }
        notifyItemMoved(from, to);
    }

    public final void attachDragHelper(RecyclerView rv) {
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {

            // Per-drag flag so the crossing toast and clearView happen once per drag; reset when a
            // drag starts.
            public boolean crossedBounds;
            // Kept because the idle callback passes a null holder, so the scaled view must be
            // remembered.
            public View draggedView; // 抬起时用于恢复

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Drag in all four directions; the 0 swipe flags turn swiping off.
                return makeMovementFlags(
                        ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                        0);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // 仅编辑模式允许长按拖动
                return editMode;
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Called for each step the dragged item passes over, so one drag may move it
                // several times.
                moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                HomeHelper.unselectQuickItem(getData(), -1);
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // 不允许侧滑
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

                View itemView = viewHolder.itemView;
                // Triggers once the item is dragged vertically more than its own height, e.g.
                // height 200 and dY -250 or 250.
                if ((dY < -itemView.getHeight() || dY > itemView.getHeight()) && !crossedBounds) {
                    crossedBounds = true;

                    // 停止拖动
                    clearView(recyclerView, viewHolder);
                    // 阻止父布局拦截触摸事件
                    recyclerView.requestDisallowInterceptTouchEvent(true);
                    ToastUtil.showToast(getContext(), StringResUtil.getString(R.string.shortcut_move_across_error));
                }
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // Start of a drag: clear the flag and enlarge the item to 120%.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    crossedBounds = false;
                    draggedView = viewHolder.itemView;
                    viewHolder.itemView.setScaleX(1.2f);
                    viewHolder.itemView.setScaleY(1.2f);

                } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && draggedView != null) {
                    draggedView.setScaleX(1.0f);
                    draggedView.setScaleY(1.0f);
                }
            }
        };
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(rv);
    }

    // 显示通用对话框
    public final void showDialog(String text) {
        // The dialog has only a confirm button and cannot be dismissed by back or outside touch.
        DialogBuilder.create(getContext())
                .setMessage(text)
                .setPositiveText(getContext().getString(R.string.get_it))
                .setCancelable(false)
                .show();
    }

    public void setSecondaryMode(boolean secondaryMode) {
        this.secondaryMode = secondaryMode;
    }
}
