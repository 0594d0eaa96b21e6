package com.cytefen.thinkride.ft.dvr.home;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The dash-cam's home page: opened with the device, the way it was started, whether locking is
 * supported and the tab to show first. Its picture and video tabs ask it whether the dash-cam is
 * reached, that is whether the phone is on the dash-cam's Wi-Fi.
 */
public class DvrHomeActivity extends AppCompatActivity {

    public static final String EXTRA_MAC = "mac";
    public static final String EXTRA_TUC = "tuc";
    public static final String EXTRA_START_TYPE = "startType";
    public static final String EXTRA_LOCK_SUPPORT = "lockSupport";
    public static final String EXTRA_DEFAULT_TAB = "defaultTab";

    public static void start(Context context, String mac, String tuc, int startType, boolean lockSupport, int defaultTab) {
        Intent intent = new Intent(context, DvrHomeActivity.class);
        intent.putExtra(EXTRA_MAC, mac);
        intent.putExtra(EXTRA_TUC, tuc);
        intent.putExtra(EXTRA_START_TYPE, startType);
        intent.putExtra(EXTRA_LOCK_SUPPORT, lockSupport);
        intent.putExtra(EXTRA_DEFAULT_TAB, defaultTab);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public boolean isDvrConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
