/*
 * Collects the new mobile number for a change. The watcher re-runs refreshState on every edit, so
 * Next is enabled only for a number PhoneNumberValidator accepts. Next then starts
 * PhoneCaptchaActivity with the "update" type, which verifies the number and calls changeMobile.
 * No presenter is used. The screen closes on HttpEvent 1 or 3, the values posted after a
 * successful change.
 */
package com.cytefen.thinkride.ft.auth.login.captcha;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.cytefen.thinkride.R;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.PhoneNumberValidator;
import unnamed.BasePresenter;
import unnamed.HttpEvent;
import unnamed.KeyboardUtils;
import org.greenrobot.eventbus.Subscribe;

public class PhoneInputActivity extends BaseProActivity {
    public EditText phoneInput;
    public ImageView clearButton;
    public Button nextButton;

    /**
     * Kept in a field so onDestroy removes the same instance it added.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshState();
        }
    };

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public boolean preserveRootLayoutProperties() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_input;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        phoneInput = findViewById(R.id.et_account);
        clearButton = findViewById(R.id.iv_clear);
        nextButton = findViewById(R.id.bt_next);
        clearButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(textWatcher);
        phoneInput.setOnTouchListener((v, event) -> {
            KeyboardUtils.forceImeFocus(v);
            return false;
        });
        // Runs once for the starting text, so an empty field starts with Next disabled and the
        // clear icon hidden.
        refreshState();
    }

    public final void refreshState() {
        String mobile = phoneInput.getText().toString().trim();
        boolean isValid = PhoneNumberValidator.isValidPhoneNumber(mobile);
        // Next is enabled only for a number PhoneNumberValidator accepts, so the captcha screen never
        // gets an empty entry from here.
        nextButton.setEnabled(isValid);

        boolean notEmpty = !mobile.isEmpty();
        // INVISIBLE keeps the icon's space in the layout, so the field does not shift as the icon
        // toggles.
        clearButton.setVisibility(notEmpty ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_next) {
            // The text is trimmed the same way as in refreshState, so the number sent is the one
            // that was validated.
            PhoneCaptchaActivity.start(this, phoneInput.getText().toString().trim(), "update");
        } else if (id == R.id.iv_clear) {
            // Clearing fires the watcher, which hides this icon and disables Next.
            phoneInput.setText("");
        }
    }

    @Override
    public void onDestroy() {
        phoneInput.removeTextChangedListener(textWatcher);
        super.onDestroy();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PhoneInputActivity.class);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHttpEventReceived(HttpEvent event) {
        // Same handling as PhoneChangeActivity, so both screens close together after a successful
        // change.
        switch (event.getValue()) {
            case 1:
            case 3:
                finish();
                break;
        }
    }
}
