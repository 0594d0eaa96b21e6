/*
 * Holds a frequent-place row's name, address and delete views, looked up once in the constructor
 * so a binding adapter can set them without searching the row again; an id the layout lacks leaves
 * its field null.
 */
package com.lorrilin.map.gaode.ui.amap.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.map.gaode.AppResources.Id;
import org.jetbrains.annotations.NotNull;

/** A row of the frequent places list: its name, its address and its delete button. */
public class FrequentPlaceHolder extends BaseViewHolder {

    public TextView titleView;
    public TextView addressView;
    public ImageView deleteIcon;

    public FrequentPlaceHolder(@NotNull View view) {
        super(view);
        titleView = view.findViewById(Id.tv_name);
        addressView = view.findViewById(Id.tv_address);
        deleteIcon = view.findViewById(Id.iv_delete);
    }
}
