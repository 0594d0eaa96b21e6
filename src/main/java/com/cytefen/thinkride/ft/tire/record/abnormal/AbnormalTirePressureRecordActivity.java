package com.cytefen.thinkride.ft.tire.record.abnormal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseActivity;
import com.cytefen.thinkride.R;

import unnamed.BasePresenter;

/**
 * Abnormal tire pressure records of the unit mac; opened from the monitor screen with its data
 * source and setting type.
 */
public class AbnormalTirePressureRecordActivity extends BaseActivity<BasePresenter<?, ?>> {

    public String mac;
    public int dataSource;
    public int settingType;

    public static void start(Context context, String mac, int dataSource, int settingType) {
        Intent intent = new Intent(context, AbnormalTirePressureRecordActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("data_source", dataSource);
        intent.putExtra("setting_type", settingType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abnormal_tire_pressure_record);
        mac = getIntent().getStringExtra("mac");
        dataSource = getIntent().getIntExtra("data_source", 1);
        settingType = getIntent().getIntExtra("setting_type", 1);
        ((TextView) findViewById(R.id.tv_abnormal_record_empty)).setText(R.string.tire_abnormal_record_empty);
    }
}
