/*
 * Binds one sound effect entry to a list row. The adapter inflates the layout named here, wraps it
 * in a ViewHolder and calls setData to fill in the row's title and check icon.
 */
package com.lorrilin.tbox.centercontrol.sound.custom.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.entity.SoundEffectEntity;
import com.lorrilin.tbox.centercontrol.sound.custom.ISoundSelectItemView;

public class SoundSelectItemView
        implements ISoundSelectItemView<SoundSelectItemView.ViewHolder> {


    @Override
    public int getLayoutId() {
        return R.layout.item_over_speed;
    }


    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void setData(Context context, SoundEffectEntity data, ViewHolder holder) {
        holder.titleView.setText(data.getName());
        // The icon depends only on isChecked, so a row shows whatever flag the entity carries each
        // time it is rebound.
        holder.checkView.setImageResource(data.isChecked()
                ? R.drawable.dvr_select_sel : R.drawable.dvr_select_def);
    }

    /**
     * Looks up the title and check views once per inflated row, so rebinding does not search the
     * view tree again.
     */
    public class ViewHolder extends BaseViewHolder {

        private TextView titleView;
        private ImageView checkView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_item);
            checkView = itemView.findViewById(R.id.iv_check);
        }
    }
}
