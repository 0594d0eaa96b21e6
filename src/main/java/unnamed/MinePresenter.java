/*
 * Each method is a one-line forward to an inherited call or to GlobalData or AccountManager, and
 * the class adds no state of its own.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Presenter of the mine page. The page's actions live in DeviceHomePresenter; this class gives
 * them the names MineFragment calls.
 */
public class MinePresenter extends DeviceHomePresenter {

    public void showUserName(TextView textView) {
        // Reads the account on every call, so the name shown is the current one.
        textView.setText(GlobalData.getAccount().getAccountName());
    }

    public void loadAvatar(ImageView imageView, String url, int imageSize) {
        // Passes the size on unchanged to the inherited showImage.
        showImage(imageView, url, imageSize);
    }

    public void logout() {
        AccountManager.logout();
    }

    public void openOrderList() {
        openOrders();
    }

    public void openMyCoupon() {
        openCoupons();
    }

    public void openAppSetting() {
        openSettings();
    }
}
