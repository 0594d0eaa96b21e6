/*
 * Shows security warnings in a RecyclerView, one row per SecurityWarning, and reports row taps to
 * an OnItemClickListener. setData swaps the backing list and redraws everything, while refreshItem
 * redraws one warning found in that list. The faultAlarm flag, read at bind time, switches every
 * row between a fault layout (name and loaded icon) and a location layout (address, GPS hint and
 * fixed icon).
 */
package com.lorrilin.tbox.ft.security;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnorex.thinkride.listener.OnItemClickListener;
import com.pelnorex.thinkride.util.ImageLoader;
import com.lorrilin.data.oem.security.SecurityWarning;
import com.lorrilin.tbox.R;

import java.util.List;
import org.jetbrains.annotations.NotNull;

import unnamed.DateTimeUtils;

public class SecurityWarningAdapter extends RecyclerView.Adapter<SecurityWarningAdapter.ViewHolder> {

    public static final String TAG = "SecurityWarningAdapter";

    public Context context;
    public LayoutInflater inflater;
    public OnItemClickListener<SecurityWarning> itemClickListener;
    public List<SecurityWarning> data;
    /**
     * Stays -1 until setData gets a non-empty list, which sets it to 0, or until a row is tapped,
     * which sets it to that row.
     */
    public int selectedPosition = -1;
    public boolean faultAlarm = false;

    public SecurityWarningAdapter(Context context, OnItemClickListener<SecurityWarning> listener) {
        this.context = context;
        this.itemClickListener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Records the tapped row before calling the listener, so the listener already sees the new
     * selectedPosition; no redraw is triggered.
     */
    private void notifyItemClick(int position, SecurityWarning warning, View v) {
        selectedPosition = position;
        if (itemClickListener != null) {
            itemClickListener.onItemClick(warning, position);
        }
    }

    public List<SecurityWarning> getData() {
        return data;
    }

    public SecurityWarning getItem(int position) {
        // With no list yet this returns null, but a position outside the list still throws from
        // List.get.
        if (data == null) return null;
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void refreshItem(SecurityWarning warning) {
        // With a null list this throws NullPointerException. A warning that is not found gives
        // index -1 and leaves the view untouched.
        int pos = data.indexOf(warning);
        if (pos >= 0) {
            notifyItemChanged(pos);
        }
    }

    public void setData(List<SecurityWarning> data) {
        this.data = data;
        if (this.data != null && this.data.size() > 0) {
            this.selectedPosition = 0;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_security_warning_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        SecurityWarning warning = getItem(position);
        holder.bind(warning);
        // The click lambda captures the position and warning as they were at bind time, and it is
        // replaced each time the holder is rebound.
        holder.itemView.setOnClickListener((v) -> notifyItemClick(position, warning, v));
    }

    public void setFaultAlarm(boolean faultAlarm) {
        this.faultAlarm = faultAlarm;
    }

    public boolean isFaultAlarm() {
        return this.faultAlarm;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView datetime;
        public TextView address;
        public TextView gpsStatus;
        public ImageView warningPoint;
        public ImageView nextArrow;

        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.iv_icon);
            address = itemView.findViewById(R.id.tv_location_address);
            gpsStatus = itemView.findViewById(R.id.tv_gps_status);
            datetime = itemView.findViewById(R.id.tv_datetime);
            warningPoint = itemView.findViewById(R.id.iv_warning_point);
            nextArrow = itemView.findViewById(R.id.iv_next_arrow);
        }

        public void bind(SecurityWarning warning) {
            // The GPS hint is shown only when the warning has no GPS signal, and the fault-alarm
            // branch below hides it again either way.
            if (warning.hasGpsSignal()) {
                gpsStatus.setVisibility(View.GONE);
            } else {
                gpsStatus.setVisibility(View.VISIBLE);
            }

            String addressInfo = warning.describeAddress(gpsStatus.getContext());
            address.setText(addressInfo);
            // A non-empty title takes the datetime slot; otherwise the warning's millisecond
            // timestamp is formatted there.
            if (!TextUtils.isEmpty(warning.getTitle())) {
                datetime.setText(warning.getTitle());
            } else {
                String datetimeInfo = DateTimeUtils.formatDateTime(warning.getDatetimeMillis());
                datetime.setText(datetimeInfo);
            }

            if (warning.isRead()) {
                // INVISIBLE rather than GONE keeps the dot's layout space for read rows too.
                warningPoint.setVisibility(View.INVISIBLE);
            } else {
                warningPoint.setVisibility(View.VISIBLE);
            }

            // This runs last, so fault mode overrides the address text and GPS visibility set
            // above. Both branches set the icon and the arrow because a recycled holder may still
            // show the other mode's state.
            if (isFaultAlarm()) {
                gpsStatus.setVisibility(View.GONE);
                nextArrow.setVisibility(View.GONE);
                address.setText(warning.getName());
                ImageLoader.displayImage(icon.getContext(), warning.getIcon(), icon);
            } else {
                icon.setImageResource(R.drawable.ic_warning_light);
                nextArrow.setVisibility(View.VISIBLE);
            }
        }
    }
}
