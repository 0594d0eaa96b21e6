/*
 * Shows a list of RacingRecord rows, giving the first three a medal image and later rows a rank
 * number. The sortMode passed in with the records decides whether each row also shows the top
 * speed. Each row shows the run length in seconds, a start date and end time, and an up or down
 * arrow taken from the record's flag; only the first row shows the store description. A click
 * stores the row as selectedPosition, redraws every row and notifies the listener.
 */
package com.cytefen.thinkride.ft.racing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnorex.thinkride.listener.OnItemClickListener;
import com.cytefen.thinkride.R;

import java.util.List;
import org.jetbrains.annotations.NotNull;

import unnamed.DateTimeUtils;

public class RacingRecordAdapter extends RecyclerView.Adapter<RacingRecordAdapter.RecordViewHolder> {
    /**
     * Starts at -1, becomes 0 whenever a non-empty list is set and the clicked index on a click;
     * setting an empty list keeps the previous value.
     */
    public int selectedPosition = -1;
    public List<RacingRecord> records;
    public RecyclerView recyclerView;
    public Context context;
    public LayoutInflater inflater;
    public OnItemClickListener<RacingRecord> listener;
    /**
     * Read by each row's bind: 1 hides the top speed block, any other value shows it.
     */
    public int sortMode = 1;

    public RacingRecordAdapter(RecyclerView recyclerView, OnItemClickListener<RacingRecord> listener) {
        this.context = recyclerView.getContext();
        this.recyclerView = recyclerView;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return records == null ? 0 : records.size();
    }

    public void setRecords(List<RacingRecord> records, int sortMode) {
        this.records = records;
        this.sortMode = sortMode;
        if (this.records != null && this.records.size() > 0) {
            selectedPosition = 0;
        }
        // The whole list is redrawn because the rows and the mode may both have changed.
        notifyDataSetChanged();
    }

    @NonNull
    @NotNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.adapter_racing_record_item, parent, false);
        return new RecordViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecordViewHolder holder, int position) {
        RacingRecord record = getItem(position);
        holder.bind(record, position);
        // The click captures the bind-time position and record; notifyDataSetChanged rebinds every
        // row, so each listener is replaced with current values.
        holder.itemView.setOnClickListener(v -> {
            selectedPosition = position;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemClick(record, position);
            }
        });
    }

    public RacingRecord getItem(int position) {
        // Returns null only when no list is set; an index outside the list raises the List's own
        // exception.
        return records == null ? null : records.get(position);
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {
        public ImageView rankImage;
        public TextView rankView;
        public TextView speedDurationView;
        public TextView dateTimeView;
        public TextView storeDescView;
        public ImageView speedArrowImage;

        public View topSpeedLayout;
        public TextView bestSpeedView;

        public RecordViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            rankImage = itemView.findViewById(R.id.img_rank);
            rankView = itemView.findViewById(R.id.tv_rank);
            speedDurationView = itemView.findViewById(R.id.tv_speed_duration);
            dateTimeView = itemView.findViewById(R.id.tv_datetime);
            storeDescView = itemView.findViewById(R.id.tv_store_desc);
            speedArrowImage = itemView.findViewById(R.id.iv_speed_arrow);
            topSpeedLayout = itemView.findViewById(R.id.cl_top_speed);
            bestSpeedView = itemView.findViewById(R.id.tv_best_speed);
        }

        public void bind(@NonNull RacingRecord record, int position) {
            if (sortMode == 1) {
                topSpeedLayout.setVisibility(View.GONE);
                bestSpeedView.setText("");
            } else {
                topSpeedLayout.setVisibility(View.VISIBLE);
                // Two decimals in the default locale, so a top speed of 87.456 shows as "87.46
                // km/h".
                bestSpeedView.setText(String.format("%.2f km/h", record.getMaxSpeed()));
            }
            // The label is one-based, so position 3 shows "4"; it starts invisible and is only
            // revealed below the medal rows.
            rankView.setText(position + 1 + "");
            rankImage.setVisibility(View.VISIBLE);
            rankView.setVisibility(View.INVISIBLE);
            // Positions 0 to 2 get a medal image, and every later position hides the image and
            // shows the number instead.
            switch (position) {
                case 0:
                    rankImage.setImageResource(R.drawable.ic_racing_first);
                    break;
                case 1:
                    rankImage.setImageResource(R.drawable.ic_racing_second);
                    break;
                case 2:
                    rankImage.setImageResource(R.drawable.ic_racing_third);
                    break;
                default:
                    rankImage.setVisibility(View.INVISIBLE);
                    break;
            }
            if (position > 2) {
                rankView.setVisibility(View.VISIBLE);
            }
            // Only a flag of exactly 0 shows the down arrow; any other value shows the up arrow.
            if (record.getFlag() == 0) {
                speedArrowImage.setImageResource(R.drawable.ic_racing_down);
            } else {
                speedArrowImage.setImageResource(R.drawable.ic_racing_up);
            }
            // The int duration is divided by 1000.0 before formatting, so 8005 becomes "8.01".
            String duration = String.format("%.2f", record.getDuration() / 1000.0);
            speedDurationView.setText(duration);
            // The date comes from the start time and the time from the end time, joined as "date -
            // time".
            String date = DateTimeUtils.formatDateTime(record.getStartTime());
            String time = DateTimeUtils.formatTime(record.getEndTime());
            dateTimeView.setText(date + " - " + time);
            // Every row is set explicitly because rows are recycled, so a reused row is hidden
            // again unless it sits at position 0.
            boolean storeDescHidden = position != 0;
            setStoreDescHidden(storeDescHidden);
        }

        /**
         * INVISIBLE rather than GONE keeps the view's space, so hidden and shown rows keep the
         * same layout.
         */
        public void setStoreDescHidden(boolean hidden) {
            // The store description is hidden when the flag is true, so only the first item shows it
            storeDescView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
