/*
 * Static entry points that each put up one prompt: most build a DialogBuilder chain with localized
 * title, message and button labels, attach the caller's listeners and show it, while a few
 * construct dedicated dialog classes or a plain AlertDialog. The class has no fields, so calls
 * share no in-memory state. Persistent effects come from PreferencesManager reads and writes that
 * gate the basic-function, route-share and mall dialogs, and from button handlers that save
 * permission state, give privacy consent or send device messages. Many methods return early, or
 * return null, on a null context or activity, so callers should expect no dialog then.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.pelnorex.thinkride.util.LocaleUtils;
import com.lorrilin.tbox.dialog.BindDeviceDialogDelegate;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.bluetooth.ecology.EcologyConnectManager;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.cytefen.thinkride.sdk.SQSdk;
import com.cytefen.thinkride.util.AppUtil;

import java.util.List;

import unnamed.DialogBuilder.DialogButtonListener;
import unnamed.DialogBuilder.DialogClickListener;

/**
 * 弹窗管理器
 */
public class DialogHelper2 {
    /**
     * 智能盲区提示弹窗
     */
    public static void showBlindSpotTip(Context context, String deviceName) {
        // The device name fills the placeholder of the blind-spot format string, and the title is
        // blank. The acknowledge listener is an empty lambda, so pressing it has no effect of its
        // own, and the dialog is marked not cancelable.
        DialogBuilder.create(context)
                .setTitle("")
                .setMessage(String.format(context.getString(R.string.in_the_intelligent_blind_spot), deviceName))
                .setPositiveButton(context.getString(R.string.understood), v -> {
                })
                .setCancelable(false)
                .display();
    }

    /**
     * 显示前往设置页弹窗(存储)
     */
    public static void showOpenStorageDialog(Context context, String msg, DialogButtonListener listener) {
        // The neutral button gets only a label and no listener, while the positive button runs the
        // caller's listener. There is no null check, so context must be non-null because getString
        // is called on it.
        DialogBuilder.create(context)
                .setTitle(context.getString(R.string.open_storage_permission))
                .setMessage(msg)
                .setNeutralButton(context.getString(R.string.not_set_temporarily))
                .setPositiveButton(context.getString(R.string.to_setting), listener)
                .show();
    }

    // 显示绑定设备弹框
    public static void showBindDeviceDialog(Context context, String sn, View.OnClickListener listener) {
        // The delegate reports an int result; only the value 1 forwards to the caller's listener,
        // and any other value is dropped without a callback.
        BindDeviceDialogDelegate.show(context, sn, result -> {
            if (result == 1) {
                // The listener receives a null View here, so it must not read its view argument.
                listener.onClick(null);
            }
        });
    }

    public static void showTwoLineDialog(Context context, String line1, String line2, TwoLineDialog.Listener listener) {
        // A null context shows nothing and the listener is never called.
        if (context == null) {
            return;
        }
        TwoLineDialog dialog = new TwoLineDialog(context, line1, line2);
        dialog.setListener(listener);
        dialog.show();
    }

    /**
     * Unlike showTwoLineDialog, the listener goes into the constructor rather than a setter; a
     * null context returns without showing anything.
     */
    public static void showMultiChoiceDialog(Context context, String title, int[] choices, MultiChoiceDialog.Listener listener) {
        if (context == null) {
            return;
        }
        MultiChoiceDialog dialog = new MultiChoiceDialog(context, title, choices, listener);
        dialog.show();
    }

    /**
     * 显示权限申请弹窗
     */
    public static void showRequestPermissionDialog(FragmentActivity activity, DialogClickListener onNeutralClickListener, DialogButtonListener onPositiveClickListener) {
        // A null activity returns without a dialog. The parameter named for the neutral click is
        // wired to the refuse (negative) button, and the positive listener to the allow button.
        if (activity == null) {
            return;
        }

        DialogBuilder.create(activity)
                .setTitle(activity.getString(R.string.request_permission))
                .setMessage(activity.getString(R.string.common_permission_tips))
                .setPositiveButton(activity.getString(R.string.allow_imm), onPositiveClickListener)
                .setNegativeButton(activity.getString(R.string.refuse), onNeutralClickListener)
                .show();
    }

    /**
     * Single switch for every GIF icon choice below; when it is false, those dialogs keep their
     * starting icon value of 0.
     */
    public static boolean isGifSupported() {
        return AppStateUtil.isGifSupported();
    }

    /**
     * 显示基础能力弹窗
     */
    public static boolean showBasicFunctionalDialog(Context context) {
        // The stored flag both decides whether the dialog appears and is the return value, so
        // callers learn whether it was shown. Closing it through the close button clears the flag,
        // so later calls return false and show nothing.
        boolean showDialog = PreferencesManager.getBasicFunctionalStatus();
        if (showDialog) {
            // Inflated with no parent; it becomes the dialog's custom view through setView, while
            // the buttons below are looked up through the dialog itself.
            final View dialog_view = LayoutInflater.from(context).inflate(R.layout.dialog_basic_functional, null);
            final Dialog dialog = DialogBuilder.create(context)
                    .setTitle(context.getString(R.string.protocol_kind_reminder))
                    .setMessage(AppUtil.parseSpannableString(context))
                    .setView(dialog_view)
                    .build();
            // build() is used here rather than show(), so the dialog is shown explicitly before
            // its buttons are looked up and relabeled.
            dialog.show();

            //"关闭"按钮
            Button bt_dialog_refuse = dialog.findViewById(R.id.btn_cancel);
            // The view with id btn_cancel is relabeled "close" and carries the agree path below;
            // the btn_open view is relabeled "cancel" and only dismisses.
            bt_dialog_refuse.setText(R.string.close);
            bt_dialog_refuse.setOnClickListener(v -> {
                //事件统计
                GlobalData.uploadAppEvents(new BasicFunctionCloseCallback());

                // Saving false is what stops this dialog from showing again, since the method
                // shows nothing and returns false once the flag is false.
                PreferencesManager.saveBasicFunctionalStatus(false);

                // Closing counts as agreeing: the SDK privacy consent is given here, then a
                // MessageEvent with code 425 is posted on the default EventBus for its
                // subscribers.
                SQSdk.agreeToPrivacy();

                EventBus.getDefault().post(new MessageEvent(425));

                // Dismissal comes only after the analytics upload, the saved flag, the consent and
                // the posted event.
                dialog.dismiss();
            });

            //"取消"按钮
            Button bt_dialog_open = dialog.findViewById(R.id.btn_open);
            bt_dialog_open.setText(R.string.cancel);
            // The cancel path only dismisses and leaves the flag true, so the dialog appears again
            // on the next call.
            bt_dialog_open.setOnClickListener(v -> dialog.dismiss());
        }
        return showDialog;
    }

    /**
     * 显示无法解除关联弹窗
     */
    public static boolean showCannotRemoveDialog(Context context, String title, String message, String removeContent, int intent, @Nullable final Runnable onRemove) {
        // An intent of 0 skips the UI entirely: the associations for removeContent are removed
        // with a null callback and false says no dialog was shown. Any other value shows the
        // dialog and returns true.
        switch (intent) {
            case 0:
                EcologyConnectManager.removeAssociationsByDeviceTask(removeContent, null);
                return false;
            default:
                View content = LayoutInflater.from(context).inflate(R.layout.dialog_adas_cannt_remove, null);
                final Dialog dialog = DialogBuilder.create(context)
                        .setView(content)
                        .setCancelable(false)
                        .display();

                // Title and message go into the inflated layout's own text views, not through the
                // builder's title and message setters.
                TextView tvTitle = content.findViewById(R.id.tv_title);
                TextView tvContent = content.findViewById(R.id.tv_message);
                tvTitle.setText(title);
                tvContent.setText(message);
                TextView tvRemoveQuestion = content.findViewById(R.id.tv_remove_question);
                // OR-ing the underline flag into the current paint flags keeps whatever flags the
                // text view already had and only adds underlining.
                tvRemoveQuestion.setPaintFlags(tvRemoveQuestion.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                Button btOk = content.findViewById(R.id.bt_ok);

                // One listener serves both the question link and the OK button: it always
                // dismisses first, and only a click on the question link goes on to run onRemove,
                // which may be null and is then skipped.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        int id = v.getId();
                        if (id == R.id.tv_remove_question) {
                            if (onRemove != null) {
                                onRemove.run();
                            }
                        }
                    }
                };
                tvRemoveQuestion.setOnClickListener(listener);
                btOk.setOnClickListener(listener);
                return true;
        }
    }

    /**
     * 骑行时,无可用存储显示骑行强制保存弹窗
     */
    public static Dialog showKeepRidingDialog(Activity activity, DialogClickListener onNegativeClickListener, DialogButtonListener onPositiveClickListener) {
        // Returns the shown dialog so the caller can keep or dismiss it; a null activity returns
        // null and shows nothing.
        if (activity == null) {
            return null;
        }
        return DialogBuilder.create(activity)
                .setMessage(activity.getString(R.string.riding_no_storage_tip))
                .setPositiveButton(activity.getString(R.string.keep_riding), onPositiveClickListener)
                .setNegativeButton(activity.getString(R.string.cancel_ride), onNegativeClickListener)
                .show();
    }

    /**
     * 显示位置信息弹窗
     */
    public static Dialog showLocationPermissionDialog(Activity activity, DialogButtonListener onPositiveClickListener, DialogClickListener onNegativeClickListener) {
        // Declared as Object so it can take either branch's value; it starts as a boxed 0, which
        // setIcon receives when GIFs are not supported.
        Object gifResource = 0;
        if (isGifSupported()) {
            // English locales use the resource id looked up by the name location_gif_en; any other
            // locale uses the GIF value stored in preferences.
            gifResource = LocaleUtils.isEnglishLocale(activity) ? StringResUtil.getResId(activity, "location_gif_en") : PreferencesManager.getGifLocation();
        }
        DialogBuilder dialog = DialogBuilder.create(activity)
                .setTitle(activity.getString(R.string.open_location_permission))
                .setMessage(activity.getString(R.string.open_location_permission_desc))
                .setPositiveButton(activity.getString(R.string.to_setting), onPositiveClickListener)
                .setNegativeButton(activity.getString(R.string.not_set_temporarily), onNegativeClickListener)
                .setIcon(gifResource)
                .setAnimated(true)
                .show();
        // The tip text is set on the builder after show(), and that same builder is returned typed
        // as a Dialog.
        dialog.setTipText(activity.getString(R.string.please_setting_interface));
        return dialog;
    }

    /**
     * 显示使用通讯录弹窗
     */
    public static Dialog showAddressBookDialog(Activity activity, View view, DialogButtonListener onPositiveClickListener, DialogClickListener onNegativeClickListener) {
        // Thin wrapper: it fetches the default address-book reason text and delegates, so both
        // entry points produce the same dialog apart from the message.
        String msg = StringResUtil.getString(activity, R.string.get_address_book_permission_tip);
        return showAddressBookPermissionDialog(activity, view, onPositiveClickListener, onNegativeClickListener, msg);
    }

    /**
     * 显示清除图片弹窗
     */
    public static Dialog showDeletePictureDialog(Context context, DialogButtonListener onPositiveClickListener, DialogClickListener onNegativeClickListener, String msg) {
        // A null context returns null instead of a dialog, so callers using the returned Dialog
        // must handle that case.
        if (context != null) {
            return DialogBuilder.create(context)
                    .setTitle(context.getString(R.string.delete_picture_reminder))
                    .setMessage(msg)
                    .setPositiveButton(context.getString(R.string.confirm), onPositiveClickListener)
                    .setNegativeButton(context.getString(R.string.cancel), onNegativeClickListener)
                    .show();
        }

        return null;
    }

    /**
     * 已开票提示弹窗
     */
    public static void showInvoiceTipDialog(Context context) {
        // Acknowledge-only notice: the OK listener is an empty anonymous class, so the button has
        // no effect of its own, and the dialog is marked not cancelable.
        DialogBuilder.create(context).setMessage(context.getString(R.string.order_already_invoice_tips))
                .setPositiveButton(context.getString(R.string.ok), new DialogButtonListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setCancelable(false)
                .display();
    }

    /**
     * 显示开蓝牙权限弹窗
     */
    public static void showBluetoothPermissionDialog(Context context, DialogButtonListener onPositiveClickListener) {
        // Same shape as the storage and camera prompts: a label-only neutral button and a positive
        // button that runs the caller's listener; context must be non-null.
        DialogBuilder.create(context)
                .setTitle(context.getString(R.string.enable_bluetooth_permissions))
                .setMessage(context.getString(R.string.to_achieve_device_scanning_call))
                .setNeutralButton(context.getString(R.string.not_set_temporarily))
                .setPositiveButton(context.getString(R.string.to_setting), onPositiveClickListener)
                .show();
    }

    public static void showWifiConnectedDialog(Context context, DialogButtonListener onPositiveClickListener, DialogClickListener onNegativeClickListener) {
        // A null context shows nothing; otherwise the positive button, labeled to start the
        // course, runs the caller's listener.
        if (context == null) {
            return;
        }
        DialogBuilder.create(context)
                .setMessage(context.getString(R.string.wifi_ap_connected_succeed))
                .setPositiveButton(context.getString(R.string.start_course), onPositiveClickListener)
                .setNegativeButton(context.getString(R.string.cancel), onNegativeClickListener)
                .show();
    }

    /**
     * 显示开麦克风权限弹窗
     */
    public static Dialog showMicrophonePermissionDialog(Activity activity, View view, DialogButtonListener onPositiveClickListener, DialogClickListener onNegativeClickListener) {
        Object gifResource = 0;
        if (isGifSupported()) {
            // Same GIF choice as the location prompt: English uses the resource named
            // microphone_gif_en, any other locale the stored microphone GIF.
            gifResource = LocaleUtils.isEnglishLocale(activity) ? StringResUtil.getResId(activity, "microphone_gif_en") : PreferencesManager.getGifMicrophone();
        }

        DialogBuilder dialog = DialogBuilder.create(activity)
                .setTitle(activity.getString(R.string.turn_on_microphone_permission))
                .setMessage(activity.getString(R.string.turn_on_microphone_permission_tip))
                .setView(view)
                .setPositiveButton(activity.getString(R.string.to_setting), onPositiveClickListener)
                .setNegativeButton(activity.getString(R.string.not_set_temporarily), onNegativeClickListener)
                .setIcon(gifResource)
                .setAnimated(true)
                .show();
        // The tip text is applied after show(), and the builder is returned as the Dialog so the
        // caller can dismiss it.
        dialog.setTipText(activity.getString(R.string.please_setting_interface));
        return dialog;
    }

    /**
     * 显示清除视频弹窗
     */
    public static Dialog showDeleteVideoDialog(Context context, DialogButtonListener onPositiveClickListener, DialogClickListener onNegativeClickListener, String msg) {
        // Same as the picture variant except for the title string; a null context returns null.
        if (context != null) {
            return DialogBuilder.create(context)
                    .setTitle(context.getString(R.string.delete_video_reminder))
                    .setMessage(msg)
                    .setPositiveButton(context.getString(R.string.confirm), onPositiveClickListener)
                    .setNegativeButton(context.getString(R.string.cancel), onNegativeClickListener)
                    .show();
        }
        return null;
    }

    /**
     * 显示保持联网弹窗
     */
    public static void showKeepNetworkDialog(Context context) {
        if (context == null) {
            return;
        }

        // The builder gets no buttons here; the only close control wired is the layout's done_bt,
        // which dismisses the builder captured from show().
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_keep_network_dialog, null);
        DialogBuilder dialog = DialogBuilder.create(context)
                .setView(contentView)
                .show();
        contentView.findViewById(R.id.done_bt).setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    /**
     * 显示开启相机权限弹窗
     */
    public static void showCameraPermissionDialog(Context context, DialogButtonListener onPositiveClickListener) {
        // Label-only neutral button and a positive button running the caller's listener; context
        // must be non-null because getString is called on it.
        DialogBuilder.create(context)
                .setTitle(context.getString(R.string.enable_camera_permissions))
                .setMessage(context.getString(R.string.to_achieve_functions_such_as))
                .setNeutralButton(context.getString(R.string.not_set_temporarily))
                .setPositiveButton(context.getString(R.string.to_setting), onPositiveClickListener)
                .show();
    }

    /**
     * 显示开启相册权限弹窗; setting requests the image permission and hands its result to callback.
     */
    public static void showAlbumPermissionDialog(Activity activity, PermissionCallback2 callback) {
        if (activity == null) {
            return;
        }
        // A null activity returns early. The image permission is requested only when the user taps
        // the setting button, and PermissionChecker hands its result straight to callback.
        DialogBuilder.create(activity)
                .setTitle(activity.getString(R.string.enable_album_permissions))
                .setMessage(activity.getString(R.string.to_achieve_functions_such_as))
                .setNeutralButton(activity.getString(R.string.not_set_temporarily))
                .setPositiveButton(activity.getString(R.string.to_setting), v -> PermissionChecker.with(activity)
                        .permission("android.permission.READ_MEDIA_IMAGES")
                        .request(callback))
                .show();
    }

    /**
     * 显示清空骑行数据弹窗
     */
    public static Dialog showClearCyclingDataDialog(Activity activity) {
        // Confirm sends the ride-clean message built by DeviceMessageBuilder to the selected
        // device through ConnectHelper; cancel's lambda is empty; a null activity returns null.
        if (activity == null) {
            return null;
        }

        return DialogBuilder.create(activity)
                .setTitle(activity.getString(R.string.are_you_clear_cycling_data))
                .setMessage(activity.getString(R.string.are_you_clear_cycling_data_tip))
                .setPositiveButton(activity.getString(R.string.confirm), v -> ConnectHelper.sendToSelected(DeviceMessageBuilder.rideCleanMessage()))
                .setNegativeButton(activity.getString(R.string.cancel), v -> {
                }).show();
    }

    /**
     * 显示开启通知权限弹窗
     */
    public static Dialog showNotificationPermissionDialog(Activity activity, View view, DialogButtonListener onPositiveClickListener, DialogClickListener onNegativeClickListener) {
        // Here the icon is an int, since both the looked-up English id and the bundled drawable
        // are resource ids; unlike the GIF prompts, no setAnimated call follows.
        int gifResource = 0;
        if (isGifSupported()) {
            gifResource = LocaleUtils.isEnglishLocale(activity) ? StringResUtil.getResId(activity, "ic_notify_permission_en") : R.drawable.ic_notify_permission;
        }
        return DialogBuilder.create(activity)
                .setTitle(activity.getString(R.string.notification_title))
                .setMessage(activity.getString(R.string.notification_permission_msg_tip))
                .setView(view)
                .setPositiveButton(activity.getString(R.string.to_setting), onPositiveClickListener)
                .setNegativeButton(activity.getString(R.string.not_set_temporarily), onNegativeClickListener)
                .setIcon(gifResource)
                .show();
    }

    /**
     * 显示开启后台运行弹窗
     */
    public static Dialog showBackgroundActiveDialog(Activity activity, int flag, DialogButtonListener onPositiveClickListener) {
        // A null activity returns null; otherwise both buttons can continue the permission prompt
        // sequence, depending on flag.
        if (activity == null) {
            return null;
        }
        return DialogBuilder.create(activity)
                .setMessage(activity.getString(R.string.background_active_has_been_set))
                .setPositiveButton(activity.getString(R.string.set), v -> {
                    //设置后台运行成功
                    PermissionManager.saveState("background", true);
                    PreferenceHelper.putBoolean("background_result", true);

                    // Only flag 790 continues the prompt sequence. Example: with flag 790 the
                    // state is saved and processNextPrompt runs; with flag 0 the state is saved
                    // and nothing further is prompted.
                    if (flag == 790) {
                        PermissionManager.processNextPrompt(activity);
                    }

                    // The extra positive listener is optional and runs last, after the state is
                    // saved and any next prompt is requested.
                    if (onPositiveClickListener != null) {
                        onPositiveClickListener.onClick(v);
                    }
                })
                .setNegativeButton(activity.getString(R.string.next_time), v -> {
                    // Declining saves nothing, but for flag 790 it still advances the sequence, so
                    // the next prompt follows either way.
                    if (flag == 790) {
                        PermissionManager.processNextPrompt(activity);
                    }
                }).show();
    }

    /**
     * 显示位置信息弹窗
     */
    public static Dialog showLocationInfoDialog(Context context, DialogButtonListener onPositiveClickListener, DialogClickListener onNegativeClickListener, String msg) {
        // The message comes from the caller; a null context returns null instead of a dialog.
        if (context != null) {
            return DialogBuilder.create(context)
                    .setTitle(context.getString(R.string.location_information))
                    .setMessage(msg)
                    .setPositiveButton(context.getString(R.string.to_setting), onPositiveClickListener)
                    .setNegativeButton(context.getString(R.string.not_set_temporarily), onNegativeClickListener)
                    .show();
        }
        return null;
    }

    /**
     * 显示骑行停止弹窗
     */
    public static Dialog showRidingStopDialog(Activity activity, DialogClickListener onNegativeClickListener, DialogButtonListener onPositiveClickListener) {
        // A null activity returns null; the OK and cancel buttons run the caller's listeners, and
        // the shown dialog is returned.
        if (activity == null) {
            return null;
        }

        return DialogBuilder.create(activity)
                .setMessage(activity.getString(R.string.riding_stop_tip))
                .setPositiveButton(activity.getString(R.string.ok), onPositiveClickListener)
                .setNegativeButton(activity.getString(R.string.cancel), onNegativeClickListener)
                .show();
    }

    /**
     * 显示产品不兼容弹窗
     */
    public static void showProductMismatchDialog(Context context) {
        // A single acknowledge button with no listener, and the dialog is marked not cancelable;
        // context must be non-null.
        DialogBuilder.create(context)
                .setTitle(context.getString(R.string.product_not_match_software_title))
                .setMessage(context.getString(R.string.product_not_match_software_content))
                .setSingleButton(context.getString(R.string.i_know))
                .setCancelable(false)
                .display();
    }

    /**
     * 显示通讯录权限弹窗
     */
    public static Dialog showAddressBookPermissionDialog(Activity activity, View view, DialogButtonListener onPositiveClickListener, DialogClickListener onNegativeClickListener, String msg) {
        int gifResource = 0;
        if (isGifSupported()) {
            // Int icon as in the notification prompt: the looked-up English id or the bundled
            // contact drawable, with no animation flag set.
            gifResource = LocaleUtils.isEnglishLocale(activity) ? StringResUtil.getResId(activity, "ic_contact_permission_en") : R.drawable.ic_contact_permission;
        }
        Dialog dialog = DialogBuilder.create(activity)
                .setTitle(activity.getString(R.string.get_address_book_permission))
                .setMessage(msg)
                .setView(view)
                .setPositiveButton(activity.getString(R.string.to_setting), onPositiveClickListener)
                .setNegativeButton(activity.getString(R.string.not_set_temporarily), onNegativeClickListener)
                .setIcon(gifResource)
                .show();
        return dialog;
    }

    /**
     * 连接设备前显示跳转蓝牙设置页弹窗
     */
    public static void showBeforeConnectDialog(Context context, DialogButtonListener onPositiveClickListener) {
        // Blank title; the neutral button is label-only and the positive button runs the caller's
        // listener; context must be non-null.
        DialogBuilder.create(context)
                .setTitle("")
                .setMessage(context.getString(R.string.before_connecting_to_a_device))
                .setNeutralButton(context.getString(R.string.not_set_temporarily))
                .setPositiveButton(context.getString(R.string.to_setting), onPositiveClickListener)
                .show();
    }

    // 显示订单支付弹窗
    public static Dialog showOrderPayDialog(Activity activity, String title, String message, DialogClickListener onNegativeClickListener, DialogButtonListener onPositiveClickListener) {
        if (activity == null) {
            return null;
        }
        // The positive slot shows the order_pay_cancel label and the negative slot
        // order_pay_continue, so listeners match by label, not by slot name. Background and
        // centered gravity are applied after show(), and the result of that chain is returned.
        return DialogBuilder
                .create(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.order_pay_cancel), onPositiveClickListener)
                .setNegativeButton(activity.getString(R.string.order_pay_continue), onNegativeClickListener)
                .show()
                .setBackgroundRes(R.drawable.bg_ff0000_20dp)
                .setGravity(Gravity.CENTER);
    }

    /**
     * 显示解锁视频弹窗
     */
    public static Dialog showUnlockVideoDialog(Context context, DialogButtonListener onPositiveClickListener, DialogClickListener onNegativeClickListener, String msg) {
        // Same shape as the delete prompts with the unlock-video title; a null context returns
        // null.
        if (context != null) {
            return DialogBuilder.create(context)
                    .setTitle(context.getString(R.string.unlock_video_title))
                    .setMessage(msg)
                    .setPositiveButton(context.getString(R.string.confirm), onPositiveClickListener)
                    .setNegativeButton(context.getString(R.string.cancel), onNegativeClickListener)
                    .show();
        }
        return null;
    }


    /**
     * 显示电池优化弹窗
     */
    public static Dialog showBatteryRightsDialog(Context context, DialogButtonListener onPositiveClickListener, DialogClickListener onNegativeClickListener, String msg) {
        // The positive button carries the go-to-confirm label; a null context returns null instead
        // of a dialog.
        if (context != null) {
            return DialogBuilder.create(context)
                    .setTitle(context.getString(R.string.battery_rights))
                    .setMessage(msg)
                    .setPositiveButton(context.getString(R.string.go_to_confirm), onPositiveClickListener)
                    .setNegativeButton(context.getString(R.string.cancel), onNegativeClickListener)
                    .show();
        }
        return null;
    }

    /**
     * 显示打开wifi弹窗
     */
    /**
     * The phone is on another unit's Wi-Fi: the user confirms leaving it to join this one.
     */
    public static void showRetryDialog(Context context, DialogButtonListener onPositiveClickListener) {
        // Confirm runs the caller's listener, cancel is label-only, and a null context shows
        // nothing.
        if (context == null) {
            return;
        }
        DialogBuilder.create(context)
                .setMessage(context.getString(R.string.wifi_leave_other_device))
                .setPositiveButton(context.getString(R.string.confirm), onPositiveClickListener)
                .setNeutralButton(context.getString(R.string.cancel))
                .show();
    }

    public static void showOpenWifiDialog(Context context, DialogButtonListener onPositiveClickListener) {
        // A null context shows nothing; the positive button runs the caller's listener and the
        // neutral button is label-only.
        if (context == null) {
            return;
        }
        DialogBuilder.create(context)
                .setMessage(context.getString(R.string.open_wifi_tip))
                .setPositiveButton(context.getString(R.string.to_setting), onPositiveClickListener)
                .setNeutralButton(context.getString(R.string.not_set_temporarily))
                .show();
    }

    /**
     * 显示位置信息弹窗
     */
    public static Dialog showLocationDialog(Context context, DialogButtonListener onPositiveClickListener, DialogClickListener onNegativeClickListener, String msg, Object gifResource) {
        // Unlike the other location prompts, the caller supplies both the message and the icon
        // value, which is passed to setIcon unchanged; the tip text is set after show().
        if (context != null) {
            DialogBuilder dialog = DialogBuilder.create(context)
                    .setTitle(context.getString(R.string.location_title))
                    .setMessage(msg)
                    .setPositiveButton(context.getString(R.string.to_setting), onPositiveClickListener)
                    .setNegativeButton(context.getString(R.string.not_set_temporarily), onNegativeClickListener)
                    .setIcon(gifResource)
                    .setAnimated(true)
                    .show();
            dialog.setTipText(context.getString(R.string.please_setting_interface));
            return dialog;
        }

        return null;
    }

    /**
     * 已连接设备弹窗
     */
    public static void showDeviceConnectedDialog(Context context, DialogButtonListener onPositiveClickListener) {
        // The neutral "not connected yet" button is label-only and OK runs the caller's listener;
        // context must be non-null.
        DialogBuilder.create(context).setTitle(context.getString(R.string.device_connected_reminder))
                .setMessage(context.getString(R.string.device_connected_reminder_tip))
                .setPositiveButton(context.getString(R.string.ok), onPositiveClickListener)
                .setNeutralButton(context.getString(R.string.not_connected_yet))
                .show();
    }

    /**
     * 显示无法删除弹窗
     */
    public static Dialog showCantDeleteDialog(Context context, DialogButtonListener onPositiveClickListener, String msg) {
        // A single confirm button and a dialog marked not cancelable; display() yields the Dialog
        // returned here, and a null context returns null.
        if (context != null) {
            return DialogBuilder.create(context)
                    .setTitle(context.getString(R.string.cant_delete))
                    .setMessage(msg)
                    .setPositiveButton(context.getString(R.string.confirm), onPositiveClickListener)
                    .setCancelable(false)
                    .display();
        }
        return null;
    }

    /**
     * 显示连接wifi弹窗
     */
    public static Dialog showConnectWifiDialog(Context context, String title, DialogButtonListener onPositiveClickListener, DialogClickListener onNegativeClickListener, String msg) {
        if (context != null) {
            // The title is the caller's; the positive button connects through the caller's
            // listener; a null context returns null.
            return DialogBuilder.create(context)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(context.getString(R.string.connect_to_wifi), onPositiveClickListener)
                    .setNegativeButton(context.getString(R.string.cancel), onNegativeClickListener)
                    .show();
        }
        return null;
    }

    /**
     * 显示存储检测设置弹窗
     */
    public static Dialog showStorageSettingsDialog(AppCompatActivity activity) {
        if (activity != null) {
            return DialogBuilder.create(activity)
                    .setTitle(activity.getString(R.string.open_storage_permission))
                    .setMessage(activity.getString(R.string.open_storage_permission_tip))
                    .setPositiveButton(activity.getString(R.string.ok), v -> {
                        // Opens this app's system details page:
                        // ACTION_APPLICATION_DETAILS_SETTINGS with a package URI built from the
                        // package name.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        // A failure to start the settings activity is caught and its stack trace
                        // printed instead of propagating out of the click handler.
                        try {
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    })
                    .setNeutralButton(activity.getString(R.string.cancel))
                    .show();
        }
        // Reached only for a null activity; a non-null one returns the shown dialog above.
        return null;
    }

    /**
     * All content is set before show(), and forced is passed through unchanged; the dialog is
     * returned so the caller can keep or dismiss it. There is no null check on activity.
     */
    public static ForceUpdateDialog showForceUpdateDialog(Activity activity, boolean forced, String url, String versionName, String content) {
        ForceUpdateDialog dialog = new ForceUpdateDialog(activity);
        dialog.setForced(forced);
        dialog.setUpdateContent(content);
        dialog.setApkUrl(url);
        dialog.setVersionName(versionName);
        dialog.show();
        return dialog;
    }

    public static void showRouteShareTipDialog(Activity activity, DialogButtonListener listener) {
        // Returns without a dialog when activity is null or the stored route-share tip flag is
        // false.
        if (activity == null || !PreferencesManager.getRouteCollectShareTip()) {
            return;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.layout_donat, null);
        CheckBox checkBox = view.findViewById(R.id.checkbox);
        // Any change of the checkbox, checking or unchecking, calls saveRouteCollectShareTip; only
        // the button drawable follows the checked state.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checkBox.setButtonDrawable(isChecked ? R.drawable.dnot_remind_me_again : R.drawable.ic_check);
            PreferencesManager.saveRouteCollectShareTip();
        });
        // The caller's listener is on the start-navigation button, cancel's listener is empty, and
        // the background is set on what display() returns.
        DialogBuilder.create(activity)
                .setMessage(activity.getString(R.string.route_collect_tip_share_content))
                .setView(view)
                .setPositiveButton(activity.getString(R.string.start_navi_now), listener)
                .setNegativeButton(activity.getString(R.string.cancel), new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setCancelable(true)
                .display()
                .setBackgroundRes(R.drawable.bg_3976ff_20dp);
    }

    public static void showFloatPermissionDialog(Activity activity, DialogButtonListener onPositiveClickListener,
                                                 DialogClickListener onNegativeClickListener) {
        if (activity == null) {
            return;
        }
        Object gifResource = 0;
        if (isGifSupported()) {
            // English uses the resource named float_gif_en; any other locale uses the stored float
            // GIF, and a null activity has already returned.
            gifResource = LocaleUtils.isEnglishLocale(activity) ? StringResUtil.getResId(activity, "float_gif_en") : PreferencesManager.getGifFloat();
        }
        DialogBuilder.create(activity)
                .setTitle(activity.getString(R.string.upper_layer_display))
                .setMessage(activity.getString(R.string.upper_layer_display_tip))
                .setPositiveButton(activity.getString(R.string.to_setting), onPositiveClickListener)
                .setNegativeButton(activity.getString(R.string.not_set_temporarily), onNegativeClickListener)
                .setIcon(gifResource)
                .setAnimated(true)
                .show()
                .setTipText(activity.getString(R.string.please_setting_interface));
    }

    public static void showStorageGuideDialog(Activity activity, PermissionCallback2 callback) {
        // Activity must be non-null, since getString is called on it later in the chain.
        Object gifResource = 0;
        if (isGifSupported()) {
            gifResource = LocaleUtils.isEnglishLocale(activity) ? StringResUtil.getResId(activity, "storage_gif_en") : PreferencesManager.getGifStorage();
        }
        DialogBuilder.create(activity)
                .setTitle(activity.getString(R.string.open_storage_permission))
                .setMessage(activity.getString(R.string.open_storage_permission_tip))
                .setPositiveButton(activity.getString(R.string.to_setting), v -> {
                    // Tapping setting gets the storage permission names from PermissionManager and
                    // checks them; PermissionCallbackWrapper turns the no-argument result into
                    // callback's two-argument form.
                    String[] permissions = PermissionManager.getStoragePermissions(activity);
                    PermissionChecker.checkPermissions(activity, permissions, new PermissionCallbackWrapper(callback));
                })
                .setIcon(gifResource)
                .setAnimated(true)
                .setNeutralButton(activity.getString(R.string.not_set_temporarily))
                .show()
                .setTipText(activity.getString(R.string.please_setting_interface));
    }

    /**
     * 显示开启后台运行权限弹窗
     */
    public static void showBackgroundPermissionDialog(Activity activity, View view, DialogButtonListener onPositiveClickListener,
                                                      DialogClickListener onNegativeClickListener) {
        if (activity == null) {
            return;
        }

        Object gifResource = 0;
        if (isGifSupported()) {
            // English uses the resource named background_gif_en; any other locale uses the stored
            // background GIF.
            gifResource = LocaleUtils.isEnglishLocale(activity) ? StringResUtil.getResId(activity, "background_gif_en") : PreferencesManager.getGifBackground();
        }
        DialogBuilder.create(activity)
                .setTitle(activity.getString(R.string.allow_in_the_background))
                .setMessage(activity.getString(R.string.allow_in_the_background_tip))
                .setView(view)
                .setPositiveButton(activity.getString(R.string.to_setting), onPositiveClickListener)
                .setNegativeButton(activity.getString(R.string.not_set_temporarily), onNegativeClickListener)
                .setIcon(gifResource)
                .setAnimated(true)
                .show()
                .setTipText(activity.getString(R.string.please_setting_interface));
    }

    /**
     * 显示无限制电池优化弹窗
     */
    public static void showBatteryOptimizationDialog(Activity activity, View view, DialogButtonListener onPositiveClickListener,
                                                     DialogClickListener onNegativeClickListener, DialogInterface.OnDismissListener onDismissListener) {
        if (activity == null) {
            return;
        }

        Object gifResource = 0;
        if (isGifSupported()) {
            gifResource = LocaleUtils.isEnglishLocale(activity) ? StringResUtil.getResId(activity, "battery_gif_en") : PreferencesManager.getGifBattery();
        }
        DialogBuilder dialog = DialogBuilder.create(activity)
                .setTitle(activity.getString(R.string.unlimited_battery_optimization))
                .setMessage(activity.getString(R.string.unlimited_battery_optimization_tip))
                .setView(view)
                .setPositiveButton(activity.getString(R.string.to_setting), onPositiveClickListener)
                .setNegativeButton(activity.getString(R.string.not_set_temporarily), onNegativeClickListener)
                .setIcon(gifResource)
                .setAnimated(true)
                .show();
        dialog.setTipText(activity.getString(R.string.please_setting_interface));
        // The dismiss listener is attached only when one is given; a null argument skips the
        // setter call.
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
    }


    public static void showChoiceDialog(Activity activity, ChoiceDialog.Listener listener) {
        // A null activity shows nothing; the listener is set before show().
        if (activity == null) {
            return;
        }
        ChoiceDialog dialog = new ChoiceDialog(activity);
        dialog.setListener(listener);
        dialog.show();
    }


    /**
     * 商城弹窗
     */
    public static void showMallPageDialog(Activity activity, List<ListItem> list) {
        // Throttled per user: the last show time is read under the current user id, so each user
        // has an independent interval.
        long time = PreferencesManager.getLastMallPageDialogShowTime(GlobalData.getUserId());
        long now = System.currentTimeMillis();
        // 4 * 60 * 60 * 1000 = 14,400,000 ms, four hours. Example: last time 1,000,000 and now
        // 15,399,999 give 14,399,999, under the limit, so nothing shows; at now 15,400,000 the
        // difference equals the limit and the dialog shows. A clock set back makes the difference
        // negative, which also skips.
        if ((now - time) < 4 * 60 * 60 * 1000) {
            return;
        }
        // The new time is saved before the dialog is built, so it counts as shown even if
        // construction or show() throws.
        PreferencesManager.saveLastMallPageDialogShowTime(GlobalData.getUserId(), now);
        MallPageDialog dialog = new MallPageDialog(activity, list);
        dialog.show();
    }

    /**
     * 行为任务弹窗
     */
    public static void showTaskDialog(Activity activity, HomeActionListener activityDialogListener) {
        // No null check; the listener goes straight into HomeActionDialog's constructor.
        HomeActionDialog webActivityDialog = new HomeActionDialog(activity, activityDialogListener);
        webActivityDialog.show();
    }

    public static void showOtaLimitDialog(Context context, DialogClickListener onRetryListener, DialogButtonListener onI_KnownListener) {
        DialogBuilder.create(context)
                .setTitle(context.getString(R.string.ota_limit_title))
                .setMessage(context.getString(R.string.ota_limit_content))
                .setNegativeButton(context.getString(R.string.ota_limit_retry), onRetryListener)
                .setPositiveButton(context.getString(R.string.i_know), onI_KnownListener)
                .show();
    }

    /**
     * wifi占用提示
     */
    public static void showWifiOccupiedTip(Context context, DialogButtonListener onPositiveClickListener) {
        // The same dialog as showWifiOccupiedDialog, with a null cancel listener.
        showWifiOccupiedDialog(context, onPositiveClickListener, null);
    }

    /**
     * wifi占用弹窗
     */
    public static void showWifiOccupiedDialog(Context context, DialogButtonListener onPositiveClickListener, DialogClickListener onNegativeClickListener) {
        // A null context shows nothing; otherwise the setting button runs the positive listener.
        if (context != null) {
            DialogBuilder.create(context)
                    .setTitle(context.getString(R.string.wifi_is_occupied))
                    .setMessage(context.getString(R.string.wifi_is_occupied_content))
                    .setPositiveButton(context.getString(R.string.setting), onPositiveClickListener)
                    .setNegativeButton(context.getString(R.string.cancel), onNegativeClickListener)
                    .show();
        }
    }

    /** A permission prompt with the given reason; its button starts the request. */
    public static void showPermissionTipDialog(Activity activity, String msg, DialogButtonListener onPositiveClickListener) {
        // A label-only neutral button and a positive button running the caller's listener;
        // activity must be non-null because getString is called on it.
        DialogBuilder.create(activity)
                .setMessage(msg)
                .setNeutralButton(activity.getString(R.string.not_set_temporarily))
                .setPositiveButton(activity.getString(R.string.to_setting), onPositiveClickListener)
                .show();
    }

    /** A locked video: the message says that it can't be deleted. */
    public static void showCannotDeleteDialog(Activity activity, DialogButtonListener onPositiveClickListener, String msg) {
        // Cancel is label-only and confirm runs the caller's listener; the caller's message is
        // shown with no title.
        DialogBuilder.create(activity)
                .setMessage(msg)
                .setNeutralButton(activity.getString(R.string.cancel))
                .setPositiveButton(activity.getString(R.string.confirm), onPositiveClickListener)
                .show();
    }

    /**
     * The device is not connected: the title and message say what needs it; the positive button
     * starts connecting, the negative one cancels. Does nothing on a null context.
     */
    public static void showUnconnectedDialog(Context context, String title, DialogButtonListener onConnectClickListener, DialogClickListener onCancelClickListener, String msg) {
        if (context == null) {
            return;
        }
        DialogBuilder.create(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(context.getString(R.string.connect_device), onConnectClickListener)
                .setNegativeButton(context.getString(R.string.cancel), onCancelClickListener)
                .show();
    }

    /**
     * The SDK menu of the home device card (a host app that embeds the SDK): ride records, and the
     * permission check.
     */
    public static void showSdkMenu(Activity activity, com.cytefen.thinkride.ft.home.function.HomeFragment fragment) {
        if (activity == null) {
            return;
        }
        String[] items = {activity.getString(R.string.sdk_menu_riding_record), activity.getString(R.string.sdk_menu_permission_check)};
        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setItems(items, (dialog, which) -> {
                    // Item order sets the index: 0 opens ride records through the fragment, which
                    // must then be non-null, and any other index, here only 1, starts
                    // CheckPermissionsActivity.
                    if (which == 0) {
                        fragment.onClickToRideRecord();
                    } else {
                        com.cytefen.thinkride.ft.home.mine.permission.CheckPermissionsActivity.start(activity);
                    }
                })
                .show();
    }
}
