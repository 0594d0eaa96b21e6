/*
 * Edits one motorcycle record through MotorInfoPresenter. initView wires the form and, when asked,
 * fetches the saved record, which comes back through showMotorInfo. The save and delete buttons
 * send requests whose outcomes return through onSaveResult and onDeleteResult. The plate type and
 * the brand and model ids are never typed in: they come from the last loaded record, go back with
 * each save, and reset to 0 after a delete.
 */
package com.cytefen.thinkride.ft.motornavi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.cytefen.thinkride.R;

import unnamed.CarInfo;
import unnamed.MotorInfoPresenter;
import unnamed.ToastUtil;

/**
 * The user's motorcycle for motorcycle navigation: number plate (province and number), fuel or
 * electric, brand and model; saved on the server, read back and deleted. Opened from Mine to edit
 * the saved one (loadSaved), or to be left once saved (finishOnSave).
 */
public class MotorInfoActivity extends BaseProActivity<MotorInfoPresenter> {

    /**
     * Read by initView and onSaveResult; both default to false when absent.
     */
    public static final String EXTRA_LOAD_SAVED = "load_saved";
    public static final String EXTRA_FINISH_ON_SAVE = "finish_on_save";

    public EditText provinceInput;
    public EditText carNumberInput;
    public EditText brandInput;
    public EditText modelInput;
    public RadioGroup fuelGroup;
    /** The plate type of the saved motorcycle, sent back unchanged. */
    public int plateType;
    /**
     * Come from the loaded record, or are 0 when none was loaded; they are saved alongside the
     * typed brand and model names.
     */
    public int brandId;
    public int modelId;

    @Override
    public MotorInfoPresenter setPresenter() {
        return new MotorInfoPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_motor_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.motorcycle_info);
        provinceInput = findViewById(R.id.et_province);
        carNumberInput = findViewById(R.id.et_car_number);
        brandInput = findViewById(R.id.et_brand);
        modelInput = findViewById(R.id.et_model);
        fuelGroup = findViewById(R.id.rg_fuel);
        findViewById(R.id.bt_save).setOnClickListener(this);
        findViewById(R.id.bt_delete).setOnClickListener(this);
        // Without this extra the form starts empty and all ids stay 0.
        if (getIntent().getBooleanExtra(EXTRA_LOAD_SAVED, false)) {
            mPresenter.fetchMotorData();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_save) {
            String carNumber = carNumberInput.getText().toString().trim();
            // The number is the only required field; if it is blank or only spaces, no request is
            // sent.
            if (TextUtils.isEmpty(carNumber)) {
                ToastUtil.show(this, R.string.motor_car_number_empty);
                return;
            }
            // Fuel type 1 means electric and 0 means fuel. A checked rb_fuel and no selection at
            // all (id -1) both send 0.
            int fuelType = fuelGroup.getCheckedRadioButtonId() == R.id.rb_electric ? 1 : 0;
            mPresenter.saveMotorInfo(plateType, provinceInput.getText().toString().trim(), carNumber, fuelType,
                    modelId, modelInput.getText().toString().trim(), brandId, brandInput.getText().toString().trim());
        } else if (v.getId() == R.id.bt_delete) {
            mPresenter.deleteMotorInfo();
        }
    }

    /** The saved motorcycle, or null when there is none or it could not be read. */
    public void showMotorInfo(CarInfo info) {
        // A null record leaves the form as it is.
        if (info == null) {
            return;
        }
        plateType = info.getType();
        brandId = info.getBrandId();
        modelId = info.getModelId();
        provinceInput.setText(info.getProvince());
        carNumberInput.setText(info.getCarNumber());
        brandInput.setText(info.getBrandName());
        modelInput.setText(info.getModelName());
        // A displacement of 1 is shown as electric, the same code 1 that a save sends for
        // electric.
        fuelGroup.check(info.getDisplacement() == 1 ? R.id.rb_electric : R.id.rb_fuel);
    }

    public void onSaveResult(boolean success, CarInfo info) {
        ToastUtil.show(this, success ? R.string.motor_info_saved : R.string.network_error);
        // A failed save keeps the page open and shows a network error toast.
        if (success && getIntent().getBooleanExtra(EXTRA_FINISH_ON_SAVE, false)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public void onDeleteResult(boolean success) {
        if (!success) {
            ToastUtil.show(this, R.string.network_error);
            return;
        }
        // Cleared so a later save does not send the deleted record's plate type or ids.
        plateType = 0;
        brandId = 0;
        modelId = 0;
        provinceInput.setText(null);
        carNumberInput.setText(null);
        brandInput.setText(null);
        modelInput.setText(null);
        fuelGroup.check(R.id.rb_fuel);
    }

    public static void launchWithOptions(Activity activity, boolean loadSaved, boolean finishOnSave) {
        Intent intent = new Intent(activity, MotorInfoActivity.class);
        intent.putExtra(EXTRA_LOAD_SAVED, loadSaved);
        intent.putExtra(EXTRA_FINISH_ON_SAVE, finishOnSave);
        activity.startActivity(intent);
    }
}
