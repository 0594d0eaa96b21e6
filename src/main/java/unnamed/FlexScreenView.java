/*
 * Drives the flexible-screen panel on the home page, using views, resources, the current device
 * and the child fragment manager borrowed from the host HomeFragment. Each section (device info,
 * scene mode, voice, animation tabs, wireless key) is inflated from its ViewStub the first time it
 * is needed, and a non-null container field marks a section as built. onShow builds the sections,
 * and later updates write into them: onScenes rebuilds the scene tabs, onMessageEvent drives the
 * voice and custom-play UI, and onSceneChange handles scene events. Tab selection swaps one
 * SceneFragment or one AnimSquareFragment in the host's child fragment manager. The host lifecycle
 * registers this object with EventBus on create and unregisters it on destroy.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.pelnorex.thinkride.util.ImageLoader;
import com.pelnorex.thinkride.util.LocaleUtils;
import com.pelnorex.thinkride.util.LogWrapper;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener;
import com.google.android.material.tabs.TabLayout.Tab;
import com.google.gson.Gson;
import com.lorrilin.data.entity.mall.SignalImage;
import com.lorrilin.flexiblescreen.constant.ScreenType;
import com.lorrilin.flexiblescreen.entity.ActionTab;
import com.lorrilin.flexiblescreen.ui.CustomActionCreateActivity;
import com.lorrilin.flexiblescreen.ui.SpeechToTextDisplayActivity;
import com.lorrilin.flexiblescreen.ui.fragment.AnimSquareFragment;
import com.lorrilin.flexiblescreen.ui.scene.SceneData;
import com.lorrilin.flexiblescreen.ui.scene.SceneFragment;
import com.lorrilin.flexiblescreen.ui.scene.SceneListActivity;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.function.HomeFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述: 首页 Flex设备管理相关的View
 */
public class FlexScreenView implements View.OnClickListener,  SceneListCallback {

    /**
     * Type codes carried by SceneChangeEvent: REFRESH asks the host to reload home data,
     * LOGIN_CHANGE merges one scene parsed from JSON, and MODEL_CHANGE reselects the tab of the
     * scene now in use.
     */
    private final static String TAG = "FlexScreenView";
    private static final int SCENE_CHANGE_REFRESH = 0;
    private static final int SCENE_LOGIN_CHANGE = 1;
    private static final int SCENE_MODEL_CHANGE = 2;

    /**
     * Handler message that clears the voice tip text once the delay set in onMessageEvent has
     * passed.
     */
    private static final int MSG_REMOVE_VOICE_TIP = 1;

    /**
     * MessageEvent codes handled in onMessageEvent; any other code is ignored.
     */
    private static final int EVENT_VOICE_START = 442;
    private static final int EVENT_VOICE_SUCCESS = 443;
    private static final int EVENT_USER_CUSTOM_PLAY_STATUS = 456;

    /**
     * Source of the context, resources, views, child fragment manager and current device used by
     * every method here.
     */
    private final HomeFragment homeFragment;
    /**
     * Kept in a field so ON_DESTROY can remove the same observer instance that was added.
     */
    private LifecycleEventObserver lifecycleObserver;
    private TextView sceneModeTitleText;
    private TextView newSceneButton;
    private TabLayout sceneTabLayout;
    private View sceneModeContainer;

    private View voiceContainer;
    private ImageView speechAnimView;
    private TextView voiceTipText;
    private TextView voiceLabelText;
    private TextView voiceSetText;
    private TextView voiceTalkText;
    private View voiceButtonArea;

    private View wirelessKeyContainer;
    private TextView keyTitleText;

    private ImageView deviceCoverImage;
    private View deviceInfoView;
    private TextView deviceTitleText;
    private ImageView connectStatusImage;
    private TextView connectStatusText;
    private ImageButton deviceSettingButton;
    private TextView customPlaybackText, customPlaybackTipText;
    /**
     * Screen size of the device when the animation section was last built; a different value on a
     * later onShow drops the cached tab fragments and images.
     */
    String lastScreenSize;

    //记录上次进入页面的设备，如果设备不同，则刷新场景列表
    private String lastDeviceId = "";

    private TextView myCreationText, myCreationTipText, keyTipText;

    TextView currentSceneText;

    SceneFragment currentSceneFragment = null;

    private TextView animSquareTitleText, animMoreText;
    View animContainer, myCreationContainer;
    private TabLayout animTabLayout;
    /**
     * Animation fragments cached by tab position; only currentAnimFragment is ever attached to the
     * container.
     */
    private Map<Integer, AnimSquareFragment> animFragments = new HashMap<>();
    /**
     * Last non-empty image list per tab position, so reselecting a tab can show it again without a
     * reload.
     */
    private Map<Integer, List<SignalImage>> signalImagesByTab = new HashMap<>();
    private AnimSquareFragment currentAnimFragment;
    /**
     * Tab position under which the next data callback stores its result; set before a fragment is
     * created or reloaded.
     */
    private int loadingAnimTab;
    private ImageView customPlaybackButton;

    /**
     * True from onShow until logout or ON_PAUSE; VoiceTipBoundsCheck reads it through isActive.
     */
    private boolean active = false;

    /**
     * Blocks a second custom-play toggle while one is in flight; cleared by a failed send, by the
     * status event or by the timeout callback.
     */
    private volatile boolean actionPending = false;

    /**
     * Set by a login scene change so that the next onScenes call only rebinds the current scene
     * fragment instead of rebuilding every tab.
     */
    private boolean sceneChangePending;

    /**
     * Bound to the main looper, so the message runs on the UI thread whichever thread sends it.
     */
    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_REMOVE_VOICE_TIP) {
                if (voiceTipText != null) {
                    voiceTipText.setText("");
                }
            }
        }
    };

    /**
     * ActionTab descriptors in the same order as the animation tabs, so a tab position indexes
     * this list directly in switchAnimTab.
     */
    private List<ActionTab> actionTabs = new ArrayList<>();

    /**
     * The lifecycle registry brings a newly added observer up to the owner's current state, so
     * ON_CREATE, and with it the EventBus registration, is still delivered when this is built
     * after the fragment was created.
     */
    public FlexScreenView(HomeFragment fragment) {
        this.homeFragment = fragment;
        this.lifecycleObserver = (owner, event) -> onLifecycleEvent(fragment, owner, event);
        fragment.getLifecycle().addObserver(lifecycleObserver);
    }

    /**
     * Static accessor that lets VoiceTipBoundsCheck read the active flag.
     */
    static boolean isActive(FlexScreenView view) {
        return view.active;
    }

    /**
     * Hides every built section, and clears scene content only when the user is really logged out;
     * the view fields stay set, so a later onShow reuses the inflated sections.
     */
    public void handleLogoutState() {
        active = false;
        setDeviceInfoVisible(false);
        hideModeAndVoiceViews();
        hideAnimAndKeyViews();

        if (!BleConnectionManager.getInstance().isLogin()) {
            try {
                if (currentSceneFragment != null) {
                    // A synchronous commit that tolerates saved state; any exception is only
                    // printed, so the rest of the logout handling still runs.
                    homeFragment.getChildFragmentManager().beginTransaction().remove(currentSceneFragment).commitNowAllowingStateLoss();
                    currentSceneFragment = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // sceneTabLayout is set only when the mode section is inflated.
            if (sceneTabLayout != null) {
                sceneTabLayout.removeAllTabs();
            }
        }
    }

    private void hideAnimAndKeyViews() {
        if (animContainer != null) {
            animContainer.setVisibility(View.GONE);
        }
        if (wirelessKeyContainer != null) {
            wirelessKeyContainer.setVisibility(View.GONE);
        }
    }

    private void hideModeAndVoiceViews() {
        if (sceneModeContainer != null) {
            sceneModeContainer.setVisibility(View.GONE);
        }
        if (voiceContainer != null) {
            voiceContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Compares the tip's top edge on screen with a band that runs from the sqdp_48 offset plus
     * half the tip height down to the screen height minus the tab bar and half the tip height.
     * Example: with a 2000 px screen, a 150 px tab bar, a 100 px tip and sqdp_48 at 144 px, the
     * band is 194..1800, so a top of 100 gives true. A missing tip view also counts as out of
     * bounds.
     */
    boolean isVoiceTipOutOfBounds() {
        if (voiceTipText == null) {
            return true;
        }
        int[] location = new int[2];
        voiceTipText.getLocationOnScreen(location);
        int loc = location[1];
        int top = getResources().getDimensionPixelSize(R.dimen.sqdp_48);
        int height = voiceTipText.getHeight();
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        int bottom = screenHeight - getResources().getDimensionPixelSize(R.dimen.tab_bar_height_home) - height / 2;
        int min = top + height / 2;
        LogWrapper.e(TAG, "======>>>> " + loc + " - " + bottom + " - " + min + " - " + height  + " - " + screenHeight);

        if (loc < min || loc > bottom) {
           return true;
        }
        return false;
    }

    /**
     * 刷新设备连接状态
     */
    public void refreshConnectState() {
        // Does nothing when the current device is not in the ConnectHelper list; otherwise shows
        // its real connection state.
        SqDevice connectedDevice = ConnectHelper.getInstance().findInListByMac(getDeviceId());
        if (connectedDevice == null) {
            return; // 不一定有当前设备列表
        }
        boolean connected = ConnectHelper.getInstance().isActuallyConnected(connectedDevice.getMacOrEmpty());
        updateConnectState(connected);
    }

    /**
     * Relabels the animation tabs in the current locale by their ActionTab type: 1002 gets the
     * animation text and 1003 the image text. Tabs with another type or without an ActionTab tag
     * keep their text. animTabLayout must already be built.
     */
    private void updateTabTexts() {
        //更新tab上的文本
        for (int i = 0; i < animTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = animTabLayout.getTabAt(i);
            if (tab.getTag() instanceof ActionTab) {
                ActionTab actionTab = (ActionTab) tab.getTag();
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView tabText = customView.findViewById(R.id.tv_tab);
                    if (actionTab.getType() == 1002) {
                        tabText.setText(LocaleUtils.getString(getContext(), R.string.flex_animation));
                    } else if (actionTab.getType() == 1003) {
                        tabText.setText(LocaleUtils.getString(getContext(), R.string.flex_image));
                    }
                }
            }
        }
    }

    /**
     * Refreshes the connection state, then the title and the cover. The title is the device name,
     * or the fallback string when the name is empty, followed by a space and the model, so an
     * empty name with model "X1" gives the fallback text plus " X1". The title is set and focused
     * only when the text changes; an empty cover hides the image and clears it, otherwise it loads
     * with the logo as placeholder.
     */
    public void updateDeviceInfo() {
        SqDevice dev = ConnectHelper.getInstance().findInListByMac(getDeviceId());
        if (dev == null) {
            return;
        }
        boolean connect = ConnectHelper.getInstance().isActuallyConnected(dev.getMacOrEmpty());
        updateConnectState(connect);
        // deviceCoverImage is read in this block too; it is inflated together with
        // deviceTitleText, so this one check covers both.
        if (deviceTitleText != null) {
            String deviceName = DeviceNameUtil.getDeviceName(dev);
            String model = dev.getModelCopy();
            String title = (TextUtils.isEmpty(deviceName) ? LocaleUtils.getString(getContext(), R.string.intelligent_liquid_crystal_instrument) : deviceName) + " " + (TextUtils.isEmpty(model) ? "" : model);
            if (!TextUtils.equals(title, deviceTitleText.getText())) {
                deviceTitleText.setText(title);
                deviceTitleText.requestFocus();
            }
            if (TextUtils.isEmpty(dev.getCover())) {
                deviceCoverImage.setVisibility(View.GONE);
                deviceCoverImage.setImageDrawable(null);
            } else {
                deviceCoverImage.setVisibility(View.VISIBLE);
                String url = dev.getCover();
                ImageLoader.displayImage(getContext(), url, deviceCoverImage, false, R.drawable.sq_ic_logo, drawable -> {
                });
            }
        }
    }

    /**
     * Rewrites every section's text in the current locale without null checks, so all sections
     * must already be built. It ends by posting a refresh event, which onSceneChange turns into a
     * home data request that reloads the scene titles.
     */
    public void refreshStrings() {
        LogWrapper.e(TAG, "Flex 刷新页面语言----> " + System.currentTimeMillis() + " - " + LocaleUtils.getLocalString(getContext()));
        // 场景模式
        sceneModeTitleText.setText(LocaleUtils.getString(getContext(), R.string.flex_scene_mode_));

        // 新建场景
        newSceneButton.setText(LocaleUtils.getString(getContext(), R.string.flex_new_scene));

        if (currentSceneFragment != null) {
            currentSceneFragment.refresh();
        }
        //刷新动画广场
        animSquareTitleText.setText(LocaleUtils.getString(getContext(), R.string.flex_scene_mode_));
        animMoreText.setText(LocaleUtils.getString(getContext(), R.string.flex_more));

        //刷新蓝牙按钮文字
        keyTitleText.setText(LocaleUtils.getString(getContext(), R.string.scene_switch));
        keyTipText.setText(LocaleUtils.getString(getContext(), R.string.bluetooh_wireless_button_action));


        //刷新自定义播放文字
        customPlaybackText.setText(LocaleUtils.getString(getContext(), R.string.custom_playback));
        customPlaybackTipText.setText(LocaleUtils.getString(getContext(), R.string.play_custom_content_when_idle));

        //刷新我的创作文字
        myCreationText.setText(LocaleUtils.getString(getContext(), R.string.my_creation));
        myCreationTipText.setText(LocaleUtils.getString(getContext(), R.string.create_my_display_content));

        //刷新语音播报文字
        voiceLabelText.setText(LocaleUtils.getString(getContext(), R.string.flex_speech_conversion));
        voiceSetText.setText(LocaleUtils.getString(getContext(), R.string.flex_settings));
        voiceTipText.setHint(LocaleUtils.getString(getContext(), R.string.flex_the_rear_blind_area_vehicle_di));
        voiceTalkText.setText(LocaleUtils.getString(getContext(), R.string.flex_click_to_talk));

        //刷新设备信息文字
        updateDeviceInfo();

        updateTabTexts();
        //刷新场景列表
        EventBus.getDefault().post(new SceneChangeEvent(getDeviceId(), SCENE_CHANGE_REFRESH));
    }

    // 请求麦克风权限
    private void requestVoicePermission() {
        // Shows the dialog only when PermissionManager.removeFromQueue("record") returns true.
        if (!PermissionManager.removeFromQueue("record")) {
            return;
        }
        // The confirm action starts the runtime microphone request; the cancel action does
        // nothing.
        DialogHelper2.showMicrophonePermissionDialog(GlobalData.getInstance().getTopActivity(), null, v-> {
            requestRecordAudio(v);
        }, v-> {
        });
    }

    private void showCloseFailDialog() {
        DialogUtils.showSimpleTip(getContext(), "", StringResUtil.getString(DimenRes.string.flex_screen_close_disp_fail), StringResUtil.getString(DimenRes.string.flex_screen_known));
    }

    /**
     * 确保 设备信息已显示
     */
    public void ensureDeviceInfoView() {
        // A null deviceInfoView means the stub has not been inflated; later calls only show the
        // section again, and setDeviceInfoVisible(true) also refreshes its content.
        if (deviceInfoView == null) {
            ViewStub viewStub = findView(R.id.vs_flexscreen_device_info);
             viewStub.inflate();
            deviceInfoView = findView(R.id.rl_flex_device);
            deviceCoverImage = findView(R.id.iv_flex_cover);
            deviceTitleText = findView(R.id.tv_flex_device_title);
            connectStatusImage = findView(R.id.iv_flex_connect_status);
            connectStatusText = findView(R.id.tv_flex_connect);
            deviceSettingButton = findView(R.id.ib_flex_device_setting);
            deviceSettingButton.setOnClickListener(this);
            SqDevice connectedDevice = ConnectHelper.getInstance().findInListByMac(getDeviceId());
            // Without a listed device the new views keep their layout defaults until
            // updateDeviceInfo or refreshConnectState runs later.
            if (connectedDevice == null) {
                return; // 不一定有当前设备列表
            }

            updateDeviceInfo();
        } else {
            setDeviceInfoVisible(true);
        }
    }

    /**
     * Builds the mode section before the animation section and refreshes the custom-play button.
     * Only when the current device differs from the one seen last does it request new scenes and
     * refresh the animation fragment.
     */
    public void onShow() {
        active = true;
        ensureModeSection();
        ensureAnimSection();
        updateCustomPlayStatus();
        if (!TextUtils.equals(lastDeviceId, getDeviceId())) {
            lastDeviceId = getDeviceId();
            // The event carries an empty device id; the REFRESH branch of onSceneChange does not
            // read event.data.
            EventBus.getDefault().post(new SceneChangeEvent("", SCENE_CHANGE_REFRESH));
            // 刷新动画界面
            if (currentAnimFragment != null) {
                currentAnimFragment.refreshIfReady();
            }
        }
    }

    /**
     * The first call inflates the section and adds the two action tabs. Later calls only compare
     * the device's screen size with lastScreenSize and, when it differs, drop every cached
     * fragment and image list and load tab 0 again.
     */
    private void ensureAnimSection() {
        if (animContainer == null) {
            ViewStub viewStub = findView(R.id.vs_flex_screen_anim);
            viewStub.inflate();
            animContainer = findView(R.id.cv_flex_screen_anim);

            animSquareTitleText = findView(R.id.tv_anim_square);
            animMoreText = findView(R.id.tv_flexscreen_anim_more);
            animMoreText.setOnClickListener(this);
            animTabLayout = findView(R.id.tl_flex_screen_anim);



            customPlaybackText = findView(R.id.tv_custom_playback);
            customPlaybackTipText = findView(R.id.tv_custom_playback_tip);

            myCreationText = findView(R.id.tv_my_creation);
            myCreationTipText = findView(R.id.tv_my_creation_tip);


            // Adding the first tab to an empty TabLayout selects it, and this listener is
            // registered before addActionTabs runs, so building the tabs already loads tab 0
            // through switchAnimTab.
            animTabLayout.addOnTabSelectedListener(new OnTabSelectedListener() {
                @Override
                public void onTabSelected(Tab tab) {
                    LogWrapper.e(TAG, "onTabSelected 选择标签::" + tab);
                    setTabSelected(tab, true);
                    int position = animTabLayout.getSelectedTabPosition();
                    switchAnimTab(position);
                }

                @Override
                public void onTabUnselected(Tab tab) {
                    setTabSelected(tab, false);
                }

                @Override
                public void onTabReselected(Tab tab) {

                }
            });
            animTabLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.sqdp_6), 0, getResources().getDimensionPixelSize(R.dimen.sqdp_6));

            // List order sets the tab positions: position 0 is type 1002 and position 1 is type
            // 1003.
            List<ActionTab> tabs = new ArrayList<>();
            tabs.add(new ActionTab(1002, DimenRes.drawable.flex_action_anim_selector, LocaleUtils.getString(getContext(), DimenRes.string.flex_animation)).withBadge(6).withExtra(1));
            tabs.add(new ActionTab(1003, DimenRes.drawable.flex_action_anim_selector_home, LocaleUtils.getString(getContext(), DimenRes.string.flex_image)).withBadge(6).withExtra(1));
            actionTabs = tabs;
            addActionTabs(animTabLayout, tabs);

            lastScreenSize = AppManager.getInstance().getScreenSize(getDeviceId());
        } else {
            String deviceId = getDeviceId();
            String screenSize = AppManager.getInstance().getScreenSize(deviceId);
            if (!Objects.equals(lastScreenSize, screenSize)) {
                // Clearing the map does not detach currentAnimFragment; switchAnimTab(0) then
                // misses the cache, removes it and attaches a new fragment.
                animFragments.clear();
                signalImagesByTab.clear();
                switchAnimTab(0);
                lastScreenSize = screenSize;
            }
        }

        animContainer.setVisibility(View.VISIBLE);

        // Looked up again on every call, so these two listeners are set each time the panel is
        // shown.
        myCreationContainer = findView(R.id.cl_my_creation);
        customPlaybackButton = findView(R.id.iv_custom_playback);
        customPlaybackButton.setOnClickListener(this);
        myCreationContainer.setOnClickListener(this);

        // The wireless key card is inflated once; currentSceneText lives in it, and onScenes and
        // onSceneChange write to that view.
        if (wirelessKeyContainer == null) {
            ViewStub viewStub = findView(R.id.vs_button_key);
            viewStub.inflate();
            keyTitleText = findView(R.id.tv_key);
            keyTipText = findView(R.id.tv_key_tip);
            wirelessKeyContainer = findView(R.id.cv_wireless_button_key);
            wirelessKeyContainer.setOnClickListener(this);
            currentSceneText = findView(R.id.tv_current_scene);
        }

        // 一期设备
        if(AppManager.getInstance().isFlexPhaseI(getDeviceId())) {
            wirelessKeyContainer.setVisibility(View.GONE);
        } else {
            wirelessKeyContainer.setVisibility(View.VISIBLE);
        }
    }

    private void ensureModeSection() {
        if (sceneModeContainer == null) {
            ViewStub viewStub = findView(R.id.vs_flexscress_mode);
            viewStub.inflate();
            sceneModeContainer = findView(R.id.cv_flexscreen_container);
            sceneModeTitleText = findView(R.id.tv_flexscreen_scene_mode);
            newSceneButton = findView(R.id.tv_flexscreen_new_scene);
            sceneTabLayout = findView(R.id.tab_layout_flexscreen);

            // Replaces the attached SceneFragment only when there is none or it belongs to another
            // position. If the scene list is missing or has no entry at that position, home data
            // is requested instead. Reselecting the fragment's own position only rebinds its data.
            sceneTabLayout.addOnTabSelectedListener(new OnTabSelectedListener() {
                @Override
                public void onTabSelected(Tab tab) {
                    int position = sceneTabLayout.getSelectedTabPosition();
                    if (currentSceneFragment == null || currentSceneFragment.getPosition() != position) {
                        FragmentTransaction transaction = homeFragment.getChildFragmentManager().beginTransaction();
                        if (SceneManager.getSceneList() != null && SceneManager.getSceneList().size() > position) {
                            SceneFragment sceneFragment = SceneFragment.newInstance(SceneManager.getSceneList().get(position));
                            sceneFragment.setPosition(position);
                            if (currentSceneFragment != null) {
                                transaction.remove(currentSceneFragment);
                            }
                            transaction.add(R.id.fl_scene, sceneFragment).commitNowAllowingStateLoss();
                            // Runs after the synchronous commit, so the data reaches a fragment
                            // that has already been added.
                            sceneFragment.setSceneData(SceneManager.getSceneList().get(position));
                            currentSceneFragment = sceneFragment;
                        } else {
                            // 当前登录用户设备场景数据为 null 时，重新获取
                            homeFragment.requestHomeData();
                        }
                    } else {
                        currentSceneFragment.setSceneData(SceneManager.getSceneList().get(position));
                    }
                }

                @Override
                public void onTabUnselected(Tab tab) {

                }

                @Override
                public void onTabReselected(Tab tab) {

                }
            });
            newSceneButton.setOnClickListener(this);
            sceneTabLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.sqdp_6), 0, getResources().getDimensionPixelSize(R.dimen.sqdp_6));
        }
        sceneModeContainer.setVisibility(View.VISIBLE);

        if(AppManager.getInstance().isFlexPhaseI(getDeviceId())) {
            newSceneButton.setVisibility(View.GONE);
        } else {
            newSceneButton.setVisibility(View.VISIBLE);
        }

        // The voice stub is inflated once; the button area and the settings text are the only
        // clickable views in it.
        if (voiceContainer == null) {
            ViewStub voiceStub = findView(R.id.vs_voice);
            voiceStub.inflate();
            voiceContainer = findView(R.id.cv_voice_container);

            voiceTipText = findView(R.id.tv_voice_tip);
            voiceLabelText = findView(R.id.tv_voice_label);
            voiceSetText = findView(R.id.tv_voice_set);
            voiceTalkText = findView(R.id.tv_voice_talk);
            speechAnimView = findView(R.id.iv_speech_anim);
            voiceButtonArea = findView(R.id.fl_voice);
            voiceButtonArea.setOnClickListener(this);
            findView(R.id.tv_voice_set).setOnClickListener(this);
        }

        voiceContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the voice GIF in place of the tip text; the voice section must already be built.
     */
    private void startVoiceAnim() {
        speechAnimView.setVisibility(View.VISIBLE);
        voiceTipText.setVisibility(View.GONE);
        ImageLoader.loadGif(homeFragment.getContext(), R.drawable.flex_voice_anim, speechAnimView);
    }

    /**
     * Reverses startVoiceAnim: hides and clears the animation view, then shows an empty tip text.
     */
    private void stopVoiceAnim() {
        speechAnimView.setVisibility(View.GONE);
        speechAnimView.setImageDrawable(null);
        voiceTipText.setVisibility(View.VISIBLE);
        voiceTipText.setText("");
        ImageLoader.clear(speechAnimView);
    }

    /**
     * A negative status leaves the button as it is; 0 deselects it and any positive value selects
     * it. With the animation section not yet built, nothing changes.
     */
    private void updateCustomPlayStatus() {
        if (customPlaybackButton != null) {
            int status = AppManager.getInstance().getCustomPlayStatus(getDeviceId());
            if (status >= 0) {
                customPlaybackButton.setSelected(status > 0);
            }
        }

    }

    private int getUseScene(String deviceId) {
        return AppManager.getInstance().getUseScene(deviceId);
    }

    private Context getContext() {
        return homeFragment.getContext();
    }

    /**
     * The result is cast to whatever type the caller assigns, so an id bound to another view class
     * fails with ClassCastException at the call site.
     */
    private <T extends View> T findView(int id) {
        return homeFragment.findViewById(id);
    }

    private Resources getResources() {
        return homeFragment.getResources();
    }

    /**
     * Stores the list for the whole screen. Unless a login change is pending with a scene fragment
     * attached, every tab is rebuilt. The selected index starts at 0; when useScene is -1 the last
     * entry with active 1 wins, otherwise the last entry whose scene equals useScene wins and its
     * title is shown. Example: scenes [A scene 3, B scene 5] with useScene 5 select index 1 and
     * show "B"; with no match the text stays empty and index 0 is used.
     */
    @Override
    public void onScenes(List<SceneData> scenes) {
        SceneManager.setSceneList(scenes);
        if (sceneChangePending) {
            // The flag is cleared even without an attached fragment, and in that case the full
            // rebuild below runs.
            sceneChangePending = false;
            if (currentSceneFragment != null) {
                currentSceneFragment.setSceneData(scenes.get(currentSceneFragment.getPosition()));
                return;
            }
        }

        sceneTabLayout.removeAllTabs();
        int index = 0;
        int useScene = getUseScene(getDeviceId());
        currentSceneText.setText(""); // 清空之前的场景文本
        for (int i = 0; i < scenes.size(); i++) {
            SceneData data = scenes.get(i);
            if (useScene == -1 && data.getActive() == 1) {
                index = i;
            }
            if (data.getScene() == useScene) {
                index = i;
                currentSceneText.setText(data.getTitle());
            }
            sceneTabLayout.addTab(createSceneTab(sceneTabLayout, data.getTitle()));
        }
        // Adding the first tab already selected position 0; selecting index 0 again only fires the
        // empty reselect callback, so that fragment stays.
        sceneTabLayout.selectTab(sceneTabLayout.getTabAt(index));
    }

    /**
     * Scene tabs carry only a title in a custom view; the tv_tab text is what setTabSelected
     * highlights.
     */
    private Tab createSceneTab(TabLayout layout, String title) {
        View customView = LayoutInflater.from(homeFragment.getContext()).inflate(DimenRes.layout.flex_layout_tab_scene, null);
        TextView textView = customView.findViewById(DimenRes.id.tv_tab);
        textView.setText(title);
        Tab tab = layout.newTab();
        tab.setCustomView(customView);
        return tab;
    }

    /**
     * Action tabs show an icon above the title; the ActionTab tag is attached later by
     * addActionTabs.
     */
    private TabLayout.Tab createActionTab(TabLayout layout, String title, int iconId) {
        View customView = LayoutInflater.from(homeFragment.getContext()).inflate(DimenRes.layout.flex_layout_tab_text, null);
        ImageView imageView = customView.findViewById(DimenRes.id.iv_cover);
        TextView textView = customView.findViewById(DimenRes.id.tv_tab);
        textView.setText(title);
        imageView.setImageResource(iconId);

        Tab tab = layout.newTab();
        tab.setCustomView(customView);
        return tab;
    }

    /**
     * Asks for RECORD_AUDIO from the top activity; the result goes to
     * RecordAudioPermissionListener.
     */
    private void requestRecordAudio(View v) {
        final Activity host = GlobalData.getInstance().getTopActivity();
        PermissionChecker.with(host).permission(Manifest.permission.RECORD_AUDIO)
                .interceptor(PermissionManager.createPermissionCallback())
                .request(new RecordAudioPermissionListener(this));
    }

    /**
     * Mirrors the selection onto the tab's text view so its selector can change style; tabs
     * without a custom view are skipped.
     */
    private void setTabSelected(Tab tab, boolean selected) {
        if (tab != null) {
            View customView = tab.getCustomView();
            if (customView != null) {
                TextView tabText = customView.findViewById(DimenRes.id.tv_tab);
                tabText.setSelected(selected);
            }
        }
    }

    /**
     * The ActionTab is kept as the tab's tag so updateTabTexts can tell the tab types apart later.
     */
    private void addActionTabs(TabLayout animTabLayout, List<ActionTab> tabs) {
        for (ActionTab tab : tabs) {
            TabLayout.Tab tabLayout = createActionTab(animTabLayout,
                    tab.getTitle(), tab.getDrawResId());
            tabLayout.setTag(tab);
            animTabLayout.addTab(tabLayout);
        }
    }

    /**
     * ON_DESTROY removes this observer and unregisters from EventBus, and nothing else happens for
     * that event. Pause marks the panel inactive and drops the voice-tip condition; resume
     * installs a bounds check tied to this view.
     */
    private void onLifecycleEvent(HomeFragment fragment, LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            fragment.getLifecycle().removeObserver(lifecycleObserver);
            EventBus.getDefault().unregister(this);
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            active = false;
            AppManager.setVoiceTipCondition(null);
        } else if (event == Lifecycle.Event.ON_RESUME) {
            AppManager.setVoiceTipCondition(new VoiceTipBoundsCheck(this));
        } else if (event == Lifecycle.Event.ON_CREATE) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Starts the activity from the host fragment, so the fragment must be attached.
     */
    private void openActivity(Class clazz) {
        Intent intent = new Intent(homeFragment.getActivity(), clazz);
        homeFragment.startActivity(intent);
    }


    /**
     * Dispatches on view id, except the new-scene button, which is matched by reference.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_custom_playback) {
            //当有设备连接了，则可以点击，切换自定义播放与关闭
            if (!ConnectHelper.getInstance().isActuallyConnected(getDeviceId())) {
                homeFragment.showToast(StringResUtil.getString(DimenRes.string.flex_screen_connect_bluetooth));
                return;
            }
            // 判断下是不是 第一期设备.
            if (AppManager.getInstance().isFlexPhaseI(getDeviceId())) {
                if (v.isSelected()) {
                    v.setSelected(false);
                    AppManager.getInstance().onActionCloseSignal(getDeviceId());
                } else {
                    v.setSelected(true);
                    DialogUtils.showSimpleTip(getContext(), "", LocaleUtils.getString(getContext(), R.string.flex_anim_auto_playback), LocaleUtils.getString(getContext(), R.string.known));
                }
                return;
            }
            if (actionPending) {
                return;
            }

            // Sends 1 to turn playback on when the button is not selected and 0 to turn it off.
            // The button state is not changed here; it follows the device status later through
            // updateCustomPlayStatus.
            actionPending = true;
            boolean success;
            if (!v.isSelected()) {
                success = AppManager.getInstance().controlCustomPlayStatus(getDeviceId(), 1);
            } else {
                success = AppManager.getInstance().controlCustomPlayStatus(getDeviceId(), 0);
            }
            if (!success) {
                actionPending = false;
            }
            // If the timeout fires first, it clears the pending flag and shows the close-failure
            // dialog.
            TimeoutHelper.start(466, new ResultCallback<Integer>() {
                @Override
                public void result(Integer result) {
                    actionPending = false;
                    showCloseFailDialog();
                }
            });
        } else if (v == newSceneButton) {
            openActivity(SceneListActivity.class);
        } else if (v.getId() == R.id.tv_flexscreen_anim_more) {
            CustomActionCreateActivity.start(homeFragment.getActivity(), getDeviceId(), 0, 2);
        } else if (id == R.id.tv_voice_set) {
            openActivity(SpeechToTextDisplayActivity.class);
        } else if (id == R.id.cl_my_creation) {
            CustomActionCreateActivity.start(homeFragment.getActivity(), getDeviceId(), 0, 3);
        } else if (id == R.id.fl_voice) {
            // Without the microphone permission the permission flow starts and no speech session
            // is opened.
            int result = ContextCompat.checkSelfPermission(homeFragment.getActivity(), Manifest.permission.RECORD_AUDIO);
            if (result != PackageManager.PERMISSION_GRANTED) {
                requestVoicePermission();
                return;
            }
            // The bounds result is only logged here; AppManager reads it through
            // VoiceTipBoundsCheck.
            LogWrapper.e(TAG, "isShowVoice::" + isVoiceTipOutOfBounds());
            AppManager.getInstance().startSpeechVoice(getDeviceId());
        } else if (id == R.id.cv_wireless_button_key) {
            // Key pairing needs loaded scenes, so a missing list triggers a reload instead.
            if (SceneManager.getSceneList() == null) {
                // 没有加载出场景数据，重新获取
                homeFragment.requestHomeData();
            } else {
                AppManager.getInstance().gotoKeyPair(homeFragment.getActivity(), ConnectHelper.getInstance().getDataAddress(), "");
            }
        } else if (id == R.id.ib_flex_device_setting) {
            // Opens settings only for a listed device. An empty name becomes the unknown-device
            // text, and an empty firmware version replaces the name with the smart-screen text and
            // clears the cover.
            SqDevice connectedDevice = ConnectHelper.getInstance().findInListByMac(getDeviceId());
            if (connectedDevice != null) {
                String deviceName = DeviceNameUtil.getDeviceName(connectedDevice);
                if (TextUtils.isEmpty(deviceName)) {
                    deviceName = LocaleUtils.getString(getContext(), R.string.unknown_device);
                }
                String cover = connectedDevice.getCover();
                if (TextUtils.isEmpty(connectedDevice.getVersion())) {
                    deviceName = LocaleUtils.getString(getContext(), R.string.flex_screen_smart_screen);
                    cover = "";
                }
                AppManager.getInstance().gotoSetting(getContext(), connectedDevice.getMacOrEmpty(),
                        connectedDevice.getTucOrEmpty(), deviceName, cover,
                        0, connectedDevice.getModelCopy());
            }
        }
    }

    /**
     * Delivered on the main thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getCode()) {
            case EVENT_VOICE_SUCCESS:
                voiceButtonArea.setClickable(true);
                voiceButtonArea.setAlpha(1.0f);
                stopVoiceAnim();
                // Prefers a String payload in data and falls back to the event message.
                String text = event.getData() instanceof String ? event.getData() : event.getMessage();
                showVoiceTip(text);
                if (!TextUtils.isEmpty(text)) {
                    // Removing first restarts the 5-second timer, so two results 3 s apart clear
                    // the tip 5 s after the second one.
                    messageHandler.removeMessages(MSG_REMOVE_VOICE_TIP);
                    messageHandler.sendEmptyMessageDelayed(MSG_REMOVE_VOICE_TIP,
                            5000L);
                }
                break;
            // Dims and disables the voice button until a success event re-enables it.
            case EVENT_VOICE_START:
                startVoiceAnim();
                voiceButtonArea.setAlpha(0.3f);
                voiceButtonArea.setClickable(false);
                break;
            case EVENT_USER_CUSTOM_PLAY_STATUS:
                // Only a toggle still in flight gets the success toast; a status event after the
                // timeout fired is ignored.
                if (actionPending) {
                    actionPending = false;
                    homeFragment.showToast(StringResUtil.getString(DimenRes.string.flex_screen_set_success));
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSceneChange(SceneChangeEvent event) {
        LogWrapper.e(TAG, event.toString());
        if (event.type == SCENE_LOGIN_CHANGE) {
            // Merges the changed scene into SceneManager and rebinds the attached fragment at its
            // own position; the pending flag makes the next onScenes do the same instead of
            // rebuilding tabs.
            sceneChangePending = true;
            SceneManager.updateScene(new Gson().fromJson(event.data, SceneData.class));
            if (currentSceneFragment != null) {
                currentSceneFragment.setSceneData(SceneManager.getSceneList().get(currentSceneFragment.getPosition()));
            }
        } else if (event.type == SCENE_CHANGE_REFRESH) {
            homeFragment.requestHomeData();
        } else if (event.type == SCENE_MODEL_CHANGE) {
            // Only events for the current device are handled. The first scene whose id matches the
            // scene in use is selected and its title shown; with no match the title is cleared.
            if (TextUtils.equals(event.data, getDeviceId())) {
                int scene = AppManager.getInstance().getUseScene(getDeviceId());
                List<SceneData> scenes = SceneManager.getSceneList();
                if (scenes != null) {
                    int i = 0;
                    for (; i < scenes.size(); i++) {
                        SceneData sdata = scenes.get(i);
                        String title = sdata.getTitle();
                        if (sdata.getScene() == scene) {
                            currentSceneText.setText(title);
                            sceneTabLayout.selectTab(sceneTabLayout.getTabAt(i));
                            break;
                        }
                    }
                    if (i >= scenes.size()) {
                        currentSceneText.setText("");
                    }
                }
                updateCustomPlayStatus();
            }
        }
    }

    /**
     * Has no effect before the device-info section exists; showing it also refreshes its content.
     */
    private void setDeviceInfoVisible(boolean visible) {
        if (deviceInfoView != null) {
            deviceInfoView.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                updateDeviceInfo();
                deviceTitleText.requestFocus();

            } else {
                deviceTitleText.clearFocus();
            }
        }
    }

    /**
     * Returns an empty string when the host has no current device, so lookups keyed by it find
     * nothing.
     */
    private String getDeviceId() {
        if (homeFragment.getCurrentDevice() == null) {
            return "";
        }
        return homeFragment.getCurrentDevice().getMacOrEmpty();
    }

    /**
     * On a cache miss it creates, caches and attaches a fragment for the tab in place of the
     * current one. On a hit, the work goes to currentAnimFragment rather than the cached instance:
     * stored images are pushed to it directly, otherwise it is pointed at the tab and reloaded.
     */
    private void switchAnimTab(int position) {
        FragmentTransaction transaction = homeFragment.getChildFragmentManager().beginTransaction();
        AnimSquareFragment fragment = animFragments.get(position);
        if (fragment == null) {
            loadingAnimTab = position;
            fragment = AnimSquareFragment.newInstance(actionTabs.get(position));
            fragment.setTabPosition(position);
            fragment.setCallback(new ResultCallback<List<SignalImage>>() {
                @Override
                public void result(List<SignalImage> list) {
                    LogWrapper.e(TAG, "获取到数据::" + list);
                    // 保存当前数据
                    if (list != null && !list.isEmpty()) {
                        // Empty or null results are not stored; the key is loadingAnimTab as it
                        // stands when the callback runs.
                        signalImagesByTab.put(loadingAnimTab, list);
                    }
                }
            });

            animFragments.put(position, fragment);
            if (currentAnimFragment != null) {
                transaction.remove(currentAnimFragment);
            }
            transaction.add(R.id.fl_flex_screen_anim, fragment).commitNowAllowingStateLoss();
            currentAnimFragment = fragment;
        } else {
            List<SignalImage> images = signalImagesByTab.get(position);
            LogWrapper.e(TAG, "获取到数据---->>> " + position + " - " + (images != null ? images.size() : 0) + " - " + images);
            if (images != null && !images.isEmpty()) {
                currentAnimFragment.updateImages(images, false);
                return;
            } else {
                loadingAnimTab = position;
                currentAnimFragment.setTab(actionTabs.get(position));
                currentAnimFragment.reload();
            }
        }
        // Reached only when a fragment was created or reloaded, not when stored images were
        // reused.
        LogWrapper.e(TAG, "switchAnimTab::" + position);
    }

    /**
     * Cuts the text to the 64x64 screen's maximum length, so with a limit of 20 a 25-character
     * result shows its first 20 characters; text must not be null.
     */
    private void showVoiceTip(String text) {
        int len = text.length();
        if (len > ScreenType.SCREEN64x64.getMaxTextLength()) {
            text = text.substring(0, ScreenType.SCREEN64x64.getMaxTextLength());
        }
        voiceTipText.setText(text);
    }

    /**
     * Both views are null-checked because the device-info section may not be inflated yet.
     */
    public void updateConnectState(boolean connected) {
        if (connectStatusImage != null) {
            connectStatusImage.setSelected(connected);
        }
        if (connectStatusText != null) {
            String text = LocaleUtils.getString(getContext(), connected ? R.string.connected : R.string.unconnected);
            connectStatusText.setText(text);
        }
    }
}
