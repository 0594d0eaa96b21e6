/*
 * Binds RecordItem rows for a BaseQuickAdapter list. Each bind fills the time, distance and
 * duration labels from the item's RideRecordEntity. It then resets the row's check box, so a
 * recycled view neither keeps the old listener nor fires it for the new item. The checked state
 * lives on the RecordItem; the adapter only reports changes to the listener set through
 * setSelectListener.
 */
package com.cytefen.thinkride.ft.record;

import android.content.Context;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytefen.thinkride.R;
import com.lorrilin.data.entity.RideRecordEntity;

import java.util.List;

import unnamed.DateTimeUtils;
import unnamed.NumberFormatUtil;
import unnamed.RecordItem;

/**
 * The rows of a ride-record list: start time, distance and duration of each record, and, when the
 * list is for picking, a check box whose changes go to the select listener.
 */
public class RideRecordAdapter extends BaseQuickAdapter<RecordItem, BaseViewHolder> {

    public final Context context;
    /** Rows show the year and month instead of day and time. */
    public final boolean showMonth;
    public final boolean selectable;
    /**
     * May be null, and check-box changes are then ignored.
     */
    public OnSelectListener selectListener;

    public RideRecordAdapter(Context context, int layoutId, boolean showMonth, List<RecordItem> data, boolean selectable) {
        super(layoutId, data);
        this.context = context;
        this.showMonth = showMonth;
        this.selectable = selectable;
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, RecordItem item) {
        RideRecordEntity record = item.getEntity();
        // A missing start time is formatted as epoch 0 rather than left blank.
        long start = record.getStartTime() == null ? 0L : record.getStartTime();
        holder.setText(R.id.tv_record_time, showMonth ? DateTimeUtils.formatChineseYearMonth(start)
                : DateTimeUtils.formatMonthDayTime(start));
        holder.setText(R.id.tv_record_distance, context.getString(R.string.sport_mileage) + " "
                + NumberFormatUtil.formatDecimal(1, record.getDistance() / 1000.0) + "km");
        holder.setText(R.id.tv_record_duration, context.getString(R.string.sport_duration) + " "
                + record.getDurationText());
        CheckBox checkBox = holder.getView(R.id.cb_record_select);
        // The listener is cleared before setChecked. Otherwise restoring a recycled row's state
        // would call the previous item's listener with a change the user never made.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setVisibility(selectable ? CheckBox.VISIBLE : CheckBox.GONE);
        checkBox.setChecked(item.isChecked());
        // The new listener captures this row's item, so a tap updates the right RecordItem even
        // after the view is recycled.
        checkBox.setOnCheckedChangeListener((button, checked) -> {
            if (selectListener != null) {
                selectListener.onSelectChanged(item, checked);
            }
        });
    }

    public interface OnSelectListener {
        void onSelectChanged(RecordItem item, boolean checked);
    }
}
