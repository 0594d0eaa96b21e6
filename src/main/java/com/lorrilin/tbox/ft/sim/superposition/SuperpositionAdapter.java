/*
 * List adapter for top-up packages. convert fills each SuperpositionViewHolder with the price, the
 * title in the chosen language and the description. It also wires the row container so a tap
 * forwards that SimPackage to the registered listener. The english flag and the listener are plain
 * fields, read when a row is bound and when it is tapped.
 */
package com.lorrilin.tbox.ft.sim.superposition;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorrilin.tbox.ft.sim.bean.SimPackage;

import java.util.List;

/**
 *  叠加包列表Adapter
 */
public class SuperpositionAdapter extends BaseQuickAdapter<SimPackage,SuperpositionViewHolder> {
    public SuperpositionItemClickListener itemClickListener;
    public boolean english;

    public SuperpositionAdapter(int layoutResId, @Nullable List<SimPackage> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull SuperpositionViewHolder helper, SimPackage item) {

        helper.priceView.setText(String.valueOf(item.getPrice()));
        helper.flowView.setText(item.getTitle(english));
        helper.expireView.setText(item.getDescription());
        // Every bind replaces the row's click handler, so a recycled row always reports the item
        // it now shows.
        helper.itemContainer.setOnClickListener(v -> handleItemClick(item,v));

    }


    private void handleItemClick(SimPackage simPackage,View v){
        if (itemClickListener!=null){
            itemClickListener.onSuperpositionItemClick(simPackage);//item点击
        }
    }

    public void setEnglish(boolean english) {
        // Changes only rows bound after this call, because nothing here redraws the list.
        this.english = english;
    }

    public void setSuperpositionItemClickListener(
            SuperpositionItemClickListener superpositionItemClickListener) {
        this.itemClickListener = superpositionItemClickListener;
    }


}
