/*
 * Binds one row of the distance option list: it supplies the row layout, builds a holder that
 * looks up the name text and check image once, and fills them from a DistanceEntity, picking the
 * selected or unselected check drawable from the entity's checked flag.
 */
package com.lorrilin.tbox.centercontrol.digitalkey.distance.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnorex.thinkride.util.LocaleUtils;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.digitalkey.distance.IDistanceItemView;
import com.lorrilin.tbox.centercontrol.entity.DistanceEntity;
import com.lorrilin.tbox.component.TBoxComponent;

public class DistanceItemView implements IDistanceItemView<DistanceItemView.ViewHolder> {
    @Override
    public int getLayoutId() {
        return R.layout.item_over_speed;
    }

    @Override
    public ViewHolder getViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void setData(Context context, DistanceEntity entity, ViewHolder viewHolder) {
        // The passed-in context is not used here; the label is resolved from the entity's resource
        // id through LocaleUtils with the global context from TBoxComponent.
        viewHolder.tvName.setText(LocaleUtils.getString(TBoxComponent.getCenterControlAction().getGlobleContext(),
                entity.getNameResId()));
        viewHolder.ivCheck.setImageResource(entity.isChecked() ? R.drawable.dvr_select_sel : R.drawable.dvr_select_def);
    }

    /**
     * Inner class, so each holder keeps a reference to its DistanceItemView; the two view lookups
     * run once per holder, not on every bind.
     */
    public class ViewHolder extends BaseViewHolder {
        public TextView tvName;
        public ImageView ivCheck;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_item);
            ivCheck = itemView.findViewById(R.id.iv_check);
        }
    }
}
