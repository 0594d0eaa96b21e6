/*
 * Receives the confirm or cancel choice from a dialog; the detail-dialog methods that expect a
 * reply take it as a parameter.
 */
package com.cytefen.thinkride.sdk.imp.theme;

public interface SQThemeDialogListener {

    void onConfirm();

    void onCancel();
}
