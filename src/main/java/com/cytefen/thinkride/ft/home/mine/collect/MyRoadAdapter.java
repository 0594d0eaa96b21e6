/*
 * Shows collected roads in a list, binding each road's name, start address and end address to a
 * row. Taps on a row's more, share and delete views go to a single OnRoadActionListener. The
 * fragment installs that listener and sets it back to null on destroy, after which taps do
 * nothing.
 */
package com.cytefen.thinkride.ft.home.mine.collect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.data.bean.MyRoadCollect;
import com.cytefen.thinkride.R;

import java.util.ArrayList;

public class MyRoadAdapter extends BaseQuickAdapter<MyRoadCollect, MyRoadAdapter.RoadViewHolder> {

    /**
     * May be null; each click handler checks it at tap time, so rows bound before a listener was
     * set still report to it once it is set.
     */
    public OnRoadActionListener listener;

    public MyRoadAdapter() {
        // Starts with an empty, mutable list so that addData, clear and removeAt can change the
        // data in place.
        super(R.layout.item_collect_road, new ArrayList<>());
    }

    public void setListener(OnRoadActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(@NonNull RoadViewHolder holder, MyRoadCollect item) {
        holder.nameText.setText(item.getName());
        holder.fromText.setText(item.getStartAddress());
        holder.toText.setText(item.getEndAddress());
        // Handlers are replaced on every bind, so a recycled row always reports the item it
        // currently shows rather than an earlier one.
        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onMore(item);
                }
            }
        });
        holder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onShare(item);
                }
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDelete(item);
                }
            }
        });
    }

    /**
     * Caches the six views that convert fills in or attaches click handlers to, found by id once
     * per row.
     */
    public class RoadViewHolder extends BaseViewHolder {

        public TextView nameText;
        public TextView fromText;
        public TextView toText;
        public TextView shareView;
        public TextView deleteView;
        public ImageView moreView;

        public RoadViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_name_tv);
            fromText = itemView.findViewById(R.id.from_location_des_tv);
            toText = itemView.findViewById(R.id.to_location_des_tv);
            shareView = itemView.findViewById(R.id.tv_share);
            deleteView = itemView.findViewById(R.id.tv_delete);
            moreView = itemView.findViewById(R.id.iv_more);
        }
    }

    public interface OnRoadActionListener {
        void onDelete(MyRoadCollect collect);
        void onMore(MyRoadCollect collect);
        void onShare(MyRoadCollect collect);
    }
}
