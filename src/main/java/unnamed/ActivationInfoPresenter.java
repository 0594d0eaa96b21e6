/*
 * Looks up the product of a device to activate, either from the local device record by mac or from
 * the T-Box server by IMEI. When found, the name, model and cover go out on EventBus as a
 * DeviceInfoReadyEvent, and the form code goes to the page. Any failure reaches the page as form
 * -1 with no event. Both paths end in formLoaded, which drops the result once the page has
 * detached.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.lorrilin.tbox.ft.tbox.bean.ImeiInfo;
import com.lorrilin.tbox.ft.tbox.http.ITBoxApi;
import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.cytefen.thinkride.ft.unicode.info.ActivationInfoFragment;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.schedulers.Schedulers;

/**
 * The product of the device to activate: from the device's record (by mac) or from the T-Box
 * server (by IMEI). Its name, model and cover go out as a DeviceInfoReadyEvent, its guide form to
 * the page (-1 when it could not be had).
 */
public class ActivationInfoPresenter extends BasePresenter<ActivationInfoFragment, Object> {

    public void loadByMac(String mac) {
        // Looked up on the calling thread, with no network call.
        SqDevice device = ConnectHelper.getInstance().findByMac(mac);
        if (device == null) {
            // An unknown mac posts no event and gives -1.
            formLoaded(-1);
            return;
        }
        EventBus.getDefault().post(new DeviceInfoReadyEvent(mac, device.getName(), device.getModel(), device.getCover()));
        // A form of 0 or below counts as unknown, so the page gets -1.
        formLoaded(device.getForm() > 0 ? device.getForm() : -1);
    }

    public void loadByImei(String imei) {
        // Uses the T-Box API with GlobalData's third token and the IMEI.
        Request2<JsonObject> request = ApiClientHolder.getInstance().getApi(ITBoxApi.class)
                .queryProductInfo(GlobalData.getToken3(), imei);
        // The request starts on the IO scheduler and is tied to the page's life through its
        // AutoDispose binding.
        request.subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean<ImeiInfo>>() {
                    @Override
                    public void onResponse(BaseBean<ImeiInfo> response) {
                        ImeiInfo info = response.getData();
                        // A failed reply or a missing data object gives -1 and posts no event.
                        if (!response.isSuccess() || info == null) {
                            formLoaded(-1);
                            return;
                        }
                        // The event carries the Bluetooth mac from the server, so listeners can
                        // match it to a device.
                        EventBus.getDefault().post(new DeviceInfoReadyEvent(info.getBluetoothMac(), info.getName(), info.getModel(), info.getCover()));
                        formLoaded(info.getFormCode() > 0 ? info.getFormCode() : -1);
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        // Network or parse errors give the same -1 as a refused answer.
                        formLoaded(-1);
                    }
                });
    }

    private void formLoaded(int form) {
        // Results arriving after detach are dropped rather than sent to a gone page.
        if (isAttached()) {
            mView.onFormLoaded(form);
        }
    }
}
