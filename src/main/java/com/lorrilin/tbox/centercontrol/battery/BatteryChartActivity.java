package com.lorrilin.tbox.centercontrol.battery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The battery chart screen the T-Box settings open ("battery dynamics"). Only its start is
 * written here; the chart itself (BatteryChartView, which needs the MPAndroidChart stand-in) is
 * P09's job and is not hosted yet.
 */
public class BatteryChartActivity extends Activity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, BatteryChartActivity.class));
    }
}
