/*
 * Hosts the connection screen built from the sq_activity_custom_link layout and hands its views to
 * BaseLinkActivity through the overridden getters. initCustomView looks the views up and registers
 * this activity as their click listener, so the getters return null until it has run. The tbox
 * view and tip icon getters always return null because this layout supplies neither.
 */
package com.cytefen.thinkride.ft.link;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytefen.thinkride.R;

/**
 * 描述：ble链接
 */
public class SQCustomLinkActivity extends BaseLinkActivity {


    /**
     * Launches this screen from the given activity with no extras.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, SQCustomLinkActivity.class);
        context.startActivity(intent);
    }


    /**
     * Filled in by initCustomView; before that the matching getters hand back null.
     */
    public View networkManualView, connectTipTextView, wifiConnectView;

    public View bleConnectHelpView;

    public View bleConnectView;

    @Override
    public View getWifiConnectView() {
        return wifiConnectView;
    }


    @Override
    public View getTboxConnectView() {
        return null;
    }

    @Override
    public View getBleConnectHelpView() {
        return bleConnectHelpView;
    }

    @Override
    public View getBleConnectView() {
        return bleConnectView;
    }

    @Override
    public View getNetworkManualView() {
        return networkManualView;
    }

    @Override
    public View getLayoutView() {

        return LayoutInflater.from(this).inflate(R.layout.sq_activity_custom_link, null);
    }

    /**
     * There is no tip icon view in this layout; only the tip text view is provided.
     */
    @Override
    public View getConnectTipIconView() {
        return null;
    }

    @Override
    public View getConnectTipTextView() {
        return connectTipTextView;
    }

    public ImageView bleConnectButton;
    public TextView keepNetworkTextView;

    @Override
    public void initCustomView() {
        bleConnectButton = findViewById(R.id.ble_connect_bt);
        // keep_network_tv is looked up again on the next line, so keepNetworkTextView and
        // networkManualView refer to the same view.
        keepNetworkTextView = findViewById(R.id.keep_network_tv);
        (networkManualView = findViewById(R.id.keep_network_tv)).setOnClickListener(this);
        (connectTipTextView = findViewById(R.id.top_bar_right_title_tv)).setOnClickListener(this);
        (bleConnectHelpView = findViewById(R.id.ble_connect_help)).setOnClickListener(this);
        (bleConnectView = findViewById(R.id.cl_ble)).setOnClickListener(this);
        (wifiConnectView = findViewById(R.id.cl_wifi)).setOnClickListener(this);
        // The back arrow gets its own listener that only closes the screen, instead of going
        // through this activity's onClick.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
