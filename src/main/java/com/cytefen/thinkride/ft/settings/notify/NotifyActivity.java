/*
 * Shows two on/off icons, one for the account's voice-reminder flag and one for the system
 * notification permission, and lets the user change each. onCreate finds the views, builds the top
 * bar and asks the presenter to load settings, and onResume redraws both icons from their live
 * sources. A tap on the voice icon asks the presenter to flip the flag, and onSettingChanged
 * redraws the icons when it receives id 1. A tap on the notification icon sends the user to the
 * system permission screen: at once if notifications are off, or after a confirmation dialog if
 * they are on.
 */
package com.cytefen.thinkride.ft.settings.notify;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.cytefen.thinkride.R;

import unnamed.AppContext;
import unnamed.DialogBuilder;
import unnamed.NotifyPresenter;
import unnamed.PermissionChecker;
import unnamed.ThemeColors;

public class NotifyActivity extends BaseActivity<NotifyPresenter>
{
    public QMUITopBarLayout topBar;

    /**
     * Plain ImageViews act as switches: their state exists only as the drawable chosen in
     * refreshSwitches, so nothing here can be read back as checked or unchecked.
     */
    public ImageView voiceBtn, openNotifyBtn;
    public View voiceTipLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_notify);
        this.initViews();
        this.initTopBar();
        this.loadData();
    }

    @Override
    public void onResume() {
        // The permission can change while the user is in the system settings opened from onClick,
        // so both icons are recomputed every time the screen comes back to the foreground,
        // including the first show after onCreate.
        super.onResume();

        this.refreshSwitches();
    }

    /**
     * Reads each state fresh rather than caching it: the voice icon from the account's flag, the
     * notify icon from a runtime check of POST_NOTIFICATIONS.
     */
    public void refreshSwitches(){
        voiceBtn.setImageResource(AppContext.getAccount().isVoiceRemindEnabled() ?
                R.drawable.ic_msg_notice_checked : R.drawable.ic_msg_notice_no);
        openNotifyBtn.setImageResource(PermissionChecker.isGranted(this, Manifest.permission.POST_NOTIFICATIONS) ?
                R.drawable.ic_msg_notice_checked : R.drawable.ic_msg_notice_no);
    }

    public void initViews(){
        this.topBar = (QMUITopBarLayout) this.findViewById(R.id.topbar);

        this.voiceBtn = (ImageView) this.findViewById(R.id.iv_voice_btn);
        this.openNotifyBtn = (ImageView) this.findViewById(R.id.iv_open_notify);
        voiceTipLayout = this.findViewById(R.id.ll_voice_attention);

        // The voice tip block is shown only when the business settings support voice reminders and
        // is removed from layout (GONE) otherwise.
        if( AppContext.getDiffBusiness().supportVoiceRemind()){
            voiceTipLayout.setVisibility(View.VISIBLE);
        }else {
            voiceTipLayout.setVisibility(View.GONE);
        }

        // The activity itself is the click listener; onClick tells the two icons apart by view id.
        this.findViewById(R.id.iv_voice_btn).setOnClickListener(this);
        openNotifyBtn.setOnClickListener(this);
    }

    public void loadData(){
        mPresenter.loadSettings();
    }

    @Override
    public NotifyPresenter setPresenter() {
        return new NotifyPresenter();
    }

    public final TextView getTitleView(){
        TextView textView = new TextView(this);
        textView.setText(this.getString(R.string.setting_notify_item));
        // getDimensionPixelSize already returns pixels, so the size is passed as COMPLEX_UNIT_PX
        // to avoid scaling it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.getResources().getDimensionPixelSize(R.dimen.font_toolbar_title));
        textView.setTextColor(this.getResources().getColor(R.color.textColor));
        return textView;
    }

    public void initTopBar() {
        TextView textView = getTitleView();
        topBar.setCenterView(textView);

        topBar.addLeftImageButton(R.drawable.d_icon_back,  ThemeColors.getBackButtonId()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if( R.id.iv_voice_btn == id ){
            // Sends the opposite of the current flag, so each tap asks for a toggle; the icon is
            // not changed here and only updates through refreshSwitches.
            mPresenter.onSwitchChanged(!AppContext.getAccount().isVoiceRemindEnabled());
        }else if( R.id.iv_open_notify == id ){
            boolean granted = PermissionChecker.isGranted(this, Manifest.permission.POST_NOTIFICATIONS);
            // Without the permission the user goes straight to the system settings to turn it on.
            if( !granted ){
                PermissionChecker.openPermissionSettings(this.getContext(), Manifest.permission.POST_NOTIFICATIONS);
            }else{
                // already granted: ask before sending the user to turn notifications off
                Spanned spanned = Html.fromHtml(getString(R.string.close_notice_tip));
                DialogBuilder.builder(this).setTitleRes(R.string.message_notification_settings)
                        .setMessage(spanned)
                        .setConfirmButton(getString(R.string.turn_off_notifications), new DialogBuilder.DialogButtonListener() {
                            @Override
                            public void onClick(View view) {
                                PermissionChecker.openPermissionSettings(NotifyActivity.this.getContext(), Manifest.permission.POST_NOTIFICATIONS);
                            }
                        })
                        .setCancelButton(getString(R.string.keep_notifications), null)
                        .create().show();
            }
        }
    }

    public void onSettingChanged(int settingId){
        // Only id 1 triggers a redraw; any other id is ignored.
        if( settingId == 1){
            this.refreshSwitches();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NotifyActivity.class);
        context.startActivity(intent);
    }
}
