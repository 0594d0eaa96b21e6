/*
 * Binds one VehicleStatus to an item_car_status row. The holder looks up the name and value
 * TextViews once, and setData copies the entity's name and value into them.
 */
package com.lorrilin.tbox.centercontrol.carstatus.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.carstatus.IItemCarStatusView;
import com.lorrilin.tbox.centercontrol.entity.VehicleStatus;

public class ItemCarStatusViewView implements IItemCarStatusView<ItemCarStatusViewView.ViewHolder> {

    @Override
    public int getLayoutId() {
        return R.layout.item_car_status;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void setData(Context context, VehicleStatus data,
                        ViewHolder holder) {
        holder.nameView.setText(data.getName());
        holder.valueView.setText(data.getValue());
    }

    /**
     * An inner class, so each holder keeps a reference to its binder. The views are looked up once
     * when it is created, so rebinding a recycled row needs no lookups.
     */
    public class ViewHolder extends BaseViewHolder {

        public TextView nameView;
        public TextView valueView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_item_name);
            valueView = itemView.findViewById(R.id.tv_item_value);
        }
    }

}
