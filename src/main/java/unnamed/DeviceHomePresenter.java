/*
 * Presenter behind a device home screen that sends menu taps to other screens. Most open methods
 * check with AccountManager first: a logged-in user gets the target page, started from the view's
 * context, and anyone else gets the login screen. openRideRecord also chooses among three
 * ride-record pages, based on the selected device's function flags. Every method that reaches
 * mView needs the view attached.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelnorex.thinkride.base.IBaseView;
import com.pelnorex.thinkride.util.ImageLoader;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.tbox.component.TBoxComponent;
import com.cytefen.thinkride.ft.frame.SQFrameActivity;
import com.cytefen.thinkride.ft.home.mine.collect.MyCollectActivity;
import com.cytefen.thinkride.ft.sport.year.SportYearRecordActivity;
import com.cytefen.thinkride.ft.theme.ui.MyThemeActivity;

public class DeviceHomePresenter extends BasePresenter<IBaseView, BaseModel> {

    @Override
    public BaseModel bindModel() {
        // Returns null, because this presenter works only through mView and static helpers.
        return null;
    }

    public void openFeature() {
        AccountManager.openFeature();
    }

    public void showImage(ImageView imageView, String url, int resourceId) {
        // resourceId is passed to the loader alongside the URL, together with the view's context.
        ImageLoader.displayImageByBitmap(mView.getContext(), url, imageView, resourceId);
    }

    public void showVersion(TextView tvVersion) {
        tvVersion.setText(DebugFlags.getVersionName());
    }

    public void openMyCollect() {
        if (AccountManager.isLoggedIn()) {
            MyCollectActivity.start(mView.getContext());
        } else {
            AppContext.openLogin(mView.getContext());
        }
    }

    public void openCoupons() {
        if (AccountManager.isLoggedIn()) {
            BannerHelper.getInstance().openCoupons(mView.getContext());
        } else {
            AppContext.openLogin(mView.getContext());
        }
    }

    public void openOrders() {
        if (AccountManager.isLoggedIn()) {
            AppContext.openOrderList(mView.getContext());
        } else {
            AppContext.openLogin(mView.getContext());
        }
    }

    public void openMyTheme() {
        if (AccountManager.isLoggedIn()) {
            MyThemeActivity.start(mView.getContext());
        } else {
            AppContext.openLogin(mView.getContext());
        }
    }

    /**
     * For a logged-in user, a page opens only when the view's context is an SQFrameActivity. From
     * any other context, a logged-in call does nothing.
     */
    public void openRideRecord() {
        if (AccountManager.isLoggedIn()) {
            if (mView.getContext() instanceof SQFrameActivity) {
                SqDevice bondedDevice = DeviceManager.getInstance().getSelectedDevice();
                if (bondedDevice == null) {
                    AppContext.openRideRecord(mView.getContext());
                } else {
                    // The function flags are looked up by the selected device's key.
                    DeviceFunction deviceFunction = DeviceFunctionManager.get(bondedDevice.getKey());
                    // A HomeShowRideRecord value of 1 or 2 wins over isServerData. For example, a
                    // value of 2 with server data set still opens the yearly sport record.
                    if (deviceFunction.getHomeShowRideRecord() == 2 || deviceFunction.getHomeShowRideRecord() == 1) {
                        SportYearRecordActivity.start(mView.getContext(), bondedDevice.getIdBoxed());
                    } else if (deviceFunction.isServerData()) {
                        TBoxComponent.getPageAction().toAIRidingRecordListPage(mView.getContext(), bondedDevice);
                    } else {
                        AppContext.openRideRecord(mView.getContext());
                    }
                }
            }
        } else {
            AppContext.openLogin(mView.getContext());
        }
    }

    public void openSettings() {
        if (AccountManager.isLoggedIn()) {
            AppContext.openSettings(mView.getContext());
        } else {
            AppContext.openLogin(mView.getContext());
        }
    }
}
