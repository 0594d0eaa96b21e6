/*
 * Callback pair that the OTA dialogs here call when their confirm or cancel button is tapped.
 */
package com.cytefen.thinkride.ft.ota.update.dialog;

public interface SQActionBtnClickedListener {

    void onConfirmBtnClicked();
    
    void onCancelBtnClicked();
}
