/*
 * Process-wide singleton that sends DvrInstruction commands to the dash-cam and dispatches the
 * JSON responses that come back. Each public sender builds an instruction with a fixed act number
 * and passes it to sendInstruction, which forwards it over the OtaChannel set through
 * setMobileMsgCenter and silently drops it while none is set. handleDvrResponse parses a response
 * with Gson and, by its code, opens the wifi connecting screen, posts an EventBus event, reports
 * analytics, or uploads a log line.
 */
package com.cytefen.thinkride.ft.process.mobile.dvr;

import android.content.Context;

import com.pelnorex.thinkride.annotation.NotProguard;
import com.google.gson.Gson;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.process.wifi.dvr.msg.bean.DvrResponse;
import com.cytefen.thinkride.ft.wifiap.connecting.WIfiConnectingActivity;
import com.cytefen.thinkride.util.log.LogRequest;

import unnamed.ApiResponse;
import unnamed.Analytics;
import unnamed.AppContext;
import unnamed.ConnectHelper;
import unnamed.SavedWifiInfo;
import com.cytefen.thinkride.util.AppUtil;
import unnamed.CirculatePeriodEvent;
import unnamed.MirrorEvent;
import org.greenrobot.eventbus.EventBus;
import unnamed.OtaChannel;
import unnamed.SetPeriodEvent;
import unnamed.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 向dash-cam发送指令，并处理dash-cam回送的响应
 */

@NotProguard
public class DvrWrapper {

    /**
     * The instance is created when the holder class loads; getInstance returns whatever the public
     * _INSTANCE field currently holds.
     */
    public static class InstanceHolder {
        public static volatile DvrWrapper _INSTANCE = new
                DvrWrapper();

        private InstanceHolder() {
        }

        public static DvrWrapper getInstance() {
            return _INSTANCE;
        }
    }

    public static DvrWrapper getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Null until setMobileMsgCenter is called; every send and the readiness check depend on it.
     */
    private OtaChannel mMobileMsgCenter;

    public void setMobileMsgCenter(OtaChannel mobileMsgCenter) {
        this.mMobileMsgCenter = mobileMsgCenter;
    }

    /**
     * Codes 1 to 11 each trigger one action, and any other code is ignored.
     */
    public void handleDvrResponse(String message) {
        Gson gson = new Gson();
        DvrResponse dvrResponse = gson.fromJson(message, DvrResponse.class);
        switch (dvrResponse.getCode()) {
            case 1:
                // For code 1 the message field is used as the SSID and the path field as the
                // password.
                // From the DVR page (WifiSwitchEvent) only the device's MAC comes, in extra: its saved network.
                SavedWifiInfo wifi = dvrResponse.getMessage() != null ? null
                        : AppUtil.getAutoWifiInfo(ConnectHelper.getInstance().getDeviceByMac(dvrResponse.getExtra()));
                // Example: message "Home" with path "pw" gives wifi null, so connectWifi("Home",
                // "pw") is called. A null message with a MAC in extra uses that device's saved
                // name and password. If nothing is saved, wifi is null again and the null message
                // and the path are passed on.
                connectWifi(wifi == null ? dvrResponse.getMessage() : wifi.getName(), wifi == null ? dvrResponse.getPath() : wifi.getPassword());
                break;
            case 2:
                int status = dvrResponse.getStatus();
                onSetPeriodResult(status);
                break;
            case 3:
                // Codes 3 and 4 report an event named by extra; code 4 also sends length as its
                // parameter.
                Analytics.reportEvent(dvrResponse.getExtra());
                break;
            case 4:
                Analytics.reportEventWithParam(dvrResponse.getExtra(), dvrResponse.getLength());
                break;
            case 5:
                // Codes 5 to 8 each report one fixed action name.
                Analytics.reportAction("dvr_download");
                break;
            case 6:
                Analytics.reportAction("dvr_delete");
                break;
            case 7:
                Analytics.reportAction("dvr_screenshot");
                break;
            case 8:
                Analytics.reportAction("add_device_wifi");
                break;
            case 9:
                String saveResult = "saveToAlbumQ: " + dvrResponse.getExtra();
                // The upload runs asynchronously as "userId saveToAlbumQ: extra"; the body is
                // processed only on a successful non-null response, and failures are ignored.
                Call<ApiResponse> call = LogRequest.getInstance().getLogApi().uploadLogMessage(AppContext.getUserId() + " " + saveResult);
                call.enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            response.body().process();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {

                    }
                });
                break;
            case 10:
                // the dash-cam's record cycle, asked by getCirculatePeriod
                EventBus.getDefault().post(new CirculatePeriodEvent(dvrResponse.getStatus()));
                break;
            case 11:
                // the dash-cam's mirror status, asked by requestMirrorStatus
                EventBus.getDefault().post(new MirrorEvent(dvrResponse.getStatus()));
                break;
            default:
                break;
        }
    }

    /**
     * 打开wifi连接页面
     */

    private void connectWifi(String ssid, String pw) {
        // Opens the connecting screen from the application context, passing the fixed value 3 with
        // the SSID and password.
        WIfiConnectingActivity.launch(AppContext.getAppContext(), 3, ssid, pw);

    }

    private void onSetPeriodResult(int status) {
        // Forwards the status to subscribers of SetPeriodEvent.
        EventBus.getDefault().post(new SetPeriodEvent(status));
    }


    /**
     * 指定发送的指令
     */
    private void sendInstruction(DvrInstruction dvrInstruction) {
        // With no channel the instruction is dropped and the caller gets no signal.
        if (mMobileMsgCenter == null) {
            return;
        }
        mMobileMsgCenter.send(dvrInstruction);
    }

    /**
     * 是否已经连接dash-cam，如果已经可以传递dash-cam指令
     */
    public boolean isServiceReady() {
        // True only when a channel is set and that channel itself reports ready.
        return mMobileMsgCenter != null && mMobileMsgCenter.isReady();
    }

    /**
     * 请求dash-cam镜像状态
     */
    public void requestMirrorStatus() {
        sendInstruction(new DvrInstruction(3));
    }

    /**
     * 请求dash-cam录像状态
     */
    public void requestRecordStatus() {
        sendInstruction(new DvrInstruction(2));
    }

    /**
     * 设置dash-cam镜像状态
     */
    public void setMirrorStatus(int status) {
        // The requested mirror status travels in the instruction's status field.
        DvrInstruction dvrInstruction = new DvrInstruction(5, status);
        sendInstruction(dvrInstruction);
    }

    /**
     * 设置dash-cam录像状态
     */
    public void setRecordVideoStatus(int status) {
        sendInstruction(new DvrInstruction(4, status));
    }

    /**
     * 获取循环周期
     */
    public void getCirculatePeriod() {
        // The reply comes back as response code 10 and is posted as a CirculatePeriodEvent.
        sendInstruction(new DvrInstruction(1));
    }

    /**
     * 设置循环周期
     */
    public void setCirculatePeriod(int period) {
        DvrInstruction instruction = new DvrInstruction(6);
        // The period travels in circulatePeriod; all other fields stay at their defaults.
        instruction.setCirculatePeriod(period);
        sendInstruction(instruction);
    }


    public void shortcutDownloadAndSave(Context context, String mac, String tukId, int startType, boolean lockSupport, int defaultTab) {
        // Unlike the other senders, both shortcut methods check readiness first and show a toast
        // instead of dropping the instruction silently.
        if (isServiceReady()) {
            sendInstruction(new DvrInstruction(9, mac, tukId, startType, lockSupport, defaultTab));
        } else {
            ToastUtil.show(context, context.getString(R.string.please_connect_device_to_wifi));
        }
    }

    public void shortcutLockVideo(Context context, String mac, String tukId, int startType, boolean lockSupport, int defaultTab) {
        if (isServiceReady()) {
            sendInstruction(new DvrInstruction(10, mac, tukId, startType, lockSupport, defaultTab));
        } else {
            ToastUtil.show(context, context.getString(R.string.please_connect_device_to_wifi));
        }
    }

    /**
     * 设置 响应成功
     */
    public void sendWifiSuccessInstruction() {
        DvrInstruction instruction = new DvrInstruction(8);
        instruction.setResult(1);
        // Sends through getInstance() rather than this, so it uses whatever instance the holder
        // currently holds.
        getInstance().sendInstruction(instruction);
    }

    /**
     * 唤起dash-cam主页面
     *
     * @param mac       dash-cam MAC地址
     * @param tukId     tukId
     * @param startType 启动类型
     * @param lockSupport 是否支持锁定
     */
    public void startDvrHomePage(String mac, String tukId, int startType, boolean lockSupport, int defaultTab) {
        // Act -1 carries the device and launch parameters that open the dash-cam home page.
        sendInstruction(new DvrInstruction(-1, mac, tukId, startType, lockSupport, defaultTab));
    }

    /**
     * 获取可用空间大小
     */
    public void getSDCardFree() {
        // Act 7 has no arguments; only the action code is sent.
        sendInstruction(new DvrInstruction(7));
    }
}
