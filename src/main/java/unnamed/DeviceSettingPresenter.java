/*
 * Lets the device settings screen send device info, page through themes, and bind, query or unbind
 * a car. Each call goes through the model as a request on the IO scheduler, tied to the view's
 * lifetime by bindAutoDispose. Results come back to the view through its callbacks. Every handler
 * checks isAttached first, because a response can arrive after the view has detached.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.util.Pair;

import com.google.gson.JsonObject;

import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.ft.home.device.DeviceSettingActivity;
import com.lorrilin.data.entity.mall.DeviceTheme;
import com.cytefen.thinkride.ft.theme.consumer.MyThemeListConsumer;

import java.util.List;

public class DeviceSettingPresenter extends BasePresenter<DeviceSettingActivity, DeviceSettingModel> {
    @Override
    public DeviceSettingModel bindModel() {
        return new DeviceSettingModel(this);
    }

    public void updateDeviceInfo(boolean status, String deviceType, String name, String macAddress, String softwareVersion, String defaultThemeVersion,String systemVersion,String deviceSerial) {

        // Unlike the other requests, this one is sent without an isAttached check. A failure is
        // ignored, so the view hears back only on success.
        mModel.updateDeviceInfo(AppContext.getToken3(), status, deviceType, name, macAddress, softwareVersion, defaultThemeVersion,systemVersion,deviceSerial)
                .subscribeOn(Schedulers.io())
                .as(mView.<JsonObject>bindAutoDispose())
                .subscribe(new ResponseConsumer<UserDeviceInfo>(this::handleAboutDevice), throwable -> {
                });
    }

    private void handleAboutDevice(ApiResponse result) {
        if (!isAttached()) {
            return;
        }

        if (result != null && result.getData() != null) {
            // Passes the response's two OTA flags to the view, but only when both the response and
            // its data are non-null.
            mView.checkAboutDevice(result.getData().getIsOta(), result.getData().getIsFirmwareOta());
        }
    }

    public void loadThemeList(String version, String defaultThemeVersion, int page, int pagePer) {
        if (!isAttached()) {
            return;
        }
        LogWrapper.e("DeviceSettingPresenter", "ver:" + version + " themeVer:" + defaultThemeVersion + " - " + page + " - " + pagePer);
        // The page number is captured in the callbacks, so the view learns which page each result
        // or failure belongs to.
        mModel.fetchThemeList(AppContext.getToken3(), version, defaultThemeVersion, page, pagePer)
                .subscribeOn(Schedulers.io())
                .as(mView.<JsonObject>bindAutoDispose())
                .subscribe(new MyThemeListConsumer(data -> this.handleThemeList(page, data)), new ErrorHandler() {
                    @Override
                    public void handleError(String message) {
                        if (!isAttached()) {
                            return;
                        }
                        LogWrapper.e("DeviceSettingPresenter", "handleError ---->>>> " + message);
                        // A failure is reported as no more pages and a null list for the requested
                        // page.
                        mView.onThemeList(false, null, page);
                    }
                });
    }

    public final void handleThemeList(int page, Pair<Boolean, List<DeviceTheme>> data) {
        if (!isAttached()) {
            return;
        }
        boolean hasMore = data.first;
        List<DeviceTheme> themes = data.second;
        mView.onThemeList(hasMore, themes, page);
    }

    public void bindCar(String carId, int relationType, boolean showBindTip, boolean editBind) {
        if (!isAttached()) {
            return;
        }
        // This is the only request here that switches to the main thread before delivering its
        // result.
        mModel.bindCar(AppContext.getToken3(), carId, relationType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.<JsonObject>bindAutoDispose())
                .subscribe(new ResponseConsumer<>(model -> this.handleCarBind(carId, showBindTip, editBind, model)),
                        new ErrorHandler() {
                            @Override
                            public void handleError(String message) {
                                if (!isAttached()) {
                                    return;
                                }
                                // The view gets -1 for a failed request, 1 for a 200 status and 0
                                // for any other status, with showBindTip and editBind passed back
                                // unchanged.
                                mView.onCarBind(carId, -1, showBindTip, editBind);
                            }
                        });
    }

    public final void handleCarBind(String carId, boolean showBindTip, boolean editBind, ApiResponse model) {
        if (!isAttached()) {
            return;
        }
        if (model.getStatusCode() == 200) {
            mView.onCarBind(carId, 1, showBindTip, editBind);
        } else {
            mView.onCarBind(carId, 0, showBindTip, editBind);
        }
    }

    public void queryCarRelation(String carId) {
        if (!isAttached()) {
            return;
        }
        mModel.fetchCarRelation(AppContext.getToken3(), carId)
                .subscribeOn(Schedulers.io())
                .as(mView.<JsonObject>bindAutoDispose())
                .subscribe(new ResponseConsumer<>(model -> this.handleCarRelation(carId, model)),
                        new ErrorHandler() {
                            @Override
                            public void handleError(String message) {
                                if (!isAttached()) {
                                    return;
                                }
                                LogWrapper.e("DeviceSettingPresenter", "handleError ---->>>> " + message);
                                // A request error gives a relation of -1. A non-200 status gives
                                // the same, as handleCarRelation shows.
                                mView.onCarRelation(carId, -1);
                            }
                        });
    }

    public void unbindCar(String carId) {
        if (!isAttached()) {
            return;
        }
        mModel.unbindCar(AppContext.getToken3(), carId)
                .subscribeOn(Schedulers.io())
                .as(mView.<JsonObject>bindAutoDispose())
                .subscribe(new StatusCodeObserver(this::handleRemoveCarBinding),
                        new ErrorHandler() {
                            @Override
                            public void handleError(String message) {
                                if (!isAttached()) {
                                    return;
                                }

                                mView.onRemoveCarBinding(false);
                            }
                        });
    }

    private void handleRemoveCarBinding(Boolean success) {
        if (!isAttached()) {
            return;
        }

        mView.onRemoveCarBinding(success);
    }

    public final void handleCarRelation(String carId, ApiResponse model) {
        if (!isAttached()) {
            return;
        }
        if (model.getStatusCode() != 200) {
            mView.onCarRelation(carId, -1);
        } else {
            // On a 200 status, the relation type from the response data is passed to the view
            // as-is.
            int carRelationId = model.getData().getRelationType();
            LogWrapper.e("DeviceSettingPresenter", "onCarRelation--->>> " + carId + " - " + carRelationId);
            mView.onCarRelation(carId, carRelationId);
        }
    }

}
