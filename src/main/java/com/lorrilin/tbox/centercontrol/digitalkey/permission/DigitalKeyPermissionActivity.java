/*
 * Hosts the digital key permission page. It opens through start, sets its title, and builds its
 * page view once. The view's three card taps become either a Bluetooth enable request or calls on
 * TBoxComponent's page actions. No presenter backs the page, so all of its behaviour lives in the
 * listener handed to DigitalKeyPermissionView.
 */
package com.lorrilin.tbox.centercontrol.digitalkey.permission;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.digitalkey.permission.view.DigitalKeyPermissionView;
import com.lorrilin.tbox.component.TBoxComponent;

import unnamed.PageBaseView;

public class DigitalKeyPermissionActivity extends BaseProActivity {

    /**
     * Stays null until the first getPageBaseView call fills it, and that instance is reused
     * afterwards.
     */
    public IDigitalKeyPermissionView permissionView;

    /**
     * Starts the activity with a plain explicit intent, with no extras and no flags.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DigitalKeyPermissionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public IBasePresenter setPresenter() {
        // This page has no presenter.
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.digitalkey_setting_nofeeling_permission));
    }

    @Override
    public PageBaseView getPageBaseView() {
        if (this.permissionView != null) {
            return permissionView;
        }
        // The view and its listener are built only once, and later calls return the cached
        // instance, so the handlers are never registered twice.
        this.permissionView = new DigitalKeyPermissionView(this, new DigitalKeyPermissionView.Listener() {
            @Override
            @SuppressLint("MissingPermission")
            public void onBtClick() {
                BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                BluetoothAdapter adapter = bluetoothManager.getAdapter();
                // If the adapter is already on, the tap does nothing.
                boolean enabled = adapter.isEnabled();
                if (!enabled) {
                    // From API 33 an app can no longer switch Bluetooth on through
                    // BluetoothAdapter.enable, so the user is asked through the system enable
                    // request, which is tagged with request code 0.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        Intent blueTooth = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                        startActivityForResult(blueTooth, 0);
                    } else {
                        // Below API 33 the adapter is switched on directly, without prompting the
                        // user.
                        adapter.enable();
                    }
                }

            }

            @Override
            public void onLocationClick() {
                // Hands off to TBoxComponent's page action and passes this activity as the host.
                TBoxComponent.getPageAction().toCheckPermissLocation(DigitalKeyPermissionActivity.this);
            }

            @Override
            public void onAllClick() {
                // Uses the same hand-off as the location card, but opens the full permission
                // check.
                TBoxComponent.getPageAction().toCheckPermissActivity(DigitalKeyPermissionActivity.this);
            }
        });

        return this.permissionView;
    }
}
