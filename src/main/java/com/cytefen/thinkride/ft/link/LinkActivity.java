/*
 * Builds the device-connection screen on top of BaseLinkActivity. It inflates the layout chosen by
 * linkBusiness and finds the connection-option views. It registers itself as their click listener
 * and returns them through the overridden getters. initCustomView runs initViews before
 * initTopBar, because initTopBar needs topBarLayout to be set first. The tutorial entry in the top
 * bar is shown as text or as an icon depending on the locale.
 */
package com.cytefen.thinkride.ft.link;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnorex.thinkride.util.LocaleUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.cytefen.thinkride.R;

import unnamed.AppStateUtil;
import unnamed.ThemeColors;

public class LinkActivity extends BaseLinkActivity {
    public static void startLinkActivity(Context context) {
        context.startActivity(new Intent(context, LinkActivity.class));
    }

    public QMUITopBarLayout topBarLayout;
    public ImageView bleConnectIcon;
    public TextView keepNetworkTv;

    /**
     * Stay null until initViews runs. The getters above hand these fields to the base class as
     * they are.
     */
    public View networkManualView;
    public View connectTipTextView;
    public View connectTipIconView;
    public View bleConnectHelpView;
    public View bleConnectView;
    public View wifiConnectView;
    public View tboxConnectView;

    @Override
    public View getNetworkManualView() {
        return networkManualView;
    }

    @Override
    public View getConnectTipTextView() {
        return connectTipTextView;
    }

    @Override
    public View getConnectTipIconView() {
        return connectTipIconView;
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
    public View getWifiConnectView() {
        return wifiConnectView;
    }

    @Override
    public View getTboxConnectView() {
        return tboxConnectView;
    }

    @Override
    public View getLayoutView() {
        // The layout id comes from linkBusiness, so which layout is used depends on that business
        // object.
        return LayoutInflater.from(this).inflate(linkBusiness.getLayoutId(), null);
    }

    @Override
    public void initCustomView() {
        initViews();
        // This order is required: initTopBar dereferences topBarLayout, which initViews assigns.
        initTopBar();
    }

    public final void initViews() {
        topBarLayout = findViewById(R.id.topbar);
        bleConnectIcon = findViewById(R.id.ble_connect_bt);
        keepNetworkTv = findViewById(R.id.keep_network_tv);
        // keepNetworkTv and networkManualView both point to the same keep_network_tv view.
        networkManualView = findViewById(R.id.keep_network_tv);
        // Clicks go to this activity as a View.OnClickListener and are handled by the inherited
        // listener.
        networkManualView.setOnClickListener(this);
        connectTipTextView = findViewById(R.id.top_bar_right_title_tv);
        connectTipTextView.setOnClickListener(this);
        connectTipIconView = findViewById(R.id.top_bar_right_title_iv);
        connectTipIconView.setOnClickListener(this);
        bleConnectHelpView = findViewById(R.id.ble_connect_help);
        bleConnectHelpView.setOnClickListener(this);
        bleConnectView = findViewById(R.id.cl_ble);
        bleConnectView.setOnClickListener(this);
        wifiConnectView = findViewById(R.id.cl_wifi);
        wifiConnectView.setOnClickListener(this);
        tboxConnectView = findViewById(R.id.cl_manually);
        tboxConnectView.setOnClickListener(this);
        AppStateUtil.bind(topBarLayout.getRootView(), "to_confirm_thumb", this);

        // English locales use the icon entry and other locales use the text entry.
        // linkBusiness.showLinkTutorial() sets the chosen one's visibility. The other one keeps
        // whatever visibility the layout gives it.
        boolean isEnLan = LocaleUtils.isEnglishLocale(this);
        if (!isEnLan) {
            final TextView tvTemp = findViewById(R.id.top_bar_right_title_tv);
            tvTemp.setOnClickListener(this);
            if (linkBusiness.showLinkTutorial()) {
                tvTemp.setVisibility(View.VISIBLE);
            } else {
                tvTemp.setVisibility(View.GONE);
            }
        } else {
            final ImageView ivTemp = findViewById(R.id.top_bar_right_title_iv);
            ivTemp.setOnClickListener(this);
            if (linkBusiness.showLinkTutorial()) {
                ivTemp.setVisibility(View.VISIBLE);
            } else {
                ivTemp.setVisibility(View.GONE);
            }
        }

    }

    public final void initTopBar() {
        TextView title = getTitleView();
        topBarLayout.setCenterView(title);
        // The back button gets a freshly generated view id, and tapping it finishes the activity.
        topBarLayout.addLeftImageButton(R.drawable.d_icon_back, ThemeColors.generateViewId()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public final TextView getTitleView() {
        TextView title = new TextView(this);
        title.setText(getString(R.string.connect_device));
        // Passing pixel units with an already-resolved pixel dimension stops the size from being
        // scaled a second time.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_toolbar_title));
        title.setTextColor(getResources().getColor(R.color.textColor));
        return title;
    }
}
