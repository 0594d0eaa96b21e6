/*
 * Shows which sensor is paired to the front and to the rear wheel, and pairs a new one when a
 * wheel is tapped. A tap records the waiting wheel in pairingIndex, marks that row as searching,
 * starts the BLE service and then registers this activity as a scan listener before scanning. The
 * first scan result after a tap takes the waiting wheel, clears pairingIndex, unregisters the
 * listener and hands the device address to TirePairPresenter. The presenter then updates the row
 * once the server accepts the pairing.
 */
package com.cytefen.thinkride.ft.tire.pair;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseActivity;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.sdk.SQSdk;

import java.util.List;

import unnamed.ConnectHelper;
import unnamed.LeScanListener;
import unnamed.TireConfigManager;
import unnamed.TireDevice;

/**
 * Tire sensor pairing: shows the sensor paired to the front and to the rear wheel of the unit mac.
 * A tap on a wheel listens for tyre sensors (the scan hands them to the named-device listeners)
 * and pairs the first one heard to that wheel.
 */
public class TirePairListActivity extends BaseActivity<TirePairPresenter> implements LeScanListener {

    /**
     * Unit address from the intent, sent with every pair request.
     */
    public String mac;
    public int dataSource;
    /** The wheel waiting for a sensor: 1 front, 2 rear, 0 none. */
    public int pairingIndex;

    public static void start(Context context, String mac, int dataSource) {
        Intent intent = new Intent(context, TirePairListActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("data_source", dataSource);
        context.startActivity(intent);
    }

    @Override
    public TirePairPresenter setPresenter() {
        return new TirePairPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tire_pair_list);
        mac = getIntent().getStringExtra("mac");
        // Defaults to 1 when the extra is missing.
        dataSource = getIntent().getIntExtra("data_source", 1);
        // The rows start from the locally stored front and rear sensor addresses, or the
        // not-paired text when a stored address is empty.
        showPaired((TextView) findViewById(R.id.tv_tire_pair_front), TireConfigManager.getFrontMac());
        showPaired((TextView) findViewById(R.id.tv_tire_pair_rear), TireConfigManager.getRearMac());
        findViewById(R.id.tv_tire_pair_front).setOnClickListener(v -> searchSensor(1));
        findViewById(R.id.tv_tire_pair_rear).setOnClickListener(v -> searchSensor(2));
    }

    public final void showPaired(TextView view, String mac) {
        view.setText(TextUtils.isEmpty(mac) ? getString(R.string.tire_not_paired) : mac);
    }

    public final void searchSensor(int index) {
        // Set before scanning starts, so the first result is already tied to this wheel. A second
        // tap before a result replaces the wheel.
        pairingIndex = index;
        ((TextView) findViewById(index == 1 ? R.id.tv_tire_pair_front : R.id.tv_tire_pair_rear)).setText(R.string.tire_pair_searching);
        // The listener is added and the scan started only after the BLE service is up, inside the
        // callback.
        ConnectHelper.getInstance().startBleServiceDefault(false, () -> {
            ConnectHelper.getInstance().addScanListener(this);
            SQSdk.getSQBleOperator().startBleScan();
        });
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord, List<ParcelUuid> serviceUuids) {
        // Results arriving after a pairing was taken, or before any tap, are dropped.
        if (pairingIndex == 0) {
            return;
        }
        // The wheel is copied and pairingIndex cleared before anything else, so one tap pairs at
        // most one device even if more results arrive before the listener is removed.
        int index = pairingIndex;
        pairingIndex = 0;
        ConnectHelper.getInstance().removeScanListener(this);
        // Only the address is filled; the other six values are zero. The wheel (1 or 2) and the
        // unit address go with it.
        mPresenter.pair(new TireDevice(device.getAddress(), 0, 0, 0, 0, 0, 0), index, mac);
    }

    @Override
    public void onDestroy() {
        // Unregisters so the scan helper no longer calls into a destroyed activity, including when
        // a search is still waiting.
        ConnectHelper.getInstance().removeScanListener(this);
        super.onDestroy();
    }
}
