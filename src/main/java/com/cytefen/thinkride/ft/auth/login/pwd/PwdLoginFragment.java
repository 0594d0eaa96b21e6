/*
 * Password login fragment that hands its UI to a PwdPageViewImpl. getPageBaseView builds that page
 * view once, with callbacks that route field setup, validation, error text and submission back to
 * this fragment's methods. The page view reads these hooks, and a valid submission reaches the
 * presenter through submitLogin. onViewCreated starts the page with initPage, and onDestroyView
 * detaches and releases it. After a login event the tracker's user id is set from stored
 * preferences.
 */
package com.cytefen.thinkride.ft.auth.login.pwd;

import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.pelnorex.thinkride.base.BaseFragment;
import com.pelnorex.thinkride.base.BaseProActivity;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.manager.PreferencesManager;

import unnamed.PwdLoginPresenter;
import unnamed.PwdPageView;
import unnamed.PwdLoginView;
import unnamed.PhoneNumberValidator;
import unnamed.LoginFragmentView;
import unnamed.PwdPageViewImpl;
import unnamed.EventTracker;
import unnamed.PageCallbacks;
import unnamed.ApiResponse;
import unnamed.PageBaseView;

public class PwdLoginFragment extends BaseFragment<PwdLoginPresenter> implements PwdLoginView, LoginFragmentView {

    public PwdPageView pageView;

    @Override
    public PwdLoginPresenter setPresenter() {
        return new PwdLoginPresenter();
    }

    @Override
    public PageBaseView getPageBaseView() {
        // Built lazily and cached. handleError, onViewCreated and onDestroyView read the field
        // directly, so they rely on this method having run first. The host activity must be a
        // BaseProActivity for the cast.
        return pageView == null ? (pageView = new PwdPageViewImpl((BaseProActivity) getActivity(), new PageCallbacks() {
            @Override
            public void setupAccountInput(EditText editText) {
                PwdLoginFragment.this.setupAccountInput(editText);
            }

            @Override
            public boolean isAccountValid(String account) {
                return PwdLoginFragment.this.isAccountValid(account);
            }

            @Override
            public String getErrorMessage() {
                return PwdLoginFragment.this.getErrorMessage();
            }

            @Override
            public boolean isAttached() {
                // The page view treats "attached" as the fragment being added.
                return PwdLoginFragment.this.isAdded();
            }

            @Override
            public boolean isValidationEnabled() {
                return PwdLoginFragment.this.isValidationEnabled();
            }

            @Override
            public void submitLogin(String account, String pwd) {
                PwdLoginFragment.this.submitLogin(account, pwd);
            }

            @Override
            public boolean isInputValid(String account, String pwd) {
                return PwdLoginFragment.this.isInputValid(account, pwd);
            }
        })) : pageView;
    }

    @Override
    public void handleError(int code) {
        pageView.handleError(code);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detach runs before release, after the fragment's own view teardown.
        pageView.detach();
        pageView.release();
    }

    @Override
    public int getLayout() {
        return 0;
    }

    @Override
    public void bindView(View view) {

    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void afterSetPresenter() {

    }

    @Override
    public void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        // Runs after super, so the view exists when the page initializes.
        pageView.initPage();
    }

    @Override
    public void initView() {

    }

    @Override
    public void onLoginEvent(ApiResponse response) {
        // The response is not read. Only the stored user uid is passed to the tracker.
        EventTracker.setUserId(PreferencesManager.getUserUid());
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 提交登录请求
     *
     * @param account 用户输入的账号或手机号
     * @param pwd     用户输入的密码
     */
    public void submitLogin(String account, String pwd) {
        // With no presenter the request is dropped without any feedback.
        if (mPresenter != null) {
            mPresenter.submitLogin(account, pwd);
        }
    }

    /**
     * 校验用户输入的账号密码
     */
    public boolean isInputValid(String account, String pwd) {
        // Needs an account of at least 11 characters and a password of at least 6. For example
        // "12345678901" with "abc123" passes, but a 10-digit account or a 5-character password
        // fails. With the 11-character input filter, a typed account must be exactly 11 digits.
        return !(TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd) || account.length() < 11 || pwd.length() < 6);
    }

    /**
     * 设置输入框显示内容
     */
    public void setupAccountInput(EditText accountInput) {
        accountInput.setHint(R.string.account_input_hint);
        // The cap plus the number-only input type limits the field to at most 11 digits, which
        // matches the minimum in isInputValid.
        accountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * 是否开启校验
     */
    public boolean isValidationEnabled() {
        // Always on, so the page view always applies the phone-format check.
        return true;
    }

    /**
     * 判断用户输入的账号是否为手机号
     */
    public boolean isAccountValid(String account) {
        // Delegates the format rule to PhoneNumberValidator, the same check PhoneInputActivity
        // uses.
        return PhoneNumberValidator.isValidPhoneNumber(account);
    }

    /**
     * 获取手机号格式错误提示
     */
    public String getErrorMessage() {
        return getString(R.string.false_mobile);
    }
}
