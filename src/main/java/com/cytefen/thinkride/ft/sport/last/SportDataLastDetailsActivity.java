/*
 * Shows the most recent ride record for one connected device, chosen by the "device_id" Intent
 * extra, and finishes immediately when that device is not found. onCreate finds the views, builds
 * the title, fills the record figures, then wires the back button and the record row that opens
 * the yearly record screen for the same device. The latest record is looked up by the device's tuc
 * and MAC strings. When there is none, the figures keep their layout defaults.
 */
package com.cytefen.thinkride.ft.sport.last;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.lorrilin.data.entity.RideRecordEntity;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.sport.year.SportYearRecordActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.AddressValidator;
import unnamed.ConnectHelper;
import unnamed.DateTimeUtils;
import unnamed.NumberFormatUtil;
import unnamed.RideRecordManager;
import unnamed.SqDevice;
import unnamed.ThemeColors;

public class SportDataLastDetailsActivity extends BaseActivity {

    public QMUITopBarLayout topBar;
    public SqDevice device;
    public TextView timeText,   dropText,moreDataText,
            calorieText, avgSpeedText, mileageText,
            hourText, kmText, monthTimeText, uptimeText, startTimeText,climbText;
    public LinearLayout recordLayout;

    /**
     * Static accessor the record-row click listener uses to reach the device.
     */
    public static SqDevice getDevice(SportDataLastDetailsActivity activity) {
        return activity.device;
    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id defaults to 0 when the extra is absent; a null lookup ends the screen before any
        // layout is set, so no view code runs.
        long deviceId = getIntent().getLongExtra("device_id", 0L);
        device = ConnectHelper.getInstance().findByDeviceId(deviceId);
        if (device == null) {
            finish();
            return;
        }
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_sport_last_detail, null));

        findViews();
        initTopBar();
        fillRecordData();
        setClickListeners();
        // The extra key is "form"; only the value 5 selects the riding wording, and any other
        // value, including the default 1, selects the motion wording.
        int from = getIntent().getIntExtra("form", 1);
        moreDataText.setText(from==5 ? R.string.more_riding_data:R.string.more_motion_data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void setClickListeners() {
        topBar.addLeftImageButton(R.drawable.d_icon_back, ThemeColors.getBackButtonId())
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SportDataLastDetailsActivity activity = SportDataLastDetailsActivity.this;
                // Passes the same device's id on, unboxed from getIdBoxed().
                SportYearRecordActivity.start(activity,
                        SportDataLastDetailsActivity.getDevice(activity).getIdBoxed().longValue());
            }
        });
    }

    public final void findViews() {
        recordLayout =  findViewById(R.id.sport_last_record_ll);
        dropText = findViewById(R.id.sport_total_drop);
        moreDataText = findViewById(R.id.tv_more_data);
        climbText = findViewById(R.id.sport_total_climbing);
        mileageText = findViewById(R.id.sport_last_mileage);
        timeText = findViewById(R.id.sport_last_time);
        avgSpeedText = findViewById(R.id.sport_last_avgspeed);
        calorieText = findViewById(R.id.sport_last_calorie);
        kmText = findViewById(R.id.sport_last_month_km);
        hourText = findViewById(R.id.sport_last_month_hour);
        monthTimeText = findViewById(R.id.sport_last_month_time);
        uptimeText = findViewById(R.id.sport_last_month_uptime);
        startTimeText = findViewById(R.id.sport_last_month_starttime);
        topBar = findViewById(R.id.topbar);
    }

    public final void initTopBar() {
        TextView titleView = getTitleView();

        topBar.setCenterView(titleView);
        topBar.setBorderColor(getResources().getColor(R.color.white));

    }

    public final TextView getTitleView() {
        TextView tv = new TextView(this);
        tv.setText(getString(R.string.intelligent_interactive_riding_instrument));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.font_toolbar_title));
        tv.setTextColor(getResources().getColor(R.color.textColor));
        return tv;
    }

    /**
     * Fills every figure from the single latest record, so all values on screen come from the same
     * ride.
     */
    public final void fillRecordData() {
        ConnectHelper connectHelper = ConnectHelper.getInstance();
        final String tuc = this.device.getTucOrEmpty();
        final String address = this.device.getMacOrEmpty();
        final RideRecordManager recordManager = RideRecordManager.getInstance();
        final RideRecordEntity latestRecord = recordManager.findLatestRecord(tuc, address);
        if (latestRecord == null) {
            return;
        }
        startTimeText.setText(
                DateTimeUtils.formatWithPattern(latestRecord.getStartTime(), "MM-dd HH:mm:ss"));
        // Distance is divided by 1000 and shown with one decimal; for example, 12345 becomes
        // "12.3".
        mileageText.setText(NumberFormatUtil.format(1, latestRecord.getDistance() / 1000.0));
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("HH:mm:ss",Locale.getDefault());
        // The duration is formatted as a clock time after subtracting the zone's raw offset, so
        // the pattern prints the elapsed time; for example, 3723000 ms prints "01:02:03".
        timeText.setText(simpleDateFormat.format(latestRecord.getTotalDuration()-
                TimeZone.getDefault().getRawOffset()));
        // Average speed is multiplied by 3.6 for km/h, as on the chart screen.
        avgSpeedText.setText(NumberFormatUtil.format(1, latestRecord.getAvgSpeed() * 3.6));
        // The "last updated" line uses the helper's data address rather than this device's MAC.
        final String dataAddress = connectHelper.getDataAddress();
        // Concatenating with "" makes the argument a String, so setText shows the number as text.
        calorieText.setText("" + latestRecord.getCalorie());
        climbText.setText(NumberFormatUtil.format(0, latestRecord.getTotalClimbing()));
        dropText.setText(NumberFormatUtil.format(0, latestRecord.getTotalDrop()));

        // uptimeText is handed to this call, but the next statement sets its text again
        // afterwards, so that later text is what any synchronous update ends up with.
        AddressValidator.bindRideSummary(hourText, kmText, monthTimeText, uptimeText, address,
                tuc);

        uptimeText.setText(recordManager.formatLastRecordDate(null, dataAddress) + getString(R.string.update_this_device));
    }
}
