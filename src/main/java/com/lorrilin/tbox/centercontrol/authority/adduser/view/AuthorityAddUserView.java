/*
 * Binds one AuthorityUserEntity to the add or modify user form and writes edits straight back into
 * it. setData must run first: it stores the entity and fills every widget, and every click handler
 * reads or mutates that entity. The type, location mode and permission selectors change the entity
 * and then redraw their widgets. The deadline dialog stores the chosen expiry in seconds. A text
 * watcher on the name and account fields keeps the confirm button's enabled state current. On
 * confirm, getData copies the trimmed text into the same entity and hands it to the listener.
 */
package com.lorrilin.tbox.centercontrol.authority.adduser.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.authority.AuthorityIntroActivity;
import com.lorrilin.tbox.centercontrol.authority.adduser.IAuthorityAddUserView;
import com.lorrilin.tbox.centercontrol.authority.adduser.LocationSearchActivity;
import com.lorrilin.tbox.centercontrol.authority.dialog.DeadlineDialog;
import com.lorrilin.tbox.centercontrol.authority.dialog.TimeData;
import com.lorrilin.tbox.centercontrol.constants.CenterControlConstants;
import com.lorrilin.tbox.centercontrol.entity.AuthorityUserEntity;
import com.lorrilin.tbox.component.TBoxComponent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.BaseFragmentView;
import unnamed.BaseListener;

/**
 * Form of the add or modify user screen: name and account of the user, family or temporary user
 * with a deadline, the permissions given (remote control, keyless unlock, vehicle location) and
 * where the family location comes from.
 */
public class AuthorityAddUserView extends BaseFragmentView<AuthorityAddUserView.Listener> implements IAuthorityAddUserView {

    /**
     * Days added to now by the deadline shortcuts, in the order of DEFAULT_DEADLINE_DATA_RESID.
     */
    private static final int[] SHORTCUT_DAYS = {1, 7, 30, 90, 365};

    /**
     * The entity being edited. setData sets it, and the selectors and getData change it in place,
     * so the listener receives this same object. It is null until setData runs.
     */
    public AuthorityUserEntity data;

    public EditText nameEdit;
    public EditText accountEdit;
    public TextView accountTitle;
    public TextView familyTypeText;
    public TextView tempTypeText;
    public View deadlineLayout;
    public TextView deadlineText;
    public ImageView remoteCheck;
    public ImageView nofeelingCheck;
    public ImageView locationCheck;
    public TextView realtimeText;
    public TextView recommendText;
    public TextView locationText;
    public TextView introText;
    public TextView confirmButton;

    /**
     * The deadline dialog's selection state. It is passed in so the dialog reopens on the last
     * choice, and is replaced by the dialog's checkIndex on each pick. It starts in shortcut mode
     * at index 0.
     */
    public int[] deadlineCheckIndex = {DeadlineDialog.ACTION_SHORTCUT, 0};

    public AuthorityAddUserView(BaseProActivity activity, Listener listener) {
        super(activity, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_authority_add_user;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        super.initView(savedInstanceState, rootView);
        nameEdit = findView(R.id.et_user_name);
        accountEdit = findView(R.id.et_user_account);
        accountTitle = findView(R.id.tv_title_user_account);
        familyTypeText = findView(R.id.tv_type_family);
        tempTypeText = findView(R.id.tv_type_temp);
        deadlineLayout = findView(R.id.ll_deadline);
        deadlineText = findView(R.id.tv_deadline);
        remoteCheck = findView(R.id.iv_remote_check);
        nofeelingCheck = findView(R.id.iv_nofeeling_check);
        locationCheck = findView(R.id.iv_location_check);
        realtimeText = findView(R.id.tv_location_realtime);
        recommendText = findView(R.id.tv_location_recommend);
        locationText = findView(R.id.tv_location_name);
        introText = findView(R.id.tv_intro);
        confirmButton = findView(R.id.bt_confirm);
        // Account type 2 means the account field holds an email address, and any other type means
        // a mobile number. setData and getData make the same test, so reading and writing the
        // field stay consistent.
        if (TBoxComponent.getInitParams().getAccountType() == 2) {
            accountTitle.setText(getString(R.string.authority_manage_user_email));
        } else {
            accountTitle.setText(getString(R.string.authority_manage_user_mobile));
        }
        // Every tappable widget shares this view's onClick, which tells them apart by identity.
        for (View v : new View[]{familyTypeText, tempTypeText, deadlineLayout, remoteCheck, nofeelingCheck,
                locationCheck, realtimeText, recommendText, locationText, introText, confirmButton}) {
            v.setOnClickListener(this);
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated after each edit of either field, so the button follows the current
                // text.
                confirmButton.setEnabled(checkConfirmEnable());
            }
        };
        nameEdit.addTextChangedListener(watcher);
        accountEdit.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == familyTypeText) {
            setUserType(CenterControlConstants.USER_TYPE_FAMILY);
        } else if (v == tempTypeText) {
            setUserType(CenterControlConstants.USER_TYPE_TEMP);
        } else if (v == deadlineLayout) {
            showDeadlineDialog();
        } else if (v == remoteCheck) {
            // Each permission switch flips between the two flag values. A value that is not
            // AUTHORITY_ON, even one that is not AUTHORITY_OFF, becomes AUTHORITY_ON. After the
            // flip, the switch icons are redrawn.
            data.setRc(data.getRc() == CenterControlConstants.AUTHORITY_ON ? CenterControlConstants.AUTHORITY_OFF : CenterControlConstants.AUTHORITY_ON);
            showScopes();
        } else if (v == nofeelingCheck) {
            data.setDk(data.getDk() == CenterControlConstants.AUTHORITY_ON ? CenterControlConstants.AUTHORITY_OFF : CenterControlConstants.AUTHORITY_ON);
            showScopes();
        } else if (v == locationCheck) {
            data.setAvl(data.getAvl() == CenterControlConstants.AUTHORITY_ON ? CenterControlConstants.AUTHORITY_OFF : CenterControlConstants.AUTHORITY_ON);
            showScopes();
        } else if (v == realtimeText) {
            setFamilyLocation(CenterControlConstants.FAMILY_LOCATION_REALTIME);
        } else if (v == recommendText) {
            setFamilyLocation(CenterControlConstants.FAMILY_LOCATION_RECOMMEND);
        } else if (v == locationText) {
            toLocationSearchActivity();
        } else if (v == introText) {
            toIntroActivity();
        } else if (v == confirmButton) {
            // The check runs again on the tap itself, so a click cannot submit an empty name or
            // account.
            if (checkConfirmEnable()) {
                listener.onBtnConfirm(getData());
            }
        }
    }

    @Override
    public void setData(AuthorityUserEntity data) {
        this.data = data;
        nameEdit.setText(data.getName());
        accountEdit.setText(TBoxComponent.getInitParams().getAccountType() == 2 ? data.getEmail() : data.getMobile());
        setUserType(data.getType());
        // A missing location mode becomes realtime before it is shown, so the entity always
        // carries a mode even if the user never touches the selector.
        if (data.getAvlMode() == null) {
            data.setAvlMode(CenterControlConstants.FAMILY_LOCATION_REALTIME);
        }
        setFamilyLocation(data.getAvlMode());
        // This runs after setUserType, which has already set a family user's expiry to
        // TIME_LIMIT_FOREVER, so the label reflects that value.
        deadlineText.setText(AuthorityUserEntity.expireTime2Str(getContext(), data.getExpireTime()));
        showScopes();
        confirmButton.setEnabled(checkConfirmEnable());
    }

    private void showScopes() {
        // All three switches are redrawn from the entity on each call. This is why every toggle
        // calls this method afterwards.
        remoteCheck.setImageResource(data.getRc() == CenterControlConstants.AUTHORITY_ON ? R.drawable.icon_switch_checked : R.drawable.icon_switch_normal);
        nofeelingCheck.setImageResource(data.getDk() == CenterControlConstants.AUTHORITY_ON ? R.drawable.icon_switch_checked : R.drawable.icon_switch_normal);
        locationCheck.setImageResource(data.getAvl() == CenterControlConstants.AUTHORITY_ON ? R.drawable.icon_switch_checked : R.drawable.icon_switch_normal);
    }

    @Override
    public void toIntroActivity() {
        AuthorityIntroActivity.start(getActivity());
    }

    @Override
    public void toLocationSearchActivity() {
        LocationSearchActivity.start(getActivity(), LocationSearchActivity.REQUEST_CODE);
    }

    @Override
    public void setFamilyLocation(int familyLocation) {
        data.setAvlMode(familyLocation);
        // Only FAMILY_LOCATION_RECOMMEND counts as recommend. Any other value selects realtime and
        // hides the recommended location name.
        boolean recommend = familyLocation == CenterControlConstants.FAMILY_LOCATION_RECOMMEND;
        realtimeText.setSelected(!recommend);
        recommendText.setSelected(recommend);
        locationText.setVisibility(recommend ? View.VISIBLE : View.GONE);
    }

    /**
     * A family user's authorisation has no deadline; a temporary user's has one.
     */
    @Override
    public void setUserType(int userType) {
        // Picking family overwrites the expiry with TIME_LIMIT_FOREVER and hides the deadline row.
        // Picking temporary leaves the expiry as it is until a deadline is chosen in the dialog.
        data.setType(userType);
        boolean temp = userType == CenterControlConstants.USER_TYPE_TEMP;
        familyTypeText.setSelected(!temp);
        tempTypeText.setSelected(temp);
        deadlineLayout.setVisibility(temp ? View.VISIBLE : View.GONE);
        if (!temp) {
            data.setExpireTime(CenterControlConstants.TIME_LIMIT_FOREVER);
            deadlineText.setText(AuthorityUserEntity.expireTime2Str(getContext(), 0));
        }
    }

    @Override
    public void setLocationRecommend(String locationName) {
        locationText.setText(locationName);
    }

    @Override
    public void showDeadlineDialog() {
        List<String> statusItems = new ArrayList<>();
        // Labels come in the order of DEFAULT_DEADLINE_DATA_RESID, and the dialog's shortcut
        // position indexes SHORTCUT_DAYS. The two arrays must therefore keep the same length and
        // order.
        for (int resId : CenterControlConstants.DEFAULT_DEADLINE_DATA_RESID) {
            statusItems.add(getString(resId));
        }
        new DeadlineDialog(getActivity(), deadlineCheckIndex, TimeData.buildYearData(), statusItems, new DeadlineDialog.Listener() {
            @Override
            public void onShortcut(int position, int[] checkIndex) {
                deadlineCheckIndex = checkIndex;
                // The shortcut adds days to the current moment. For example, position 1 gives now
                // plus 7 days, keeping the current time of day.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_YEAR, SHORTCUT_DAYS[position]);
                setDeadline(calendar.getTimeInMillis());
            }

            @Override
            public void onCustomSelect(String date, int[] checkIndex) {
                deadlineCheckIndex = checkIndex;
                try {
                    // The text is parsed with the pattern "yyyy/M/d H:mm" in the device's default
                    // time zone. If parsing fails, the deadline stays unchanged, but
                    // deadlineCheckIndex has already taken the new selection.
                    setDeadline(new SimpleDateFormat("yyyy/M/d H:mm").parse(date).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }

    private void setDeadline(long expireTime) {
        // The expiry is stored in whole seconds. For example, 90,061,500 ms becomes 90,061 s, and
        // the millisecond remainder is dropped.
        data.setExpireTime(expireTime / 1000);
        deadlineText.setText(AuthorityUserEntity.expireTime2Str(getContext(), data.getExpireTime()));
    }

    /**
     * A name and an account are needed; the server checks the account itself.
     */
    @Override
    public boolean checkConfirmEnable() {
        // Both fields are trimmed, so text made only of spaces counts as empty.
        return !TextUtils.isEmpty(nameEdit.getText().toString().trim())
                && !TextUtils.isEmpty(accountEdit.getText().toString().trim());
    }

    @Override
    public AuthorityUserEntity getData() {
        // Only one of email and mobile is written, chosen by account type. The other keeps
        // whatever value the entity already held.
        data.setName(nameEdit.getText().toString().trim());
        if (TBoxComponent.getInitParams().getAccountType() == 2) {
            data.setEmail(accountEdit.getText().toString().trim());
        } else {
            data.setMobile(accountEdit.getText().toString().trim());
        }
        return data;
    }

    /**
     * Receives the filled entity when confirm is tapped with a name and an account present.
     */
    public interface Listener extends BaseListener {
        void onBtnConfirm(AuthorityUserEntity data);
    }
}
