/*
 * Receives the user's confirm or cancel choice from a wallpaper dialog.
 */
package com.cytefen.thinkride.sdk.imp.wallpaper;

public interface SQWallpaperDialogListener {
    void onConfirm();

    void onCancel();
}
