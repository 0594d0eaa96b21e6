/*
 * Checks the system location mode and, when it is off, shows a dialog whose confirm button opens
 * the location settings screen. isOpenGPS joins the two steps: it reads the setting through
 * checkOpenGps, shows the dialog with REQUEST_CODE only when location is off, and returns at once
 * without waiting for the user.
 */
package com.cytefen.thinkride.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.pelnorex.thinkride.annotation.NotProguard;
import com.cytefen.thinkride.R;

import unnamed.DialogBuilder;
import unnamed.DialogHelper2;

@NotProguard
public class LocationUtils {

    /**
     * isOpenGPS passes this to startActivityForResult, so the calling activity's onActivityResult
     * gets 791 when the user comes back from settings.
     */
    public static final int REQUEST_CODE = 791;

    public static boolean checkOpenGps(final Context context) {
        // Starts at LOCATION_MODE_OFF (0), so a missing setting counts as off and the method
        // returns false.
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    public static boolean isOpenGPS(final Activity activity) {
        return isOpenGPS(activity, null, null);
    }

    public static void showOpenLocationDialog(final Activity activity, final DialogBuilder.DialogButtonListener clickObserver, final DialogBuilder.DialogClickListener cancelListener, final int requestCode) {
        String content = activity.getString(R.string.please_open_location);
        DialogHelper2.showLocationInfoDialog(activity, new DialogBuilder.DialogButtonListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // A request code of 0 opens settings without expecting a result; any other value
                // sends the return through onActivityResult. The caller's observer runs after the
                // launch.
                if(requestCode == 0)
                    activity.startActivity(intent);
                else
                    activity.startActivityForResult(intent, requestCode);
                if(clickObserver != null)
                    clickObserver.onClick(v);
            }
        }, cancelListener, content);
    }

    public static boolean isOpenGPS(final Activity activity, final DialogBuilder.DialogButtonListener clickObserver, final DialogBuilder.DialogClickListener cancelListener) {
        boolean isOpen = checkOpenGps(activity);
        if (!isOpen) {
            showOpenLocationDialog(activity, clickObserver, cancelListener, REQUEST_CODE);
        }
        return isOpen;
    }
}
