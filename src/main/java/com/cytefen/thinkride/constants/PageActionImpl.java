/*
 * Serves the TBox component's page requests. It opens app screens, passes SIM payment,
 * riding-record and warning-related calls to GlobalData's business action or feature config, and
 * routes fence, map and location pages to AppEnvironment's navigator. ComponentManager passes one
 * instance to TBoxComponent.init. Location permission is asked for through a dialog, and its
 * confirm button starts a direct request with a LocationPermissionCallback.
 */
package com.cytefen.thinkride.constants;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lorrilin.data.oem.security.SecurityWarning;
import com.lorrilin.data.oem.security.bean.SecurityLocation;
import com.lorrilin.tbox.component.imp.PageAction;
import com.lorrilin.tbox.ft.sim.SimCardInfoActivity;
import com.cytefen.thinkride.ft.home.mine.permission.CheckPermissionsActivity;
import com.cytefen.thinkride.ft.privacy.ProtocolActivity;
import com.cytefen.thinkride.ft.settings.account.AccountSecurityActivity;

import java.util.List;

import unnamed.DeviceInfo;
import unnamed.AppEnvironment;
import unnamed.DialogHelper2;
import unnamed.PermissionManager;
import unnamed.BannerHelper;
import unnamed.GlobalData;
import unnamed.NotificationPermissionHelper;

public class PageActionImpl implements PageAction {

    @Override
    public void checkPostNotification(Activity act) {
        // The dialog is created and shown only when NotificationPermissionHelper reports that it
        // should be shown. The same argument 1 goes to both the check and the helper.
        if (NotificationPermissionHelper.shouldShow(act, 1)) {
            NotificationPermissionHelper h = new NotificationPermissionHelper(act, 1);
            h.show();
        }
    }

    @Override
    public void simPay(SimCardInfoActivity act, String price, String oid, String type) {
        GlobalData.getBusinessAction().onSimPay(act, price, oid, type);
    }

    @Override
    public void simPayConfirmResult(SimCardInfoActivity act, String result, String oid) {
        // The SIM page is refreshed only when the activity still exists and is not finishing or
        // destroyed. The business action is called in every case, even with a null activity.
        if (act != null && !act.isFinishing() && !act.isDestroyed())
            act.fresh();
        GlobalData.getBusinessAction().onSimPayConfirmResult(act, result, oid);
    }

    @Override
    public boolean supportWechatWarning() {
        return GlobalData.getFeatureConfig().supportWechatWarning();
    }

    @Override
    public void toAIRidingRecordListPage(Context ctx, DeviceInfo dev) {
        GlobalData.getBusinessAction().toAIRidingRecordListPage(ctx, dev);
    }

    @Override
    public void toAccountSecurityActivity(Activity activity) {
        AccountSecurityActivity.start(activity);
    }

    @Override
    public void toCheckPermissActivity(Activity activity) {
        CheckPermissionsActivity.start(activity);
    }

    @Override
    public void toCheckPermissLocation(Activity activity) {
        // The confirm action requests location permission directly. The cancel action is null, so
        // no extra work runs for it.
        DialogHelper2.showLocationPermissionDialog(
                activity,
                v -> requestLocationPermission(activity, v),
                null
        );
    }

    @Override
    public void toFenceSetPage(Activity activity, String sn, int radius, int fence_id, double lat, double lon, int status) {
        AppEnvironment.getNavigator().toFenceSetPage(activity, sn, radius, fence_id, lat, lon, status);
    }

    @Override
    public void toProtocolPage(Activity activity, int pageCode, String pageContent) {
        // Only page code -1 passes pageContent through. Every other code opens the protocol page
        // with null content.
        if (pageCode == -1) {
            GlobalData.openProtocol(activity, pageCode, pageContent, false, null);
        } else {
            GlobalData.openProtocol(activity, pageCode, null, false, null);
        }
    }

    @Override
    public void toSecurityWarningMapPage(Context ctx, String sn, String address, List<SecurityWarning> location, int status, int warnType, int progress, int type, long time, boolean isVehicleStatic) {
        AppEnvironment.getNavigator().toSecurityWarningMapPage(ctx, sn, address, location, status, warnType, progress, type, time, isVehicleStatic);
    }

    @Override
    public void toSimCardInfoShopActivity(Activity activity, String uid, String protocol, boolean main_app) {
        // main_app selects banner page 4, and otherwise page 3 is used. uid and protocol are
        // passed unchanged.
        if (main_app) {
            BannerHelper.getInstance().openPage(activity, 4, uid, protocol);
        } else {
            BannerHelper.getInstance().openPage(activity, 3, uid, protocol);
        }
    }

    @Override
    public void toVechiveLocationPage(Context ctx, String sn, SecurityLocation loc) {
        AppEnvironment.getNavigator().toVechiveLocationPage(ctx, sn, loc, null);
    }

    @Override
    public void toWebPage(Activity activity, String url) {
        // Opens the URL through ProtocolActivity with page code -1, the same code that
        // toProtocolPage uses to pass its own content.
        ProtocolActivity.startPageWithOptions(activity, -1, url, false, null);
    }

    @Override
    public void updateTBoxView() {

    }

    private void requestLocationPermission(Activity activity, View v) {
        // The request result goes to a LocationPermissionCallback, which ignores both outcomes.
        // The clicked view is not used.
        PermissionManager.requestLocationDirect(activity, new LocationPermissionCallback(this));
    }

}
