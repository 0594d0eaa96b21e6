/*
 * Screen for force-removing an ADAS. `start` passes the device MAC, the ADAS MAC and a flag as
 * extras, and `onCreate` reads them. Pressing the button sends a removal-mode message to the
 * device when its MAC is set, and records that device's version details if it is in the connection
 * list. It then deletes the ADAS ecology record. Only when that removal calls back are two events
 * posted and the screen closed.
 */
package com.cytefen.thinkride.ft.adas.external.setting;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.bluetooth.ecology.EcologyConnectManager;

import unnamed.DeviceRecordHelper;
import unnamed.MessageEvent;
import unnamed.DeviceMessageBuilder;
import unnamed.ConnectHelper;
import unnamed.SqDevice;

/**
 * 强制移除 Activity
 **/
public class AdasRemoveActivity extends BaseProActivity {

    public String mac;
    public String adasMac;
    public boolean isAdas = false;

    public static void start(Context context, String mac, String adasMac, boolean isAdas) {
        Intent intent = new Intent(context, AdasRemoveActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("adas_mac", adasMac);
        intent.putExtra("is_adas", isAdas);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_adas_remove;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.adas_remove_force_title);
        findViewById(R.id.bt_remove).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_remove) {
            forceRemove();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mac = getIntent().getStringExtra("mac");
        adasMac = getIntent().getStringExtra("adas_mac");
        isAdas = getIntent().getBooleanExtra("is_adas", false);
    }

    public final void forceRemove() {
        LogWrapper.e(TAG, "执行强制移除::");
        if (!TextUtils.isEmpty(mac)) {
            // A failure to send is caught and printed, so the record and the ADAS removal still go
            // ahead.
            try {
                ConnectHelper.getInstance().sendMessageTo(mac, DeviceMessageBuilder.adasRemoveModeMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The version record is written only when the MAC is found in the connection helper's
            // device list.
            SqDevice device = ConnectHelper.getInstance().findInListByMac(mac);
            if (device != null) {
                DeviceRecordHelper.record(mac, device.getVersion(), device.getTucOrEmpty());
            }
        }
        // The ADAS record is removed even when `mac` is empty. The events are posted and `finish`
        // is called only from the completion callback.
        EcologyConnectManager.removeDevice(adasMac, new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new MessageEvent(426));
                EventBus.getDefault().post(new MessageEvent(435, 1000));
                finish();
            }
        });
    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }
}
