/*
 * Shows a year-and-month picker on a transparent screen and hands the picked time back to the
 * activity that started it. start passes the pick type and the initial time as extras, and
 * onCreate reads them, builds the picker and shows it at once. Picking writes the type and the
 * time as result data, and the picker's dismissal finishes the activity. The caller then reads the
 * result in onActivityResult under request code 15.
 */
package com.cytefen.thinkride.ft.record.merge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.cytefen.thinkride.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import unnamed.DateUtil;
import unnamed.OnDismissListener;
import unnamed.OnTimeSelectListener;
import unnamed.TimePicker;
import unnamed.TimePickerView;

public class TimePickerActivity extends BaseActivity {

    public static void start(Activity activity, int pickType, long dateTime) {
        Intent intent = new Intent(activity, TimePickerActivity.class);
        intent.putExtra("INTENT_DATA_TYPE", pickType);
        intent.putExtra("INTENT_DATA_TIME", dateTime);
        activity.startActivityForResult(intent, 15);
    }

    public int pickType = 0;// 0-起始，1-结束
    public TimePickerView pickerView;

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);

        // Sent back unchanged in the result so the caller knows which bound was edited.
        pickType = getIntent().getIntExtra("INTENT_DATA_TYPE", 0);

        initPicker();

        pickerView.show();
    }

    public final void initPicker() {

        Calendar startDate = Calendar.getInstance();
        // Picks are limited to the range from 2020-01-01 up to now; if parsing fails, the lower
        // bound stays at the current time.
        try {
            Date startDateObj = DateUtil.parse("2020-01-01");
            startDate.setTime(startDateObj);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar endDate = Calendar.getInstance();
        Calendar selectDate = Calendar.getInstance();
        // Preselects the time passed by start, or now when the extra is missing.
        Date defaultDate = new Date(getIntent().getLongExtra("INTENT_DATA_TIME", System.currentTimeMillis()));
        selectDate.setTime(defaultDate);

        // Only the first two columns are enabled, so the picker chooses a year and a month;
        // touching outside does not close it.
        pickerView = new TimePicker(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Intent intent = new Intent();
                intent.putExtra("INTENT_DATA_TYPE", pickType);
                intent.putExtra("INTENT_DATA_TIME", date.getTime());
                // The pick is returned under RESULT_CANCELED, the result code
                // RideRecordMergeActivity checks for; the activity is closed by the dismiss
                // listener, not here.
                setResult(RESULT_CANCELED, intent);
            }
        }).setDecorView((QMUIWindowInsetLayout) findViewById(R.id.activity_rootview))
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabels("", "", "", "", "", "")
                .setCyclic(false)
                .setBgColor(getResources().getColor(R.color.qmui_config_color_white))
                .setCancelText(getString(R.string.cancel))
                .setTextColorOut(getResources().getColor(R.color.textAssistColor))
                .setSubmitText(getString(R.string.ok))
                .setSubmitColor(getResources().getColor(R.color.textColor))
                .setTextSize(getResources().getInteger(R.integer.pick_text_size))
                .setTitleColor(getResources().getColor(R.color.textColor))
                .setLineSpacing(1.8f)
                .setDividerColor(getResources().getColor(R.color.divider_color))
                .setRangDate(startDate, endDate)
                .setOutSideCancelable(false)
                .setDate(selectDate)
                .setCenterLabel(false)
                .build();

        // Finishing on dismiss covers both submit and cancel; on cancel no result was set, so the
        // caller gets no data.
        pickerView.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                finish();
            }
        });
    }
}
