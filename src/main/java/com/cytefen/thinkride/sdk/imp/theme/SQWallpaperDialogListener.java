/*
 * Has the same confirm and cancel pair as SQThemeDialogListener, but as a separate type the two
 * are not interchangeable.
 */
package com.cytefen.thinkride.sdk.imp.theme;

public interface SQWallpaperDialogListener {

    void onConfirm();

    void onCancel();
}
