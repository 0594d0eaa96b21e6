/*
 * Password login screen that binds the account and password fields, the login button and several
 * links, and works through its presenter. After every edit a watcher hides that field's error tip
 * when the field is blank, then re-enables or disables the login button from the presenter's
 * validity check. A login click needs the agreement box ticked and a valid account before the
 * presenter logs in. handleError maps the reported codes to the two error tips, and release
 * detaches listeners and drops the field references.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.util.ViewUtil;

import java.util.List;

public class LoginPwdFragment extends BaseProFragment<PwdLoginPresenter> implements PwdLoginView {

	public TextView loginTipView, pwdForgetView, regView, protocolView;

	public EditText accountEdit, pwdEdit;
	public TextView accountErrorTip, pwdErrorTip;

	public QMUIRoundButton loginButton;
	public CheckBox protocolCheck;

	/**
	 * Masking transformation kept so release can drop it; clearPwdTransform removes it from the
	 * field so the password shows as typed.
	 */
	public PasswordMaskMethod pwdTransform;
	public LinearLayout registerAdLayout;
	public TextWatcher accountWatcher, pwdWatcher;

	public LoginPwdFragment(BaseProActivity activity, PwdLoginPresenter presenter) {
		super(activity, presenter);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_pwd_login;
	}

	@Override
	public void initView(Bundle bundle, View view) {
		pwdEdit = view.findViewById(R.id.pwd_et);
		loginButton = view.findViewById(R.id.login_bt);
		accountEdit = view.findViewById(R.id.account_et);
		regView = view.findViewById(R.id.reg_tv);
		protocolCheck = view.findViewById(R.id.ck_protocol);
		protocolView = view.findViewById(R.id.protocol_tv);

		loginTipView = view.findViewById(R.id.login_tip_tv);
		pwdForgetView = view.findViewById(R.id.pwd_forget_tv);
		pwdErrorTip = view.findViewById(R.id.pwd_error_tip_tv);
		accountErrorTip = view.findViewById(R.id.account_error_tip_tv);
		registerAdLayout = view.findViewById(R.id.ll_register_ad);

		// All five clickable views route to onClick, which tells them apart by id.
		view.findViewById(R.id.reg_tv).setOnClickListener(LoginPwdFragment.this);
		view.findViewById(R.id.login_bt).setOnClickListener(LoginPwdFragment.this);
		view.findViewById(R.id.pwd_forget_tv).setOnClickListener(LoginPwdFragment.this);
		view.findViewById(R.id.ck_protocol).setOnClickListener(LoginPwdFragment.this);
		view.findViewById(R.id.tv_save_code).setOnClickListener(LoginPwdFragment.this);

		// The presenter decides whether the registration banner is shown.
		registerAdLayout.setVisibility(mPresenter.showRegisterAd() ? View.VISIBLE : View.GONE);

		mPresenter.initAccountInput(accountEdit);

		accountWatcher = new AccountTextWatcher(accountErrorTip);
		accountEdit.addTextChangedListener(accountWatcher);

		pwdWatcher = new AccountTextWatcher(pwdErrorTip);
		pwdEdit.addTextChangedListener(pwdWatcher);

		// The filter is placed in the array before its bounds are set. Both refer to the same
		// instance, so the 6 to 16 bounds still apply when setFilters installs it.
		LengthInputFilter lengthFilter = new LengthInputFilter();
		InputFilter[] filters = {lengthFilter};
		lengthFilter.setMinLength(6);
		lengthFilter.setMaxLength(16);
		pwdEdit.setFilters(filters);

		pwdTransform = new PasswordMaskMethod();
		pwdEdit.setTransformationMethod(pwdTransform);

		// Sets the button state before any edit. This must come before bindTouchListeners, because
		// it clears the touch listeners on both fields.
		updateLoginButtonState();

		ViewUtil.applyAgreementLinks(protocolView);

		bindTouchListeners();
	}

	/**
	 * Touch listeners are added only when the presenter asks for forced input focus and the
	 * activity is present. Each returns false, so the field's normal touch handling still runs.
	 */
	public final void bindTouchListeners() {
		if (!mPresenter.shouldForceImeFocus() || mActivity == null) return;

		accountEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				KeyboardUtils.forceImeFocus(v);
				return false;
			}
		});

		pwdEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				KeyboardUtils.forceImeFocus(v);
				return false;
			}
		});
	}

	/**
	 * Called from initView and after every edit. Fields that are null, as after release, are
	 * passed to the presenter's check as null. It also removes both touch listeners, so the
	 * forced-focus listeners last only until the first edit.
	 */
	public final void updateLoginButtonState() {
		String account = null, pwd = null;
		if (accountEdit != null) {
			accountEdit.setOnTouchListener(null);
			account = accountEdit.getText().toString();
		}
		if (pwdEdit != null) {
			pwdEdit.setOnTouchListener(null);
			pwd = pwdEdit.getText().toString();
		}
		if (!mPresenter.isInputValid(account, pwd)) {
			loginButton.setEnabled(false);
			return;
		}
		loginButton.setEnabled(true);
	}

	@Override
	public void handleError(int code) {
		// 30003 shows the account-disabled toast, and 30104 shows only the password tip. 30004 and
		// 30406 show only the account tip, and any other code changes nothing.
		switch (code) {
			case 30003:
				ToastUtil.showToast(mActivity, R.string.user_disabled);
				break;
			case 30104:
				accountErrorTip.setVisibility(View.GONE);
				pwdErrorTip.setVisibility(View.VISIBLE);
				break;
			case 30004:
			case 30406:
				accountErrorTip.setVisibility(View.VISIBLE);
				pwdErrorTip.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public void onClick(View view) {
		final int id = view.getId();
		if (id == R.id.login_bt) {
			// The checks run in order: agreement box, then account format. Each shows its own
			// message and stops the login.
			if (!protocolCheck.isChecked()) {
				ToastUtil.showText(mActivity, getStr(R.string.login_check));
				return;
			}
			String account = accountEdit.getText().toString();
			if (!mPresenter.isAccountValid(account)) {
				ToastUtil.showText(mActivity, mPresenter.getAccountInvalidTip());
				return;
			}
			mPresenter.login(accountEdit.getText().toString(), pwdEdit.getText().toString());
		} else if (id == R.id.pwd_forget_tv) {
			// Page switches go through EventBus: 0 for forgotten password and 1 for registration.
			EventBus.getDefault().post(new LoginPageEvent(0));
		} else if (id == R.id.reg_tv) {
			EventBus.getDefault().post(new LoginPageEvent(1));
		} else if (id == R.id.ck_protocol) {
			// Copies the checked state into the view's selected state.
			protocolCheck.setSelected(protocolCheck.isChecked());
		} else if (id == R.id.tv_save_code) {
			// [是否已经授权]
			if (!PermissionChecker.isGranted(mActivity, PermissionHelper.getStoragePermissions(mActivity))) {
				DialogHelper.showPermissionDialog(mActivity, getStr(R.string.to_modify_the_avatar_and), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						requestSavePermission(v);
					}
				});
				return;
			}
			// Decodes the bundled image and saves it to the album.
			Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.pic_sq_wechat_official_account);
			ImageSaver.saveToAlbum(mActivity, bitmap);
		}
	}

	/**
	 * Shared by both fields; each instance hides only the error tip it was given.
	 */
	public class AccountTextWatcher implements TextWatcher {
		public TextView errorView;

		public AccountTextWatcher(TextView errorView) {
			this.errorView = errorView;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String text = s.toString().trim();
			// Only blank input, after trimming, hides the tip; a visible tip stays while text
			// remains.
			if (TextUtils.isEmpty(text)) {
				errorView.setVisibility(View.GONE);
			}
			updateLoginButtonState();
		}
	}

	@Override
	public void hideKeyboards() {
		hideIme(accountEdit);
		hideIme(pwdEdit);
	}

	/**
	 * Ignores null views, as after release, and passes flag 0, which sets no restriction on
	 * hiding.
	 */
	private void hideIme(View v) {
		if (v == null) return;
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	@Override
	public void clearPwdTransform() {
		if (pwdEdit != null) {
			pwdEdit.setTransformationMethod(null);
		}
	}

	/**
	 * Listeners and the transformation are detached before the fields are nulled. Later calls such
	 * as hideKeyboards and updateLoginButtonState then skip those fields.
	 */
	@Override
	public void release() {
		if (accountEdit != null) {
			accountEdit.clearFocus();
			accountEdit.setOnTouchListener(null);
			accountEdit.removeTextChangedListener(accountWatcher);
			accountEdit = null;
		}
		if (pwdEdit != null) {
			pwdEdit.clearFocus();
			pwdEdit.setOnTouchListener(null);
			pwdEdit.setTransformationMethod(null);
			pwdEdit.removeTextChangedListener(pwdWatcher);
			pwdEdit = null;
		}
		accountWatcher = null;
		pwdWatcher = null;
		pwdTransform = null;
	}

	private void requestSavePermission(View v) {
		PermissionHelper.requestStoragePermission(mActivity, new PermissionCallback2() {
			@Override
			public void onGranted(List<String> permissions, boolean all) {
				// Saves only when the callback reports all permissions granted; otherwise the
				// save-failed message is shown.
				if (all) {
					Bitmap bitmap = BitmapFactory.decodeResource(getRes(), R.drawable.pic_sq_wechat_official_account);
					ImageSaver.saveToAlbum(mActivity, bitmap);
				} else {
					ToastUtil.showText(mActivity, getStr(R.string.saved_failed));
				}
			}
		});
	}
}
