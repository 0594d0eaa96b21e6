/*
 * Drives the voice assistant: wake events from the event bus become a spoken greeting, then speech
 * recognition, then handling of the recognised command, and each step is mirrored to the connected
 * riding device. The shared status field and wakeCount form a small state machine, and mainHandler
 * message codes sequence it. After text is spoken, TTS is polled until it stops, and then
 * onSpeakFinish either starts recognition or, after a first timeout, re-posts a wake event so the
 * user gets one more try. Recognised commands branch by code into navigation, notification
 * settings, location and weather readouts, calls, ride control and forwarding of raw text. Replies
 * go through sendDelayedSpeech, so they play one second after the command arrives.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.pelnorex.thinkride.util.LocaleUtils;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.data.bean.Weather;
import com.lorrilin.data.greendao.FrequentPlaceDao;
import com.lorrilin.data.greendao.SpecialAddressDao;
import com.lorrilin.map.common.bean.SqAddress;
import com.lorrilin.map.common.info.LatLng;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.go.ride.Riding;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.cytefen.thinkride.speech.EventStatus;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 语音事件分发/处理类
 */

public class EventDispatcher implements SpeechListener, SpeechDialog.Callback {

    /**
     * Read by onSpeakFinish and the wake handling. WAKEUP means the greeting is playing and
     * recognition follows it, SPEAKING means a reply is playing, ASR is set once recognition
     * starts, and NONE is idle.
     */
    public EventStatus status = EventStatus.NONE;
    
    /**
     * Session id taken from the text of a 142 wake event; it is passed back with forwarded
     * recognition results and copied into the wake event that follows a contact list prompt.
     */
    public String speechId;
    /**
     * Sound pool for the system TTS path. speak loads it lazily, and message 105 releases it sixty
     * seconds after the most recent speak call.
     */
    public SoundPool ttsPool;

    public Application app;

    /**
     * The last dialogs shown for the location, phone and microphone permissions; each is checked
     * with isShowing before another is created, so repeated commands do not stack dialogs.
     */
    public Dialog locationDialog;
    public Dialog callDialog;
    public Dialog recordDialog;

    /**
     * Recognition bookkeeping shared with callbacks. The fields are volatile so that reads see the
     * latest write, but increments such as wakeCount++ are still not atomic.
     */
    public volatile long lastAsrTime;
    /**
     * Number of accepted wake events in the current session: 1 is the first wake and above 1 is a
     * re-wake after a timeout; resetWakeCount clears it on results, on dismissal and on the final
     * timeout.
     */
    public volatile int wakeCount;
    /**
     * True from onAsrStart until recognition ends; handleAsrFinish reads it to tell a live session
     * from one that is already closed.
     */
    public volatile boolean asrActive;

    /**
     * Set when the current wake came from the contact list prompt; it makes handleWakeup skip the
     * greeting and changes the listening hint.
     */
    public boolean pendingContactChoice;
    /**
     * Matches from the last multi-result contact search; command 1026 picks from it by a 1-based
     * index, and handleAsrFinish clears it.
     */
    public List<ContactInfo> contactCandidates;
    /**
     * Set through setCarNaviActive; command 1016 checks it when the navigator has no map
     * navigation of its own.
     */
    public boolean carNaviActive;

    /**
     * Devices whose getDeviceModel BRAND-MODEL string is listed here get wake prompts at speed 1.0
     * instead of 1.4.
     */
    public List<String> slowSpeedModels = Arrays.asList(
        "HONOR-MOA-AL00"
    );

    /**
     * Registers on the default EventBus at once, so wake events can reach onMessageEvent as soon
     * as the dispatcher exists.
     */
    @SuppressLint("NewApi")
    public EventDispatcher(Application application) {
        DebugLogger.log("EventDispatcher create " + toString());
        this.app = application;
        registerEventBus();
    }

    /**
     * Handles only message 200, which closes the speech dialog; resetTimeout schedules it 3 s
     * ahead and startAsr cancels it.
     */
    @SuppressLint("HandlerLeak")
    public final Handler idleHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 200:
                    SpeechDialog.dismiss(false);
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public final Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // Polls TTS: while it is playing, the message re-posts itself about 5 ms later
                // through scheduleTtsCheck(0); once TTS stops, it posts 107 so onSpeakFinish runs
                // on this handler.
                case 100:
                    if (AppEnvironment.getMapService().isTtsPlaying()) {
                        scheduleTtsCheck(0);
                    } else {
                        removeCallbacksAndMessages(100);
                        sendEmptyMessageDelayed(107, 1);
                    }
                    return;
                // Both carry the text in obj; 102 comes from sendDelayedSpeech and 104 from the
                // pool-loading path of speak.
                case 102:
                case 104:
                    speakAndSetStatus((String) msg.obj);
                    return;
                // Posted after TTS setup or interruption, so the wake flow restarts once the
                // engine is ready.
                case 103:
                    restartWakeupTimer();
                    break;
                // Fires 60 s after the most recent wake, because restartWakeupTimer re-arms it,
                // and releases the shared sound pool helper.
                case 106:
                    SoundPoolHelper.getInstance().release();
                    break;
                // Fires 60 s after the last speak call; setting ttsPool to null makes the next
                // speak load a fresh pool.
                case 105:
                    if (ttsPool != null) {
                        ttsPool.release();
                        ttsPool = null;
                    }
                    break;
                case 107:
                    onSpeakFinish();
                    break;
            }
        }
    };

    /**
     * Runs on the main thread. Type 142 is a wake request, and type 148 asks for the speech status
     * to report to the device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SpeechBusEvent event) {
        switch (event.getType()) {
            case 142:
                LogWrapper.e("EventDispatcher", "语音识别唤醒:: ");
                speechId = event.getText();
                // Mode 0 checks microphone permission first, mode 1 goes straight to the wake
                // handling, and any other mode does nothing.
                SpeechEngine.getUiMode((currentUiMode) -> {
                    switch (currentUiMode) {
                        case 0: {
                            DebugLogger.log("语音识别-权限检查-checkSelfPermission="+(ContextCompat.checkSelfPermission(getContext(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED));
                            // Without permission, the code speaks the permission prompt, shows the
                            // microphone dialog and leaves the mode switch; with permission,
                            // control falls through into case 1.
                            boolean granted = PermissionChecker.isGranted(getContext(), "android.permission.RECORD_AUDIO");
                            if (!granted) {
                                DebugLogger.log("语音识别-权限检查-showDialog");
                                String permissionTitle = getLocalizedString(R.string.speak_permission_microphone);
                                String content = String.format(getLocalizedString(R.string.speak_permission_content), permissionTitle);
                                AppEnvironment.getMapService().playVoice(content, null);
                                showRecordDialog();
                                break;
                            }
                        }
                        case 1: {
                            DebugLogger.log("语音识别-权限检查-true");
                            // Counts every wake that passes the permission check, including wakes
                            // that are ignored below because status is WAKEUP or ASR.
                            wakeCount++;
                            pendingContactChoice = (event.getSource() == ResultCodes.CHOOSE_CONTACT);
                            // Drops any restart still pending from an earlier wake, so two timers
                            // cannot both restart the flow.
                            mainHandler.removeMessages(103);
                            switch (status) {
                                case NONE:
                                    // When idle, the restart waits 1000 ms after first
                                    // initialising the sound pool helper for system TTS, or 100 ms
                                    // after stopping TTS that is still playing; otherwise it runs
                                    // at once.
                                    if (SpeechEngine.isSystemTts() && !SoundPoolHelper.getInstance().isInitialized()) {
                                        SoundPoolHelper.getInstance().init(app);
                                        mainHandler.sendEmptyMessageDelayed(103, 1000);
                                    } else if (AppEnvironment.getMapService().isTtsPlaying()) {
                                        SpeechEngine.stopTts();
                                        mainHandler.sendEmptyMessageDelayed(103, 100);
                                    } else {
                                        restartWakeupTimer();
                                    }
                                    break;
                                case SPEAKING:
                                    // A wake during a reply interrupts it: status goes back to
                                    // NONE, and TTS is stopped or initialised before the restart.
                                    status = EventStatus.NONE;
                                    if (SpeechEngine.isSystemTts() && !SoundPoolHelper.getInstance().isInitialized()) {
                                        SoundPoolHelper.getInstance().init(app);
                                        mainHandler.sendEmptyMessageDelayed(103, 1000);
                                    } else {
                                        SpeechEngine.stopTts();
                                        mainHandler.sendEmptyMessageDelayed(103, 100);
                                    }
                                    break;
                                // In WAKEUP or ASR the wake is not acted on beyond the count
                                // increase and the cleared restart.
                                default:
                                    break;
                            }
                            break;
                        }
                    }
                });
                break;
            case 148:
                // The local status shadows the field. It is 1 only when recognition is not
                // running, wakeCount is not 1 and at least 1000 ms have passed since lastAsrTime;
                // for example, 1500 ms after a finished session with wakeCount 0 gives 1, while
                // 400 ms gives 0.
                long passedTime = System.currentTimeMillis() - lastAsrTime;
                int status = 0;
                if (!SpeechEngine.isAsrRunning() && wakeCount != 1 && passedTime >= 1000) {
                    status = 1;
                }
                LogWrapper.e("EventDispatcher", "speech status:: " + status + " - " + passedTime + " - " + lastAsrTime);
                // Connection types 1 and 3 send a built status message to the selected device,
                // type 2 goes through DeviceWrapper, and any other type sends nothing; the same
                // split recurs throughout this class.
                switch (ConnectTypeHelper.getConnectType()) {
                    case 1:
                        ConnectHelper.sendToSelected(DeviceMessageBuilder.retStatusMessage(status));
                        break;
                    case 2:
                        DeviceWrapper.INSTANCE.sendSpeechStatus(status);
                        break;
                    case 3:
                        ConnectHelper.sendToSelected(DeviceMessageBuilder.retStatusMessage(status));
                        break;
                }
                break;
        }
    }

    /**
     * Adds 5 ms to the delay, so the first poll after playTts comes 105 ms later and each repeat
     * comes 5 ms after the one before.
     */
    public final void scheduleTtsCheck(long delay) {
        Message msg = mainHandler.obtainMessage(100);
        mainHandler.sendMessageDelayed(msg, delay+5);
    }

    @Override
    public void onAsrError(SpeechError e) {
        LogWrapper.e("EventDispatcher", "onAsrError:: " + e);
        // Posts 443 with empty text, the same event onAsrResult posts after a result.
        EventBus.getDefault().post(new SpeechBusEvent(443, ""));
    }

    @Override
    public void onDismiss(boolean canceled) {
        // Reports status 3 to the device before any state changes.
        notifySpeechState();
        // Only a user cancel stops recognition and stamps lastAsrTime. Status stays SPEAKING if a
        // reply is playing, so that reply's onSpeakFinish still runs.
        if (canceled) {
            SpeechEngine.setAsrEnabled(false);
            lastAsrTime = System.currentTimeMillis();
            if (status != EventStatus.SPEAKING) {
                status = EventStatus.NONE;
            }
        }
        asrActive = false;
        resetWakeCount();
    }

    @Override
    public void onAsrResult(String word) {
        LogWrapper.e("EventDispatcher", "onAsrResult:: " + word);
        // Shows the text and relays it to the device, then ends the session: the contact choice,
        // status and wake count are all cleared before 443 is posted.
        SpeechDialog.setText(word);
        sendSpeechText(word);
        pendingContactChoice = false;
        status = EventStatus.NONE;
        resetWakeCount();
        EventBus.getDefault().post(new SpeechBusEvent(443, ""));
    }

    @Override
    public void onSpeakFinish() {
        LogWrapper.e("EventDispatcher", "onSpeakFinish::  mcs: " + wakeCount + " - " + status);
        // Reached through message 107 after TTS stops. WAKEUP means the greeting ended, so
        // recognition starts. SPEAKING ends a reply; if that reply was the first-timeout prompt
        // (wakeCount 1), a new 142 wake is posted, which raises wakeCount to 2 so handleWakeup
        // goes straight to listening.
        switch (status) {
            case WAKEUP_PREPARED:
                speakWakeup(getLocalizedString(R.string.speak_please));
                break;
            case WAKEUP:
                startAsr();
                break;
            case SPEAKING:
                status = EventStatus.NONE;
                if (wakeCount == 1) EventBus.getDefault().post(new SpeechBusEvent(142, speechId));
                // In broadcast mode 3 the broadcast helper is set to state 3 after each reply.
                if (PreferencesManager.getBoardCastMode() == 3) BroadcastHelper.setState(3);
                break;
        }
    }

    @Override
    public void onAsrPartial(String hint) {
        LogWrapper.e("EventDispatcher", "onAsrPartial:: " + hint);
        SpeechDialog.setText(hint);
    }

    @Override
    public void onAsrFinish() {
        LogWrapper.e("EventDispatcher", "onAsrFinish");
        // lastAsrTime is stamped before handleAsrFinish, and asrActive is cleared only after it,
        // because handleAsrFinish reads asrActive to see whether the session was still live.
        lastAsrTime = System.currentTimeMillis();
        handleAsrFinish();
        asrActive = false;
    }

    @Override
    public void onSpeakStart() {
        LogWrapper.e("EventDispatcher", "---->>> onSpeakStart ");
    }

    @Override
    public void onSpeakError(@NonNull SpeechError e) {
        LogWrapper.e("EventDispatcher", "---->>> onSpeakError " + e);
    }

    @Override
    public void onAsrStart() {
        asrActive = true;
        LogWrapper.e("EventDispatcher", "onAsrStart");
        // The dialog appears only when there is a top activity and the app reports recognition
        // permission.
        if (getCurrentActivity() != null && hasAsrPermission()) {
            SpeechDialog.show(getCurrentActivity(), getAsrHint(), this);
        }
    }

    public final boolean hasAsrPermission() {
        return AppManager.hasAsrPermission();
    }

    @Override
    public void onAsrCommand(AsrCommand asrCommand) {
        LogWrapper.e("EventDispatcher", "onAsrCommand:: " + asrCommand);
        SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
        // With no selected device, an empty key is used for the function lookup.
        DeviceFunction deviceFunction = DeviceFunctionManager.get(device == null ? "" : device.getKey());
        String text = asrCommand.getText();
        int command = asrCommand.getCommand();
        String name = asrCommand.getValue();
        LogWrapper.e("EventDispatcher", "onAsrCommand:: " + text + " - " + command + " - " + name);
        DebugLogger.log("onAsrCommand:: " + text + " - " + command + " - " + name + " " + toString());
        switch (command) {
            // Command 0 means no match and gets the not-supported reply.
            case 0:
                sendDelayedSpeech(SpeechTexts.getNotSupportedText());
                break;
            case 1001: {
                LogWrapper.e("EventDispatcher", "导航到:: " + name);
                // Navigation needs a non-empty destination and a connection type other than 0; any
                // running navigation is stopped before routing starts.
                if (TextUtils.isEmpty(name)) {
                    speakDefaultError();
                } else {
                    int deviceType = ConnectTypeHelper.getConnectType();
                    if (deviceType == 0) {
                        sendDelayedSpeech(getLocalizedString(R.string.speak_not_find_device, PreferencesManager.getVoiceAssistantName()));
                        return;
                    }
                    stopNaviAll();
                    navigateTo(name, 0);
                }
                break;
            }
            case 1002:
                LogWrapper.e("EventDispatcher", "地址收藏:: ");
                // The confirmation and the 147 event come only when addFrequentPlace returns true;
                // on false this case says nothing itself.
                if (addFrequentPlace()) {
                    sendDelayedSpeech(getLocalizedString(R.string.added_to_my_favorites));
                    EventBus.getDefault().post(new SpeechBusEvent(147));
                }
                break;
            case 1003:
                LogWrapper.e("EventDispatcher", "我的位置:: ");
                readCurrentLocation();
                break;
            case 1005:
                LogWrapper.e("EventDispatcher", "天气查询:: ");
                readWeather();
                break;
            case 1004:
                LogWrapper.e("EventDispatcher", "海拔:: ");
                readAltitude();
                break;
            case 1017:
                LogWrapper.e("EventDispatcher", "导航回家:: ");
                int deviceType = ConnectTypeHelper.getConnectType();
                if (deviceType == 0) {
                    sendDelayedSpeech(getLocalizedString(R.string.speak_not_find_device, PreferencesManager.getVoiceAssistantName()));
                    return;
                }
                // Type 1 in the special address table is home; if none is saved, the user hears
                // that no home is set.
                SpecialAddress homeAddress = querySpecialAddress(1);
                if (homeAddress != null) {
                    navigateTo(homeAddress.getAddress(), 1);
                } else {
                    sendDelayedSpeech(getLocalizedString(R.string.speech_navi_not_home));
                }
                break;
            // The company and school commands both read address type 2.
            case 1018:
            case 1019:
                LogWrapper.e("EventDispatcher", "导航去公司/学校:: ");
                deviceType = ConnectTypeHelper.getConnectType();
                if (deviceType == 0) {
                    sendDelayedSpeech(getLocalizedString(R.string.speak_not_find_device, PreferencesManager.getVoiceAssistantName()));
                    return;
                }
                SpecialAddress companyAddress = querySpecialAddress(2);
                LogWrapper.e("EventDispatcher", "====>>>> " + companyAddress);
                if (companyAddress != null) {
                    navigateTo(companyAddress.getAddress(), 2);
                } else {
                    sendDelayedSpeech(getLocalizedString(R.string.speech_navi_not_company));
                }
                break;
            case 1008:
                LogWrapper.e("EventDispatcher", "开启/关闭短信提醒:: ");
                // The 145 change event is posted only when the stored value actually flips, but
                // the success reply is spoken either way; the 1009, 1010 and 1011 cases follow the
                // same pattern.
                if (!PreferencesManager.isOpenMMSNotify()) {
                    PreferencesManager.saveMMSNotify(true);
                    EventBus.getDefault().post(new SpeechBusEvent(145));
                }
                sendDelayedSpeech(getLocalizedString(R.string.speech_setting_success));
                break;
            case 1009:
                LogWrapper.e("EventDispatcher", "开启/关闭短信提醒:: ");
                if (PreferencesManager.isOpenMMSNotify()) {
                    PreferencesManager.saveMMSNotify(false);
                    EventBus.getDefault().post(new SpeechBusEvent(145));
                }
                sendDelayedSpeech(getLocalizedString(R.string.speech_setting_success));
                break;
            case 1010:
                LogWrapper.e("EventDispatcher", "开启来电显示:: ");
                if (!PreferencesManager.isOpenInCallNotify()) {
                    PreferencesManager.saveInCallNotify(true);
                    EventBus.getDefault().post(new SpeechBusEvent(144));
                }
                sendDelayedSpeech(getLocalizedString(R.string.speech_setting_success));
                break;
            case 1011:
                LogWrapper.e("EventDispatcher", "关闭来电显示:: ");
                if (PreferencesManager.isOpenInCallNotify()) {
                    PreferencesManager.saveInCallNotify(false);
                    EventBus.getDefault().post(new SpeechBusEvent(144));
                }
                sendDelayedSpeech(getLocalizedString(R.string.speech_setting_success));
                break;
            case 1012:
                LogWrapper.e("EventDispatcher", "进入静默/勿扰模式:: ");
                // Writes all three notification switches without checking their current values and
                // posts a single 143 event; 1013 sets them all back to true.
                PreferencesManager.saveInCallNotify(false);
                PreferencesManager.saveMMSNotify(false);
                PreferencesManager.saveAppNotifySwitch(false);
                EventBus.getDefault().post(new SpeechBusEvent(143));
                sendDelayedSpeech(getLocalizedString(R.string.speech_setting_success));
                break;
            case 1013:
                LogWrapper.e("EventDispatcher", "退出静默/勿扰模式:: ");
                PreferencesManager.saveInCallNotify(true);
                PreferencesManager.saveMMSNotify(true);
                PreferencesManager.saveAppNotifySwitch(true);
                EventBus.getDefault().post(new SpeechBusEvent(143));
                sendDelayedSpeech(getLocalizedString(R.string.speech_setting_success));
                break;
            case 1006:
            case 1007:
                LogWrapper.e("EventDispatcher", "开启/关闭应用提醒:: " + command);
                boolean open = PreferencesManager.isOpenAppNotify();
                // 1006 turns app notifications on and 1007 turns them off, with 146 posted only on
                // a change.
                if (1006 == command) {
                    if (!open) {
                        PreferencesManager.saveAppNotifySwitch(true);
                        EventBus.getDefault().post(new SpeechBusEvent(146));
                    }
                } else {
                    if (open) {
                        PreferencesManager.saveAppNotifySwitch(false);
                        EventBus.getDefault().post(new SpeechBusEvent(146));
                    }
                }
                sendDelayedSpeech(getLocalizedString(R.string.speech_setting_success));
                break;
            case 1016: {
                LogWrapper.e("EventDispatcher", "退出导航:: ");

                // When the navigator has no map navigation, this command needs device
                // car-navigation support and an active car navigation; without both, the user
                // hears the not-supported reply.
                if (!AppEnvironment.getNavigator().hasMapNavi()) {
                    if (!deviceFunction.getCarNavigation()) {
                        speakDefaultError();
                        return;
                    } else if (!carNaviActive) {
                        speakDefaultError();
                        return;
                    }
                }

                setCarNaviActive(false);
                // The flag is cleared at once, but stopNaviAll runs only after the
                // end-of-navigation voice completes.
                AppEnvironment.getMapService().playVoice(getLocalizedString(R.string.navi_end_voice), new VoiceCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete() {
                        stopNaviAll();
                    }
                });
                break;
            }
            case 1014: {
                // This command sends language code 1 and 1015 sends code 2. Only connection types
                // 1 and 3 receive it; types 0 and 2 hear that no BLE device is found, and other
                // types get no reply.
                boolean languageSupported = deviceFunction.getLanguageSetting();
                if (!languageSupported) {
                    speakDefaultError();
                } else {
                    LogWrapper.e("EventDispatcher", "切换为中文:: ");
                    int deviceType2 = ConnectTypeHelper.getConnectType();
                    switch (deviceType2) {
                        case 1:
                            ConnectHelper.sendToSelected(DeviceMessageBuilder.languageMessage(1));
                            break;
                        case 3:
                            ConnectHelper.sendToSelected(DeviceMessageBuilder.languageMessage(1));
                            break;
                        case 0:
                        case 2:
                            sendDelayedSpeech(getLocalizedString(R.string.speak_not_find_device_ble, PreferencesManager.getVoiceAssistantName()));
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
            case 1015: {
                boolean languageSupported = deviceFunction.getLanguageSetting();
                if (!languageSupported) {
                    speakDefaultError();
                } else {
                    LogWrapper.e("EventDispatcher", "切换为英文:: ");
                    int deviceType2 = ConnectTypeHelper.getConnectType();
                    switch (deviceType2) {
                        case 1:
                            ConnectHelper.sendToSelected(DeviceMessageBuilder.languageMessage(2));
                            break;
                        case 3:
                            ConnectHelper.sendToSelected(DeviceMessageBuilder.languageMessage(2));
                            break;
                        case 0:
                        case 2:
                            sendDelayedSpeech(getLocalizedString(R.string.speak_not_find_device_ble, PreferencesManager.getVoiceAssistantName()));
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
            case 1021: {
                LogWrapper.e("EventDispatcher", "拒接来电");
                // false rejects the call; 1022 passes true to answer it.
                PhoneHelper.handleIncomingCall(getContext(), false);
                break;
            }
            case 1022: {
                LogWrapper.e("EventDispatcher", "接听来电");
                PhoneHelper.handleIncomingCall(getContext(), true);
                break;
            }
            case 1020: {
                LogWrapper.e("EventDispatcher", "打电话给--->>> " + name);
                // Without phone permission, the prompt is spoken and a phone dialog is shown only
                // if none is showing and the phone request is still in the permission queue; the
                // contact search does not run.
                if (!PermissionManager.hasPhonePermission(AppContext.getInstance().getTopActivity())) {
                    String permission = getLocalizedString(R.string.speak_permission_contacts);
                    String content = String.format(
                            getLocalizedString(R.string.speak_permission_content),
                            permission);
                    sendDelayedSpeech(content);
                    if (callDialog == null || !callDialog.isShowing()) {
                        if (PermissionManager.removeFromQueue("phone")) {
                            callDialog = PermissionManager.showPhoneDialog(AppContext.getInstance().getTopActivity(), null);
                        }
                    }
                    break;
                } else {
                    callDialog = null;
                }

                // The raw text and the contact name are passed in that order; the task reads index
                // 0 as the text and index 1 as the name.
                String[] values = new String[]{text, name};
                new ContactSearchTask().execute(values);
                break;
            }
            case 1026: {
                // The parsed index must lie in 1..5 and within the candidate list, and the chosen
                // contact must have a number. For example, index 3 with two candidates, or a
                // contact with no numbers, gets the not-supported reply. A valid pick dials after
                // 500 ms.
                int index = ContactPinyinHelper.parseNumber(text);
                LogWrapper.e("EventDispatcher", "选择联系人:: " + text + " - " + index);
                if (index >= 1 && index <= 5) {
                    List<ContactInfo> candidates = contactCandidates;
                    if (candidates != null && candidates.size() >= index) {
                        ContactInfo contact = contactCandidates.get(index - 1);
                        if (contact.getPhones() != null && contact.getPhones().size() != 0) {
                            mainHandler.postDelayed(() -> speakContactCall(contact), 500L);
                            return;
                        }
                        speakDefaultError();
                        return;
                    }
                }
                speakDefaultError();
                break;
            }
            case 1029: {
                // Forwards the captured value as a result for speechId; 1030 to 1032 do the same
                // only under an English locale and otherwise do nothing.
                EventBus.getDefault().post(new SpeechBusEvent(443, name));
                AppManager.sendAsrResult(speechId, name);
                break;
            }
            case 1030: {
                if (LocaleUtils.isEnglishLocale(AppContext.getAppContext())) {
                    EventBus.getDefault().post(new SpeechBusEvent(443, name));
                    AppManager.sendAsrResult(speechId, name);
                }
                break;
            }
            case 1031: {
                if (LocaleUtils.isEnglishLocale(AppContext.getAppContext())) {
                    EventBus.getDefault().post(new SpeechBusEvent(443, name));
                    AppManager.sendAsrResult(speechId, name);
                }
                break;
            }
            case 1032: {
                if (LocaleUtils.isEnglishLocale(AppContext.getAppContext())) {
                    EventBus.getDefault().post(new SpeechBusEvent(443, name));
                    AppManager.sendAsrResult(speechId, name);
                }
                break;
            }
            // 开始骑行
            case 1023: {
                LogWrapper.e("EventDispatcher", "开始骑行");

                // Refused when the device lacks ride support or the ride state is 1. A paused ride
                // is resumed and announced with RideStateEvent(3, true), a new ride is started
                // when none is in progress, and both paths end with the started reply.
                if (!deviceFunction.getGoRide() ||
                        Riding.INSTANCE.getRideState() == 1) {
                    speakDefaultError();
                    return;
                }

                if (Riding.INSTANCE.inRiding() && Riding.INSTANCE.inPause()) {
                    Riding.INSTANCE.toContinue();
                    EventBus.getDefault().post(new RideStateEvent(3, true));
                }

                if (!Riding.INSTANCE.inRiding()) {
                    AppContext.startRiding();
                }
                sendDelayedSpeech(getLocalizedString(R.string.recording_started));
                break;
            }
            // 结束骑行
            case 1024: {
                LogWrapper.e("EventDispatcher", "结束骑行");
                // Ending needs a ride in progress; the reply is queued before endAll runs and
                // plays one second later.
                if (!Riding.INSTANCE.inRiding()) {
                    speakDefaultError();
                    return;
                }
                sendDelayedSpeech(getLocalizedString(R.string.record_ended));
                Riding.endAll();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Called from onAsrFinish while asrActive still holds its old value. A closed session only
     * re-arms the 3 s dialog timeout. Otherwise a pending contact choice is abandoned with the
     * call-exit reply and the candidates are cleared, and then wakeCount picks the outcome: 0
     * resets to idle, 1 speaks the timeout prompt and returns without the timeout (the re-wake
     * follows in onSpeakFinish), and above 1 resets the count and speaks the exit text.
     */
    public final void handleAsrFinish() {
        LogWrapper.e("EventDispatcher", "---->>>> " + (!asrActive) + " - " + pendingContactChoice + " - " + wakeCount);
        if (!asrActive) {
            resetTimeout();
            return;
        }
        if (pendingContactChoice) {
            pendingContactChoice = false;
            sendDelayedSpeech(getLocalizedString(R.string.call_exit));
        }
        if (contactCandidates != null) {
            contactCandidates.clear();
        }

        if (wakeCount == 0) {
            status = EventStatus.NONE;
            asrActive = false;
        }
        if (wakeCount == 1) {
            notifySpeechState();
            String wakeup = SpeechTexts.getTimeoutText();
            SpeechDialog.setText(wakeup);
            speak(wakeup);
            return;
        } else if (wakeCount > 1) {
            resetWakeCount();
            String exit = SpeechTexts.getExitText();
            SpeechDialog.setText(exit);
            speak(exit);
        }
        resetTimeout();
    }

    /**
     * Chooses between greeting and listening. A repeated wake, or a wake from the contact prompt,
     * sets WAKEUP and posts 107 at once, so onSpeakFinish starts recognition with no greeting; any
     * other wake speaks the text first. The contact path clears wakeCount, so a timeout in that
     * session ends it without the retry prompt.
     */
    public final void handleWakeup(String text) {
        if (isRepeatedWake()) {
            status = EventStatus.WAKEUP;
            mainHandler.sendEmptyMessageDelayed(107, 1);
        } else if (pendingContactChoice) {
            resetWakeCount();
            status = EventStatus.WAKEUP;
            mainHandler.sendEmptyMessageDelayed(107, 1);
        } else {
            speakWakeup(text);
        }
    }

    /**
     * Dials the first stored number; a contact with no numbers gets the not-supported reply and
     * the dialog closes.
     */
    public final void handleContactResult(final String name, final ContactInfo contact) {
        if (contact.getPhones().size() > 0) {
            final String contactPhone = contact.getPhones().get(0);
            final String tip = app.getString(R.string.calling_tip, name);
            speakCallingTip(tip, name, contactPhone);
        } else {
            speakDefaultError();
            SpeechDialog.dismiss(false);
        }
    }

    /**
     * Used for a choice from the candidate list; command 1026 has already checked that the contact
     * has at least one number.
     */
    public final void speakContactCall(ContactInfo contact) {
        String tip = app.getString(R.string.calling_tip, contact.getName());
        speakCallingTip(tip, contact.getName(), contact.getPhones().get(0));
    }

    /**
     * Spaces are removed from the number before it is relayed and dialled, so "123 456" becomes
     * "123456". The device gets the longer tip with name and number, while the phone speaks the
     * short one; dialling and closing the dialog wait for that voice to complete.
     */
    public final void speakCallingTip(final String tip, String name, final String contactPhone) {
        final String tel = contactPhone.replace(" ", "");
        sendSpeechText(app.getString(R.string.calling_tip_more, name, tel));
        SpeechDialog.setText(tip);
        AppEnvironment.getMapService().playVoice(tip, new VoiceCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
                PhoneHelper.dial(getContext(), tel);
                SpeechDialog.dismiss(false);
            }
        });
    }

    /**
     * Setting WAKEUP before playing makes playTts use the faster wake speed and makes
     * onSpeakFinish start recognition afterwards.
     */
    public final void speakWakeup(String wakeupText) {
        status = EventStatus.WAKEUP;
        playTts(wakeupText);
    }

    public final void startAsr() {
        // Returns with status unchanged when no device is connected. Otherwise it moves to ASR,
        // tells the device status 1, cancels a pending dialog timeout so the dialog is not closed
        // mid-listen, and posts 442.
        if (ConnectHelper.getInstance().getDeviceList().size() == 0) return;
        LogWrapper.e("EventDispatcher", "启动语音识别--->>> " + hasAsrPermission());
        status = EventStatus.ASR;
        SpeechEngine.startAsr();
        sendSpeechStatusOne();
        idleHandler.removeMessages(200);
        // During a contact choice the hint carries the number of candidates rather than the usual
        // listening text.
        String asrHint = pendingContactChoice ?
                app.getString(R.string.call_choose_tip, contactCandidates == null ? 0 : contactCandidates.size()) : SpeechTexts.getListeningHint();
        if(hasAsrPermission()){
            SpeechDialog.show(getCurrentActivity(), asrHint, this);
            SpeechDialog.setText(asrHint);
            SpeechDialog.showListening();
        }
        EventBus.getDefault().post(new SpeechBusEvent(442));
    }

    public void playTts(String text) {
        // Speaks only when the map service reports map navigation; otherwise status returns to
        // NONE and nothing is scheduled, so onSpeakFinish does not follow. After speaking, it
        // starts the message 100 poll that leads to onSpeakFinish.
        if (!AppEnvironment.getMapService().hasMapNavi()) {
            status = EventStatus.NONE;
            return;
        }

        LogWrapper.e("EventDispatcher", "当前手机型号:: " + getDeviceModel());

        // Only wake prompts use the per-model speed; every other text plays at 1.0.
        if (status == EventStatus.WAKEUP) {
            AppEnvironment.getMapService().setParamTts("speed_level", getSpeedLevel());
        } else {
            AppEnvironment.getMapService().setParamTts("speed_level", "1.0");
        }
        LogWrapper.e("EventDispatcher", "play text :: status: - " + text);
        SpeechEngine.speak(text);
        scheduleTtsCheck(100);
        SpeechDialog.showSpeaking();
    }

    public final String getDeviceModel() {
        // Build.BRAND and Build.MODEL joined by a hyphen, the form that slowSpeedModels lists.
        return Build.BRAND + "-" + Build.MODEL;
    }

    public final String getSpeedLevel() {
        String deviceModel = getDeviceModel();
        if (slowSpeedModels.contains(deviceModel)) {
            return "1.0";
        } else {
            return "1.4";
        }
    }

    public final void sendDelayedSpeech(String text) {
        // Every reply is delayed 1000 ms and then spoken as SPEAKING through message 102.
        Message msg = mainHandler.obtainMessage(102);
        msg.obj = text;
        mainHandler.sendMessageDelayed(msg, 1000);
    }

    public Activity getCurrentActivity() {
        return AppContext.getInstance().getTopActivity();
    }

    public final Context getContext() {
        return app;
    }

    public final void requestRecordPermission(View view) {
        PermissionChecker.with(AppContext.getInstance().getTopActivity()).permission("android.permission.RECORD_AUDIO").interceptor(PermissionManager.createPermissionCallback()).request(new RecordPermissionCallback(this));
    }

    public final void resetWakeCount() {
        wakeCount = 0;
    }

    public final void resetTimeout() {
        // Removing first keeps a single pending close, so the dialog closes 3 s after the latest
        // call.
        idleHandler.removeMessages(200);
        idleHandler.sendEmptyMessageDelayed(200, 3000);
    }

    /**
     * 停止导航行为
     */
    public final void stopNaviAll() {
        // 停止自己手机上的导航
        AppEnvironment.getMapService().stopNavigation();
        // 发送停止导航标记
        EventBus.getDefault().post(new NaviStopEvent(1));
        // 发送至设备
        if (AppEnvironment.getNavigator().hasMapNavi()) {
            // Device end-of-navigation messages go out only while the navigator reports map
            // navigation; types 1 and 3 also schedule a delayed road-navigation end.
            EventBus.getDefault().post(new NaviEndEvent());
            int deviceType = ConnectTypeHelper.getConnectType();
            switch (deviceType) {
                case 0:

                    break;
                case 1:
                    ConnectHelper.getInstance().sendMessageTo(null, DeviceMessageBuilder.endNaviMessage());
                    com.cytefen.thinkride.ft.roadnavi.RoadNaviHelper.sendNaviEndDelayed();

                    break;
                case 2:
                    DeviceWrapper.INSTANCE.sendEndNavi();
                    break;
                case 3:
                    ConnectHelper.getInstance().sendMessageTo(null, DeviceMessageBuilder.endNaviMessage());
                    com.cytefen.thinkride.ft.roadnavi.RoadNaviHelper.sendNaviEndDelayed();
                    break;
            }
        }
        // This stop message goes out through sendMessageTo with a null target, whatever the
        // connection type or navigation state.
        ConnectHelper.getInstance().sendMessageTo(null, DeviceMessageBuilder.stopNaviMessage());
        if (DeviceWrapper.INSTANCE.isWiFiConnected()) {
            DeviceWrapper.INSTANCE.sendNavi_Inside_stop();
        }
    }

    public final void sendSpeechStatusOne() {
        // Reports status 1 (listening) to the device; notifySpeechState sends 3 by the same
        // routing.
        int deviceType = ConnectTypeHelper.getConnectType();
        switch (deviceType) {
            case 0:
            default:
                break;
            case 1:
                ConnectHelper.sendToSelected(DeviceMessageBuilder.retStatusMessage(1));
                break;
            case 2:
                DeviceWrapper.INSTANCE.sendSpeechStatus(1);
                break;
            case 3:
                ConnectHelper.sendToSelected(DeviceMessageBuilder.retStatusMessage(1));
                break;
        }
    }

    public final boolean isRepeatedWake() {
        // True from the second wake on, which makes handleWakeup skip the greeting.
        return wakeCount > 1;
    }

    public final void sendSpeechText(String content) {
        // Relays text to the device by connection type; type 0 and unknown types drop it.
        int deviceType = ConnectTypeHelper.getConnectType();
        switch (deviceType) {
            case 0:
            default:
                break;
            case 1:
                ConnectHelper.sendToSelected(DeviceMessageBuilder.sendTextMessage(content));
                break;
            case 2:
                DeviceWrapper.INSTANCE.sendSpeechText(content);
                break;
            case 3:
                ConnectHelper.sendToSelected(DeviceMessageBuilder.sendTextMessage(content));
                break;
        }
    }

    /**
     * Returns false whenever location permission is missing, after queuing the spoken prompt; a
     * new location dialog is made only if the last one is not showing. The location, weather,
     * altitude and favourite commands stop on false.
     */
    public final boolean checkLocationPermission() {
        AppContext.getInstance();
        if (!PermissionManager.hasLocationPermissions(AppContext.getAppContext())) {
            String locationTitle = getContext().getString(R.string.speak_permission_location);
            String content = String.format(
                    getContext().getString(R.string.speak_permission_content),
                    locationTitle);
            sendDelayedSpeech(content);
            if (locationDialog != null && locationDialog.isShowing()) {
                return false;
            }
            locationDialog = PermissionManager.showDefaultLocationDialog(AppContext.getInstance().getTopActivity());
            return false;
        }
        return true;
    }

    /**
     * 添加到常用地址
     *
     * @return 是否添加成功
     */
    public final boolean addFrequentPlace() {
        if (!checkLocationPermission()) return false;
        // Clearing the reference once permission is present lets a later denial show a fresh
        // dialog.
        locationDialog = null;
        LocationInfo location = AppEnvironment.getMapService().getLocation();
        if (location == null) return false;
        // The street plus the street number is the name; an empty result falls back to the full
        // address.
        String name = location.getStreet() + location.getStreetNum();
        if (TextUtils.isEmpty(name)) {
            name = location.getAddress();
        }
        String address = location.getAddress();
        FrequentPlaceDao dataSource = AppContext.getDaoSession().getFrequentPlaceDao();
        // Locking on the DAO keeps the duplicate check, the sort lookup and the insert together.
        // An address that is already saved returns true without inserting.
        synchronized (dataSource) {
            boolean exists = dataSource.queryBuilder()
                    .where(FrequentPlaceDao.Properties.Address.eq(address)).limit(1).build().unique() != null;
            if (!exists) {
                // New places sort after the highest existing one: with a top sort of 4 the new row
                // gets 5, and an empty table starts at 1.
                List<FrequentPlace> list = dataSource.queryBuilder().orderDesc(FrequentPlaceDao.Properties.Sort).limit(1).build().list();
                FrequentPlace place = new FrequentPlace();
                place.setName(name);
                place.setAddress(address);
                place.setLatitude(location.getLatitude());
                place.setLongitude(location.getLongitude());
                if (list == null || list.size() == 0) {
                    place.setSort(1L);
                } else {
                    place.setSort((list.get(0).getSort() + 1L));
                }
                long res = dataSource.insert(place); // 插入到数据库
                // A negative row id from insert is reported as failure.
                if (res < 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public final void readCurrentLocation() {
        if (!checkLocationPermission()) return;
        if (AppEnvironment.getMapService().getLocation() == null) {
            String info = getContext().getString(R.string.speech_info_unknown);
            sendDelayedSpeech(info);
            return;
        }
        // With a location present, a null address object produces no reply at all, while an empty
        // address text gets the unknown reply.
        SqAddress address = AppEnvironment.getMapService().getAddress();
        if (address != null) {
            if (TextUtils.isEmpty(address.getAddress())) {
                String info = getContext().getString(R.string.speech_info_unknown);
                sendDelayedSpeech(info);
            } else {
                sendDelayedSpeech(address.getAddress());
            }
        }
    }

    public final void readWeather() {
        if (!checkLocationPermission()) return;
        Weather weather = AppEnvironment.getMapService().getWeather();
        if (weather == null) {
            String info = getContext().getString(R.string.speech_info_unknown);
            sendDelayedSpeech(info);
            return;
        }
        // The weather text and the temperature fill the today_weather format in that order.
        String noWeather = String.format(getContext().getString(R.string.today_weather), weather.getWeatherText(), weather.getTemperature());
        sendDelayedSpeech(noWeather);
    }

    public final void readAltitude() {
        if (!checkLocationPermission()) return;
        LocationInfo locationInfo = AppEnvironment.getMapService().getLocation();
        if (locationInfo == null) {
            String text = getContext().getString(R.string.speech_info_unknown);
            sendDelayedSpeech(text);
            return;
        }
        //没有海拔信息
        if (locationInfo.getAltitude() == 0) {
            LogWrapper.e("EventDispatcher", "无海拔信息");
            String noAltitude = getLocalizedString(R.string.speech_info_unknown);
            sendDelayedSpeech(noAltitude);
            return;
        }
        // The altitude is turned into a string before formatting, so it is read out in Java's
        // default text for the number.
        String altitude = String.format(getContext().getString(R.string.current_altitude), "" + locationInfo.getAltitude());
        sendDelayedSpeech(altitude);
    }

    /**
     * 获取特殊地址的地址信息
     *
     * @param addressType 地址类型
     * @return 地址信息
     */
    public final SpecialAddress querySpecialAddress(int addressType) {
        // Returns null when no row has the type.
        SpecialAddressDao dataSource = AppContext.getDaoSession().getSpecialAddressDao();
        synchronized (dataSource) {
            return dataSource.queryBuilder().where(SpecialAddressDao.Properties.Type.eq(addressType))
                    .build().unique();
        }
    }

    /**
     * 路线规划
     *
     * @param destination 终点地址名称
     * @param addressType 地址类型  0表示关键字地址  1表示家   2表示公司
     */
    public final void navigateTo(String destination, int addressType) {
        // Without BLE the phone searches and routes itself; with BLE the destination and the
        // address type go out as a 452 event.
        if (!BleConnectionManager.isConnected()) {
            searchAndNavigate(destination);
        } else {
            // 发送搜索绘制路径请求给设备
            EventBus.getDefault().post(new SpeechBusEvent(452).setValue(addressType).setText(destination));
        }
    }

    public final void searchAndNavigate(String name) {
        // Searches by keyword in the current city, then routes from the current location to the
        // returned result's point, labelled with the result name and the spoken keyword; if the
        // location is unknown when the result arrives, nothing is routed.
        NaviProvider mapService = AppEnvironment.getMapService();
        AppContext.getInstance();
        // 根据关键字搜索目的地地址名称
        mapService.searchAddressByKey(AppContext.getAppContext(),
                null,
                AppEnvironment.getMapService().getCityName(), name, 0L, false, new ResultCallback<SearchResultInfo>() {
                    @Override
                    public void result(SearchResultInfo addressInfo) {
                        LocationInfo myLocation = AppEnvironment.getMapService().getLocation();
                        if (myLocation == null) {
                            LogWrapper.e("EventDispatcher", "没有获取到我的位置" );
                            return;
                        }
                        LatLng startPoint = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
                        LatLng endPoint = addressInfo.getLatLng();
                        AppEnvironment.getMapService().startCalculateRoute(startPoint,
                                endPoint, addressInfo.getName(),
                                name);
                    }
                });
    }

    @Override
    public void unregisterEventBus() {
        // The isRegistered guards let register and unregister be called repeatedly, since EventBus
        // rejects a second registration of the same subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            DebugLogger.log("EventDispatcher unregisterEventBus");
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setCarNaviActive(boolean active) {
        carNaviActive = active;
    }

    @Override
    public void speak(String infoToSay) {
        // Each call pushes the pool release back to 60 s after this speak.
        mainHandler.removeMessages(105);
        mainHandler.sendEmptyMessageDelayed(105, (long) 60 * 1000);
        LogWrapper.e("EventDispatcher", "播报声音:: " + infoToSay);

        // On system TTS without a loaded pool, the pool is loaded first and the text is sent as
        // message 104 one second after loading, where speakAndSetStatus sets SPEAKING and plays
        // it. In every other case status becomes SPEAKING and the text plays at once.
        if (SpeechEngine.isSystemTts()) {
            if (null == ttsPool) {
                SoundPoolHelper.load(app, soundPool -> {
                    ttsPool = soundPool;
                    Message msg = mainHandler.obtainMessage(104, infoToSay);
                    mainHandler.sendMessageDelayed(msg, 1000);
                });
            } else {
                status = EventStatus.SPEAKING;
                playTts(infoToSay);
            }
        } else {
            status = EventStatus.SPEAKING;
            playTts(infoToSay);
        }
    }

    public final void notifySpeechState() {
        int deviceType = ConnectTypeHelper.getConnectType();
        switch (deviceType) {
            case 0:
            default:
                break;
            case 1:
                ConnectHelper.sendToSelected(DeviceMessageBuilder.retStatusMessage(3));
                break;
            case 2:
                DeviceWrapper.INSTANCE.sendSpeechStatus(3);
                break;
            case 3:
                ConnectHelper.sendToSelected(DeviceMessageBuilder.retStatusMessage(3));
                break;
        }
    }

    public String getAsrHint() {
        return SpeechTexts.getListeningHint();
    }

    public final void restartWakeupTimer() {
        // Re-arms the 60 s release of the sound pool helper on each wake, then hands off to
        // handleWakeup with the wake greeting.
        mainHandler.removeMessages(106);
        mainHandler.sendEmptyMessageDelayed(106, 60000);
        handleWakeup(SpeechTexts.getWakeupText());
    }

    /**
     * 发送文本到设备
     */
    public final void sendTextRelay(final String text) {
        sendSpeechText(text);
    }

    public final String getLocalizedString(@StringRes int id, Object... args) {
        return StringResUtil.getFormattedString(id, args);
    }

    public final void speakAndSetStatus(String text) {
        // Target of messages 102 and 104; SPEAKING makes onSpeakFinish treat the end of this text
        // as the end of a reply.
        status = EventStatus.SPEAKING;
        playTts(text);
    }

    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            DebugLogger.log("EventDispatcher registerEventBus");
            EventBus.getDefault().register(this);
        }
    }

    public final void showRecordDialog() {
        // At most one microphone dialog is shown, and only when removeFromQueue("record") returns
        // true; its button starts the permission request, and the other listener does nothing.
        if (recordDialog != null && recordDialog.isShowing()) {
            return;
        }

        if (!PermissionManager.removeFromQueue("record")) {
            return;
        }
        recordDialog = DialogHelper2.showMicrophonePermissionDialog(AppContext.getInstance().getTopActivity(),
                null,
                new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View v) {
                        requestRecordPermission(v);
                    }
                },
                new DialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    public final void speakDefaultError() {
        sendDelayedSpeech(SpeechTexts.getNotSupportedText());
    }

    /**
     * Looks up contacts by pinyin off the main thread, then handles the outcome on the main
     * thread.
     */
    public class ContactSearchTask extends AsyncTask<String, String, List<ContactInfo>> {
        public String contactName;
        public String speechText;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public List<ContactInfo> doInBackground(String... text) {
            // Fewer than two arguments yield null, which onPostExecute treats as no match.
            if (text.length <= 1) return null;
            speechText = text[0];
            contactName = text[1];
            return ContactPinyinHelper.findContactsByPinyin(getContext(), contactName);
        }

        @Override
        public void onPostExecute(List<ContactInfo> contacts) {
            // A null or empty result gets the not-supported reply and closes the dialog.
            if (null != contacts && contacts.size() != 0) {

                // 名称重复获取的结果大于1，向用户确认
                if (contacts.size() > 1) {
                    StringBuilder builder = new StringBuilder();
                    // Only five labels exist, so at most five matches are listed.
                    String[] serials = new String[]{"1、", "2、", "3、", "4、", "5、"};
                    int i = 0;
                    for (ContactInfo contact : contacts) {
                        if (i >= serials.length) break;
                        builder.append(serials[i]).append(contact.getName()).append("  ");
                        i++;
                    }
                    // The full match list is kept even when more than five were found, but only
                    // the first five are read out; the spoken tip uses i, the number actually
                    // listed.
                    contactCandidates = contacts;
                    sendTextRelay(builder.toString());
                    String text = app.getString(R.string.call_choose_tip, i);
                    SpeechDialog.setText(text);
                    SpeechDialog.showSpeaking();
                    AppEnvironment.getMapService().playVoice(text, new VoiceCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onComplete() {
                            // After the prompt, a wake marked CHOOSE_CONTACT is handled by a
                            // direct call rather than posted, so pendingContactChoice is set and
                            // handleWakeup goes straight to listening.
                            SpeechBusEvent event = new SpeechBusEvent(142, ResultCodes.CHOOSE_CONTACT);
                            event.setText(speechId);
                            onMessageEvent(event);
                        }
                    });
                }
                // 否则直接拨打电话
                else {
                    ContactInfo contact = contacts.get(0);
                    // A single match is dialled; if its stored name is empty, the spoken name is
                    // used in the tip.
                    handleContactResult(TextUtils.isEmpty(contact.getName()) ? contactName : contact.getName(), contact);
                }
            } else {
                speakDefaultError();
                SpeechDialog.dismiss(false);
            }
        }
    }

}
