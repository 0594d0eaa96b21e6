/*
 * Shows the racing records of one device in a list with two tabs that request the records in sort
 * mode 1 or 2. Device name, uuid and rank arrive as Intent extras through launch and are read in
 * onCreate before setup runs. Each tab's list is cached after the presenter answers through
 * onRecordsLoaded; while a cache is null or empty, selecting that tab sends a new request. The
 * share menu item opens RacingShareActivity with the rank, if one was passed.
 */
package com.cytefen.thinkride.ft.racing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnorex.thinkride.base.BaseToolbarActivity;
import com.pelnorex.thinkride.listener.OnItemClickListener;
import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.R;

import java.util.List;

import unnamed.RacingRecordPresenter;

public class RacingRecordActivity extends BaseToolbarActivity<RacingRecordPresenter> implements OnItemClickListener<RacingRecord> {
    public static final String KEY_DEVICE_NAME = "device_name";
    public static final String KEY_DEVICE_UUID = "device_uuid";
    public static final String KEY_DEVICE_RANK = "device_rank";

    /**
     * The rank travels as a Parcelable extra, so it is rebuilt in onCreate through
     * RacingRecordRank's Parcel format.
     */
    public static void launch(Context context, String deviceUuid,
                              String deviceName, RacingRecordRank rank) {
        Intent intent = new Intent(context, RacingRecordActivity.class);
        intent.putExtra(KEY_DEVICE_UUID, deviceUuid);
        intent.putExtra(KEY_DEVICE_NAME, deviceName);
        intent.putExtra(KEY_DEVICE_RANK, rank);
        context.startActivity(intent);
    }


    public TextView tipView;
    public RadioGroup radioGroup;
    public RecyclerView recyclerView;
    public RacingRecordAdapter adapter;

    public List<RacingRecord> speedLowRecords;
    public List<RacingRecord> speedHighRecords;
    public String deviceName;
    public String deviceUuid;
    public RacingRecordRank rank;
    /**
     * Starts at 1 to match the first load in setup; the value is passed both to the presenter
     * request and to the adapter.
     */
    public int sortMode = 1;

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceName = getIntent().getStringExtra(KEY_DEVICE_NAME);
        deviceUuid = getIntent().getStringExtra(KEY_DEVICE_UUID);
        rank = getIntent().getParcelableExtra(KEY_DEVICE_RANK);
        LogWrapper.e("RacingRecordActivity", "竞速---->>> "+rank);
        // Runs after the extras are read because the first load sends deviceUuid and the share
        // listener reads rank.
        setup();
    }

    @Override
    public boolean needEventBus() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_racing_record;
    }

    @Override
    public void bindView() {
        tipView = findViewById(R.id.tv_tip);
        radioGroup = findViewById(R.id.rg_segment);
        recyclerView = findViewById(R.id.recycler_view);
    }

    public final void setup() {
        tvTitle.setText(R.string.drag_racing_record);
        toolbar.inflateMenu(R.menu.menu_share);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_share) {
                    // A screen launched without a rank ignores the share item but still reports
                    // the click as handled.
                    if (rank != null) {
                        RacingShareActivity.start(RacingRecordActivity.this, deviceName, rank);
                    }
                }
                return true;
            }
        });
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onSortChanged(group, checkedId));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getDrawable(R.drawable.warning_divider));
        recyclerView.addItemDecoration(decoration);
        adapter = new RacingRecordAdapter(recyclerView, this);
        recyclerView.setAdapter(adapter);
        // 加载数据
        loadSpeedLowRecords();
    }

    /**
     * sortMode is set before loading so that the request and the adapter both get the newly chosen
     * mode.
     */
    private void onSortChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_speed_low) {
            sortMode = 1;
            loadSpeedLowRecords();
        } else if (checkedId == R.id.rb_speed_high) {
            sortMode = 2;
            loadSpeedHighRecords();
        }
    }

    public final void loadSpeedLowRecords() {
        // An empty cached list counts as not loaded, so a tab whose last result was empty sends a
        // fresh request each time it is selected.
        if (speedLowRecords == null || speedLowRecords.size() <= 0) {
            showLoading("");
            mPresenter.loadRecords(deviceUuid, sortMode);
        } else {
            adapter.setRecords(speedLowRecords, sortMode);
        }
    }

    public final void loadSpeedHighRecords() {
        // 获取速度高排名记录
        if (speedHighRecords == null || speedHighRecords.size() <= 0) {
            showLoading("");
            mPresenter.loadRecords(deviceUuid, sortMode);
        } else {
            adapter.setRecords(speedHighRecords, sortMode);
        }
    }

    /**
     * The argument decides which cache receives the records, and any value other than 1 is stored
     * as the high list, but the adapter is given the current field sortMode rather than the
     * argument.
     */
    public void onRecordsLoaded(int sortMode, List<RacingRecord> records) {
        hideLoading();
        if (sortMode == 1) {
            this.speedLowRecords = records;
            adapter.setRecords(speedLowRecords, this.sortMode);
        } else{
            this.speedHighRecords = records;
            adapter.setRecords(speedHighRecords, this.sortMode);
        }
    }

    @Override
    public RacingRecordPresenter setPresenter() {
        return new RacingRecordPresenter();
    }

    /**
     * Clicks need no action here; the adapter has already recorded the clicked row as selected.
     */
    @Override
    public void onItemClick(RacingRecord record, int position) {

    }
}
