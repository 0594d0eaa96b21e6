/*
 * Renders the authorized-user detail page for either a host or a guest, with the constructor's
 * type choosing which of two layout sections is visible at setup. setData fills the widgets of
 * both sections from one entity and works out whether the authorization counts as disabled. It
 * hands that flag to setDisableMarker, which also relabels the modify button. Button taps go to
 * the Listener: modify directly, cancel only after the user confirms in a dialog.
 */
package com.lorrilin.tbox.centercontrol.authority.userdetail.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.authority.userdetail.IAuthorityUserDetailView;
import com.lorrilin.tbox.centercontrol.entity.AuthorityUserEntity;
import com.lorrilin.tbox.component.TBoxComponent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.BaseFragmentView;
import unnamed.BaseListener;
import unnamed.DialogBuilder;

public class AuthorityUserDetailView extends BaseFragmentView<AuthorityUserDetailView.Listener> implements IAuthorityUserDetailView {

    /**
     * Values for type, matching the 1 and 2 the activity puts in its intent.
     */
    public static final int TYPE_HOST = 1;
    public static final int TYPE_GUEST = 2;

    public int type;

    public TextView nameView;

    public TextView accountView;

    public TextView startTimeView;

    public TextView deadlineView;

    public TextView bondAccountView;

    public TextView guestStartTimeView;

    public TextView guestDeadlineView;

    public TextView modifyButton;

    public TextView cancelButton;

    public ImageView disableIcon;

    public ImageView guestDisableIcon;

    public LinearLayout remoteScopeLayout;

    public LinearLayout nofeelingScopeLayout;

    public LinearLayout hostLayout;

    public LinearLayout guestLayout;

    public LinearLayout bottomLayout;

    public LinearLayout locationScopeLayout;

    public AuthorityUserDetailView(BaseProActivity activity,int type, Listener listener) {
        super(activity, listener);
        // initView reads type to choose the visible section; anything other than TYPE_HOST gets
        // the guest layout.
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_user_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        nameView = (TextView) findView(R.id.tv_user_name);
        accountView = (TextView) findView(R.id.tv_user_account);
        TextView accountTypeView = (TextView) findView(R.id.tv_title_user_account);
        // Account type 1 labels the account row as mobile and 2 as email; any other value keeps
        // the label from the layout.
        if (TBoxComponent.getInitParams().getAccountType() == 1) {
            accountTypeView.setText(getString(R.string.authority_manage_user_mobile));
        } else if (TBoxComponent.getInitParams().getAccountType() == 2) {
            accountTypeView.setText(getString(R.string.authority_manage_user_email));
        }
        startTimeView = (TextView) findView(R.id.tv_start_time);
        deadlineView = (TextView) findView(R.id.tv_deadline);
        disableIcon = (ImageView) findView(R.id.iv_disable);
        bondAccountView = (TextView) findView(R.id.tv_bond_account);
        guestStartTimeView = (TextView) findView(R.id.tv_start_time_guest);
        guestDeadlineView = (TextView) findView(R.id.tv_deadline_guest);
        guestDisableIcon = (ImageView) findView(R.id.iv_disable_guest);
        modifyButton = (TextView) findView(R.id.bt_auth_modify);
        cancelButton = (TextView) findView(R.id.bt_auth_cancel);
        remoteScopeLayout = (LinearLayout) findView(R.id.ll_auth_scope_remote);
        nofeelingScopeLayout = (LinearLayout) findView(R.id.ll_auth_scope_nofeeling);
        locationScopeLayout = (LinearLayout) findView(R.id.ll_auth_scope_location);
        hostLayout = (LinearLayout) findView(R.id.ll_host);
        guestLayout = (LinearLayout) findView(R.id.ll_guest);
        bottomLayout = (LinearLayout) findView(R.id.ll_bottom);
        // Both buttons route to this view's onClick, which tells them apart by id.
        modifyButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Guest mode also hides the bottom layout, while host mode shows it next to the host
        // section.
        if (type == TYPE_HOST){
            hostLayout.setVisibility(View.VISIBLE);
            guestLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }else {
            hostLayout.setVisibility(View.GONE);
            guestLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == modifyButton.getId()) {
            listener.onBtModify();
        } else if (v.getId() == cancelButton.getId()) {
            // Cancel is not sent at once: onBtCancel runs only from the dialog's positive button,
            // and closing the cancelable dialog any other way does nothing.
            DialogBuilder.with(topBar).setMessage(getString(R.string.authority_manage_user_auth_disable_confirm))
                    .setNegativeText(getString(R.string.cancel))
                    .setPositiveButton(getString(R.string.confirm), new DialogBuilder.DialogButtonListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onBtCancel();
                        }
                    })
                    .setCancelable(true).show();
        }
    }

    @Override
    public void setData(AuthorityUserEntity userEntity) {
        nameView.setText(userEntity.getName());
        // Host and guest widgets are both filled whatever the type, since only one section is
        // visible. Account type 1 shows the mobile, 2 shows the email, and any other value leaves
        // the account rows unchanged.
        if (TBoxComponent.getInitParams().getAccountType() == 1) {
            accountView.setText(userEntity.getMobile());
            bondAccountView.setText(userEntity.getMobile());
        } else if (TBoxComponent.getInitParams().getAccountType() == 2) {
            accountView.setText(userEntity.getEmail());
            bondAccountView.setText(userEntity.getEmail());
        }
        // createTime is taken as epoch milliseconds and formatted as year/month/day in the
        // device's default time zone.
        DateFormat startTimeFormat = new SimpleDateFormat("yyyy/MM/dd");
        startTimeView.setText(startTimeFormat.format(new Date(userEntity.getCreateTime())));
        guestStartTimeView.setText(startTimeFormat.format(new Date(userEntity.getCreateTime())));

        long expireTime = userEntity.getExpireTime();
        // The same expireTime2Str text fills the deadline in both sections.
        deadlineView.setText(AuthorityUserEntity.expireTime2Str(topBar, expireTime));
        guestDeadlineView.setText(AuthorityUserEntity.expireTime2Str(topBar, expireTime));

        // The user is disabled unless status is 1 and expireTime is either 0 or later than now.
        // For example, status 1 with expireTime 0 is active, and status 1 with an expireTime one
        // hour in the past is disabled. Any status other than 1 is disabled whatever the time.
        boolean isDisable = expireTime != 0 || userEntity.getStatus() != 1;
        if (expireTime > 0 && expireTime > System.currentTimeMillis() && userEntity.getStatus() == 1) {
            isDisable = false;
        }
        if (userEntity.getStatus() == 0) {
            isDisable = true;
        }
        setDisableMarker(isDisable);

        // Each scope row is shown only when its flag is exactly 1; any other value hides it.
        remoteScopeLayout.setVisibility(userEntity.getRc() == 1 ? View.VISIBLE : View.GONE);
        nofeelingScopeLayout.setVisibility(userEntity.getDk() == 1 ? View.VISIBLE : View.GONE);
        locationScopeLayout.setVisibility(userEntity.getAvl() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDisableMarker(boolean isDisable) {
        // Both disable icons change together, though only the one in the visible section can be
        // seen. When disabled, the modify button shows the authority_manage_user_reauth text
        // instead of the modify text.
        disableIcon.setVisibility(isDisable ? View.VISIBLE : View.GONE);
        guestDisableIcon.setVisibility(isDisable ? View.VISIBLE : View.GONE);

        if (isDisable) {
            modifyButton.setText(getString(R.string.authority_manage_user_reauth));
        } else {
            modifyButton.setText(getString(R.string.authority_manage_user_modify));
        }
    }

    /**
     * Callbacks to the hosting activity: onBtModify on a modify tap, and onBtCancel only after the
     * cancel dialog is confirmed.
     */
    public interface Listener extends BaseListener {
        void onBtModify();

        void onBtCancel();
    }
}
