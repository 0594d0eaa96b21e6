/*
 * Presenter that loads a device's three alarm states for the security warning screen and changes
 * one alarm state at a time. Each request takes the current token, subscribes on an io thread and
 * is tied to the view's lifecycle through its auto-dispose binding. Results reach the view only
 * while it is still attached.
 */
package unnamed;

import com.cytefen.thinkride.ft.settings.securitywarning.SecurityWarningSettingActivity;

import io.reactivex.schedulers.Schedulers;

public class SecuritySettingPresenter extends BasePresenter<SecurityWarningSettingActivity, SecuritySettingModel> {

    @Override
    public SecuritySettingModel bindModel() {
        return new SecuritySettingModel();
    }

    public void loadDeviceInfo(String iccid) {
        // Requests are skipped when no view is attached, and attachment is checked again in each
        // callback because the view may detach while the request runs.
        if (!isAttached()) {
            return;
        }

        final String token = AppContext.getToken3();
        mModel.fetchDeviceInfo(token, iccid)
                .subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new ResponseConsumer(t ->
                        showDeviceInfo(t)
                ), new ErrorHandler() {
                    @Override
                    public void handleError(String message) {
                        if (isAttached()) {
                            // Any transport error maps to the generic failure callback.
                            mView.onRequestFailed();
                        }
                    }
                });
    }

    public void changeAlarmState(String iccid, int alarmType, int alarmStatus) {
        if (!isAttached()) {
            return;
        }

        final String token = AppContext.getToken3();
        mModel.setAlarmState(token, iccid, alarmType, alarmStatus)
                .subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new ResponseConsumer(t ->
                        handleStatusResponse(alarmType, alarmStatus, t)
                ), new ErrorHandler() {
                    @Override
                    public void handleError(String message) {
                        if (isAttached()) {
                            // -1 marks a request error, distinct from a server code such as 500,
                            // which handleStatusResponse passes on unchanged.
                            mView.onSetAlarmResult(-1);
                        }
                    }
                });
    }

    public final void handleStatusResponse(int type, int status, ApiResponse response) {
        if (!isAttached()) {
            return;
        }
        final int code = response.getCode();
        // Any code other than 200 goes to the view as is, e.g. 401 becomes onSetAlarmResult(401);
        // only 200 confirms the requested type and status.
        if (200 != code) {
            mView.onSetAlarmResult(code);
            return;
        }

        mView.onAlarmStateChanged(type, status);
    }

    private void showDeviceInfo(ApiResponse response) {
        if (!isAttached()) {
            return;
        }

        int code = response.getCode();
        if (200 != code) {
            mView.onRequestFailed();
            return;
        }

        // A 200 response is expected to carry device info; the three alarm values are passed in
        // the order knock, low power, no power.
        UserDeviceInfo deviceInfo = response.getData();
        int shakeStatus = deviceInfo.getKnockAlarm();
        int lowStatus = deviceInfo.getLowPowerAlarm();
        int notLowStatus = deviceInfo.getNoPowerAlarm();
        mView.onAlarmStatesLoaded(shakeStatus, lowStatus, notLowStatus);
    }
}
