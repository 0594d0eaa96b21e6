/*
 * Links the download prompt back to ForceUpdateDialog. Confirm starts the download using the
 * dialog's stored URL and version, and cancel closes the dialog.
 */
package unnamed;

public class UpdateDialogCallback implements HarmonyUtil.Callback {
    private final ForceUpdateDialog dialog;

    public UpdateDialogCallback(ForceUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        Boolean started = ForceUpdateDialog.startDownloadFromCallback(
                dialog,
                dialog.getContext(),
                ForceUpdateDialog.getApkUrl(dialog),
                ForceUpdateDialog.getVersionName(dialog)
        );
        // A false result means no cached APK was used, so the dialog switches to its progress
        // views.
        if (started != null && !started) {
            ForceUpdateDialog.updateDownloadingState(dialog, true);
        }
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
