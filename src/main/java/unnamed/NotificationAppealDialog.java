/*
 * Gates and shows a prompt that leads the user to grant the notification permission.
 * shouldShowPostNotification returns true only for a logged-in user with a nonzero device count,
 * no permission yet, no stored opt-out in mode 1 and an elapsed interval. It then stamps the time
 * for that mode, so call it only when the dialog will really be shown. The constructor builds the
 * dialog from a weakly held activity, showDialog displays it, and any dismissal clears both, so
 * each instance shows at most once.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.bluetooth.ecology.EcologyConnectManager;
import com.cytefen.thinkride.manager.PreferencesManager;

import java.lang.ref.WeakReference;

/**
 * 推送通知申诉弹窗
 */
public class NotificationAppealDialog implements View.OnClickListener {

    /**
     * 显示模式
     * 0. 间隔一周，不显示“不再提醒”
     * 1. 间隔两天，可勾选“不再提醒”
     */
    public int remindMode;

    public Dialog dialog;
    public WeakReference<Activity> activityRef;
    public ImageView checkImage;

    public NotificationAppealDialog(Activity activity, int mode) {
        this.remindMode = mode;
        this.activityRef = new WeakReference<>(activity);
        initDialog();
    }

    public static boolean shouldShowPostNotification(Activity activity, int mode) {
        // Every refusal returns before the time stamp is written, so a refused check does not
        // restart the interval.
        if (!AccountManager.isLoggedIn()) {
            return false;
        }
        if (ConnectHelper.getInstance().getCount() + EcologyConnectManager.getListDeviceSize() == 0) {
            return false;
        }
        if (PermissionChecker.hasPermission(activity, Manifest.permission.POST_NOTIFICATIONS)){
            return false;
        }
        // The opt-out blocks only mode 1, the one mode whose dialog offers it.
        if (mode == 1 && PreferencesManager.isRememberNotRemind()) {
            return false;
        }
        // 模式 0 间隔 7 天，其余间隔 2 天
        if (!PreferencesManager.isNeedShowPostNotification(mode, mode == 0 ? 604800000L : 172800000L)){
            return false;
        }
        // Stores this mode's showing time so that the next check waits a full interval again.
        PreferencesManager.savePostNotificationTime(mode);
        return true;
    }

    public final void dismissDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public final void initDialog() {
        // If the activity is gone, dialog stays null and showDialog does nothing.
        Activity activity = activityRef.get();
        if (null == activity) {
            return;
        }
        View view = View.inflate(activity, R.layout.dialog_appeal_notification, null);
        dialog = new Dialog(activity, R.style.style_custom_dialog);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both listeners release the dialog and the activity, so after one showing this instance
        // cannot be shown again.
        dialog.setOnDismissListener(this::onDismiss);
        dialog.setOnCancelListener(this::onCancel);
        Window window = dialog.getWindow();
        window.setDimAmount(0.7f);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(false);
        // The prompt closes only through its own buttons, not through back or an outside tap.
        dialog.setCancelable(false);
        TextView messageText = view.findViewById(R.id.tv_message);
        // The string is parsed as HTML so that its markup renders as styled text.
        messageText.setText(Html.fromHtml(activity.getString(R.string.to_avoid_affecting_important_notifications)));
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        View remindMeAgain = view.findViewById(R.id.ll_remind_me_again);
        remindMeAgain.setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        checkImage = view.findViewById(R.id.iv_check);
        // Mode 0 hides the option row, so the check image can never be selected there.
        if (remindMode == 0) {
            remindMeAgain.setVisibility(View.GONE);
        }
    }

    public final void onDismiss(DialogInterface dialog) {
        releaseDialog();
    }

    public final void onCancel(DialogInterface dialog) {
        releaseDialog();
    }

    public void releaseDialog() {
        dialog = null;
        if (null != activityRef) {
            activityRef.clear();
            activityRef = null;
        }
    }

    public void showDialog() {
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_remind_me_again) {
            // Toggles the selected state and swaps the icon to match; nothing is saved until close
            // is tapped.
            checkImage.setSelected(!checkImage.isSelected());
            checkImage.setImageResource(checkImage.isSelected() ? R.drawable.ic_notification_permission_dont : R.drawable.ic_notification_permission);
        } else if (v.getId() == R.id.btn_confirm) {
            Activity activity = activityRef.get();
            // activityRef is still set here because the dialog is dismissed only afterwards.
            PermissionChecker.requestPermission(activity, Manifest.permission.POST_NOTIFICATIONS);
            dismissDialog();
        } else if (v.getId() == R.id.iv_close) {
            // Only the close button saves the choice; confirm ignores the check box and asks for
            // the permission instead.
            if (remindMode == 1 && checkImage.isSelected()){
                PreferencesManager.rememberNotRemind();
            }
            dismissDialog();
        }
    }
}
