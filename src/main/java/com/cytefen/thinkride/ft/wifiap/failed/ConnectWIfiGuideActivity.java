/*
 * Guide screen shown after an automatic Wi-Fi join fails, or on request, that points the user to
 * the system Wi-Fi settings. The "errorCode" extra is -1 when no code is given. On Android 10 and
 * later, code 6 shows a dialog whose action closes this screen and opens the system internet
 * connectivity panel. The manual-connect text opens the full Wi-Fi settings page, and the back
 * button just finishes.
 */
package com.cytefen.thinkride.ft.wifiap.failed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.cytefen.thinkride.R;

import unnamed.DialogHelper2;
import unnamed.ThemeColors;

public class ConnectWIfiGuideActivity extends BaseActivity {

    public QMUITopBarLayout topBar;
    public TextView manualConnectText;

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_connect_wifi_gudie, null));

        initViews();
        initTopBar();

        // Without the extra the code is -1, so the dialog is skipped.
        int errorCode = getIntent().getIntExtra("errorCode", -1);
        if (errorCode == 6) {
            // Settings.Panel exists only from API 29 (Q), so older devices get no dialog for code
            // 6.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                showOpenWifiDialog();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    public static void launch(Context context) {
        launchWithErrorCode(context, -1);
    }

    public static void launchWithErrorCode(Context context, int errorCode) {
        Intent intent = new Intent(context, ConnectWIfiGuideActivity.class);
        intent.putExtra("errorCode", errorCode);
        // No NEW_TASK flag is added, so the context must be an activity; the callers in
        // WIfiConnectingActivity pass the activity itself.
        context.startActivity(intent);
    }

    public final void initViews() {
        topBar = findViewById(R.id.topbar);
        manualConnectText = findViewById(R.id.manual_connect_wifi_tv);
        // The click reaches this class's onClick, which opens Wi-Fi settings.
        manualConnectText.setOnClickListener(this);
    }

    public final TextView getTitleView() {
        TextView centerTextView = new TextView(this);
        centerTextView.setText(getString(R.string.connect_device));
        // The size is given in pixels from a pixel dimension, so it is not scaled a second time as
        // sp.
        centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_toolbar_title));
        centerTextView.setTextColor(getResources().getColor(R.color.textColor));
        return centerTextView;
    }

    public final void initTopBar() {
        TextView centerView = this.getTitleView();
        // The custom TextView takes the center of the top bar in place of a plain title.
        topBar.setCenterView(centerView);
        topBar.addLeftImageButton(R.drawable.d_icon_back, unnamed.ThemeColors.getBackButtonId()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.manual_connect_wifi_tv) {
            openWifiSettings();
        }
    }


    public final void showOpenWifiDialog() {
        DialogHelper2.showOpenWifiDialog(this, view -> openInternetSettings(view));
    }

    private void openInternetSettings(View view) {
        // This screen finishes before the panel opens, so leaving the panel does not return here.
        ConnectWIfiGuideActivity.this.finish();
        Intent panelIntent = new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
        ConnectWIfiGuideActivity.this.startActivity(panelIntent);
    }

    public void openWifiSettings() {
        // 使用 ACTION_WIFI_SETTINGS 直接打开 Wi-Fi 设置页面
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

}
