/*
 * Narrows the phone's ride-record list to a single stored device. The launch methods put the
 * device's database id and a T-Box flag into the intent. onCreate loads the device before the
 * parent's onCreate runs, because the parent immediately calls queryRecords and getDeviceName, and
 * both read device. A record matches on the device's tuc when the device has one, and otherwise on
 * its Bluetooth MAC.
 */
package com.cytefen.thinkride.ft.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lorrilin.data.entity.RideRecordEntity;
import com.lorrilin.data.greendao.RideRecordEntityDao;
import com.cytefen.thinkride.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.SqDevice;

/**
 * Ride records of one device (by its database id), for devices whose rides the device itself
 * records; a T-Box caller passes isTbox = true. Reached from Home (onClickToRideRecord) and the
 * SDK's toAIRidingRecordListPage.
 */
public class AIRidingRecordListActivity extends RidingRecordListActivity {

    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_IS_TBOX = "is_tbox";

    /**
     * Plain entry point for a device that is not a T-Box.
     */
    public static void launch(Context context, long deviceId) {
        launchWithTbox(context, deviceId, false);
    }

    public static void launchWithTbox(Context context, long deviceId, boolean isTbox) {
        Intent intent = new Intent(context, AIRidingRecordListActivity.class);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        intent.putExtra(KEY_IS_TBOX, isTbox);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public SqDevice device;
    public boolean isTbox;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // A missing extra gives -1, which goes to load as it is. queryRecords and getDeviceName
        // both cope with device being null.
        long deviceId = getIntent().getLongExtra(KEY_DEVICE_ID, -1L);
        isTbox = getIntent().getBooleanExtra(KEY_IS_TBOX, false);
        device = AppContext.getDbHelper().getDataSource().load(deviceId);
        // Must stay after the device lookup: the parent's onCreate builds the list and calls
        // queryRecords, which needs device already set.
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getTitleRes() {
        return R.string.ai_ride_record_title;
    }

    @Override
    public String getDeviceName() {
        // The parent passes this name to the details screen when a row is tapped.
        return device == null ? "" : device.getName();
    }

    /** The device's records by its tuc, else by its MAC; none for an unknown device. */
    @Override
    public List<RideRecordEntity> queryRecords() {
        if (device == null) {
            return new ArrayList<>();
        }
        // Example: a device with an empty tuc matches rows whose BlueDeviceId equals its MAC. A
        // device with tuc T matches only rows whose Tuc is T, whatever their MAC.
        String tuc = device.getTucOrEmpty();
        return AppContext.getDbHelper().getRideRecordDao().queryBuilder()
                .where(tuc.isEmpty() ? RideRecordEntityDao.Properties.BlueDeviceId.eq(device.getMacOrEmpty())
                                : RideRecordEntityDao.Properties.Tuc.eq(tuc),
                        RideRecordEntityDao.Properties.Status.eq(COMPLETED_STATUS),
                        RideRecordEntityDao.Properties.IsMerge.eq(0))
                .orderDesc(RideRecordEntityDao.Properties.StartTime)
                .list();
    }
}
