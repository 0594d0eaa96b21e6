/*
 * Opens a screen for one device, named by the tuc passed in the intent, and shows that tuc in a
 * formatted label.
 */
package com.cytefen.thinkride.ft.adas;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseActivity;
import com.cytefen.thinkride.R;

import unnamed.BasePresenter;

/**
 * The ADAS (radar) screen of the T-Box device tuc, opened from the home screen's security entry.
 */
public class AdasActivity extends BaseActivity<BasePresenter<?, ?>> {

    public String tuc;

    /**
     * The tuc travels as the "tuc" extra. A null tuc is passed along unchanged.
     */
    public static void start(Context context, String tuc) {
        Intent intent = new Intent(context, AdasActivity.class);
        intent.putExtra("tuc", tuc);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adas);
        // Read after setContentView. If the extra is missing, tuc is null and the label is
        // formatted with it as it is.
        tuc = getIntent().getStringExtra("tuc");
        ((TextView) findViewById(R.id.tv_adas_device)).setText(getString(R.string.adas_device_format, tuc));
    }
}
