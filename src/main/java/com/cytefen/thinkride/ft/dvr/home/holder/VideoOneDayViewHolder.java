/*
 * Binds one day's row, which holds a nested RecyclerView of that day's entries and a day-level
 * select icon. bindList uses a vertical list when isVideo is true and a two-column grid otherwise,
 * then attaches an adapter the day bean already holds. bindSelect shows the icon only while
 * choosing and posts DaySelectEvent on tap.
 */
package com.cytefen.thinkride.ft.dvr.home.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.dvr.home.bean.VideoOneDayBean;

import java.util.List;

import unnamed.DaySelectEvent;
import org.greenrobot.eventbus.EventBus;

public class VideoOneDayViewHolder extends BaseViewHolder {

    public VideoOneDayViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * list is indexed by getAdapterPosition, so it must match the outer adapter's data. An empty
     * list leaves the nested view untouched. showVideo, not isVideo, decides which of the bean's
     * two adapters is attached.
     */
    public void bindList(List<VideoOneDayBean> list, Context context, boolean isVideo, boolean showVideo) {
        if (list.size() == 0) {
            return;
        }
        RecyclerView recyclerView = getView(R.id.dvr_title_day_recycler);
        if (isVideo) {
            LinearLayoutManager videoLayoutManager = new LinearLayoutManager(context);
            videoLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(videoLayoutManager);
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context,2));
        }
        if (showVideo){
            recyclerView.setAdapter(list.get(getAdapterPosition()).getVideoAdapter());
        }else {
            recyclerView.setAdapter(list.get(getAdapterPosition()).getPicAdapter());
        }

    }

    /**
     * isSelect is the state at bind time. A tap posts its negation and flips the icon at once,
     * without waiting for a rebind.
     */
    public void bindSelect(boolean isChoosing, boolean isSelect, int position) {
        ImageView selectImg = getView(R.id.one_day_select_img);
        selectImg.setVisibility(isChoosing ? View.VISIBLE : View.GONE);
        selectImg.setImageResource(isSelect ? R.drawable.dvr_select_sel : R.drawable.dvr_select_def);
        selectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new DaySelectEvent(position, !isSelect));
                selectImg.setImageResource(!isSelect ? R.drawable.dvr_select_sel : R.drawable.dvr_select_def);
            }
        });
    }
}
