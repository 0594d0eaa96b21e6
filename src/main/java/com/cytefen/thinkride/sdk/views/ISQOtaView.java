/*
 * Contract for showing OTA attention and result dialogs on an activity. Each method returns the
 * dialog it shows and reports button taps through the given listener; the result dialog also takes
 * a clickEnable flag.
 */
package com.cytefen.thinkride.sdk.views;

import android.app.Activity;

import com.cytefen.thinkride.ft.ota.update.dialog.SQActionBtnClickedListener;
import com.cytefen.thinkride.ft.ota.update.dialog.SQOtaAttentionDialog;
import com.cytefen.thinkride.ft.ota.update.dialog.SQOtaResultDialog;

public interface ISQOtaView {
    SQOtaAttentionDialog showOtaAttentionDialog(Activity activity, String title, String message, SQActionBtnClickedListener actionBtnClickedListener);

    SQOtaResultDialog showOtaResultDialog(Activity activity, String title, String message, boolean clickEnable, SQActionBtnClickedListener actionBtnClickedListener);
}
