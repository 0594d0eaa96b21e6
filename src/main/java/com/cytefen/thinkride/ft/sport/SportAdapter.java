/*
 * Lists ride records in a RecyclerView, inflating the item layout given by the caller and filling
 * the title, duration, mileage and consume lines from each RideRecordEntity. The title's date
 * format depends on showRecords, while its label and the consume line also depend on the
 * DeviceFunction flags. Clicks travel from each view holder to the ItemClickListener it captured
 * when it was created. setRecords replaces the list and redraws every row.
 */
package com.cytefen.thinkride.ft.sport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.entity.RideRecordEntity;
import com.cytefen.thinkride.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import org.jetbrains.annotations.NotNull;

import unnamed.DateTimeUtils;
import unnamed.NumberFormatUtil;

public class SportAdapter extends RecyclerView.Adapter<SportAdapter.SportViewHolder> {

    public Context context;
    /**
     * item layout id
     */
    public int layoutId;
    /**
     * record list
     */
    public List<RideRecordEntity> records;
    public boolean showRecords;
    public ItemClickListener itemClickListener;
    public DeviceFunction deviceFunction;

    /**
     * Formats a millisecond duration as clock time; used only when a record has no duration text.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    /**
     * @param context        context
     * @param layoutId       item layout id
     * @param records        item data
     * @param showRecords    selects the title date format and whether the consume line is always shown
     * @param deviceFunction device function
     */

    public SportAdapter(Context context,
                        int layoutId,
                        List<RideRecordEntity> records,
                        boolean showRecords,
                        DeviceFunction deviceFunction) {
        this.context = context;
        this.layoutId = layoutId;
        this.records = records;
        this.showRecords = showRecords;
        this.deviceFunction = deviceFunction;
    }

    @Override
    @NonNull
    @NotNull
    public SportViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        // The listener is copied into the holder when the holder is created, so
        // setItemClickListener must be called before holders exist; holders created earlier keep
        // null and ignore clicks.
        return new SportViewHolder(view,itemClickListener);
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull @NotNull SportViewHolder holder, int position) {
        RideRecordEntity rideRecordEntity = records.get(position);
        String dateTime;
        if (showRecords) {
            dateTime = DateTimeUtils.formatChineseYearMonth(records.get(position).getStartTime());
        } else {
            dateTime = DateTimeUtils.formatMonthDayTime(rideRecordEntity.getStartTime());
        }
        // show is true when the device has a riding-data entrance and getHomeShowRideRecord is not
        // 1; it picks the riding_data title label over sport_motions.
        boolean show = deviceFunction.hasRidingDataEntrance() && deviceFunction.getHomeShowRideRecord() != 1;
        holder.titleView.setText(dateTime + " " + (show ? context.getString(R.string.riding_data) : context.getString(R.string.sport_motions)));

        if (!TextUtils.isEmpty(records.get(position).getDurationText())) {
            holder.durationView.setText(context.getString(R.string.sport_duration) + " " + records.get(position).getDurationText());
        } else {
            // SimpleDateFormat applies the default time zone, so subtracting its raw offset makes
            // the duration print as if counted from midnight, e.g. 3,723,000 ms gives 01:02:03;
            // durations of 24 hours or more wrap around because HH only reaches 23.
            String totalDuration = dateFormat.format(records.get(position).getTotalDuration() - TimeZone.getDefault().getRawOffset());
            holder.durationView.setText(context.getString(R.string.sport_duration) + " " + totalDuration);
        }

        // Distance is divided by 1000 before the km suffix, e.g. 12345 becomes 12.345 before
        // formatDecimal is applied.
        holder.mileageView.setText(context.getString(R.string.sport_mileage) + " " + NumberFormatUtil.formatDecimal(1,rideRecordEntity.getDistance() / 1000.0) +
                "km");

        // The consume line is filled when showRecords is set or show is false. With showRecords
        // and show both true it shows the riding count from getExtra; otherwise it shows the
        // calorie total. When both conditions fail it is made INVISIBLE, which keeps its space in
        // the row.
        if (showRecords || !show) {
            String extra = context.getString(R.string.cycling) + ":" + records.get(position).getExtra() +context.getString(R.string.wisdom_riding_current_month_count_unit);
            String calorie = context.getString(R.string.sport_consume) + " " + records.get(position).getCalorie() + "kcal";
            String consumeValue = show ? extra : calorie;
            holder.consumeView.setText(consumeValue);
        } else {
            holder.consumeView.setVisibility(View.INVISIBLE);
        }
    }

    // Refresh the data
    public void setRecords(List<RideRecordEntity> records) {
        this.records = records;
        // notifyDataSetChanged rebinds every row and gives no item-level animations.
        notifyDataSetChanged();
    }

    public List<RideRecordEntity> getRecords() {
        return this.records;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * ViewHolder
     */
    public static class SportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView durationView;
        public TextView mileageView;
        public TextView consumeView;
        public ItemClickListener listener;

        /**
         * Looks up the row's four text views once and registers itself as the row's click handler,
         * so binding only has to set text.
         */
        public SportViewHolder(@NonNull @NotNull View itemView, ItemClickListener listener) {
            super(itemView);
            titleView = itemView.findViewById(R.id.sport_title);
            durationView = itemView.findViewById(R.id.sport_duration);
            mileageView = itemView.findViewById(R.id.sport_mileage);
            consumeView = itemView.findViewById(R.id.sport_consume);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener == null) {
                return;
            }
            // getAdapterPosition can be NO_POSITION (-1) while the adapter is being updated, so
            // the listener may receive -1.
            listener.onItemClick(v, getAdapterPosition());
        }
    }

    public interface ItemClickListener {
        /**
         * On item click.
         *
         * @param v        the clicked view
         * @param position the adapter position
         */
        void onItemClick(View v, int position);
    }
}
