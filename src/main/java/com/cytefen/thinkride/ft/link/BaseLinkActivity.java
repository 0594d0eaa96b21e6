/*
 * Base of the device-connect screen. onCreate sets the subclass's layout, lets the subclass find
 * its views, then offers the Bluetooth and Wi-Fi entries to the flavor's link business. onClick
 * compares the clicked view by identity with the subclass's getters and opens the matching page or
 * help dialog. Each getter must therefore keep returning the same view instance.
 */
package com.cytefen.thinkride.ft.link;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.business.BusinessUtil;
import com.business.LinkBusinessImp;
import com.cytefen.thinkride.ft.bluetooth.connect.BleConnectActivity;
import com.cytefen.thinkride.ft.link.active.InputImeiActivity;
import com.cytefen.thinkride.ft.wifiap.failed.ConnectWIfiGuideActivity;
import com.cytefen.thinkride.sdk.SQSdk;

import unnamed.DialogHelper2;

/**
 * The connect page: the subclass gives its layout and finds its entries (Bluetooth, Wi-Fi, manual
 * device number, help, tutorial, keep-network note); clicks on them come here. The flavor's
 * linkBusiness may take the Bluetooth or Wi-Fi entry over.
 */
public abstract class BaseLinkActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Taken when the activity object is built, before onCreate runs.
     */
    public LinkBusinessImp linkBusiness = BusinessUtil.getLinkBusinessImp();

    public abstract View getLayoutView();

    public abstract void initCustomView();

    public abstract View getBleConnectView();

    public abstract View getBleConnectHelpView();

    public abstract View getWifiConnectView();

    public abstract View getTboxConnectView();

    public abstract View getNetworkManualView();

    public abstract View getConnectTipIconView();

    public abstract View getConnectTipTextView();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initCustomView so the subclass can find its views in it.
        setContentView(getLayoutView());
        initCustomView();
        // An entry is handed over only when the view exists, and the handler receives this
        // activity as the click listener to use.
        if (linkBusiness.hasCustomBleLink() && getBleConnectView() != null) {
            linkBusiness.handleCustomBleLink(this, getBleConnectView(), this);
        }
        if (linkBusiness.hasCustomWiFiLink() && getWifiConnectView() != null) {
            linkBusiness.handleCustomWiFiLink(this, getWifiConnectView(), this);
        }
    }

    @Override
    public void onClick(View v) {
        // Without this guard, a null view would equal any getter that returns null and open that
        // entry's page.
        if (v == null) {
            return;
        }
        if (v == getBleConnectView()) {
            startActivity(new Intent(this, BleConnectActivity.class));
        } else if (v == getWifiConnectView()) {
            ConnectWIfiGuideActivity.launch(this);
        } else if (v == getTboxConnectView()) {
            startActivity(new Intent(this, InputImeiActivity.class));
        } else if (v == getBleConnectHelpView()) {
            SQSdk.getSQPagesOperator().showLinkBleCourseDialog(this);
        } else if (v == getConnectTipIconView() || v == getConnectTipTextView()) {
            SQSdk.getSQPagesOperator().showLinkWiFiCourseDialog(this);
        } else if (v == getNetworkManualView()) {
            DialogHelper2.showKeepNetworkDialog(this);
        }
    }
}
