/*
 * Binds one self-inspection entry to a row showing an icon, a name, a status text and a loading
 * spinner. The status text is chosen first. Its colour is then worked out by comparing the shown
 * text with the localized normal, abnormal and in-progress strings, and only the in-progress case
 * shows the spinning loader. The icon is loaded by Glide from the entity's icon value.
 */
package com.lorrilin.tbox.centercontrol.carstatus.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.carstatus.IItemSelfInspectionView;
import com.lorrilin.tbox.centercontrol.entity.CarStatusItemEntity;

public class ItemSelfInspectionView implements IItemSelfInspectionView<ItemSelfInspectionView.ViewHolder> {

    @Override
    public int getLayoutId() {
        return R.layout.item_self_inspection;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void setData(Context context, CarStatusItemEntity data,
                        ViewHolder holder) {
        holder.nameView.setText(data.getName());
        // A null or empty status shows the waiting string, which matches no case below and so is
        // drawn grey.
        holder.statusView.setText(TextUtils.isEmpty(data.getStatus()) ? context.getString(R.string.car_state_self_inspection_wait) : data.getStatus());

        // Rows are recycled, so the spinner is hidden and its animation cancelled on every bind.
        // Otherwise a row that was in progress and is reused for a finished item would keep
        // spinning.
        holder.loadingView.setVisibility(View.GONE);
        if (holder.loadingView.getAnimation() != null) {
            holder.loadingView.getAnimation().cancel();
        }
        // The match is on the displayed text against resource strings, so a status only gets
        // green, red or blue if it equals one of those strings exactly.
        if (holder.statusView.getText().equals(context.getString(R.string.car_state_state_normal)))
            holder.statusView.setTextColor(0xFF5CCB6F);
        else if (holder.statusView.getText().equals(context.getString(R.string.car_state_state_abnormal)))
            holder.statusView.setTextColor(0xFFFF4760);
        else if (holder.statusView.getText().equals(context.getString(R.string.car_state_self_inspection_ing))) {
            holder.statusView.setTextColor(0xFF3976FF);
            holder.loadingView.setVisibility(View.VISIBLE);
            // A new rotate animation is loaded and started on each bind of an in-progress row.
            Animation operatingAnim = AnimationUtils.loadAnimation(context, R.drawable.rotate_animation);
            holder.loadingView.startAnimation(operatingAnim);
        } else
            holder.statusView.setTextColor(0xFF9D9D9D);


        // Glide replaces any earlier load aimed at the same ImageView, so a recycled row does not
        // end up with a stale icon.
        Glide.with(context).load(data.getIcon()).into(holder.iconView);
    }

    public class ViewHolder extends BaseViewHolder {

        public ImageView iconView;
        public TextView nameView;
        public TextView statusView;
        public ImageView loadingView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_item_icon);
            nameView = itemView.findViewById(R.id.tv_item_name);
            statusView = itemView.findViewById(R.id.tv_item_value);
            loadingView = itemView.findViewById(R.id.iv_loading);
        }
    }

}
