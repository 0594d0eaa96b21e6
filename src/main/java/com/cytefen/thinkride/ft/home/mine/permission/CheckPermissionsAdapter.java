package com.cytefen.thinkride.ft.home.mine.permission;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytefen.thinkride.R;
import org.jetbrains.annotations.NotNull;

import unnamed.PermissionItem;
import unnamed.PreferenceHelper;
import unnamed.SafeClickListener;

/**
 * 条目: 权限名称-描述-状态显示
 */
public class CheckPermissionsAdapter extends BaseQuickAdapter<PermissionItem, BaseViewHolder> {

    /**
     * Listeners are optional; a null listener makes the matching button click do nothing.
     */
    public OpenListener openListener;
    public DetailListener detailListener;

    public CheckPermissionsAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setOpenListener(OpenListener openListener) {
        this.openListener = openListener;
    }

    public void setDetailListener(DetailListener detailListener) {
        this.detailListener = detailListener;
    }

    /**
     * Status 1 shows only the open button, 2 only the "fine" label, 3 only the detail button; any
     * other value hides all three.
     */
    @Override
    public void convert(@NotNull BaseViewHolder holder, PermissionItem item) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_describe, item.getDescription());
        holder.setGone(R.id.tv_fine, item.getStatus() != 2);
        holder.setGone(R.id.tv_open, item.getStatus() != 1);
        holder.setGone(R.id.tv_detail, item.getStatus() != 3);
        boolean normal = item.getStatus() == 2;

        TextView tvOpen = holder.getView(R.id.tv_open);
        TextView tvFine = holder.getView(R.id.tv_fine);
        tvOpen.setSelected(normal);
        tvFine.setSelected(normal);
        // The closed icon is hidden for status 2, and for type 6 once "background_result" is true,
        // whatever its status.
        holder.setGone(R.id.iv_closed, item.getStatus() == 2 || (item.getType() ==
                6 && PreferenceHelper.getBoolean("background_result", false)));

        // 立即开启
        holder.getView(R.id.tv_open).setOnClickListener(new SafeClickListener() {
            // Click handlers are rebound on every bind, so recycled views always act on the item
            // currently bound.
            @Override
            public void click(View v) {
                if (openListener != null) {
                    openListener.onOpen(item);
                }
            }
        });
        // 查看详情
        holder.getView(R.id.tv_detail).setOnClickListener(new SafeClickListener() {
            @Override
            public void click(View v) {
                if (detailListener != null) {
                    detailListener.onDetail(item);
                }
            }
        });
    }

    public interface OpenListener {
        void onOpen(PermissionItem item);
    }

    public interface DetailListener {
        void onDetail(PermissionItem item);
    }
}
