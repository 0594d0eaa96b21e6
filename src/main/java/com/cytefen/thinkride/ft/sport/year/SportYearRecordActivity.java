/*
 * Lists the months in which one device has ride records, up to twelve, each with its distance,
 * riding time and ride count, and opens SportMonthRecordActivity for a tapped month. onCreate
 * looks up the device by its id, takes its TUC and MAC, and asks RideRecordManager for the month
 * keys, which it keeps in the shared months list. The inner adapter reads that list and asks
 * RideRecordManager again for each row's totals whenever a row is bound. With no device or no
 * months, the list is hidden and the empty image and text are shown.
 */
package com.cytefen.thinkride.ft.sport.year;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnorex.thinkride.base.BaseActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.sport.month.SportMonthRecordActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.RideRecordManager;
import unnamed.SqDevice;

/**
 * The last twelve months in which a device has ride records, newest first, each with its
 * distance, riding time and number of rides; a tap opens that month. Reached from the latest ride
 * screen and the home ride module.
 */
public class SportYearRecordActivity extends BaseActivity<IBasePresenter> {

    public static final String KEY_DEVICE_ID = "device_id";
    public static final int MONTH_COUNT = 12;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an activity, since Android needs a task
     * for an activity started from such a context.
     */
    public static void start(Context context, long deviceId) {
        Intent intent = new Intent(context, SportYearRecordActivity.class);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Device row id from the intent, passed on unchanged to the month screen.
     */
    public long deviceId;
    /**
     * Empty defaults stand when the device row is not found.
     */
    public String tuc = "";
    public String mac = "";
    /**
     * Month keys shared with MonthAdapter; filled only in onCreate.
     */
    public final List<String> months = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riding_record_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.sport_year_title);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // -1 when the extra is absent, which then finds no device row, so the screen shows empty.
        deviceId = getIntent().getLongExtra(KEY_DEVICE_ID, -1L);
        SqDevice device = AppContext.getDbHelper().getDataSource().load(deviceId);
        if (device != null) {
            tuc = device.getTucOrEmpty();
            mac = device.getMacOrEmpty();
        }
        RecyclerView list = findViewById(R.id.riding_records_recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new MonthAdapter());
        months.clear();
        // Without a device the list stays empty, and the empty views are chosen below.
        if (device != null) {
            // MONTH_COUNT caps the result at twelve month keys for this TUC and MAC.
            months.addAll(RideRecordManager.getInstance().getRecordMonths(MONTH_COUNT, tuc, mac));
        }
        // The list and the two empty views are switched together so exactly one state is visible.
        boolean hasData = !months.isEmpty();
        findViewById(R.id.no_result_iv).setVisibility(hasData ? View.GONE : View.VISIBLE);
        findViewById(R.id.no_result_tv).setVisibility(hasData ? View.GONE : View.VISIBLE);
        list.setVisibility(hasData ? View.VISIBLE : View.GONE);
    }

    public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.Holder> {

        public class Holder extends RecyclerView.ViewHolder {
            final TextView month;
            final TextView summary;

            Holder(View itemView) {
                super(itemView);
                month = itemView.findViewById(R.id.tv_month);
                summary = itemView.findViewById(R.id.tv_month_summary);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sport_year_month, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // The month key is shown as-is and also used as the query key for the three totals
            // below.
            String month = months.get(position);
            RideRecordManager manager = RideRecordManager.getInstance();
            holder.month.setText(month);
            // Each bind queries RideRecordManager three times for this month, with the same TUC
            // and MAC used to load the months.
            holder.summary.setText(getString(R.string.sport_year_month_summary,
                    manager.formatDistance(month, 1, tuc, mac),
                    manager.formatDuration(month, 1, tuc, mac),
                    manager.countRecords(month, tuc, mac)));
            // The lambda captures this row's month, so a recycled holder opens whichever month it
            // was last bound to.
            holder.itemView.setOnClickListener(v ->
                    SportMonthRecordActivity.startWithMonth(SportYearRecordActivity.this, month, deviceId));
        }

        @Override
        public int getItemCount() {
            return months.size();
        }
    }
}
