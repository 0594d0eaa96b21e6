/*
 * Backs a RecyclerView of warnings shown beside a map, tracking a single selected row. setData
 * replaces the list and selects row 0 when the list is non-empty. Tapping a row records its
 * position, redraws every row so only that one is marked selected, and passes the warning and
 * position to the click listener. Each row shows the address, a tv_gps_status label when the
 * warning has no signal, and the formatted time.
 */
package com.lorrilin.data.oem.security;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnorex.thinkride.listener.OnItemClickListener;

import java.util.List;
import org.jetbrains.annotations.NotNull;

import unnamed.DateTimeUtils;
import unnamed.R;

public class SecurityWarningMapAdapter extends RecyclerView.Adapter<SecurityWarningMapAdapter.WarningViewHolder> {
    public List<SecurityWarning> warnings;
    /**
     * Index into warnings of the selected row, or -1 for none.
     */
    public int selectedPosition = -1;
    public Context context;
    public OnItemClickListener itemClickListener;
    public LayoutInflater inflater;

    public class WarningViewHolder extends RecyclerView.ViewHolder {

        public TextView addressView;
        public TextView gpsStatusView;
        public TextView datetimeView;

        public WarningViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            addressView = itemView.findViewById(R.id.tv_location_address);
            gpsStatusView = itemView.findViewById(R.id.tv_gps_status);
            datetimeView = itemView.findViewById(R.id.tv_datetime);
        }

        /**
         * The label is hidden when a GPS signal exists. The address falls back to the addr_unkown
         * text when both coordinates are 0, and the time is converted from seconds to milliseconds
         * before formatting.
         */
        public void bind(SecurityWarning warning) {
            if (warning.hasGpsSignal()) {
                gpsStatusView.setVisibility(View.GONE);
            } else {
                gpsStatusView.setVisibility(View.VISIBLE);
            }
            this.addressView.setText(warning.describeAddress(gpsStatusView.getContext()));
            String datetime = DateTimeUtils.formatDateTime(warning.getDatetimeMillis());
            datetimeView.setText(datetime);
        }
    }

    public SecurityWarningMapAdapter(Context context, OnItemClickListener clickListener) {
        this.context = context;
        this.itemClickListener = clickListener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns null for -1. Otherwise it indexes the list directly, so the position must lie inside
     * the current list.
     */
    public SecurityWarning getSelectedItem() {
        if (selectedPosition < 0) {
            return null;
        } else {
            return warnings.get(selectedPosition);
        }
    }

    public List<SecurityWarning> getData() {
        return this.warnings;
    }

    /**
     * With a null list this returns null; getItemCount is 0 in that case, so no rows are bound.
     */
    public SecurityWarning getItem(int position) {
        if (this.warnings == null) {
            return null;
        }
        return this.warnings.get(position);
    }

    @Override
    public int getItemCount() {
        return this.warnings == null ? 0 : this.warnings.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * A full refresh is needed so the previously selected row also rebinds and drops its selected
     * state.
     */
    public final void onItemSelected(int position, SecurityWarning warning, View view) {
        this.selectedPosition = position;
        notifyDataSetChanged();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(warning, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull WarningViewHolder holder, int position) {
        SecurityWarning warning = getItem(position);
        holder.bind(warning);
        holder.itemView.setSelected(selectedPosition == position);
        // The lambda captures the position and warning from this bind, so a tap reports the data
        // the row showed when it was bound.
        holder.itemView.setOnClickListener((v) -> {
            onItemSelected(position, warning, v);
        });
    }

    @NonNull
    @NotNull
    @Override
    public WarningViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.layout_security_warning_map_item, parent, false);
        return new WarningViewHolder(view);
    }

    /**
     * Refreshes all rows; -1 clears the selection.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * A non-empty list selects its first row. An empty or null list sets selectedPosition
     * to -1.
     */
    public void setData(List<SecurityWarning> warns) {
        this.warnings = warns;
        if (warns != null && warns.size() > 0) {
            selectedPosition = 0;
        } else {
            selectedPosition = -1;
        }
        notifyDataSetChanged();
    }

}
