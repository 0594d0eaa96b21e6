/*
 * Lets the user change a password. It inflates the layout, stores the views in public fields, sets
 * length filters and masking on both password inputs, and sends every registered click through
 * onClick to onBtnClick. Submit checks that both fields are non-empty, then passes
 * AppContext.getToken3(), the old text and the new text to the presenter's changePassword.
 * onUpdatePasswordResult turns a response code into a dialog, an inline error, or a success toast
 * followed by finish. Touching or clicking the inputs calls setShowSoftInput, which needs the
 * inputMethodManager field that initListeners assigns.
 */
package com.cytefen.thinkride.ft.auth.pwdupdate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.cytefen.thinkride.R;

import java.lang.reflect.Field;

import unnamed.ApiResponse;
import unnamed.AppContext;
import unnamed.DialogBuilder;
import org.greenrobot.eventbus.EventBus;
import unnamed.LengthRangeFilter;
import unnamed.PasswordMaskMethod;
import unnamed.ThemeColors;
import unnamed.ToastUtil;
import unnamed.UpdatePasswordPresenter;

public class UpdatePasswordActivity  extends BaseActivity<UpdatePasswordPresenter>
{

    public QMUITopBarLayout topBar;
    public EditText password;
    public ImageView passwordToggle;
    public TextView errorTip;
    public ImageView newPasswordToggle;
    public EditText newPassword;
    public InputMethodManager inputMethodManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_update_password, null);
        setContentView(contentView);
        initViews();
        initTopBar();
        initPasswordFields();
        initListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the reference fetched in initListeners so the activity does not hold it after
        // destroy.
        inputMethodManager = null;
    }

    @Override
    public UpdatePasswordPresenter setPresenter() {
        return new UpdatePasswordPresenter();
    }

    /**
     * Static launcher with no extras, because this screen reads nothing from its Intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UpdatePasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void initListeners() {
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The old-password field reacts on touch and the new-password field below reacts on click.
        // Both paths end in setShowSoftInput.
        password.setOnTouchListener((view, motionEvent) -> onPasswordTouch(view, motionEvent));
        newPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setShowSoftInput(view);
            }
        });
    }

    // Uses reflection to make the given view the next served view and mark the window as focused,
    // so that the soft keyboard can be shown for it.
    public void setShowSoftInput(View view) {
        // The three catches only log the error, so a missing field or denied access here still
        // lets the second block run.
        try {
            Class<?> cls = Class.forName("android.view.inputmethod.InputMethodManager");
            Field declaredField = cls.getDeclaredField("mNextServedView");
            declaredField.setAccessible(true);
            declaredField.set(inputMethodManager, view);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // If the decor view is not attached, getParent() returns null. The resulting
            // NullPointerException is caught by the catch-all below, as is a missing mAttachInfo
            // or mHasWindowFocus field.
            View decor = getWindow().getDecorView();
            Class<?> cls = decor.getParent().getClass();
            Field declaredField = cls.getDeclaredField("mAttachInfo");
            declaredField.setAccessible(true);
            Object attach = declaredField.get(decor.getParent());

            Field focusField= attach.getClass().getDeclaredField("mHasWindowFocus");
            focusField.setAccessible(true);
            focusField.set(attach, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning false leaves the touch unconsumed, so the EditText still takes focus and places
     * the cursor as usual.
     */
    private boolean onPasswordTouch(View view, MotionEvent motionEvent) {
        setShowSoftInput(view);//显示键盘
        return false;
    }

    public final void initViews() {
        topBar = (QMUITopBarLayout) findViewById(R.id.topbar);
        password = (EditText) findViewById(R.id.et_password);
        passwordToggle = (ImageView) findViewById(R.id.btn_password);
        errorTip = (TextView) findViewById(R.id.pwd_error_tip_tv);
        newPasswordToggle = (ImageView) findViewById(R.id.btn_new_password);
        newPassword = (EditText) findViewById(R.id.et_new_password);
        // These three registrations send taps to this activity's onClick, which forwards them to
        // onBtnClick and its branches by view id.
        findViewById(R.id.submit_bt).setOnClickListener(this);
        findViewById(R.id.btn_password).setOnClickListener(this);
        findViewById(R.id.btn_new_password).setOnClickListener(this);
    }

    public final void initPasswordFields() {
        // Each field gets its own LengthRangeFilter instance with bounds 6 and 16. setFilters
        // replaces any filters the layout declared.
        LengthRangeFilter lengthFilter = new LengthRangeFilter();
        InputFilter[] passwordFilters = {lengthFilter};
        lengthFilter.setMinLength(6);
        lengthFilter.setMaxLength(16);
        password.setFilters(passwordFilters);
        password.setTransformationMethod(new PasswordMaskMethod());

        LengthRangeFilter newLengthFilter = new LengthRangeFilter();
        InputFilter[] newPasswordFilters = {newLengthFilter};
        newLengthFilter.setMinLength(6);
        newLengthFilter.setMaxLength(16);
        newPassword.setFilters(newPasswordFilters);
        newPassword.setTransformationMethod(new PasswordMaskMethod());

        // Both toggles start unselected, matching the masked state, so the first tap in onBtnClick
        // selects the toggle and reveals the text.
        passwordToggle.setSelected(false);
        newPasswordToggle.setSelected(false);
    }

    public final void initTopBar() {
        // The back icon only finishes the activity. Setting the bottom divider alpha to 0 hides
        // the bar's divider line.
        topBar.addLeftImageButton(R.drawable.d_icon_back, ThemeColors.getBackButtonId()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        topBar.setBottomDividerAlpha(0);
    }

    public void onBtnClick(View view) {
        int id = view.getId();
        if (id == R.id.submit_bt) {
            String pwd = password.getText().toString();
            String newPwd = newPassword.getText().toString();
            // Only emptiness is checked before sending. For example, an empty old field shows
            // input_old_word and returns before the new field is checked.
            if (TextUtils.isEmpty(pwd)) {
                ToastUtil.show(getContext(), R.string.input_old_word);
                return;
            }
            if (TextUtils.isEmpty(newPwd)) {
                ToastUtil.show(getContext(), R.string.input_new_word);
                return;
            }
            // The presenter comes from setPresenter. If none is attached, the request is skipped
            // without any message.
            if (mPresenter != null) {
                mPresenter.changePassword(
                        AppContext.getToken3(),
                        pwd,
                        newPwd);
            }

        } else if (id == R.id.btn_password) {
            // Flips the selected state and then chooses the method from it. Selected shows plain
            // text through HideReturnsTransformationMethod, and unselected masks it with
            // PasswordTransformationMethod.
            passwordToggle.setSelected(!passwordToggle.isSelected());
            if (passwordToggle.isSelected()) {
                password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Puts the cursor back at the end of the text after the transformation method is
            // swapped. The new-password branch below does the same.
            password.setSelection(password.getText().length());
        } else if (id == R.id.btn_new_password) {
            newPasswordToggle.setSelected(!newPasswordToggle.isSelected());
            if (newPasswordToggle.isSelected()) {
                newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            newPassword.setSelection(newPassword.getText().length());
        }
    }

    public void onUpdatePasswordResult(ApiResponse response) {
        // Code 30104 is tested before the generic non-200 branch. It gets a dialog that cannot be
        // cancelled and leaves the screen open, instead of the inline tip.
        if (response.getCode() == 30104) {
            DialogBuilder.create(getContext())
                    .setTitle(getString(R.string.update_password_error))
                    .setMessage(getString(R.string.update_password_error_notice))
                    .setPositiveButton(getString(R.string.confirm), null)
                    .setCancelable(false)
                    .show();
            return;
        }
        // Any other non-200 code shows errorTip. 30014 selects update_password_error_same and
        // every other code selects update_paasword_error_format. Nothing here hides the tip again,
        // so it stays visible across later attempts.
        if (response.getCode() != 200) {
            errorTip.setVisibility(View.VISIBLE);
            if(response.getCode() == 30014){
                errorTip.setText(getString(R.string.update_password_error_same));
                return;
            }
            errorTip.setText(getString(R.string.update_paasword_error_format));
            return;
        }
        // Only code 200 reaches this point, which confirms with a toast and closes the screen.
        ToastUtil.show(getContext(), R.string.update_passwrod_successful);
        finish();
    }

    @Override
    public void onClick(View v) {

        onBtnClick(v);
    }

}
