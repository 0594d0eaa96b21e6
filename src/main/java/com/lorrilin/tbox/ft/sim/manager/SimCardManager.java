/*
 * Fetches a SIM card's status from the server, normalises it, caches it in a static map keyed by
 * device id and announces each update on the default EventBus. getSimCardInfo is the entry point:
 * it checks the device id, resolves whether the device is a self TBox, then picks the overseas or
 * domestic query by BleConnectionManager.isOverseas(). Both queries run on the io scheduler and
 * handle results on the Android main thread, where they call saveSimCard and then the
 * SimInfoListener. getSimCard, getCurrentSimCard and getCurrentRetainFlow read the cache back.
 */
package com.lorrilin.tbox.ft.sim.manager;

import android.text.TextUtils;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.data.entity.mall.SimCard;
import com.lorrilin.tbox.component.TBoxComponent;
import com.lorrilin.tbox.ft.sim.bean.SimCardResponse;
import com.lorrilin.tbox.ft.tbox.TBoxHelper;
import com.lorrilin.tbox.ft.tbox.event.SimCardFreshEvent;

import java.util.HashMap;
import java.util.Map;

import unnamed.BleConnectionManager;
import io.reactivex.functions.Consumer;
import unnamed.DeviceInfo;
import unnamed.ErrorHandler;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ResponseFilter;
import unnamed.RxSchedulers;

public class SimCardManager {
    public final static String TAG = "SimCardManager";
    /**
     * Holds the last fetched card per device id. A key can map to null when the server answered
     * 200 with no data, so containsKey and get can disagree.
     */
    public static volatile Map<String, SimCard> simCardMap = new HashMap<>();

    /**
     * Throws even when reached through reflection, so the class is used only through its static
     * methods.
     */
    private SimCardManager() {
        throw new RuntimeException("you can't do this");
    }

    /**
     * 国内sim卡状态处理
     */
    public static void querySimInfoDomestic(String iccId, String deviceId, boolean isSelfTBox, SimInfoListener simInfoListener) {
        // Sends the token, ICC id, device id, the constant 1, and 3 for a self TBox or 1
        // otherwise.
        TBoxComponent.getIHttp().getSelfTBoxApi()
                .simBaseInfoDomestic(BleConnectionManager.getAccount().getToken(), iccId, deviceId, 1, isSelfTBox ? 3 : 1)
                .doOnSubscribe(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter responseFilter) throws Exception {
                    }
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConvertConsumer<SimCardResponse>() {
                    @Override
                    public void onResponse(SimCardResponse response) {
                        // Any non-200 code reports error 2 with the server message and leaves the
                        // cache untouched.
                        if (response.getStatusCode() == 200) {
                            SimCard data = response.getData();
                            if (data == null) {
                                // An empty result still clears the cached entry and posts
                                // SimCardFreshEvent, but the listener is not called in this case.
                                saveSimCard(deviceId, null);
                                return;
                            }
                            // Test card is decided from the raw status; on the domestic scale
                            // status 1 marks a test card.
                            data.setTestCard(data.getStatus() == 1);
                            if (isSelfTBox) {
                                // Self TBox cards get sequence 3 before caching; other cards keep
                                // the sequence the server sent.
                                data.setSequence(3);
                            }
                            // Caching comes before onSimInfoReady, so a listener that calls
                            // getSimCard inside the callback sees the new card.
                            saveSimCard(deviceId, data);
                            if (simInfoListener != null) {
                                simInfoListener.onSimInfoReady();
                            }
                        } else {
                            if (simInfoListener != null) {
                                simInfoListener.onSimInfoError(2, response.getMsg());
                            }
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String s) {
                        // Transport failures report error 1 with no message and leave the cache
                        // unchanged.
                        LogWrapper.e(TAG, "------> network err " + s);
                        if (simInfoListener != null) {
                            simInfoListener.onSimInfoError(1, null);
                        }
                    }
                });
    }

    /**
     * 海外sim卡状态处理
     **/
    public static void querySimInfoOverseas(String iccId, String deviceId, boolean isSelfTBox, SimInfoListener simInfoListener) {
        // Sends only the token, ICC id and device id; getSimCardInfo may already have replaced
        // both ids with the TBoxHelper test values.
        TBoxComponent.getIHttp().getSelfTBoxApi()
                .simBaseInfoOverseas(BleConnectionManager.getAccount().getToken(), iccId, deviceId)
                .doOnSubscribe(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter responseFilter) throws Exception {
                    }
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConvertConsumer<BaseBean<SimCard>>() {
                    @Override
                    public void onResponse(BaseBean<SimCard> response) {
                        if (response.getStatusCode() == 200) {
                            SimCard data = response.getData();
                            if (data == null) {
                                saveSimCard(deviceId, null);
                                return;
                            }
                            // The flag is read from the raw overseas status before the switch
                            // overwrites it; raw 0 becomes 1 after conversion, the value the
                            // domestic path reads as a test card.
                            data.setTestCard(data.getStatus() == 0);
                            // 转换海外状态码
                            int newSt = 0;
                            // Maps 5 to 4, both 2 and 4 to 3, 3 to 2, and 0 to 1; any other code
                            // passes through unchanged, so 6 stays 6.
                            switch (data.getStatus()) {
                                case 5:
                                    newSt = 4;
                                    break;
                                case 2:
                                case 4:
                                    newSt = 3;
                                    break;
                                case 3:
                                    newSt = 2;
                                    break;
                                case 0:
                                    newSt = 1;
                                    break;
                                default:
                                    newSt = data.getStatus();
                                    break;
                            }
                            data.setStatus(newSt);
                            if (isSelfTBox) {
                                data.setSequence(3);
                            }
                            saveSimCard(deviceId, data);
                            if (simInfoListener != null) {
                                simInfoListener.onSimInfoReady();
                            }
                        } else {
                            if (simInfoListener != null) {
                                simInfoListener.onSimInfoError(2, response.getMsg());
                            }
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String s) {
                        LogWrapper.e(TAG, "------> network err " + s);
                        if (simInfoListener != null) {
                            simInfoListener.onSimInfoError(1, null);
                        }
                    }
                });
    }

    /**
     * Returns -1 when there is no current device, its id is empty or no card is cached for it;
     * otherwise it returns the card's rounded surplus flow, so callers should check for a negative
     * value.
     */
    public static double getCurrentRetainFlow() {
        SimCard card = getCurrentSimCard();
        if (card == null) {
            return -1;
        }
        return card.getSurplusFlowRounded();
    }

    /**
     * Takes the current device's getTuc() value as the device id and looks it up through
     * getSimCard, so the test-id override there also applies here.
     */
    public static SimCard getCurrentSimCard() {
        DeviceInfo conn = BleConnectionManager.getDeviceManager().getCurrentDbSqDevice();
        if (conn == null) {
            return null;
        }
        String deviceId = conn.getTuc();
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        return getSimCard(deviceId);
    }

    /**
     * When TBoxHelper.TEST_TUC is non-empty the lookup uses that key and ignores deviceId, which
     * matches the overseas query caching under the test id.
     */
    public static SimCard getSimCard(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        String testTuc = TBoxHelper.TEST_TUC;
        if (!TextUtils.isEmpty(testTuc)) {
            return simCardMap.get(testTuc);
        }
        return simCardMap.get(deviceId);
    }

    /**
     * Passes null for isSelfTBox, so the four-argument overload decides it from the stored device.
     */
    public static void getSimCardInfo(String deviceId, String iccId, SimInfoListener simInfoListener) {
        getSimCardInfo(deviceId, iccId, simInfoListener, null);
    }


    /**
     * An empty id is ignored, with nothing stored and no event posted; otherwise the entry is
     * replaced, null included, and a SimCardFreshEvent with the id is posted.
     */
    public static void saveSimCard(String deviceID, SimCard simCard) {
        if (!TextUtils.isEmpty(deviceID)) {
            simCardMap.put(deviceID, simCard);
            EventBus.getDefault().post(new SimCardFreshEvent(deviceID));
        }
    }

    /**
     * deviceId: 设备标识
     * iccId: sim卡号
     */
    public static void getSimCardInfo(String deviceId, String iccId, SimInfoListener simInfoListener, Boolean isSelfTBox) {
        // An empty device id fails at once with error 3 and makes no request.
        if (!TextUtils.isEmpty(deviceId)) {
            if (isSelfTBox == null) {
                // When the caller does not say whether it is a self TBox, the stored device's functions
                // decide; an unknown device returns silently without notifying the listener.
                DeviceInfo info = BleConnectionManager.getDeviceManager().getDbSqDevice(deviceId);
                if (info == null) {
                    return;
                }
                isSelfTBox = DeviceFunctionManager.get(info.getKey()).isSelfTBox();
            }
            // For overseas, a non-empty TBoxHelper test ICC id or test device id replaces the
            // given one, each independently; the domestic query always uses the ids it was given.
            if (BleConnectionManager.isOverseas()) {
                String testIccId = TBoxHelper.TEST_ICCID;
                String finIccId = !TextUtils.isEmpty(testIccId) ? testIccId : iccId;
                String testTuc = TBoxHelper.TEST_TUC;
                String finDeviceId = !TextUtils.isEmpty(testTuc) ? testTuc : deviceId;
                querySimInfoOverseas(finIccId, finDeviceId, isSelfTBox, simInfoListener);
            } else {
                querySimInfoDomestic(iccId, deviceId, isSelfTBox, simInfoListener);
            }
        } else {
            if (simInfoListener != null) {
                simInfoListener.onSimInfoError(3, null);
            }
        }
    }
}
