/*
 * Renders the route-search POI results as a single-selection list: each row shows the POI title
 * and a distance label, and the selected row is highlighted blue with its add-pass-point button
 * shown. The public selectedPosition field is the only selection state, starting at row 0; the
 * click handlers change it and call notifyDataSetChanged so every row re-reads it in convert.
 * Clicking a row posts an AlongWaySelectEvent, and clicking the button on the already selected row
 * posts a PassPointEvent, both on the default EventBus.
 */
package com.lorrilin.map.gaode.ui.amap.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.routepoisearch.RoutePOIItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.map.gaode.AppResources.AppStrings;
import com.lorrilin.map.gaode.AppResources.Id;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import unnamed.AlongWaySelectEvent;
import unnamed.PassPointEvent;

public class SearchAlongWayAdapter extends BaseQuickAdapter<RoutePOIItem,SearchAlongWayAdapter.SearchAlongWayHolder> {

    public int selectedPosition = 0;

    public SearchAlongWayAdapter(int layoutResId, @Nullable List<RoutePOIItem> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NotNull SearchAlongWayHolder holder, final RoutePOIItem item) {

        holder.nameView.setText(item.getTitle());
        // The colour is chosen on every bind because rows are recycled; the full rebinds triggered
        // by the click handlers are what move the highlight.
        holder.nameView.setTextColor(Color.parseColor(selectedPosition == holder.getAdapterPosition() ? "#3976ff" : "#2c2c2c"));

        //算距离
        String content = holder.nameView.getContext().getString(AppStrings.from_me);
        // Distances of 1000 or more are shown in km with one decimal, e.g. 1234 gives 1.234 and
        // "1.2" plus the km string; smaller ones are truncated to whole metres, e.g. 999.7 shows
        // "999" plus the m string.
        if(item.getDistance() >= 1000){
            content = content + new DecimalFormat("#.0").format(item.getDistance() / 1000f);
            content += holder.nameView.getContext().getString(AppStrings.km);
        } else {
            content = content + (long) item.getDistance();
            content += holder.nameView.getContext().getString(AppStrings.m);
        }

        holder.distanceView.setText(content);

        // INVISIBLE rather than GONE keeps the button's space in unselected rows.
        holder.addPassPointView.setVisibility(selectedPosition == holder.getAdapterPosition() ? View.VISIBLE : View.INVISIBLE);
        holder.addPassPointView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A first tap on another row's button only selects that row without posting
                // AlongWaySelectEvent; only a tap on the selected row's button adds the pass
                // point.
                if (selectedPosition == holder.getAdapterPosition()) {
                    //将item作为途经点添加到起点和终点之间
                    EventBus.getDefault().post(new PassPointEvent(item));
                } else {
                    selectedPosition = holder.getAdapterPosition();
                    notifyDataSetChanged();
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //通知选中项由旧位置变为当前位置
                EventBus.getDefault().post(new AlongWaySelectEvent(selectedPosition,holder.getAdapterPosition()));
                selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();

            }
        });

    }

    public void replaceData(List<RoutePOIItem> data) {
        // Each new result set starts with its first row selected again; a null or empty list
        // leaves the adapter empty.
        selectedPosition = 0;
        getData().clear();
        if (data != null && data.size() > 0) {
            getData().addAll(data);
        }
        notifyDataSetChanged();
    }

    public class SearchAlongWayHolder extends BaseViewHolder {

        public TextView nameView;
        public TextView distanceView;
        public TextView addPassPointView;

        public SearchAlongWayHolder(@NotNull View view) {

            super(view);
            // Looks up the three row views once, so convert can reuse them on each bind.
            nameView = (TextView) view.findViewById(Id.tv_name);
            distanceView = (TextView) view.findViewById(Id.tv_distance);
            addPassPointView = (TextView) view.findViewById(Id.tv_add_pass_point);

        }
    }
}
