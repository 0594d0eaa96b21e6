/*
 * Lists ride records read from the local database and opens a record's details on tap. onCreate
 * wires the title, the back button and an inner RecyclerView adapter, then calls loadRecords.
 * loadRecords refills the shared records list from queryRecords and switches between the list and
 * the empty-state views. Subclasses change what is listed by overriding getTitleRes, queryRecords
 * and getDeviceName. Because onCreate and the adapter call these hooks, a subclass must have its
 * own state ready before calling super.onCreate.
 */
package com.cytefen.thinkride.ft.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilin.data.entity.RideRecordEntity;
import com.lorrilin.data.greendao.RideRecordEntityDao;
import com.pelnorex.thinkride.base.BaseActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.sport.details.SportDataDetailsActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.AppContext;

/**
 * The phone's own ride records, newest first (the completed, unmerged rows of the ride table, as
 * RideRecordManager keeps them); a tap opens the record's details. Reached from Mine and Home
 * through GlobalData.openRideRecords and the SDK's toRideRecordPage.
 */
public class RidingRecordListActivity extends BaseActivity<IBasePresenter> {

    /** Status of a finished record, as RideRecordManager writes it. */
    public static final int COMPLETED_STATUS = 3;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK for a context that is not an Activity, which Android needs to
     * start an activity outside a task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RidingRecordListActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public RecyclerView recordList;
    public ImageView noResultImage;
    public TextView noResultText;
    /**
     * Owned by the activity and read directly by RecordAdapter. It is cleared and refilled in
     * place, so the adapter always sees the same list object.
     */
    public final List<RideRecordEntity> records = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riding_record_list);
        TextView title = findViewById(R.id.tv_title);
        title.setText(getTitleRes());
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        noResultImage = findViewById(R.id.no_result_iv);
        noResultText = findViewById(R.id.no_result_tv);
        recordList = findViewById(R.id.riding_records_recyclerView);
        recordList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must be set before loadRecords, which calls notifyDataSetChanged on it
        // through getAdapter.
        recordList.setAdapter(new RecordAdapter());
        loadRecords();
    }

    public int getTitleRes() {
        return R.string.ride_record_title;
    }

    /** Completed, unmerged records; the AI list narrows them to one device. */
    public List<RideRecordEntity> queryRecords() {
        return AppContext.getDbHelper().getRideRecordDao().queryBuilder()
                .where(RideRecordEntityDao.Properties.Status.eq(COMPLETED_STATUS),
                        RideRecordEntityDao.Properties.IsMerge.eq(0))
                .orderDesc(RideRecordEntityDao.Properties.StartTime)
                .list();
    }

    /**
     * Empty in this class. It is passed to the details screen with every tapped record.
     */
    public String getDeviceName() {
        return "";
    }

    /**
     * Cannot be overridden, so subclasses change the content only through queryRecords. It can be
     * called again to refresh, and each call replaces the whole list.
     */
    public final void loadRecords() {
        records.clear();
        records.addAll(queryRecords());
        // With zero records the list is hidden and the no-result image and text are shown; with
        // one or more it is the other way round.
        boolean hasData = records.size() > 0;
        noResultImage.setVisibility(hasData ? View.GONE : View.VISIBLE);
        noResultText.setVisibility(hasData ? View.GONE : View.VISIBLE);
        recordList.setVisibility(hasData ? View.VISIBLE : View.GONE);
        recordList.getAdapter().notifyDataSetChanged();
    }

    public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.Holder> {
        /**
         * Created once per adapter and reused for every row. It shows the time to the minute, with
         * no seconds, and follows the device's default locale.
         */
        private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

        public class Holder extends RecyclerView.ViewHolder {
            final TextView time;
            final TextView distance;

            Holder(View itemView) {
                super(itemView);
                time = itemView.findViewById(R.id.tv_record_time);
                distance = itemView.findViewById(R.id.tv_record_distance);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_riding_record_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            RideRecordEntity record = records.get(position);
            Long startTime = record.getStartTime();
            // A null start time shows an empty label instead of a date.
            holder.time.setText(startTime == null ? "" : format.format(new Date(startTime)));
            holder.distance.setText(getString(R.string.ride_record_distance_km,
                    String.format(Locale.US, "%.1f", record.getDistance() / 1000.0)));
            holder.itemView.setOnClickListener(v ->
                    SportDataDetailsActivity.start(RidingRecordListActivity.this, record, record.getTuc(), getDeviceName()));
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }
}
