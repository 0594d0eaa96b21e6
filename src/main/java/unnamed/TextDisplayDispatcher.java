/*
 * Shows recognised text on the connected flexible screens. onStringEvent stores the text and calls
 * sendToScreens, which sends it as a character message (command 1006) straight to screens of
 * non-32x16 types and collects connected 32x16 screens to receive a rendered image file, one
 * device at a time. startSending and sendNextDevice walk those screens through the shared devices
 * iterator, rendering the text with FontRenderer and passing this object to sendFile as the
 * callback. onSendCallback and the main-looper handler move to the next device on completion or
 * failure and restart or cancel 10 second timeouts. After the last device, sendNextDevice calls
 * sendRawData and clears the shared state.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.flexiblescreen.constant.ScreenType;
import com.lorrilin.flexiblescreen.entity.FlexScreenDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class TextDisplayDispatcher implements MessageEventListener, SendCallback {

    public static final String TAG = "TextDisplayListener";

    /**
     * Devices taken from the iterator so far, including ones skipped as not connected; logged
     * against totalCount as [sent/total].
     */
    public int sentCount = 0; // 已发送设备数
    public int totalCount = 0;
    public String text;
    /**
     * Cursor over the 32x16 devices still to receive the file, shared by sendNextDevice, the
     * MSG_FILE_SEND_CHECK message and the failure callbacks; null when no sequence is running.
     */
    public Iterator<FlexScreenDevice> devices;

    public static final int MSG_FILE_SEND_TIMEOUT = 1;
    public static final int MSG_FILE_SEND_CHECK = 2;
    public static final int MSG_FILE_VERIFY_TIMEOUT = 3;

    /**
     * Pause after a completed transfer before the next device is started.
     */
    public static final int NEXT_DELAY_MS = 200;
    /**
     * MAC of the device last given a file; timeouts and the end of a sequence call sendRawData
     * with it.
     */
    public String mac;

    /**
     * How recognised text is shown: its colour, and for the screens that show text themselves the
     * speed and row count sent with it.
     */
    public static class TextEffect {
        public int textColor = Color.WHITE;
        public int speed = 1;
        public int rowCount = 1;
    }

    public TextEffect effectText = new TextEffect();

    /**
     * Ends a sequence: the empty text also stops a later completion callback from scheduling
     * another device, and makes sendNextDevice return early.
     */
    private void reset() {
        sentCount = 0;
        totalCount = 0;
        text = "";
        devices = null;
        mac = "";
    }

    /**
     * Bound to the main looper, so timeouts and next-device steps run one at a time on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_FILE_SEND_TIMEOUT:
                    LogWrapper.e(TAG, "\u6587\u4ef6\u53d1\u9001\u8d85\u65f6!");
                    AppManager.getInstance().writeLog("\u6587\u4ef6\u53d1\u9001\u8d85\u65f6");
                    sendRawData(mac);
                    return;
                case MSG_FILE_SEND_CHECK:
                    // Reads the field once so the null check and the call use the same iterator.
                    Iterator<FlexScreenDevice> devices = TextDisplayDispatcher.this.devices;
                    if (null != devices) {
                        sendNextDevice(devices);
                    } else {
                        cancelSendTimeout();
                    }
                    return;
                case MSG_FILE_VERIFY_TIMEOUT:
                    LogWrapper.e(TAG, "\u6587\u4ef6\u4f20\u8f93\u6821\u9a8c\u8d85\u65f6!");
                    sendRawData(mac);
                    return;
            }
        }
    };

    public TextDisplayDispatcher() {

    }

    public static volatile TextDisplayDispatcher instance;

    /**
     * Creates the shared dispatcher lazily with double-checked locking; the volatile field makes
     * the finished object visible to other threads.
     */
    public static TextDisplayDispatcher getInstance() {
        if (instance == null) {
            synchronized (TextDisplayDispatcher.class) {
                if (instance == null) {
                    instance = new TextDisplayDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Removing the pending message first keeps at most one queued, so each call restarts the 10
     * second deadline from now.
     */
    public final void resetSendTimeout() {
        handler.removeMessages(MSG_FILE_SEND_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_FILE_SEND_TIMEOUT, 10 * 1000);
    }

    public final void cancelSendTimeout() {
        handler.removeMessages(MSG_FILE_SEND_TIMEOUT);
    }

    public final void startSending(List<FlexScreenDevice> deviceInfoList) {
        // A null or empty list, as when no connected 32x16 screen was found, starts no sequence.
        if (deviceInfoList == null || deviceInfoList.isEmpty()) return;
        devices = deviceInfoList.iterator();
        totalCount = deviceInfoList.size();
        sentCount = 0;
        sendNextDevice(devices);
    }

    /**
     * 发送到对应的屏幕设备
     */
    public final void sendToScreens(String text) {
        List<FlexScreenDevice> deviceInfoList = null;
        List<FlexScreenDevice> devices = FlexScreenManager.getDevices();
        for (FlexScreenDevice device : devices) {
            // 发送到不同的屏
            String mac = device.getMac();
            // Devices whose screen size is not known are skipped, since the size decides the
            // screen type.
            if (!AppManager.getInstance().hasSize(mac)) {
                continue;
            }
            String deviceScreenSize = AppManager.getInstance().getScreenSize(mac);
            ScreenType screenType = ScreenDeviceHelper.getScreenType(deviceScreenSize);
            switch (screenType) {
                // 32x16 screens get an image file later instead of a text message; only those with
                // connection state 1 are queued.
                case SCREEN32x16:
                    if (null == deviceInfoList) {
                        deviceInfoList = new ArrayList<>();
                    }
                    int bleConnectState = AppManager.getInstance().getBleConnectState(device.getMac());
                    if (bleConnectState == 1) {
                        deviceInfoList.add(device);
                    }
                    break;
                default:
                    String sendText = text;
                    // Cuts the text to the type's limit; with a limit of 8, a 12-character text
                    // keeps its first 8 characters.
                    if (sendText.length() > screenType.getMaxTextLength()) { // 截取文字，防止溢出
                        sendText = sendText.substring(0, screenType.getMaxTextLength());
                    }
                    int speed = effectText.speed;

                    int rowCount = effectText.rowCount;

                    String encodedText = TextEncoder.encode(sendText);
                    AppManager.getInstance().sendMessage(device.getMac(),
                            LedJsonBuilder.buildCharacterString(1006, encodedText,
                                    ColorUtil.toRgbHex(effectText.textColor),
                                    speed, rowCount));
                    break;
            }
        }
        // 32x16的分页播报
        startSending(deviceInfoList);
    }


    /**
     * Builds one StyledText per char, each with the current text colour and the value 50; a
     * character outside the BMP yields two items.
     */
    public final List<StyledText> toCharItems(String sendText) {
        if (sendText == null || sendText == "") {
            return new ArrayList<>();
        }
        List<StyledText> charItems = new ArrayList<>();
        for (int i = 0; i < sendText.length(); i++) {
            char c = sendText.charAt(i);
            charItems.add(new StyledText(effectText.textColor, 50, String.valueOf(c)));
        }
        return charItems;
    }

    @Override
    public void onObjectEvent(String jobId, Object data) {

    }

    public final void sendRawData(String deviceMac) {
        AppManager.getInstance().sendNormalData(deviceMac);
    }

    public final void sendNextDevice(Iterator<FlexScreenDevice> iterator) {
        // No devices left: sends the raw data to the last MAC, stops the send timeout and clears
        // the sequence state.
        if (!iterator.hasNext()) {
            LogWrapper.e(TAG, "\u4fe1\u53f7\u540c\u6b65wan::");
            sendRawData(mac); // 最后一次 把数据发出就完事了
            cancelSendTimeout();
            reset();
            return;
        }

        String content = text;
        // Returns without consuming a device, so the iterator stays where it is. text is the field
        // set by onStringEvent, not the text passed to sendToScreens.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // FontRenderer needs an Activity; with none running the method returns before taking a
        // device.
        Activity activity = AppManager.getInstance().getRunningActivity();
        if (null == activity) return;
        FontRenderer fontRenderer = new FontRenderer(activity);
        // Counted before the connection check, so skipped devices also raise sentCount.
        sentCount++;
        FlexScreenDevice deviceInfo = iterator.next();

        int bleConnectState = AppManager.getInstance().getBleConnectState(deviceInfo.getMac());
        if (bleConnectState == 1) {
            mac = deviceInfo.getMac();
            String deviceScreenSize = AppManager.getInstance().getScreenSize(mac);
            int width = AppManager.getInstance().getScreenWidth(mac);
            int height = AppManager.getInstance().getScreenHeight(mac);
            List<StyledText> charItems = toCharItems(content);
            ColorImageBuilder builder = ColorImageBuilderFactory.forScreenSize(deviceScreenSize);
            // Packs the rendered image with command 1001, the device's width and height, the value
            // 500 and the size string.
            FlexFile file = FlexFileFactory.create(1001,
                    builder.build(charItems, fontRenderer, ScreenDeviceHelper.getForegroundColor(),
                            ScreenDeviceHelper.getBackgroundColor()),
                    width, height, 500, deviceScreenSize);
            //记录校验时间
            handler.sendEmptyMessageDelayed(MSG_FILE_VERIFY_TIMEOUT, 10 * 1000);
            AppManager.getInstance().sendFile(deviceInfo.getMac(), file, this);
        } else {
            // A disconnected device is passed over by recursing, once per such device, until a
            // connected one is found or the iterator runs out.
            sendNextDevice(iterator);
        }
    }

    /**
     * Reacts to transfer status codes: 437 restarts the send timeout, 422 schedules the next
     * device, 446 cancels the verify timeout, and 428, 423 and 429 move on to the next device at
     * once.
     */
    public final void onSendCallback(int cmd, @Nullable Object payload) {
        switch (cmd) {
            case 437:
                if (payload instanceof Pair) {
                    Pair<Integer, Integer> progress = (Pair<Integer, Integer>) payload;
                    // Percentage uses integer math as second*100/first; first 2000 and second 500
                    // give 25.
                    LogWrapper.e(TAG, "\u6587\u4ef6\u4f20\u8f93\u4e2d::"+progress.first + " - "+ progress.second + " - "+ (progress.second * 100/progress.first)+ " - "+String.format(Locale.getDefault(), "[%d/%d]", sentCount, totalCount));
                    resetSendTimeout();
                }
                break;
            case 422:
                LogWrapper.e(TAG, "\u6587\u4ef6\u4f20\u8f93\u5b8c\u6210!");
                // Empty text means reset has already run, so no further device is scheduled.
                if (!TextUtils.isEmpty(text)) { // 是否需要继续发送
                    // 需要继续发送
                    handler.removeMessages(MSG_FILE_SEND_CHECK);
                    handler.sendEmptyMessageDelayed(MSG_FILE_SEND_CHECK, NEXT_DELAY_MS);                }
                break;
            case 446:
                LogWrapper.e(TAG, "\u6587\u4ef6\u5f00\u59cb\u53d1\u9001\u6821\u9a8c\u5b8c\u6210!");
                handler.removeMessages(MSG_FILE_VERIFY_TIMEOUT);
                break;
            case 428:
                LogWrapper.e(TAG, "\u53d1\u9001\u4fe1\u606f\u6821\u9a8c\u5931\u8d25!");
                // The failed device is dropped and the next one tried; with no sequence running
                // the raw data goes to the last MAC.
                if (devices != null) {
                    sendNextDevice(devices);
                } else {
                    sendRawData(mac);
                }
                break;
            case 423:
                LogWrapper.e(TAG, "\u6587\u4ef6\u4f20\u8f93\u5931\u8d25!");
                if (devices != null) {
                    sendNextDevice(devices);
                } else {
                    sendRawData(mac);
                }
                break;
            case 429:
                LogWrapper.e(TAG, "\u53d1\u9001\u6587\u4ef6\u4f20\u8f93\u5f02\u5e38!");
                if (devices != null) {
                    sendNextDevice(devices);
                } else {
                    sendRawData(mac);
                }
                break;
        }
    }

    @Override
    public void onStringEvent(String deviceMac, String recognizedText) {
        LogWrapper.e(TAG, "\u8bc6\u522b\u7ed3\u679c::"+recognizedText);
        if (TextUtils.isEmpty(recognizedText)) {
            return;
        }
        text = recognizedText;
        List<FlexScreenDevice> devices = FlexScreenManager.getDevices();
        if (devices.isEmpty()) {
            return;
        }
        sendToScreens(recognizedText);
    }

}
