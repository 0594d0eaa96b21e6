/*
 * Fetches the tire-pressure alerts for one unit and lists them as text rows. onCreate reads the
 * unit MAC and two settings from the intent and requests the alerts with the current token on an
 * IO thread. The reply is delivered on the main thread to showAlerts as a JsonObject. showAlerts
 * rebuilds the row container from the reply's data array and shows the empty text only for an
 * empty array. A failed request is only logged, and the screen keeps its layout as it was.
 */
package com.cytefen.thinkride.ft.tire.record.abnormal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnorex.thinkride.base.BaseActivity;
import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ApiClientHolder;
import unnamed.BasePresenter;
import unnamed.ErrorHandler;
import unnamed.GlobalData;
import unnamed.ModelConsumer;
import unnamed.RxSchedulers;

/**
 * Abnormal tire pressure records of the unit mac; opened from the monitor screen with its data
 * source and setting type. Lists the alerts the server holds for the unit, newest first; the
 * empty text shows only when there are none.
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
        // The request runs on the IO scheduler, and the result comes back on the main thread
        // because showAlerts builds views.
        ApiClientHolder.getInstance().getDefaultApi()
                .listTireAlerts(GlobalData.getToken3(), mac)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelConsumer<>(JsonObject.class, this::showAlerts), new ErrorHandler() {
                    @Override
                    public void handleError(String reason) {
                        // Errors are only logged; no message is shown to the user.
                        LogWrapper.e("AbnormalTireRecord", reason);
                    }
                });
    }

    public final void showAlerts(JsonObject reply) {
        // a refused reply carries no list: nothing is shown
        if (!reply.has("data") || !reply.get("data").isJsonArray()) {
            return;
        }
        JsonArray alerts = reply.getAsJsonArray("data");
        LinearLayout list = findViewById(R.id.ll_abnormal_records);
        // Existing rows are removed first, so showing a reply again replaces the list instead of
        // adding to it.
        list.removeAllViews();
        // Times are formatted in the device's default locale to minute precision.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        for (JsonElement element : alerts) {
            JsonObject alert = element.getAsJsonObject();
            TextView row = new TextView(this);
            row.setPadding(0, 16, 0, 16);
            // Each alert must carry create_time, pressure and temperature, or reading it fails.
            // create_time is in seconds and is multiplied by 1000 for Date, so 90 becomes 90000
            // milliseconds.
            row.setText(getString(R.string.tire_abnormal_record_item,
                    format.format(new Date(alert.get("create_time").getAsLong() * 1000)),
                    alert.get("pressure").getAsString(), alert.get("temperature").getAsString()));
            list.addView(row);
        }
        TextView empty = findViewById(R.id.tv_abnormal_record_empty);
        empty.setText(R.string.tire_abnormal_record_empty);
        // The empty text is shown only when the data array is present and empty. Without a data
        // array the method returns earlier and leaves it as laid out.
        empty.setVisibility(alerts.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
