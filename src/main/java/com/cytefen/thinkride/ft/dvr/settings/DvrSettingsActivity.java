/*
 * Builds the record cycle choices at runtime from a string array, checks the one whose index came
 * in the intent extra, and sends the index of each new pick to the dash-cam through the
 * presenter's model.
 */
package com.cytefen.thinkride.ft.dvr.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cytefen.thinkride.R;
import com.pelnorex.thinkride.base.BaseProActivity;

import unnamed.DvrSettingsPresenterFactory;

/**
 * The dash-cam's settings: its record cycle, one of the options of R.array.dvr_record_cycles; the
 * device setting page opens it with the index the device reported, and a new choice is sent to
 * the dash-cam.
 */
public class DvrSettingsActivity extends BaseProActivity<DvrSettingsPresenterFactory> {
    public static final String EXTRA_RECORD_TIME_INDEX = "record_time_index";

    public static void launch(Activity activity, int recordTimeIndex) {
        Intent intent = new Intent(activity, DvrSettingsActivity.class);
        intent.putExtra(EXTRA_RECORD_TIME_INDEX, recordTimeIndex);
        activity.startActivity(intent);
    }

    @Override
    public DvrSettingsPresenterFactory setPresenter() {
        return new DvrSettingsPresenterFactory();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dvr_settings;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // -1 when the extra is missing; it matches no index, so nothing starts checked.
        int current = getIntent().getIntExtra(EXTRA_RECORD_TIME_INDEX, -1);
        RadioGroup group = findViewById(R.id.rg_dvr_record_cycle);
        String[] options = getResources().getStringArray(R.array.dvr_record_cycles);
        for (int i = 0; i < options.length; i++) {
            RadioButton button = new RadioButton(this);
            // Ids start at 1 so that the listener's checkedId - 1 gives back the option's index;
            // e.g. the third option has id 3 and sends 2.
            button.setId(i + 1);
            button.setText(options[i]);
            group.addView(button);
            if (i == current) {
                button.setChecked(true);
            }
        }
        // Set only after the loop, so checking the current option above sends nothing to the
        // dash-cam.
        group.setOnCheckedChangeListener((g, checkedId) -> {
            // With no model a pick only changes the screen.
            if (mPresenter.mModel != null) {
                mPresenter.mModel.setRecordCycle(checkedId - 1);
            }
        });
    }
}
