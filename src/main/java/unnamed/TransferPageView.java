/*
 * Extends SuccessPageView with the transfer controls. getStatus is the only query; the other
 * methods push state to the page.
 */
package unnamed;

/**
 * The wallpaper transfer page: its progress, tip, status (0 downloading, 1 transferring, 2
 * failed, with an error code) and the error shown when the device has no room.
 */
public interface TransferPageView extends SuccessPageView {

    void setProgress(int progress);

    void setTipText(String text);

    int getStatus();

    void setStatus(int status, int errorCode);

    void showError(String errorText);
}
