/*
 * Opens the custom link screen in either Wi-Fi or Bluetooth mode. The mode comes from a boolean
 * intent extra that defaults to Wi-Fi. In Bluetooth mode the Wi-Fi option is hidden, and the tip
 * text opens SQSdk's Bluetooth course dialog.
 */
package com.cytefen.thinkride.ft.link;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.cytefen.thinkride.sdk.SQSdk;

public class MySQCustomLinkActivity extends SQCustomLinkActivity {

    public static void launch(Activity activity, boolean isWifi) {
        Intent intent = new Intent(activity, MySQCustomLinkActivity.class);
        intent.putExtra("extra_wifi", isWifi);
        activity.startActivity(intent);
    }

    public boolean isWifi;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate so the base views exist. A missing extra counts as Wi-Fi mode.
        isWifi = getIntent().getBooleanExtra("extra_wifi", true);
        if (getWifiConnectView() != null) {
            getWifiConnectView().setVisibility(isWifi ? View.VISIBLE : View.GONE);
        }
        // Only in Bluetooth mode does this replace the tip's click listener.
        if (!isWifi && getConnectTipTextView() != null) {
            getConnectTipTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SQSdk.getSQPagesOperator().showLinkBleCourseDialog(MySQCustomLinkActivity.this);
                }
            });
        }
    }
}
