package com.cytefen.thinkride.ft.home.mine.permission;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytefen.thinkride.R;
import org.jetbrains.annotations.NotNull;

import unnamed.PermissionItem;
import unnamed.SafeClickListener;

/**
 * 条目: 权限图标-名称-描述
 */
public class ShowPermissionsAdapter extends BaseQuickAdapter<PermissionItem, BaseViewHolder> {

    /**
     * selectedIndex is not read anywhere in this adapter.
     */
    public int selectedIndex = 0;
    public OpenListener openListener;
    public DetailListener detailListener;

    public ShowPermissionsAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setOpenListener(OpenListener openListener) {
        this.openListener = openListener;
    }

    public void setDetailListener(DetailListener detailListener) {
        this.detailListener = detailListener;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, PermissionItem item) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_content, item.getDescription());
        holder.setImageResource(R.id.iv_icon, item.getIconRes());
        TextView tvSet = holder.getView(R.id.tv_set);

        // Status 2 shows "fine" with no click action, 1 opens settings, 3 opens detail.
        tvSet.setSelected(item.getStatus() == 2);
        if (item.getStatus() == 2) {
            tvSet.setText(getContext().getString(R.string.check_permissions_fine));
            // The listener is cleared explicitly because a recycled view may still hold a handler
            // from an earlier status.
            tvSet.setOnClickListener(null);
        } else if (item.getStatus() == 1) {
            tvSet.setText(getContext().getString(R.string.to_setting));
            tvSet.setOnClickListener(new SafeClickListener() {
                @Override
                public void click(View v) {
                    if (openListener != null) {
                        openListener.onOpen(item);
                    }
                }
            });
        } else if (item.getStatus() == 3) {
            tvSet.setText(getContext().getString(R.string.check_permissions_detail));
            tvSet.setOnClickListener(new SafeClickListener() {
                @Override
                public void click(View v) {
                    if (detailListener != null) {
                        detailListener.onDetail(item);
                    }
                }
            });
        }
        // The divider shows under every row except the last; setVisible keeps its space, while a
        // gone view would not.
        holder.setVisible(R.id.v_line, holder.getAdapterPosition() < getItemCount() - 1);
    }

    public interface OpenListener {
        void onOpen(PermissionItem item);
    }

    public interface DetailListener {
        void onDetail(PermissionItem item);
    }
}
