/*
 * Lets the user type a device IMEI and asks InputImeiPresenter to look it up. The confirm button
 * stays disabled until the text is 15 to 17 characters that AppUtil.isNumeric accepts. A click
 * shows a loading dialog and starts the request. The presenter then calls onImeiInfoReceived with
 * the result, or with null on failure, so the dialog is dismissed in both cases.
 */
package com.cytefen.thinkride.ft.link.active;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.ft.tbox.bean.ImeiInfo;
import com.cytefen.thinkride.util.AppUtil;

import unnamed.SessionRegistry;

public class InputImeiActivity extends BaseProActivity<InputImeiPresenter> {
    public EditText imeiEditText;
    public Button confirmButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_imei;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.activate_device);

        imeiEditText = findViewById(R.id.et_imei);
        (confirmButton = findViewById(R.id.btn_confirm)).setOnClickListener(this);

        setContainerBackgroundColor(R.color.pageColorWhite);

        // Starts disabled because the field is empty; the text watcher below is the only code that
        // enables it.
        confirmButton.setEnabled(false);

        // Focus and the soft keyboard are requested after a 500 ms delay rather than directly in
        // initView.
        imeiEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 设置可获得焦点
                imeiEditText.setFocusableInTouchMode(true);
                imeiEditText.requestFocus();
                //打开软键盘
                InputMethodManager inputManager = (InputMethodManager)getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    // 1 is the value of InputMethodManager.SHOW_IMPLICIT.
                    inputManager.showSoftInput(imeiEditText, 1);
                }
            }
        }, 500L);

        imeiEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 15 digits enable the button, while 14 or 18 digits, or any text
                // AppUtil.isNumeric rejects, disable it again.
                if (s.length() >= 15 && s.length() <= 17 && AppUtil.isNumeric(s.toString())) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view == confirmButton) {
            String imei = imeiEditText.getText().toString();
            // Rechecks only emptiness and a minimum of 15 characters; the button state already
            // limits input to 15 to 17 accepted characters.
            if (!TextUtils.isEmpty(imei) && imei.length() >= 15) {
                showLoadingDialog();
                // 请求IMEI信息
                mPresenter.requestImeiInfo(imei);
            } else {
                showToast(R.string.please_input_imei_correctly);
            }
        }
    }

    @Override
    public InputImeiPresenter setPresenter() {
        return new InputImeiPresenter();
    }

    public void onImeiInfoReceived(ImeiInfo data) {
        hideLoadingDialog();

        // A null result follows a failure that the presenter has already shown as a toast, so
        // nothing more is done.
        if (data == null) {
            return;
        }

        // Uses the text in the field now, not the string that was sent with the request.
        SessionRegistry.handleImeiInfo(this, imeiEditText.getText().toString(), data);
    }
}
