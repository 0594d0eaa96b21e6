/*
 * Holds the views of one collect item, looked up once by id in the constructor so that binding
 * code can reach them without repeated searches.
 */
package com.cytefen.thinkride.ft.home.mine.collect;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytefen.thinkride.R;

public class MyCollectViewHolder extends BaseViewHolder {
    public ImageView coverIV;
    public TextView nameTV;
    public TextView priceTV;
    public TextView originalPriceTV;
    public RelativeLayout contentLL;
    public TextView shareTV;
    public TextView deleteTV;

    public MyCollectViewHolder(@NonNull View itemView) {
        super(itemView);
        // findViewById returns null for an id the inflated layout lacks, so a field stays null
        // when the item layout has no such view.
        coverIV = itemView.findViewById(R.id.iv_icon);
        nameTV = itemView.findViewById(R.id.tv_name);
        priceTV = itemView.findViewById(R.id.tv_price);
        originalPriceTV = itemView.findViewById(R.id.tv_original_price);
        contentLL = itemView.findViewById(R.id.rl_item);
        shareTV = itemView.findViewById(R.id.tv_share);
        deleteTV = itemView.findViewById(R.id.tv_delete);
    }
}
