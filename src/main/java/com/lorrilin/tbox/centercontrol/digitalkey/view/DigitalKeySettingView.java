/*
 * Renders the digital key settings page from activity_digitalkey_setting and links its widgets to
 * a Listener. Taps on five controls are forwarded to the listener by comparing view ids. The
 * IDigitalKeySettingView setters push state back into three areas: the distance text, the
 * nofeeling switch image and the connection block. The overflow popup appears only when showMore
 * is called, and its confirmation dialog ends in onDisableNofeelingUnlock.
 */
package com.lorrilin.tbox.centercontrol.digitalkey.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.digitalkey.IDigitalKeySettingView;

import unnamed.BaseFragmentView;
import unnamed.DialogBuilder;
import unnamed.DimenUtil;
import unnamed.PageListener;

public class DigitalKeySettingView extends BaseFragmentView<DigitalKeySettingView.Listener> implements IDigitalKeySettingView {

    public ImageView nofeelingCheck;
    public TextView distanceText;
    public RelativeLayout distanceLayout;
    public RelativeLayout authorLayout;
    public TextView connectButton;
    public ImageView moreButton;
    public ImageView connectStatusIcon;
    public TextView connectStatusText;

    public DigitalKeySettingView(BaseProActivity activity, Listener listener) {
        super(activity, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_digitalkey_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Every widget field is null until this runs, so neither onClick nor the setters may be
        // used before initView.
        distanceText = (TextView) findView(R.id.tv_distance);
        distanceLayout = (RelativeLayout) findView(R.id.rl_distance);
        authorLayout = (RelativeLayout) findView(R.id.rl_author);
        connectButton = (TextView) findView(R.id.tv_connect);
        nofeelingCheck = (ImageView) findView(R.id.iv_nofeeling_check);
        moreButton = (ImageView) findView(R.id.iv_more);
        connectStatusIcon = (ImageView) findView(R.id.iv_connect_status);
        connectStatusText = (TextView) findView(R.id.tv_connect_status);

        // connectStatusIcon and connectStatusText get no click handler; they only display state.
        distanceLayout.setOnClickListener(this);
        authorLayout.setOnClickListener(this);
        nofeelingCheck.setOnClickListener(this);
        connectButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The ids are checked in this order and the first match wins. The more button only
        // notifies the listener here and does not open the popup itself.
        if (v.getId() == distanceLayout.getId()) {
            listener.onDistanceClick();
        } else if (v.getId() == authorLayout.getId()) {
            listener.onPermissionClick();
        } else if (v.getId() == nofeelingCheck.getId()) {
            listener.onNofeelingCheck();
        } else if (v.getId() == connectButton.getId()) {
            listener.onConnectClick();
        } else if (v.getId() == moreButton.getId()) {
            listener.onMoreClick();
        }
    }

    @Override
    public void setDistanceText(String text) {
        distanceText.setText(text);
    }

    @Override
    public void setNofeelingCheck(boolean isCheck) {
        // Only the drawable changes and no checked state is kept here, so the caller has to track
        // it.
        nofeelingCheck.setImageResource(isCheck ? R.drawable.icon_switch_checked : R.drawable.icon_switch_normal);
    }

    @Override
    public void setDeviceConnect(boolean isConnect) {
        // One flag drives four things at once: the status icon and text, the connect button's
        // label and enabled state, and the more button's visibility. When connected, the button is
        // disabled and the more button is shown. When disconnected, the button is enabled and the
        // more button is GONE.
        connectStatusIcon.setImageResource(isConnect ? R.drawable.ic_digitalkey_connected : R.drawable.ic_digitalkey_disconnect);
        connectStatusText.setText(getString(isConnect ? R.string.digitalkey_setting_connect : R.string.digitalkey_setting_disconnect));
        connectButton.setEnabled(!isConnect);
        final String button = isConnect ? getString(R.string.digitalkey_setting_bt_connected) : getString(R.string.digitalkey_setting_bt_to_connect);
        connectButton.setText(button);
        moreButton.setVisibility(isConnect ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMore() {
        // Inflates a new popup on every call. There is no parent, so only the layout's own view
        // tree is used, and topBar supplies the Context.
        View view = LayoutInflater.from(topBar).inflate(R.layout.layout_disable_nofeeling_unlock, null);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touching outside the popup dismisses it, and the negative 56dp x offset moves it left of
        // the more button's left edge.
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(moreButton, -DimenUtil.dp2px(topBar, 56), 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the dialog opens. Only the confirm button reaches the
                // listener; cancelling closes the dialog without any callback.
                popupWindow.dismiss();
                DialogBuilder.create(topBar)
                        .setMessage(topBar.getString(R.string.digitalkey_setting_nofeeling_unlock_disable_tips))
                        .setCancelText(topBar.getString(R.string.cancel))
                        .setConfirm(topBar.getString(R.string.confirm), new DialogBuilder.DialogButtonListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onDisableNofeelingUnlock();
                            }
                        }).setCancelable(true).show();
            }
        });
    }

    /**
     * Each method matches one clickable control, except onDisableNofeelingUnlock, which fires only
     * from the confirm button in showMore's dialog.
     */
    public interface Listener extends PageListener {
        void onDistanceClick();

        void onPermissionClick();

        void onNofeelingCheck();

        void onConnectClick();

        void onMoreClick();

        void onDisableNofeelingUnlock();
    }
}
