/*
 * Collects a contact for the device named by the "tuc" extra and saves it through
 * TBoxHelper.saveTBoxSet. The contact is a phone number or, when BleConnectionManager reports
 * email mode, an email address. The input is checked on the device at submit time. Only a
 * successful server response returns the value to the caller and closes the screen.
 */
package com.lorrilin.tbox.ft.tbox.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.http.bean.BaseBean;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.ft.tbox.TBoxHelper;
import com.lorrilin.tbox.ft.tbox.bean.AlarmSetConfig;

import unnamed.BleConnectionManager;
import unnamed.ResponseCallback;
import unnamed.ToastUtil;

/**
 * 紧急联系人
 *
 */
public class EmergencyContactActivity extends BaseProActivity {
	private TextView inputHintText;
	private EditText phoneInput;
	private Button submitButton;
	private TextView phoneErrorText;
	private ResponseCallback<BaseBean<AlarmSetConfig>> saveCallback;

	/**
	 * Request code 3 identifies this screen's result in the caller; the phone extra is put here,
	 * but initView does not read it.
	 */
	public static void start(Activity activity, String tuc, String phone) {
		Intent intent = new Intent(activity, EmergencyContactActivity.class);
		intent.putExtra("tuc", tuc);
		intent.putExtra("phone", phone);
		activity.startActivityForResult(intent, 3);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_emergency_contact;
	}

	@Override
	public IBasePresenter setPresenter() {
		return null;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		setTitle(R.string.emergency_contact_person_for_car_title);

		inputHintText = (TextView) findViewById(R.id.tv_input_hint);
		phoneInput = (EditText) findViewById(R.id.et_phone);
		submitButton = (Button) findViewById(R.id.bt_complete);
		submitButton.setOnClickListener(this);
		phoneErrorText = (TextView) findViewById(R.id.tv_phone_err);
		// In email mode, the same hint, field and error label are relabelled for an email address
		// instead of a phone number.
		if (BleConnectionManager.isEmailMode()) {
			inputHintText.setHint(R.string.call_input_email);
			phoneInput.setHint(R.string.call_input_email);
			phoneErrorText.setText(R.string.call_input_email_incorrect);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == submitButton) {
			String phone = phoneInput.getText().toString();
			if (BleConnectionManager.isEmailMode()) {
				// An email only has to be non-empty and contain both "." and "@". A phone number
				// must be exactly 11 characters starting with "1"; the other characters are not
				// checked.
				if (TextUtils.isEmpty(phone) || (!phone.contains(".")
					|| !phone.contains("@"))) {
					phoneErrorText.setVisibility(View.VISIBLE);
					return;
				}
			} else if (phone.length() != 11 || !phone.startsWith("1")) {
				phoneErrorText.setVisibility(View.VISIBLE);
				return;
			}
			// INVISIBLE rather than GONE keeps the label's space, so the layout does not shift
			// when the error is cleared.
			phoneErrorText.setVisibility(View.INVISIBLE);
			String tuc = getExtraString("tuc");
			if (saveCallback == null) {
				saveCallback = new ResponseCallback<BaseBean<AlarmSetConfig>>() {
					@Override
					public void onResponse(BaseBean<AlarmSetConfig> response) {
						if (isDestroyed() || isFinishing()) {
							return;
						}
						// Status code -123456 shows the generic network_error toast; any other
						// failure shows the server's message.
						if (response.getStatusCode() == -123456) {
							showToast(R.string.network_error);
							return;
						}
						if (response.isSuccess()) {
							returnPhone();
							finish();
						} else {
							ToastUtil.show(EmergencyContactActivity.this, response.getMsg());
						}
					}
				};
			}
			// The setting key follows the mode at submit time: fall_down_email or
			// fall_down_mobile.
			TBoxHelper.saveTBoxSet(tuc,
				BleConnectionManager.isEmailMode() ? "fall_down_email"
					: "fall_down_mobile",
				phone, saveCallback);
		}
	}

	/**
	 * Reads the field again when the response arrives, so it returns whatever the input holds at
	 * that moment.
	 */
	private void returnPhone() {
		Intent intent = new Intent();
		intent.putExtra("phone", phoneInput.getText().toString());
		setResult(RESULT_OK, intent);
	}

	@Override
	public void onDestroy() {
		saveCallback = null;
		super.onDestroy();
	}
}
