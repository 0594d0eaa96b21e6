/*
 * Drives the functional home page: initView binds the layout views, and the presenter then pushes
 * device, tire, SIM, map and riding data through the HomeDisplayView callbacks. Optional sections
 * are ViewStubs inflated the first time the presenter asks to show them, and their fields stay
 * null until then. Module sections come from organizers supplied by the SDK home module provider,
 * each built with this view and homeCallback. The car model state lives in modeEffect,
 * modeEffectChanged and the front and rear warning flags: updateTireStatus and refreshCarModel
 * swap wheel images from them, and onPause and onResume stop and restart the breathing animations.
 * Most update methods use fields that initView assigns, so initView must run first.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.Fragment;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.business.BusinessUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnorex.thinkride.util.ImageLoader;
import com.pelnorex.thinkride.util.LocaleUtils;
import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.Gson;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.data.entity.mall.SimCard;
import com.lorrilin.data.oem.security.bean.TBoxInfo;
import com.lorrilin.flexiblescreen.ui.scene.SceneData;
import com.lorrilin.map.common.bean.SqAddress;
import com.lorrilin.tbox.centercontrol.constants.CenterControlConstants;
import com.lorrilin.tbox.centercontrol.digitalkey.mvp.DigitalKeySettingPresenter;
import com.lorrilin.tbox.ft.sim.manager.SimCardManager;
import com.lorrilin.tbox.util.CacheUtil;
import com.cytefen.lorrilin.auth.AuthManager;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeHelper;
import com.cytefen.thinkride.ft.home.adapter.AbstractDeviceAdapter;
import com.cytefen.thinkride.ft.home.function.HomeFragment;
import com.cytefen.thinkride.ft.home.function.ModeEffect;
import com.cytefen.thinkride.ft.home.function.ModeEffectAdapter;
import com.cytefen.thinkride.ft.home.function.imp.DHomeCentralControl;
import com.cytefen.thinkride.ft.home.function.imp.HomeCentralControl;
import com.cytefen.thinkride.ft.home.function.imp.HomeModuleDeviceListView;
import com.cytefen.thinkride.ft.home.function.imp.HomeModuleDvrView;
import com.cytefen.thinkride.ft.home.function.imp.HomeModuleMapView;
import com.cytefen.thinkride.ft.home.function.imp.HomeModuleRideView;
import com.cytefen.thinkride.ft.home.function.imp.HomeModuleScreenSaverView;
import com.cytefen.thinkride.ft.home.function.imp.HomeModuleTireView;
import com.cytefen.thinkride.ft.home.function.imp.HomeModuleWallpaperView;
import com.cytefen.thinkride.ft.racing.RacingRecord;
import com.cytefen.thinkride.ft.racing.RacingRecordRank;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.cytefen.thinkride.sdk.SQSdk;
import com.cytefen.thinkride.sdk.pages.home.ISQHomeModule;
import com.cytefen.thinkride.util.AppUtil;
import com.cytefen.thinkride.widget.ArcProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * Functional home page view.
 */
public class HomeFunctionalView extends BaseFragmentView<HomePresenter2> implements HomeModuleHost, HomeDisplayView {

    /** ImageView showing wi-fi connect state */
    public ImageView wifiStatusIcon;

    /** Bluetooth connect state button */
    public ImageButton bleStatusButton;

    /**
     * Looked up from R.id.rl_map in initView; no other code here reads it.
     */
    public CardView mapCard;

    /** Used to display quick application entrances */
    public View quickContainer;

    /** Used to display quick application entrances and loading */
    public View quickProgressContainer;

    /**
     * Looked up in initView from R.id.home_banner_container.
     */
    public View bannerContainer;

    /** The scrollView container in the home page */
    public NestedScrollView nestedScrollView;

    /** Show the device icon */
    public ImageView deviceTopIcon;

    /** Show the device setting icon */
    public ImageView deviceSetIcon;

    /** Show the device type text */
    public TextView deviceTypeText;

    /**
     * Holds R.id.unconnected_iv; setupBackButton turns it into the back or exosphere control and
     * may put the user name on it.
     */
    public TextView unconnectedText;

    /** The container of the device-information-layout  */
    public View ridingContainer;

    /**
     * Stays null until setSceneEnabled(true) first creates it, which is why most callers check for
     * null before using it.
     */
    public FlexScreenView flexScreenView;

    /**
     * Bound in initView from R.id.device_no_show.
     */
    public ConstraintLayout deviceNoShowLayout;

    /** 0 unconnected, 1 connecting, 2 connected */
    public int wifiState = 0;
    /** Android drawable when wifi is connecting */
    public AnimationDrawable wifiAnimation;
    /** home page callback fragment */
    public HomeFragment homeFragment;
    /**
     * The same HomeFragment as homeFragment, held as a HomeActionListener; every module organizer
     * and the central control receive it.
     */
    public HomeActionListener homeCallback;

    /**
     * Receives the localized total mileage line from onCarDataUpdate, or the raw miles string from
     * onT7DataUpdate.
     */
    public TextView totalMileageText;
    /**
     * Hidden when there is no device or the device has ecology type 4, in both updateDeviceInfo
     * and refreshCarInfoLayout.
     */
    public View deviceStatusLayout;
    /**
     * Shared by showEnergy, onCarDataUpdate, onT7DataUpdate and onL3DataUpdate; its text size and
     * tag are reset by the cycling and bicycle layouts in refreshCarInfoLayout.
     */
    public TextView energyText;
    public ConstraintLayout elementsLayout;
    public TextView watchDetailText;
    public TextView smallMileageText;
    public Group carInfoGroup;
    /** Show the car image */
    public ImageView carFrameIcon;
    /** Show the car image when from server*/
    public ImageView carFrameNetIcon;
    /** Show the rear wheels image */
    public ImageView carRearWheelsIcon;
    /** Show the front wheels image */
    public ImageView carFrontWheelsIcon;
    /** Show the front wheels warning image */
    public ImageView carFrontWheelsCopyIcon;

    /** Show the rear wheels warning image */
    public ImageView carRearWheelsCopyIcon;

    public TextView modeEffectText;
    /**
     * Breathing animation on the front warning image, made by restartCarAnimations; it is
     * cancelled before each restart, when the front warning clears and in restoreFrontWheels and
     * stopCarAnimations.
     */
    public ObjectAnimator frontTireAnim;
    public ObjectAnimator rearTireAnim;
    /**
     * Dirty flag for the car model: refreshCarModel returns at once while it is false, and clears
     * it only after it has a non-null modeEffect to apply.
     */
    public boolean modeEffectChanged;
    /**
     * Holds the last front warning value that updateTireStatus received. It is written after the
     * wheel update, so updateFrontTire compares the new value against the previous one.
     */
    public volatile boolean frontTireWarning;
    public volatile boolean rearTireWarning;
    /**
     * Non-null while the popup exists; onClick dismisses it and sets it to null so the next tap
     * builds a fresh list.
     */
    public PopupWindow modeEffectPopup;
    /**
     * Selected car look: ids 0 and 1 use the a and b drawable sets, any negative id hides the
     * wheels, -2 also hides the frame, and -1 with an http frame loads the car image from the
     * network.
     */
    public ModeEffect modeEffect;
    /**
     * Created in the constructor; getCentralControl falls back to a DHomeCentralControl only when
     * this field is null.
     */
    public HomeCentralControl centralControl;
    public TextView ridingDurationValue;
    public TextView ridingTimesValue;
    public TextView deviceLabel;
    public TextView connectDeviceLabel;
    public TextView ridingTimeUnitText;
    public TextView ridingNumberUnitText;
    public TextView updateTimeText;
    public ConstraintLayout securityWarningLayout;
    public ConstraintLayout adasLayout;
    public ConstraintLayout simCardLayout;
    public ImageView adasPointIcon;
    public ImageView securityPointIcon;
    public TextView simCardSubtitleText;
    public ImageView renewAttentionIcon;
    public ProgressBar simProgressBar;
    /**
     * Each module getter asks this provider again on every call, passing this view and
     * homeCallback.
     */
    public ISQHomeModule homeModuleProvider;
    /**
     * Kept so showSimReminder does not open a second reminder while one is still showing.
     */
    public Dialog simReminderDialog;
    public CardView findCarCard;
    public TextView findCarAddrText;
    public ImageButton locationRefreshButton;
    /**
     * Created and attached the first time getFindCarMap runs with maps enabled.
     */
    public MapFragment2 findCarMapFragment;
    public TextView findCarDistanceText;
    public ConstraintLayout racingSpeedLayout;
    /**
     * speedArc and distanceArc exist only after the racing stub is inflated; resetDeviceState sets
     * both to 0.
     */
    public ArcProgressView speedArc;
    public ArcProgressView distanceArc;
    public TextView startNaviText;
    /**
     * Inflated on the first updateSendNaviView call whatever visibility is requested.
     */
    public ConstraintLayout sendNaviLayout;


    /**
     * The fragment is both the owner and the action listener, and its activity becomes this view's
     * activity.
     */
    public HomeFunctionalView(HomeFragment fragment, HomePresenter2 presenter) {
        super(fragment.getActivity(), presenter);
        this.homeFragment = fragment;
        this.homeCallback = fragment;
        // The provider has to be set before any module getter runs, because each getter reads it.
        this.homeModuleProvider = SqSdkImp.getFactory().getHomeModule();

        // Created eagerly, so getCentralControl normally returns this HomeCentralControl.
        initCentralControl();
    }

    /**
     * Binds fields in layout order, shows the modules the SDK options allow, and adjusts spacing
     * for car screen mode.
     */
    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        super.initView(savedInstanceState, rootView);
        // Car screen mode gets a flat color background in place of the bg_home drawable.
        if (SqSdkImp.getFactory().isCarScreenMode()) {
            findView(R.id.window).setBackgroundColor(0x4000000);
        } else {
            findView(R.id.window).setBackgroundResource(R.drawable.bg_home);
        }
        quickContainer = findView(R.id.rv_quick);
        quickProgressContainer = findView(R.id.fl_quick_progress);
        mapCard = (CardView) findView(R.id.rl_map);
        // Shows the device list module first, when the options enable it.
        showDeviceList();
        deviceTopIcon = (ImageView) findView(R.id.device_top_iv);
        deviceSetIcon = (ImageView) findView(R.id.device_set_iv);
        deviceTypeText = (TextView) findView(R.id.device_type_tv);
        bleStatusButton = (ImageButton) findView(R.id.ib_ble_status);
        deviceNoShowLayout = (ConstraintLayout) findView(R.id.device_no_show);
        unconnectedText = (TextView) findView(R.id.unconnected_iv);
        wifiStatusIcon = (ImageView) findView(R.id.ib_wifi_status);
        ridingContainer = findView(R.id.riding_container);
        nestedScrollView = (NestedScrollView) findView(R.id.nested_scroll_view);
        // The cast requires the scroll view's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) nestedScrollView.getLayoutParams();
        if (SqSdkImp.getFactory().isCarScreenMode()) {
            // In car screen mode the top container is hidden at the end of this method, so the
            // scroll view sits 1dp from the top; otherwise 76dp leaves room for the top bar.
            layoutParams.topMargin = DimenUtil.dp2px(getActivity(), 1);
        } else {
            layoutParams.topMargin = DimenUtil.dp2px(getActivity(), 76);
        }
        nestedScrollView.setLayoutParams(layoutParams);
        bannerContainer = findView(R.id.home_banner_container);
        // The ride start module is shown here without checking isModelIsShowRideStart;
        // updateRideStart applies that check later.
        getRideStartModule().showModule();
        // The tire module depends on both the SDK option and homeFragment.isShowTire().
        refreshTireModule();
        // The SDK menu icon is shown and made clickable only when AppStateUtil enables it;
        // otherwise it keeps its layout visibility.
        if (AppStateUtil.isSdkMenuEnabled()){
            findView(R.id.iv_device_sdk_menu).setVisibility(View.VISIBLE);
            findView(R.id.iv_device_sdk_menu).setOnClickListener(this);
        }
        findView(R.id.device_top_iv).setOnClickListener(this);
        findView(R.id.device_set_iv).setOnClickListener(this);
        startNaviText = (TextView) findView(R.id.tv_start_n);
        totalMileageText = (TextView) findView(R.id.tv_total_mileage);
        deviceStatusLayout = findView(R.id.ll_device_status);
        energyText = (TextView) findView(R.id.energy_tv);
        elementsLayout = (ConstraintLayout) findView(R.id.cl_elements);

        watchDetailText = (TextView) findView(R.id.tv_watch_detail);
        watchDetailText.setOnClickListener(this);
        smallMileageText = (TextView) findView(R.id.tv_small_mi);
        carInfoGroup = (Group) findView(R.id.gp_car_info);
        // When the map option is on, the map module is shown and seeded with the last known
        // address, if there is one.
        if (SQSdk.getSQFunctionOptions().isModelIsShowMap()) {
            getMapModule().showModule();
            SqAddress location = AppEnvironment.getInstance().getAddress();
            if (location != null) {
                getMapModule().onLocation(location.getAddress());
            }
        }
        // Must run before any car model method, since it assigns the car icon fields.
        initCarModel();
        ridingDurationValue = (TextView) findView(R.id.tv_riding_duration_value);
        ridingTimesValue = (TextView) findView(R.id.tv_riding_times_value);
        ridingTimeUnitText = (TextView) findView(R.id.tv_riding_duration);
        ridingNumberUnitText = (TextView) findView(R.id.tv_riding_times);
        updateTimeText = (TextView) findView(R.id.tv_update_time);
        deviceLabel = (TextView) findView(R.id.tv_device);
        connectDeviceLabel = (TextView) findView(R.id.device_add_tv);
        findView(R.id.device_add_tv).setOnClickListener(this);
        // unconnectedText was assigned above, so setupBackButton can style it here.
        setupBackButton(unconnectedText);
        if (SqSdkImp.getFactory().isCarScreenMode()){
            findView(R.id.home_top_container).setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_functional;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }


    /**
     * Quick apps are shown only when BusinessUtil allows them for the current device and at least
     * one app exists; both containers share that visibility.
     */
    @Override
    public void refreshQuickApp() {
        // For example, an allowed device with zero apps still hides both containers.
        boolean isQuickShow = BusinessUtil.showQuickView(homeFragment.currentDevice) && QuickAppManager.getAppCount() > 0;
        LogWrapper.e("HomeView","快捷应用入口::" + isQuickShow);
        quickProgressContainer.setVisibility(isQuickShow ? View.VISIBLE : View.GONE);
        quickContainer.setVisibility(isQuickShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getMapContainerId() {
        return R.id.intelligence_fl_map;
    }

    /** init central control **/
    public void initCentralControl() {
        // Uses homeCallback, so the constructor must set it before calling this.
        centralControl = new HomeCentralControl(this,homeCallback);
    }

    /**
     * Inflates the car model views.
     */
    public final void initCarModel() {
        // The mode effect label is looked up even when the car model is off, so it can be hidden
        // in the else branch.
        modeEffectText = (TextView) findView(R.id.tv_mode_effect);
        if (SQSdk.getSQFunctionOptions().isModelIsShowCarModel()) {
            ((ViewStub) findView(R.id.vs_car_model)).inflate();
            // The wheel and frame views exist only after the stub is inflated, so these icon
            // fields stay null when the car model option is off, and every car model method
            // returns early on that option.
            modeEffectText.setVisibility(View.VISIBLE);
            modeEffectText.setOnClickListener(this);
            carRearWheelsIcon = (ImageView) findView(R.id.iv_car_rear_wheels);
            carFrameIcon = (ImageView) findView(R.id.iv_car_frame);
            carFrameNetIcon = (ImageView) findView(R.id.iv_car_frame_net);
            carFrontWheelsIcon = (ImageView) findView(R.id.iv_car_front_wheels);
            carRearWheelsCopyIcon = (ImageView) findView(R.id.iv_car_rear_wheels_copy);
            carFrontWheelsCopyIcon = (ImageView) findView(R.id.iv_car_front_wheels_copy);
            // With no device yet, a default effect is resolved and marked changed so the first
            // refreshCarModel draws it.
            modeEffect = HomeHelper.resolveModeEffect(null);
            modeEffectChanged = true;
        } else {
            modeEffectText.setVisibility(View.GONE);
        }
    }

    /**
     * Three outcomes when tire pressure is enabled and the fragment shows tires: with a car model
     * the tire module gets a sqdp_200 offset and anchor 0, with only car info it gets sqdp_10
     * anchored to tv_update_time, and otherwise it is shown with its layout unchanged; in every
     * other case it is hidden.
     */
    public final void refreshTireModule() {
        if (SQSdk.getSQFunctionOptions().isModelIsShowTirePressure() && homeFragment.isShowTire()) {
            getTireModule().showModule();
            if (SQSdk.getSQFunctionOptions().isModelIsShowCarModel()) {
                getTireModule().setLayoutParams(getRes().getDimensionPixelOffset(R.dimen.sqdp_200), 0);
                return;
            }
            if (SQSdk.getSQFunctionOptions().isModelIsShowCarInfo()) {
                getTireModule().setLayoutParams(getRes().getDimensionPixelOffset(R.dimen.sqdp_10), R.id.tv_update_time);
            }
            return;
        }
        getTireModule().hideModule();
    }

    @Override
    public HomeModuleTireView getTireModule() {
        return homeModuleProvider.getHomeTireOrganizer(this,homeCallback);
    }

    @Override
    public HomeModuleRideView getRideStartModule() {
        return homeModuleProvider.getHomeRideStartOrganizer(this,homeCallback);
    }

    @Override
    public HomeModuleScreenSaverView getScreenSaverModule() {
        return homeModuleProvider.getHomeScreenSaverOrganizer(this,homeCallback);
    }

    public HomeModuleWallpaperView getWallpaperModule() {
        return homeModuleProvider.getHomeWallpaperOrganizer(this,homeCallback);
    }

    @Override
    public HomeModuleDeviceListView getDeviceListModule() {
        return homeModuleProvider.getHomeDeviceListOrganizer(this,homeCallback);
    }

    @Override
    public HomeModuleMapView getMapModule() {
        return homeModuleProvider.getHomeModuleMapOrganizer(this,homeCallback);
    }

    @Override
    public HomeModuleDvrView getDvrModule() {
        return homeModuleProvider.getHomeDvrOrganizer(this,homeCallback);
    }

    /**
     * Builds a DHomeCentralControl only if centralControl is null, then keeps it in the field.
     */
    @Override
    public HomeCentralControl getCentralControl() {
        if (null == centralControl) {
            centralControl = new DHomeCentralControl(this,homeCallback);
            return centralControl;
        }
        return centralControl;
    }


    /**
     * The mode effect label toggles its popup; every other click goes to HomeFragment.onClick.
     */
    @Override
    public void onClick(View v) {
        if (v == modeEffectText) {
            if (null == modeEffectPopup || !modeEffectPopup.isShowing()) {
                showModeEffectPopup();
            } else {
                modeEffectPopup.dismiss();
                // Cleared so the next tap creates a new popup rather than reshowing a dismissed
                // one.
                modeEffectPopup = null;
            }
        } else {
            homeFragment.onClick(v);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the wheel breathing animations while the page is not visible.
        stopCarAnimations();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts breathing on any wheel whose warning flag is still set.
        restartCarAnimations();
    }

    /**
     * Resets the SIM card display to zero used traffic and an empty progress bar.
     */
    public final void refreshSimTraffic() {
        // The subtitle and progress bar are assigned together when the SIM stub is inflated, so
        // one null check covers both.
        if (simCardSubtitleText == null) {
            return;
        }
        String flowText = "0";
        String i18n = LocaleUtils.getString(topBar, R.string.sim_card_used_traffic);
        String text = String.format(i18n, flowText);
        simCardSubtitleText.setText(text);
        simProgressBar.setProgress(0);
    }

    private void onBackClick(View v) {
        topBar.finish();
    }

    /**
     * Refreshes the device header for a new device function, then hides the status row when there
     * is no current device or it has ecology type 4.
     */
    @Override
    public void updateDeviceInfo(DeviceFunction device) {
        updateTimeText.setText("");
        if (SQSdk.getSQFunctionOptions().isModelIsShowDeviceList()) {
            getDeviceListModule().checkListData();
        }
        // The empty tag is a one-shot marker: only the first call, while the tag is still null,
        // requests focus on the device name.
        if(deviceTypeText.getTag() == null){
            focusDeviceName();
            deviceTypeText.setTag("");
        }
        wifiStatusIcon.setVisibility(device.getWifi() ? View.VISIBLE : View.GONE);
        refreshDeviceInfo();
        SqDevice curr = homeFragment.getCurrentDevice();
        // A null current device counts the same as ecology type 4 here, so the status row is
        // hidden for both.
        boolean isOverSeazOfCenterControl = curr == null || curr.getEcologyType() == 4;
        if(deviceStatusLayout != null) {
            deviceStatusLayout.setVisibility(isOverSeazOfCenterControl ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void bindDeviceAdapter(AbstractDeviceAdapter adapter) {
        if (SQSdk.getSQFunctionOptions().isModelIsShowDeviceList()) {
            getDeviceListModule().bindDeviceAdapter(adapter);
        }
    }

    @Override
    public void showDeviceType(String name) {
        focusDeviceName();
        deviceTypeText.setText(name);
    }

    /**
     * Shows the map module when asked and the option allows it, and uses the placeholder unless
     * the user is logged in, the app is not in basic functional status and location permission is
     * granted.
     */
    @Override
    public boolean updateMapModule(boolean map){
        if (map && SQSdk.getSQFunctionOptions().isModelIsShowMap()) {
            getMapModule().showModule();
            if (AccountManager.isLoggedIn() && !AppUtil.isBasicFunctionalStatus() && PermissionManager.hasLocationPermissions(getActivity())){
                getMapModule().hideMapPlaceholder();
            } else {
                getMapModule().showMapPlaceholder();
            }
        } else {
            getMapModule().hideModule();
        }
        // Reports the option, not the request: map=false with the option on hides the module yet
        // returns true.
        return SQSdk.getSQFunctionOptions().isModelIsShowMap();
    }

    @Override
    public void scrollToTop() {
        nestedScrollView.fullScroll(View.FOCUS_UP);
    }

    @Override
    public void startRefreshAnim() {
        // The refresh button exists only after the find car stub is inflated.
        if(locationRefreshButton == null) {
            return;
        }
        AnimUtil.startAnimation(locationRefreshButton, R.anim.rotate_refresh);
    }

    @Override
    public void stopRefreshAnim() {
        if(locationRefreshButton == null) {
            return;
        }
        AnimUtil.stopAnimation(locationRefreshButton);
    }

    @Override
    public boolean updateFindCarView(boolean show) {
        // The stub is inflated once, on the first call with show=true; later calls only change
        // visibility, and show=false before that does nothing.
        if (show && findCarCard == null) {
            ((ViewStub) findView(R.id.vs_find_car_map)).inflate();
            findCarCard = (CardView) findView(R.id.cv_find_car_root);
            findView(R.id.cl_find_car_root).setOnClickListener(this);
            findView(R.id.iv_map_find_car).setOnClickListener(this);
            findCarAddrText = (TextView) findView(R.id.tv_find_car_addr);
            locationRefreshButton = (ImageButton) findView(R.id.ib_location_refresh);
            locationRefreshButton.setOnClickListener(this);
            findCarDistanceText = (TextView) findView(R.id.tv_find_car_distance);
        }
        if (findCarCard != null) {
            findCarCard.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        // Always reports handled, whatever show was.
        return true;
    }

    @Override
    public boolean updateWallpaperModule(boolean show){
        if (show) {
            getWallpaperModule().showModule();
        } else {
            getWallpaperModule().hideModule();
        }
        // Unlike updateScreenSaver and updateDvrView, which always return true, this returns the
        // requested state.
        return show;
    }

    @Override
    public boolean updateScreenSaver(boolean show){
        if (show) {
            getScreenSaverModule().showModule();
        } else {
            getScreenSaverModule().hideModule();
        }
        return true;
    }

    @Override
    public boolean updateDvrView(boolean show) {
        if(show){
            getDvrModule().showModule();
        } else {
            getDvrModule().hideModule();
        }
        return true;
    }

    /**
     * show is a View visibility constant; anything other than VISIBLE hides the module.
     */
    @Override
    public boolean updateRideStart(int show){
        // With the ride start option off, nothing changes and false is returned.
        if (!SQSdk.getSQFunctionOptions().isModelIsShowRideStart()) {
            return false;
        }
        if (show == View.VISIBLE) {
            getRideStartModule().showModule();
        }else{
            getRideStartModule().hideModule();
        }
        return show == View.VISIBLE;
    }

    @Override
    public boolean updateSendNaviView(int show) {
        // Inflated on the first call even when the requested visibility is GONE, since the stub is
        // needed before the visibility can be set.
        if (sendNaviLayout == null) {
            ((ViewStub) findView(R.id.vs_send_navi)).inflate();
            sendNaviLayout = (ConstraintLayout) findView(R.id.cl_send_navi_root);
            sendNaviLayout.setOnClickListener(this);
        }
        if (sendNaviLayout != null) {
            // The argument goes straight to setVisibility, so INVISIBLE keeps the layout space.
            sendNaviLayout.setVisibility(show);
        }
        return show == View.VISIBLE;
    }

    /**
     * The warning card appears only when the device is connected and the user is logged in; on its
     * first appearance the stub is inflated and its click targets are wired.
     */
    @Override
    public boolean updateSecurityWarning(boolean isConnect, boolean hasAdas) {
        boolean isTuc = AccountManager.isLoggedIn();
        if (!isConnect || !isTuc) {
            if (securityWarningLayout != null) {
                securityWarningLayout.setVisibility(View.GONE);
            }
        } else {
            // The null check keeps the stub from being inflated twice, since a ViewStub can be
            // inflated only once.
            if (securityWarningLayout == null) {
                ((ViewStub) findView(R.id.vs_security_warning)).inflate();
                securityWarningLayout = (ConstraintLayout) findView(R.id.cl_security_warning_root);
                adasLayout = (ConstraintLayout) findView(R.id.cl_adas);
                adasLayout.setOnClickListener(this);
                adasPointIcon = (ImageView) findView(R.id.iv_warning_adas_point);
                securityPointIcon = (ImageView) findView(R.id.iv_warning_security_point);
                findView(R.id.cl_early_warning).setOnClickListener(this);
            }
            securityWarningLayout.setVisibility(View.VISIBLE);
            // The ADAS row follows hasAdas each time the card is shown.
            if (hasAdas) {
                adasLayout.setVisibility(View.VISIBLE);
            } else {
                adasLayout.setVisibility(View.GONE);
            }
        }
        return true;
    }

    @Override
    public boolean updateSimCardView(boolean show) {
        if (show && simCardLayout == null) {
            ((ViewStub) findView(R.id.vs_sim)).inflate();
            simCardLayout = (ConstraintLayout) findView(R.id.cl_sim_card_root);
            simCardSubtitleText = (TextView) findView(R.id.tv_sim_card_subtitle);
            // The SIM title uses the oversea center control string only on the oversea version
            // with a current device of ecology type 5.
            if (BleConnectionManager.isOverseaVersion() && BleConnectionManager.getInstance().getCurrDeviceEcologyType() == 5){
                ((TextView)findView(R.id.tv_sim_card)).setText(StringResUtil.getString(R.string.sim_card_oversea_centercontrol));
            } else {
                ((TextView)findView(R.id.tv_sim_card)).setText(StringResUtil.getString(R.string.sim_card));
            }
            simProgressBar = (ProgressBar) findView(R.id.sim_progressbar);
            renewAttentionIcon = (ImageView) findView(R.id.iv_renew_attention);
            simCardLayout.setOnClickListener(this);
        }
        if (simCardLayout != null) {
            simCardLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        // Returns the requested state; show=false before inflation changes nothing.
        return show;
    }

    @Override
    public boolean updateRacingView(boolean show, RacingRecordRank rank) {
        if (show && racingSpeedLayout == null) {
            ((ViewStub) findView(R.id.vs_race_speed)).inflate();
            racingSpeedLayout = (ConstraintLayout) findView(R.id.cl_racing_speed_root);
            racingSpeedLayout.setOnClickListener(this);
            speedArc = (ArcProgressView) findView(R.id.apv_racing_rankings_speed);
            distanceArc = (ArcProgressView) findView(R.id.apv_racing_rankings_distance);
        }
        if (racingSpeedLayout != null) {
            racingSpeedLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        // Arc values are updated only when shown; a null rank or a null record leaves that arc as
        // it was.
        if (show) {
            RacingRecord speedRecord = rank == null ? null : rank.getSpeedRecord();
            RacingRecord distanceRecord = rank == null ? null : rank.getDistanceRecord();

            if (speedRecord != null && speedArc != null) {
                // The rate is truncated, not rounded: 72.9 becomes 72.
                speedArc.setValue((int) speedRecord.getRate());
            }
            if (distanceRecord != null && distanceArc != null) {
                distanceArc.setValue((int) distanceRecord.getRate());
            }
        }
        return true;
    }

    @Override
    public boolean updateTireModule(boolean show){
        // Returns false and changes nothing when the tire pressure option is off.
        if (!SQSdk.getSQFunctionOptions().isModelIsShowTirePressure()) {

            return false;
        }
        if (show) {
            getTireModule().showModule();
        } else {
            // Animations stop before the module is hidden, so no warning breathes on a hidden tire
            // panel.
            stopCarAnimations();
            getTireModule().hideModule();
        }
        return true;
    }

    @Override
    public void showEnergy(String energy) {
        // Any text containing "-1", such as "-1" or "-15", blanks the value, restores 20sp and
        // clears the tag; null goes to setDistanceText.
        if (energy != null && energy.contains("-1")) {
            energyText.setVisibility(View.INVISIBLE);
            energyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            energyText.setText("");
            energyText.setTag("");
        }else{
            // The last argument, 70, is passed through to AddressValidator.setDistanceText.
            AddressValidator.setDistanceText(energyText, energy, 70);
        }
    }

    @Override
    public void onCarDataUpdate(String km, String miles, long updateTime) {
        LogWrapper.e("HomeView","datapanel:onDataPanelCarUpdate::"+km+" - "+miles+" - "+updateTime);
        // The kilometre value goes to the energy text with size argument 60.
        AddressValidator.setTwoSizeText(energyText, km, 60);
        // Built as the localized label, a full-width colon, the miles value and "km".
        totalMileageText.setText(LocaleUtils.getString(topBar, R.string.total_mileage)+ "："+miles+"km");
        // Zero or negative timestamps clear the update time instead of printing a date.
        if (updateTime <= 0) {
            updateTimeText.setText("");
        } else {
            // Formats as year/month/day hour:minute, then inserts the result into the localized
            // update_time template.
            String timeText = DateTimeUtils.formatWithPattern(updateTime, "yyyy/MM/dd HH:mm");
            timeText = String.format(LocaleUtils.getString(updateTimeText.getContext(), R.string.update_time), timeText);
            updateTimeText.setText(timeText);
        }
    }

    @Override
    public void onT7DataUpdate(String km, String miles) {
        LogWrapper.e("HomeView","datapanel:onDataPanelT7Update::"+km+" - "+miles);
        AddressValidator.setTwoSizeText(energyText, km, 60);
        // Unlike onCarDataUpdate, the miles string is shown as passed, with no label or unit.
        totalMileageText.setText(miles);
    }

    /**
     * Sets up the given text view in one of three modes from ConnectionMode: exosphere entry,
     * hidden back, or back button with optional user name.
     */
    public final void setupBackButton(TextView backTx) {
        if (backTx == null) { return; }
        backTx.setText("");
        if (ConnectionMode.isExosphereMode()) {
            backTx.setVisibility(View.VISIBLE);
            backTx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_exosphere, 0, 0, 0);
            backTx.setOnClickListener(new SafeClickListener() {

                @Override
                public void click(View v) {
                    // If the basic functional dialog is shown, nothing else happens; otherwise the
                    // user is sent to login, or, when logged in, shown the connect tip.
                    if (!DialogHelper2.showBasicFunctionalDialog(topBar)) {
                        if(!AccountManager.isLoggedIn()) {
                            GlobalData.openLogin(topBar);
                        }else{
                            HomeFragment homeFragment = HomeFunctionalView.this.homeFragment;
                            if (homeFragment != null) {
                                // Without a current device the tip gets type alias 0 and an empty
                                // uc.
                                homeFragment.showConnectTip(v, homeFragment.getCurrentDevice() == null ? 0 :homeFragment.getCurrentDevice().getPTypeAlias() , homeFragment.getCurrentDevice() == null ? "" : homeFragment.getCurrentDevice().getUc(), false);
                            }
                        }
                    }
                }

            });
        } else if (ConnectionMode.isBackHidden()) {
            // INVISIBLE keeps the layout space while hiding the control.
            backTx.setVisibility(View.INVISIBLE);
        } else {
            backTx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sq_icon_back, 0, 0, 0);
            backTx.setPadding(20, 0, 30, 0);
            // The back action finishes the host activity through onBackClick.
            backTx.setOnClickListener(v -> onBackClick(v));
            // These lines change unconnectedText, not backTx; initView passes unconnectedText, so
            // both name the same view there.
            if (SqSdkImp.getFactory().isCarScreenMode()) {
                unconnectedText.setText("");
                unconnectedText.setVisibility(View.GONE);
            }
            // A non-empty user name replaces the blank label, shown in black.
            if (!TextUtils.isEmpty(AuthManager.getUserName())) {
                unconnectedText.setText(AuthManager.getUserName());
                unconnectedText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            }
        }
    }

    /**
     * Switches the front wheel between the normal and the warning image.
     * @param frontWarn Whether the front tire warns.
     */
    @Override
    public void updateFrontTire(boolean frontWarn) {
        // Returns at once without the car model, whose wheel icons exist only after initCarModel
        // inflates the stub.
        if (!SQSdk.getSQFunctionOptions().isModelIsShowCarModel()){
            return;
        }
        try {
            // Static path, taken when no built-in effect is set, tire pressure is off or the tire
            // panel is hidden: the images are swapped directly, with no fade, and nothing happens
            // while the model is paused.
            if (null == modeEffect || modeEffect.id < 0 || !SQSdk.getSQFunctionOptions().isModelIsShowTirePressure() || !getTireModule().isVisible()) {
                if (!homeFragment.isModelPaused()) {
                    // Effect -1 hides both front images whatever frontWarn is.
                    if (null != modeEffect && modeEffect.id == -1) {
                        carFrontWheelsIcon.setVisibility(View.GONE);
                        carFrontWheelsCopyIcon.setVisibility(View.GONE);
                        return;
                    }
                    // Example: frontWarn=true loads the warning drawable and shows only the copy
                    // icon; false restores idFont on the normal icon and shows only that.
                    if (frontWarn) {
                        showFrontWarningIcon();
                    } else if (null != modeEffect) {
                        HomeHelper.showDrawable(getActivity(), carFrontWheelsIcon, modeEffect.idFont);
                    }
                    carFrontWheelsIcon.setVisibility(frontWarn ? View.GONE : View.VISIBLE);
                    carFrontWheelsCopyIcon.setVisibility(frontWarn ? View.VISIBLE : View.GONE);
                }
                return;
            }
            // Animated path, for a built-in effect with the tire panel visible.
            if (frontWarn) {
                HomeHelper.markDismissed(carFrontWheelsCopyIcon.getId());
                // Already warning from an earlier update, so the copy is kept visible without
                // repeating the fade.
                if (frontTireWarning) {
                    carFrontWheelsIcon.setVisibility(View.GONE);
                    carFrontWheelsCopyIcon.setVisibility(View.VISIBLE);
                } else {
                    carFrontWheelsCopyIcon.setVisibility(View.VISIBLE);
                    showFrontWarningIcon();
                    // Here frontWarn is true, so the normal wheel fades from 1 to 0 and the
                    // warning copy from 0 to 1.
                    AppUtil.startAlphaAnim(frontWarn ? 1 : 0, frontWarn ? 0 : 1, false, carFrontWheelsIcon);
                    AppUtil.startAlphaAnim(frontWarn ? 0 : 1, frontWarn ? 1 : 0, true, carFrontWheelsCopyIcon);
                }
            } else {
                // Clearing a warning: the breathing animation is cancelled and the normal front
                // drawable reloaded before the swap back.
                HomeHelper.removeDismissed(carFrontWheelsCopyIcon.getId());
                if (null != frontTireAnim) {
                    frontTireAnim.cancel();
                }
                if (null != modeEffect) {
                    HomeHelper.showDrawable(getActivity(), carFrontWheelsIcon, modeEffect.idFont);
                }
                // If the previous update was a warning, the images cross-fade back; otherwise they
                // are swapped at once.
                if (frontTireWarning) {
                    AppUtil.startAlphaAnim(frontWarn ? 1 : 0, frontWarn ? 0 : 1, true, carFrontWheelsIcon);
                    AppUtil.startAlphaAnim(frontWarn ? 0 : 1, frontWarn ? 1 : 0, false, carFrontWheelsCopyIcon);
                } else {
                    carFrontWheelsCopyIcon.setVisibility(View.GONE);
                    carFrontWheelsIcon.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * Switches the rear wheel between the normal and the warning image.
     * @param rearWarn Whether the rear tire warns.
     */
    @Override
    public void updateRearTire(boolean rearWarn) {
        if (!SQSdk.getSQFunctionOptions().isModelIsShowCarModel()){
            return;
        }
        // This mirrors updateFrontTire, using the rear images and idBack. This
        // method has no try/catch, so a missing view throws here.
        if (null == modeEffect || modeEffect.id < 0 || !SQSdk.getSQFunctionOptions().isModelIsShowTirePressure() || !getTireModule().isVisible() ) {
            // No image changes while the model is paused.
            if (!homeFragment.isModelPaused()) {
                if (null != modeEffect && modeEffect.id == -1) {
                    carRearWheelsIcon.setVisibility(View.GONE);
                    carRearWheelsCopyIcon.setVisibility(View.GONE);
                    return;
                }
                if (rearWarn) {
                    showRearWarningIcon();
                } else if (null != modeEffect) {
                    HomeHelper.showDrawable(getActivity(), carRearWheelsIcon, modeEffect.idBack);
                }
                carRearWheelsIcon.setVisibility(rearWarn ? View.GONE : View.VISIBLE);
                carRearWheelsCopyIcon.setVisibility(rearWarn ? View.VISIBLE : View.GONE);
            }
            return;
        }
        if (rearWarn) {
            HomeHelper.markDismissed(carRearWheelsCopyIcon.getId());
            // A repeated rear warning keeps the copy visible and skips the fade.
            if (rearTireWarning) {
                carRearWheelsIcon.setVisibility(View.GONE);
                carRearWheelsCopyIcon.setVisibility(View.VISIBLE);
            } else {
                carRearWheelsCopyIcon.setVisibility(View.VISIBLE);
                showRearWarningIcon();
                AppUtil.startAlphaAnim(rearWarn ? 1 : 0, rearWarn ? 0 : 1, false, carRearWheelsIcon);
                AppUtil.startAlphaAnim(rearWarn ? 0 : 1, rearWarn ? 1 : 0, true, carRearWheelsCopyIcon);
            }
        } else {
            HomeHelper.removeDismissed(carRearWheelsCopyIcon.getId());
            if (null != rearTireAnim) {
                rearTireAnim.cancel();
            }
            if (null != modeEffect) {
                HomeHelper.showDrawable(getActivity(), carRearWheelsIcon, modeEffect.idBack);
            }
            if (rearTireWarning) {
                AppUtil.startAlphaAnim(rearWarn ? 1 : 0, rearWarn ? 0 : 1, true, carRearWheelsIcon);
                AppUtil.startAlphaAnim(rearWarn ? 0 : 1, rearWarn ? 1 : 0, false, carRearWheelsCopyIcon);
            } else {
                carRearWheelsCopyIcon.setVisibility(View.GONE);
                carRearWheelsIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void showFrontWarningIcon() {
        if (!SQSdk.getSQFunctionOptions().isModelIsShowCarModel()){
            return;
        }
        if (null == modeEffect) {
            return;
        }
        // Effect ids 0 and 1 pick warning drawable a or b by resource name; any other id leaves
        // the copy icon's drawable unchanged.
        if (modeEffect.id == 0) {
            HomeHelper.showDrawable(getActivity(), carFrontWheelsCopyIcon,
                    AppUtil.getDrawableId(topBar, "ic_tire_font_warn_a"));
        } else if (modeEffect.id == 1) {
            HomeHelper.showDrawable(getActivity(), carFrontWheelsCopyIcon,
                    AppUtil.getDrawableId(topBar, "ic_tire_font_warn_b"));
        }
    }

    public final void showRearWarningIcon() {
        if (!SQSdk.getSQFunctionOptions().isModelIsShowCarModel()){
            return;
        }
        if (null == modeEffect || null == carRearWheelsCopyIcon) {
            return;
        }
        // Same choice as the front wheel, using the rear warning names; a null rear copy icon also
        // returns early.
        if (modeEffect.id == 0) {
            HomeHelper.showDrawable(getActivity(), carRearWheelsCopyIcon,
                    AppUtil.getDrawableId(topBar, "ic_tire_rear_warn_a"));
        } else if (modeEffect.id == 1) {
            HomeHelper.showDrawable(getActivity(), carRearWheelsCopyIcon,
                    AppUtil.getDrawableId(topBar, "ic_tire_rear_warn_b"));
        }
    }

    @Override
    public void setWifiState(int state) {
        // Does nothing when the state is unchanged, so repeated calls do not restart the
        // animation.
        if (wifiState != state) {
            wifiState = state;
            // State 1 loads the connecting animation drawable and starts it; any other state stops
            // it first.
            if (state == 1) {
                wifiStatusIcon.setImageResource(R.drawable.animation_socket_connecting);
                startWifiAnimation();
            } else {
                stopWifiAnimation();
                // States other than 0, 1 and 2 stop the animation but leave the current image.
                if (state == 0) {
                    wifiStatusIcon.setImageResource(R.drawable.icon_wifi_unconnect);
                } else if (state == 2) {
                    wifiStatusIcon.setImageResource(R.drawable.icon_wifi_connect);
                }
            }
        }
    }

    @Override
    public void setFindCarAddress(String address) {
        if(findCarAddrText != null){
            findCarAddrText.setText(address);
        }
    }

    @Override
    public void setFindCarDistance(String distance){
        if(findCarDistanceText != null){
            findCarDistanceText.setText(distance);
        }
    }

    @Override
    public void onLocationUpdate(LocationInfo location) {
        if (SQSdk.getSQFunctionOptions().isModelIsShowMap()) {
            getMapModule().onLocation(location.getAddress());
        }
    }

    public void startWifiAnimation() {
        // The cast relies on the icon holding the animation drawable set just before in
        // setWifiState.
        wifiAnimation = (AnimationDrawable) wifiStatusIcon.getDrawable();
        if (null != wifiAnimation) {
            wifiAnimation.start();
        }
    }

    public void stopWifiAnimation() {
        if (null != wifiAnimation && wifiAnimation.isRunning()) {
            wifiAnimation.stop();
        }
        // The reference is dropped even when the animation was not running, so the next connecting
        // state fetches a fresh drawable.
        wifiAnimation = null;
    }

    /**
     * Bluetooth connection state changed.
     * @param conn Ble connected.
     */
    @Override
    public void onBleStatusChange(boolean conn) {
        // Updates the BLE button, the flex screen connection state and the central control's key
        // status.
        LogWrapper.e("蓝牙扫描","onBleStatusChange : " + conn);
        bleStatusButton.setSelected(conn);
        if (flexScreenView != null) {
            flexScreenView.refreshConnectState();
        }
        // The digital key counts as on when its entity state is 1; the connection flag is passed
        // alongside.
        getCentralControl().showBluetoothKeyStatus(DigitalKeySettingPresenter.getEntity().getState() == 1,conn);
    }

    @Override
    public void setSecurityPointVisible(int count) {
        // A positive count shows the ADAS point; otherwise INVISIBLE keeps its space.
        // adasPointIcon is set only after the security warning stub is inflated.
        adasPointIcon.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void updateVehicleAlarm(int type, int count) {
        // Type 2 goes to the central control's unread alarm count; every other type drives the
        // security point, hidden as GONE at zero.
        if (type == 2) {
            getCentralControl().showVehicleAlarmNotReading(count);
        } else {
            if (null != securityPointIcon) {
                securityPointIcon.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void refreshOwnerMode() {
        SqDevice curr = homeFragment.getCurrentDevice();
        // Scenes are enabled only for a non-null current device with ecology type 4, so no device
        // means disabled.
        boolean isOverSeazOfCenterControl = curr != null && curr.getEcologyType() == 4;
        setSceneEnabled(isOverSeazOfCenterControl);
    }

    @Override
    public void updateScenes(List<SceneData> list) {
        flexScreenView.onScenes(list);
    }

    /**
     * Builds the mode effect dropdown each time it is opened and applies the chosen effect to the
     * device or to preferences.
     */
    public final void showModeEffectPopup() {
        View contentView = LayoutInflater.from(topBar).inflate(R.layout.window_model_effect, null);
        modeEffectPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is as wide as the label it drops from.
        modeEffectPopup.setWidth(modeEffectText.getWidth());
        SqDevice device = homeFragment.getCurrentDevice();
        List<ModeEffect> list = new ArrayList<ModeEffect>();
        // Lists the built-in effects other than the current one: with current id 0 only effect 1
        // is offered, and with a null modeEffect neither is.
        if (null != modeEffect) {
            if (modeEffect.id != 0) {
                list.add(new ModeEffect(0, 0, 
                        getString(R.string.model_effect_1),
                        "ic_car_frame_a",
                        "ic_car_front_wheels_a",
                        "ic_car_rear_wheel_a"));
            }
            if (modeEffect.id != 1) {
                list.add(new ModeEffect(1, 0,
                        getString(R.string.model_effect_2),
                        "ic_car_frame_b",
                        "ic_car_front_wheels_b",
                        "ic_car_rear_wheel_b"));
            }
        }
        // The hide option (-2) is offered when the device lacks tire pressure or has ecology type
        // 4, and the current effect is not already -2.
        if (null != homeFragment.getCurrentDevice()) {
            DeviceFunction df = DeviceFunctionManager.get(device.getKey());
            boolean isOverSeazOfCenterControl = device.getEcologyType() == 4;
            if (!df.isTirePressure() || isOverSeazOfCenterControl ) {
                if (null != modeEffect && modeEffect.id != -2) {
                    list.add(new ModeEffect(-2, 0,
                            getString(R.string.hide_renderings),
                            null, null, null));
                }
            }
        }
        BaseQuickAdapter adapter = new ModeEffectAdapter(list);
        RecyclerView rv = contentView.findViewById(R.id.rv_list);
        DividerItemDecoration divider = new DividerItemDecoration(topBar, DividerItemDecoration.VERTICAL);
        rv.addItemDecoration(divider);
        rv.setAdapter(adapter);
        // With no device the choice is saved to preferences with deviceId 0; otherwise it is
        // stored on the device and synced through ConnectHelper.
        adapter.setOnItemClickListener((clickedAdapter, view, position) -> {
            ModeEffect effect = (ModeEffect) clickedAdapter.getItem(position);
            modeEffectText.setText(effect.getName());
            if(device == null){
                effect.deviceId = 0;
                PreferencesManager.saveModeEffectSelectData(new Gson().toJson(effect));
            } else {
                device.setModeEffectType(effect.id);
                ConnectHelper.getInstance().updateDeviceStatusSync(device,effect.id);
            }
            // The effect is resolved again from the device rather than taken from the clicked
            // item, and marked changed so refreshCarModel redraws it.
            modeEffect = HomeHelper.resolveModeEffect(device);
            modeEffectChanged = true;
            modeEffectPopup.dismiss();
            refreshCarModel();
        });
        modeEffectPopup.setOutsideTouchable(true);
        // Any dismissal, by item click or outside touch, restores the open arrow on the label.
        modeEffectPopup.setOnDismissListener(this::resetModeEffectIcon);
        modeEffectPopup.showAsDropDown(modeEffectText);
        // The close arrow shows while the dropdown is open.
        modeEffectText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_model_effect_close, 0);
    }

    public final void resetModeEffectIcon() {
        modeEffectText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_model_effect_open, 0);
    }

    /**
     * Receives both tires' readings, updates the wheel images from their warning flags and
     * forwards the data to the tire module.
     */
    @Override
    public void updateTireStatus(boolean groupFirst, boolean show1, String t1PressureText, String t1TemperText, boolean warning1,
                                 boolean show2, String t2PressureText, String t2TemperText, boolean warning2, String tireRtc) {
        // Each tire's status drawable: not shown gives none, shown and warning gives warn, shown
        // otherwise gives safe.
        int tire1Status = show1 ? (warning1 ? R.drawable.tire_status_warn : R.drawable.tire_status_safe)
                : R.drawable.tire_status_none;
         int tire2Status = show2 ? (warning2 ? R.drawable.tire_status_warn : R.drawable.tire_status_safe)
                 : R.drawable.tire_status_none;

        // A hidden front tire restores the normal wheel; a shown one always goes through
        // updateFrontTire.
        if (!show1) {
            restoreFrontWheels();
        } else {
            updateFrontTire(warning1);
        }
        if (!show2) {
            restoreRearWheels();
        } else {
            // The rear wheel updates only on a change: two warning readings in a row call
            // updateRearTire(true) once.
            if (warning2) {
                if (!rearTireWarning) {
                    updateRearTire(true);
                }
            } else {
                if (rearTireWarning) {
                    updateRearTire(false);
                }
            }
        }
         // Saved after the wheel updates, so those methods compare against the previous readings.
         frontTireWarning = warning1;
         rearTireWarning = warning2;
         getTireModule().onTireDataChange(tire1Status, tire2Status, groupFirst, t1PressureText, t1TemperText, warning1,
                         t2PressureText, t2TemperText, warning2, tireRtc);
    }


    public final void restoreFrontWheels() {
        if (!SQSdk.getSQFunctionOptions().isModelIsShowCarModel()){
            return;
        }
        // Only built-in effects (id 0 or above) restore the wheels; negative ids leave them as
        // they are.
        if (null != modeEffect && modeEffect.id >= 0) {
            HomeHelper.showDrawable(getActivity(), carFrontWheelsIcon, modeEffect.idFont);
            carFrontWheelsIcon.setVisibility(View.VISIBLE);
            carFrontWheelsCopyIcon.setVisibility(View.GONE);
            HomeHelper.removeDismissed(carFrontWheelsCopyIcon.getId());
            if (null != frontTireAnim) {
                frontTireAnim.cancel();
            }
        }
    }

    public final void restoreRearWheels() {
        if (!SQSdk.getSQFunctionOptions().isModelIsShowCarModel()){
            return;
        }
        if (null != modeEffect && modeEffect.id >= 0) {
            HomeHelper.showDrawable(getActivity(), carRearWheelsIcon, modeEffect.idBack);
            carRearWheelsIcon.setVisibility(View.VISIBLE);
            carRearWheelsCopyIcon.setVisibility(View.GONE);
            HomeHelper.removeDismissed(carRearWheelsCopyIcon.getId());
            if (null != rearTireAnim) {
                rearTireAnim.cancel();
            }
        }
    }

    /**
     * Applies modeEffect to the frame, wheels and tire panel position, then restarts any warning
     * animations.
     */
    public final void refreshCarModel() {
        if (!SQSdk.getSQFunctionOptions().isModelIsShowCarModel()){
            return;
        }
        SqDevice device = homeFragment.getCurrentDevice();
        boolean isOverSeazOfCenterControl = device != null && device.getEcologyType() == 4;
        // Nothing to redraw unless something marked the effect changed.
        if (!modeEffectChanged) {
            return;
        }
        // Without an effect, only the tire panel height is set, using the default 370dp car
        // height. The flag stays set, so a later call tries again.
        if (null == modeEffect) {
            adjustCarLayout(null);
            return;
        }
        // Cleared before drawing, so calls made from within this redraw do not repeat it.
        modeEffectChanged = false;
        if (modeEffect.id == 0) {
            // Tracking events are sent only for the two built-in looks.
            EventTracker.onEvent("def_car_mode_1");
        } else if (modeEffect.id == 1) {
            EventTracker.onEvent("def_car_mode_2");
        }
        // Stops current animations before the images change underneath them.
        stopCarAnimations();

        // The local frame shows unless the effect is -2 or the device has ecology type 4; the
        // network frame starts hidden.
        carFrameIcon.setVisibility(modeEffect.id != -2 && !isOverSeazOfCenterControl ? View.VISIBLE : View.GONE);
        carFrameNetIcon.setVisibility(View.GONE);
        modeEffectText.setVisibility(!isOverSeazOfCenterControl? View.VISIBLE : View.GONE);
        // -2 hides the car model, -1 with an http frame loads the car image from the network
        if (modeEffect.id == -2) {
            carFrameIcon.setImageDrawable(null);
            // Clears the cached image tag for the frame so it is not treated as already showing
            // the old drawable.
            HomeHelper.imageTags.put(carFrameIcon.getId() + "", null);
        } else if (modeEffect.id == -1 && !TextUtils.isEmpty(modeEffect.idFrame)
                && modeEffect.idFrame.startsWith("http")) {
            carFrameNetIcon.setVisibility(!isOverSeazOfCenterControl ? View.VISIBLE : View.GONE);
            carFrameIcon.setVisibility(View.GONE);
            carFrameIcon.setImageDrawable(null);
            HomeHelper.imageTags.put(carFrameIcon.getId() + "", null);
            ImageLoader.displayOriginSizeImage(topBar, modeEffect.idFrame, carFrameNetIcon, 0, 0);
            modeEffectText.setVisibility(View.GONE);
        } else {
            HomeHelper.showDrawable(topBar, carFrameIcon, modeEffect.idFrame);
        }

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) carFrameIcon.getLayoutParams();
        // No device gives a 0 top margin; a device gives sqdp_20.
        lp.topMargin = homeFragment.getCurrentDevice() == null ? 0 :getRes().getDimensionPixelOffset(R.dimen.sqdp_20);
        // With the tire panel visible its height follows the frame. Example: local frame 300px
        // tall gives 198; network frame maxHeight 400 gives 288 for a panel device or 268
        // otherwise.
        if (SQSdk.getSQFunctionOptions().isModelIsShowTirePressure() && getTireModule().isVisible()) {
            int deviceType = DeviceFunctionManager.get(homeFragment.getCurrentDevice() != null  ? homeFragment.getCurrentDevice().getKey() : "").getHomeTop();
            boolean needAdjust = deviceType == DeviceFunction.HOME_TOP_PANEL;
            int height;
            if (carFrameIcon.getVisibility() == View.VISIBLE) {
                height = (int) (carFrameIcon.getHeight() * 0.66);
            } else {
                if (needAdjust) {
                    height = (int) (carFrameNetIcon.getMaxHeight() * 0.72);
                } else {
                    height = (int) (carFrameNetIcon.getMaxHeight() * 0.67);
                }
            }
            getTireModule().setLayoutParams(height, 0);
            // Panel devices push the frame down to sqdp_45.
            if (needAdjust) {
                lp.topMargin = getRes().getDimensionPixelOffset(R.dimen.sqdp_45);
            }
        } else if (modeEffect.id == -2) {
            View quick = quickContainer;
            if (quick != null) {
                // These casts require the quick container's parent to be a LinearLayout.
                LinearLayout.LayoutParams quickParams = (LinearLayout.LayoutParams) quick.getLayoutParams();
                quickParams.topMargin = getRes().getDimensionPixelOffset(R.dimen.sqdp_20);
            }
            lp.topMargin = 0;
        } else {
            LinearLayout.LayoutParams quickParams = null;
            View quick = quickContainer;
            if (quick != null) {
                quickParams = (LinearLayout.LayoutParams) quick.getLayoutParams();
                quickParams.topMargin = 0;
            }
            int deviceType = DeviceFunctionManager.get(homeFragment.getCurrentDevice() != null  ? homeFragment.getCurrentDevice().getKey() : "").getHomeTop();
            boolean needAdjust = deviceType == DeviceFunction.HOME_TOP_PANEL;
            // Panel devices push the frame to sqdp_50; if tire pressure is supported but its panel
            // is hidden and the effect is not -1, the quick row is pulled up by sqdp_40.
            if (needAdjust) {
                lp.topMargin = getRes().getDimensionPixelOffset(R.dimen.sqdp_50);
                if (null != quickParams && SQSdk.getSQFunctionOptions().isModelIsShowTirePressure() && !getTireModule().isVisible() && modeEffect.id != -1) {
                    quickParams.topMargin = -getRes().getDimensionPixelOffset(R.dimen.sqdp_40);
                }
            }
        }
        if (carFrameNetIcon.getVisibility() == View.VISIBLE) {
            // The network image has no height until it loads and lays out, so the tire height
            // waits for a positive height.
            carFrameNetIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (carFrameNetIcon.getHeight() > 0) {
                        // The listener removes itself once the height is positive, so it fires
                        // once per redraw.
                        carFrameNetIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        carFrameNetIcon.postDelayed(() -> {
                            // 100 ms later the tire panel height becomes 90% of the network image:
                            // 400px gives 360.
                            int height = (int) (carFrameNetIcon.getHeight() * 0.9);
                            getTireModule().setLayoutParams(height, 0);
                        }, 100);
                    }
                }
            });
        } else {
            // An unmeasured frame (height 0) defers the wheel margins until layout gives it a
            // height.
            if (carFrameIcon.getHeight() == 0) {
                carFrameIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (carFrameIcon.getHeight() > 0) {
                            carFrameIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            carFrameIcon.postDelayed(() -> {
                                applyCarMargins(lp);
                                adjustCarLayout(carFrameIcon);
                                modeEffectText.requestLayout();
                            }, 100);
                        }
                    }
                });
            } else {
                applyCarMargins(lp);
                adjustCarLayout(carFrameIcon);
                modeEffectText.requestLayout();
            }
        }
        // Negative effects hide the normal wheels; built-in ones show each wheel unless its
        // warning copy is meant to replace it.
        if (modeEffect.id < 0) {
            carRearWheelsIcon.setVisibility(View.GONE);
            carFrontWheelsIcon.setVisibility(View.GONE);
        } else {
            carRearWheelsIcon.setVisibility(rearTireWarning ? View.GONE : View.VISIBLE);
            carFrontWheelsIcon.setVisibility(frontTireWarning ? View.GONE : View.VISIBLE);
        }
        // Warning copies appear only for built-in effects with the tire panel visible; in every
        // other case they are hidden.
        if (modeEffect.id >= 0 && SQSdk.getSQFunctionOptions().isModelIsShowTirePressure() && getTireModule().isVisible()) {
            carFrontWheelsCopyIcon.setVisibility(frontTireWarning ? View.VISIBLE : View.GONE);
            carRearWheelsCopyIcon.setVisibility(rearTireWarning ? View.VISIBLE : View.GONE);
        } else {
            carFrontWheelsCopyIcon.setVisibility(View.GONE);
            carRearWheelsCopyIcon.setVisibility(View.GONE);
        }
        // Restarts breathing for wheels whose warning flags are still set.
        restartCarAnimations();
    }

    /**
     * Places the wheels on the frame from its measured size, so it needs a laid-out frame;
     * negative effects change nothing.
     */
    public final void applyCarMargins(ConstraintLayout.LayoutParams lp) {
        if (modeEffect.id >= 0) {
            HomeHelper.showDrawable(topBar, carFrontWheelsIcon, modeEffect.idFont);
            HomeHelper.showDrawable(topBar, carRearWheelsIcon, modeEffect.idBack);
            ConstraintLayout.LayoutParams frontTireLp = (ConstraintLayout.LayoutParams) carFrontWheelsIcon.getLayoutParams();
            ConstraintLayout.LayoutParams rearTireLp = (ConstraintLayout.LayoutParams) carRearWheelsIcon.getLayoutParams();
            ConstraintLayout.LayoutParams frontTireCopyLp = (ConstraintLayout.LayoutParams) carFrontWheelsCopyIcon.getLayoutParams();
            ConstraintLayout.LayoutParams rearTireCopyLp = (ConstraintLayout.LayoutParams) carRearWheelsCopyIcon.getLayoutParams();
            int frameHeight = carFrameIcon.getHeight();
            // Example for effect 0, frame 400px tall with topMargin 40: front top 200+40=240 and
            // rear top (int)195.2+40=235. For effect 1: 215+40=255 and 205+40=245.
            if (modeEffect.id == 0) {
                frontTireLp.topMargin = frameHeight / 2 + lp.topMargin;
                // The horizontal offsets are the frame width times ratios from HomeHelper.
                frontTireLp.leftMargin = (int) (carFrameIcon.getWidth() * HomeHelper.getSpacingRatio());
                rearTireLp.topMargin = (int) (frameHeight * 0.488) + lp.topMargin;
                rearTireLp.rightMargin = (int) (carFrameIcon.getWidth() * HomeHelper.getPanelRatio());
            } else {
                frontTireLp.topMargin = (int) (frameHeight * 0.539) + lp.topMargin;
                frontTireLp.leftMargin = (int) (carFrameIcon.getWidth() * HomeHelper.getIconRatio());
                rearTireLp.topMargin = (int) (frameHeight * 0.513) + lp.topMargin;
                rearTireLp.rightMargin = (int) (carFrameIcon.getWidth() * HomeHelper.getCardRatio());
            }
            // The warning copies take the same margins, so each lies exactly over its normal
            // wheel.
            frontTireCopyLp.topMargin = frontTireLp.topMargin;
            frontTireCopyLp.leftMargin = frontTireLp.leftMargin;
            rearTireCopyLp.topMargin = rearTireLp.topMargin;
            rearTireCopyLp.rightMargin = rearTireLp.rightMargin;
            carFrontWheelsIcon.setLayoutParams(frontTireLp);
            carRearWheelsIcon.setLayoutParams(rearTireLp);
            carFrontWheelsCopyIcon.setLayoutParams(frontTireCopyLp);
            carRearWheelsCopyIcon.setLayoutParams(rearTireCopyLp);
        }
    }

    /**
     * Sets the tire panel height from the car image, or from a 370dp default when targetView is
     * null. Example with 1000px: 680 with no device, 770 for a panel device, 720 otherwise.
     */
    public final void adjustCarLayout(ImageView targetView) {
        if (SQSdk.getSQFunctionOptions().isModelIsShowTirePressure() && getTireModule().isVisible()) {
            SqDevice deviceBean = homeFragment.getCurrentDevice();
            int deviceType = DeviceFunctionManager.get(homeFragment.getCurrentDevice() == null ? "" : homeFragment.getCurrentDevice().getKey()).getHomeTop();
            boolean needAdjust = deviceType == DeviceFunction.HOME_TOP_PANEL;
            int carHeight = targetView == null ? DimenUtil.dp2px(getActivity(), 370) : targetView.getHeight();
            int height;
            if (deviceBean == null) {
                height = (int) (carHeight * 0.68);
            } else {
                height = (int) (carHeight * (needAdjust ? 0.77 : 0.72));
            }
            getTireModule().setLayoutParams(height, 0);
        }
    }

    public final void stopCarAnimations() {
        if (!SQSdk.getSQFunctionOptions().isModelIsShowCarModel()){
            return;
        }
        // Cancels both breathing animations and clears the dismissed marks on all four wheel
        // images.
        if (null != frontTireAnim) {
            frontTireAnim.cancel();
        }
        if (null != rearTireAnim) {
            rearTireAnim.cancel();
        }
        // Exceptions from the removeDismissed calls are swallowed.
        try {
            HomeHelper.removeDismissed(carFrontWheelsCopyIcon.getId());
            HomeHelper.removeDismissed(carFrontWheelsIcon.getId());
            HomeHelper.removeDismissed(carRearWheelsIcon.getId());
            HomeHelper.removeDismissed(carRearWheelsCopyIcon.getId());
        } catch (Exception e) {
        }
    }

    /**
     * Cancels both animations before checking the car model option, so an old animation cannot
     * survive even when the model is off.
     */
    public final void restartCarAnimations() {
        if (null != frontTireAnim) {
            frontTireAnim.cancel();
        }
        if (null != rearTireAnim) {
            rearTireAnim.cancel();
        }
        if (!SQSdk.getSQFunctionOptions().isModelIsShowCarModel()){
            return;
        }
        // Reloads the warning drawable for the current effect before starting breathing on it.
        if (frontTireWarning) {
            showFrontWarningIcon();
            frontTireAnim = AppUtil.startBreathingAnim(carFrontWheelsCopyIcon, null);
        }
        if (rearTireWarning) {
            showRearWarningIcon();
            rearTireAnim = AppUtil.startBreathingAnim(carRearWheelsCopyIcon, null);
        }
    }

    @Override
    public void hideCarWheels() {
        if (SQSdk.getSQFunctionOptions().isModelIsShowCarModel()) {
            // Only effects -1 and -2 hide all four wheel images; built-in ids leave them as they
            // are.
            int id = modeEffect.id;
            if (id == -1 || id == -2) {
                carFrontWheelsIcon.setVisibility(View.GONE);
                carFrontWheelsCopyIcon.setVisibility(View.GONE);
                carRearWheelsIcon.setVisibility(View.GONE);
                carRearWheelsCopyIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateCarInfo(DeviceFunction df) {
        SqDevice deviceBean = homeFragment.getCurrentDevice();
        // Ecology type 4 hides the whole elements block and skips the rest.
        boolean isOverSeazOfCenterControl = deviceBean != null && deviceBean.getEcologyType() == 4;
        elementsLayout.setVisibility(isOverSeazOfCenterControl ? View.GONE : View.VISIBLE);
        if (isOverSeazOfCenterControl){
            return;
        }
        if (SQSdk.getSQFunctionOptions().isModelIsShowCarInfo()) {
            // The car info group shows only when a device exists.
            carInfoGroup.setVisibility(deviceBean != null ? View.VISIBLE : View.GONE);
            refreshCarInfoLayout(df, deviceBean);
        } else {
            deviceStatusLayout.setVisibility(View.GONE);
            carInfoGroup.setVisibility(View.GONE);
        }
        if (SQSdk.getSQFunctionOptions().isModelIsShowCarModel()){
            refreshModeEffect(df, deviceBean);
        } else {
            // Without a car model, the tire panel sits sqdp_20 below the energy text's bottom,
            // passed with anchor -1.
            if (SQSdk.getSQFunctionOptions().isModelIsShowTirePressure() && getTireModule().isVisible()) {
                if (energyText != null) {
                    int height = energyText.getBottom() + getRes().getDimensionPixelSize(R.dimen.sqdp_20);
                    getTireModule().setLayoutParams(height, -1);
                }
            }
        }
    }

    /**
     * Resolves the effect again when it no longer fits the device, then redraws the car and
     * repositions the label.
     */
    public final void refreshModeEffect(DeviceFunction df, SqDevice deviceBean) {
        if (null == modeEffect) {
            modeEffect = HomeHelper.resolveModeEffect(deviceBean);
            modeEffectChanged = true;
        } else {
            // Example: an effect saved for device id 7 while device 9 is current is resolved
            // again; so is an effect tied to a device when none is current.
            if ((deviceBean == null && modeEffect.deviceId > 0) || (deviceBean != null && modeEffect.deviceId != deviceBean.getId())) {
                modeEffect = HomeHelper.resolveModeEffect(deviceBean);
                modeEffectChanged = true;
            } else if (null != deviceBean && !TextUtils.isEmpty(deviceBean.getCarCover()) && modeEffect.id != -1) {
                modeEffect = HomeHelper.resolveModeEffect(deviceBean);
                modeEffectChanged = true;
            }
        }
        if (null != modeEffect) {
            modeEffectText.setText(modeEffect.getName());
        }
        // Redraws only if one of the branches above, or an earlier caller, set modeEffectChanged.
        refreshCarModel();
        updateModeEffectLayout(df);
    }

    /**
     * Shows or hides the header pieces by device kind and sets the layout for the cycling or
     * bicycle statistics style.
     */
    public final void refreshCarInfoLayout(DeviceFunction df, SqDevice bean) {
        boolean isEmpty = bean == null;
        boolean isIotSmartInstrumentDevice = bean != null && (DeviceTypeUtil.isIotSmartInstrument(bean) || bean.getEcologyType() == 4);
        // Connection icons and small mileage are hidden for no device, an IoT smart instrument, or
        // ecology type 4.
        boolean gone = isEmpty || isIotSmartInstrumentDevice;

        boolean isCyclingStatics = BusinessUtil.isShowcasingCycling(bean);
        boolean isBicycle = BusinessUtil.isShowcasingCarData(bean);
        // The null check short-circuits, so bean.getEcologyType() is read only for a non-null
        // device.
        deviceStatusLayout.setVisibility((isEmpty || bean.getEcologyType() == 4) ? View.GONE : View.VISIBLE);
        bleStatusButton.setVisibility((df.bluetooth() && !gone) ? View.VISIBLE : View.GONE);
        wifiStatusIcon.setVisibility((df.getWifi() && !gone) ? View.VISIBLE : View.GONE);
        smallMileageText.setVisibility(gone ? View.GONE : View.VISIBLE);
        energyText.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        totalMileageText.setVisibility((isBicycle && !gone) ? View.VISIBLE : View.GONE);
        findView(R.id.dividing_line).setVisibility(isCyclingStatics ? View.VISIBLE : View.GONE);
        findView(R.id.tv_riding_times).setVisibility(isCyclingStatics ? View.VISIBLE : View.GONE);
        findView(R.id.tv_riding_duration).setVisibility(isCyclingStatics ? View.VISIBLE : View.GONE);
        ridingTimesValue.setVisibility((isCyclingStatics && !gone) ? View.VISIBLE : View.GONE);
        ridingDurationValue.setVisibility((isCyclingStatics && !gone) ? View.VISIBLE : View.GONE);
        watchDetailText.setVisibility((isCyclingStatics && df.getMonthAnalysis()) ? View.VISIBLE : View.GONE);
        ViewGroup.MarginLayoutParams btParams = (ConstraintLayout.LayoutParams) bleStatusButton.getLayoutParams();
        ConstraintLayout.LayoutParams wifiParams = (ConstraintLayout.LayoutParams) wifiStatusIcon.getLayoutParams();
        // Cycling statistics: 50sp value, empty tag, monthly rides label and a lower wifi icon.
        if(isCyclingStatics){
            energyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
            energyText.setTag("");
            btParams.rightMargin = getRes().getDimensionPixelOffset(R.dimen.sqdp_10);
            bleStatusButton.setLayoutParams(btParams);
            wifiParams.topMargin = getRes().getDimensionPixelOffset(R.dimen.sqdp_35);
            wifiStatusIcon.setLayoutParams(wifiParams);
            smallMileageText.setText(LocaleUtils.getString(topBar,R.string.accumulated_rides_this_month_km));
        }
        // Bicycle data: 70sp value, null tag and subtotal mileage label; applied after the cycling
        // block, so these settings win if both are true.
        if(isBicycle){
            energyText.setTag(null);
            energyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 70);
            wifiParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            wifiParams.topMargin = 0;
            wifiStatusIcon.setLayoutParams(wifiParams);
            btParams.rightMargin = getRes().getDimensionPixelOffset(R.dimen.sqdp_42);
            bleStatusButton.setLayoutParams(btParams);
            smallMileageText.setText(LocaleUtils.getString(topBar,R.string.subtotal_mileage_km));
        }
        // A device without wifi gets the sqdp_10 BLE margin.
        if(!df.getWifi()){
            btParams.rightMargin = getRes().getDimensionPixelOffset(R.dimen.sqdp_10);
        }
    }


    public final void updateModeEffectLayout(DeviceFunction df) {
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) modeEffectText.getLayoutParams();
        // TBOX home tops align the label's bottom with the energy text; others place it below the
        // energy text. Setting topToTop to -1 removes the top-to-top constraint.
        if (df.getHomeTop() == DeviceFunction.HOME_TOP_TBOX) {
            lp.bottomToBottom = R.id.energy_tv;
        } else {
            lp.topToBottom = R.id.energy_tv;
        }
        lp.topToTop = -1;
        modeEffectText.setLayoutParams(lp);
    }

    /**
     * Runs only while the fragment is added and its activity is alive.
     */
    public void updateRidingTip() {
        if (isHomeAdded()){
            if (null == topBar || topBar.isDestroyed()) { return; }
            getRideStartModule().upRidingTipTx();
        }
    }

    public boolean isHomeAdded() {
        return homeFragment.isAdded();
    }

    /**
     * Shows the SIM usage reminder once, unless one is already open or the user has confirmed it
     * before.
     */
    public final void showSimReminder(SimCard sim) {
        if((simReminderDialog!= null && simReminderDialog.isShowing()) || CacheUtil.isUserIsAwareOf()) {
            return;
        }
        View view = topBar.getLayoutInflater().inflate(com.lorrilin.tbox.R.layout.dialog_sim_use_reminder, null);
        TextView content = view.findViewById(com.lorrilin.tbox.R.id.tv_content);
        ImageView check = view.findViewById(com.lorrilin.tbox.R.id.iv_check_detail);
        TextView know = view.findViewById(com.lorrilin.tbox.R.id.tv_i_know);
        // The flow value: the card's own flow on the oversea version, 30 otherwise, and 100
        // whenever the current device has ecology type 5.
        int flow = BleConnectionManager.isOverseaVersion()? sim.getIntFlow() : 30;
        flow = homeFragment.currentDevice.getEcologyType() == 5 ? 100: flow;
        String contentTx = formatString(com.lorrilin.tbox.R.string.reminder_of_expiration_date, flow+"" ,sim.getExpireTimeText());
        String title = getString(com.lorrilin.tbox.R.string.reminder_for_using_iot_network_card);
        // Oversea type 5 devices use their own title and a template filled with the card flow,
        // three constant parameters and the expiry text.
        if(homeFragment.currentDevice.getEcologyType() == 5 && BleConnectionManager.isOverseaVersion()){
            contentTx = formatString(com.lorrilin.tbox.R.string.reminder_of_expiration_date_oversea_centercontrol, sim.getIntFlow()+"" ,CenterControlConstants.FIRST_SIM_REMIND_TIPS_PARAMS[0],CenterControlConstants.FIRST_SIM_REMIND_TIPS_PARAMS[1],CenterControlConstants.FIRST_SIM_REMIND_TIPS_PARAMS[2],sim.getExpireTimeText());
            title = getString(com.lorrilin.tbox.R.string.reminder_for_using_iot_network_card_oversea_centercontrol);
        }
        content.setText(contentTx);
        // Not cancelable, so only the confirm button with the box checked closes it.
        simReminderDialog = DialogBuilder.with(topBar).setTitle(title)
        .setContentView(view).setCancelable(false).display();
        view.findViewById(com.lorrilin.tbox.R.id.ll_check_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles the box and switches both the check image and the confirm
                // button background.
                check.setSelected(!check.isSelected());
                check.setImageResource(check.isSelected()? com.lorrilin.tbox.R.drawable.arrears_soon_check : com.lorrilin.tbox.R.drawable.arrears_soon_uncheck);
                know.setBackgroundResource(check.isSelected()?AppResources.ThemeColorIds.bg_0c0c0c_19dp : AppResources.ThemeColorIds.bg_b5b6bb_19dp);
            }
        });
        view.findViewById(com.lorrilin.tbox.R.id.tv_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecked, the dialog stays open with a toast; checked, the acknowledgement is
                // saved, so later calls return early.
                if(!check.isSelected()) {
                    ToastUtil.show(topBar, com.lorrilin.tbox.R.string.have_read_fully_understand);
                } else {
                    CacheUtil.saveUserIsAwareOf();
                    simReminderDialog.dismiss();
                }
            }
        });

    }

    @Override
    public void onSimTrafficUpdate(double flow, int per, boolean isDone) {
        String i18n = LocaleUtils.getString(topBar, R.string.sim_card_used_traffic);
        // The flow is appended as a plain double: 1.5 becomes "1.5".
        String text = String.format(i18n, flow+"");
        if(simCardSubtitleText != null) {
            simCardSubtitleText.setText(text);
        }
        if(simProgressBar != null) {
            simProgressBar.setProgress(per);
        }
        if(renewAttentionIcon != null) {
            renewAttentionIcon.setVisibility(isDone? View.GONE: View.VISIBLE);
        }
        // Each traffic update may open the reminder for the current device's SIM card.
        if (homeFragment.getCurrentDevice() != null){
            showSimReminder(SimCardManager.getSimCard(homeFragment.getCurrentDevice().getTuc()));
        }

    }

    /**
     * Reapplies localized strings and drawables across the page and its modules after a language
     * change.
     */
    @Override
    public void refreshTexts() {
        if(renewAttentionIcon != null) {
            renewAttentionIcon.setImageDrawable(LocaleUtils.getLocalizedResources(topBar).getDrawable(R.drawable.home_sim_rechage_tip));
        }
        // Uses the field directly, which the constructor has already set.
        centralControl.refreshText();
        TextView simCard = (TextView)findView(R.id.tv_sim_card);
        if(simCard != null){
            if(BleConnectionManager.isOverseaVersion() && homeFragment.getCurrentDevice() != null && homeFragment.getCurrentDevice().getEcologyType() == 5){
                simCard.setText(StringResUtil.getString(R.string.sim_card_oversea_centercontrol));
            } else {
                simCard.setText(StringResUtil.getString(R.string.sim_card));
            }
        }
        updateRidingTip();
        deviceLabel.setText(LocaleUtils.getString(topBar, R.string.device));
        connectDeviceLabel.setText(LocaleUtils.getString(topBar, R.string.connect_device));
        ridingTimeUnitText.setText(LocaleUtils.getString(topBar, R.string.riding_time_unit));
        ridingNumberUnitText.setText(LocaleUtils.getString(topBar, R.string.riding_number_unit));
        watchDetailText.setText(LocaleUtils.getString(topBar, R.string.view_details));
        if (startNaviText != null) {
            startNaviText.setText(StringResUtil.getString(R.string.start_navi));
        }
        getRideStartModule().upRidingTipTx();
        if (flexScreenView != null) {
            flexScreenView.refreshStrings();
        }

        getRideStartModule().refreshText();
        getDvrModule().refreshText();
    }

    public final void refreshDeviceInfo(){
        SqDevice device = homeFragment.getCurrentDevice();
        if (device == null) {
            return;
        }
        String name = DeviceNameUtil.getDisplayName(device);
        String model = device.getModelCopy();
        // Example: an empty name with model "X1" gives the default instrument name followed by "
        // X1"; name "A" with no model gives "A ".
        String showName = (TextUtils.isEmpty(name)? LocaleUtils.getString(topBar, R.string.intelligent_liquid_crystal_instrument) : name ) + " " + (TextUtils.isEmpty(model)? "" :model);
        // The text is set and focused only when it changes, so equal refreshes do not touch the
        // view.
        if(!TextUtils.equals(showName, deviceTypeText.getText())){
            deviceTypeText.setText(showName);
            focusDeviceName();
        }
        // Without a vendor cover the icon is hidden and cleared; otherwise it loads with the logo
        // as placeholder.
        if(TextUtils.isEmpty(device.getVendorCover())){
            deviceTopIcon.setVisibility(View.GONE);
            deviceTopIcon.setImageDrawable(null);
        } else {
            deviceTopIcon.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(topBar, device.getVendorCover(), deviceTopIcon, R.drawable.sq_ic_logo);
        }
    }

    public final void focusDeviceName(){
        // No focus is requested in car screen mode.
        if (!SqSdkImp.getFactory().isCarScreenMode()) {
            deviceTypeText.requestFocus();
        }
    }

    /**
     * Turns scene mode on or off: enabling creates the flex screen view once and takes focus from
     * the device name, and disabling lets the flex screen view handle logout and gives focus back.
     */
    public void setSceneEnabled(boolean enable) {
        if (enable) {
            if(flexScreenView == null){
                flexScreenView = new FlexScreenView(homeFragment);
                // Runs only when the flex screen view is first created.
                QuickAppManager.setShowState(0);
            }
            flexScreenView.ensureDeviceInfoView();
            flexScreenView.onShow();
            deviceTypeText.clearFocus();
        } else {
            if(flexScreenView != null){
                flexScreenView.handleLogoutState();
            }
            focusDeviceName();
        }
    }

    /**
     * Clears per-device state before another device's data arrives: warnings off, model marked for
     * redraw, counters and arcs zeroed.
     */
    @Override
    public void resetDeviceState(String tuc) {
        this.modeEffectChanged = true;
        this.frontTireWarning = false;
        this.rearTireWarning = false;
        if (null != securityPointIcon) {
            securityPointIcon.setVisibility(View.INVISIBLE);
            adasPointIcon.setVisibility(View.INVISIBLE);
        }
        refreshSimTraffic();
        if (null != speedArc) {
            speedArc.setValue(0);
            distanceArc.setValue(0);
        }
        energyText.setText("");

        // If the find car card was never inflated the method returns here, so the address text and
        // the final stopCarAnimations apply only after it exists.
        if (findCarAddrText == null) {
            return;
        }
        int status = AddressStatusUtil.getStatus(tuc);
        // Status 1 shows the unknown address text; status 0 or 2 shows the bind prompt; other
        // values leave the text as it was.
        if (status != 0) {
            if (status == 1) {
                findCarAddrText.setText(LocaleUtils.getString(topBar, R.string.addr_unkown));
            } else if (status == 2) {
                findCarAddrText.setText(LocaleUtils.getString(topBar, R.string.bind_device_location));
            }
        } else {
            findCarAddrText.setText(LocaleUtils.getString(topBar, R.string.bind_device_location));
        }
        stopCarAnimations();
    }

    @Override
    public MapFragment2 getFindCarMap() {
        // Created once and attached to the map container; with maps disabled and nothing created
        // it returns null.
        if (findCarMapFragment == null && AppEnvironment.isMapEnabled()) {
            findCarMapFragment = AppEnvironment.getInstance().makeFindCarMapFragment();
            // commitNowAllowingStateLoss attaches the fragment synchronously, so callers can use
            // it as soon as this returns, even after state has been saved.
            topBar.getFragmentManager().beginTransaction()
                    .add(getMapContainerId(), (Fragment) findCarMapFragment).commitNowAllowingStateLoss();
        }

        return findCarMapFragment;
    }

    @Override
    public MapFragment2 showHomeMap() {
        // Shows the map in the module, then returns the module's fragment.
        getMapModule().showMap();
        return getMapModule().getMapFragment();
    }

    @Override
    public void onDataCurrentRidingUpdate(boolean isUpdate, String num, String time) {
        // Ignored once the fragment is detached.
        if (!isHomeAdded()){ return; }
        getRideStartModule().onDataCurrentRidingUpdate(isUpdate,num,time);
    }

    @Override
    public void onDataTBox(TBoxInfo info, boolean supportControlLock, String address, String distance, boolean intelligentControl) {
        // T-Box data is handled entirely by the central control.
        getCentralControl().onDataTBox(info, supportControlLock, address, distance, intelligentControl);
    }

    @Override
    public void setModeEffectChanged(boolean changed) {
        // Lets the presenter force or cancel the next refreshCarModel redraw.
        this.modeEffectChanged = changed;
    }

    @Override
    public void onL3DataUpdate(String time, String mileage, String count) {
        // L3 data fills duration, count and the energy value, passed with size argument 70.
        ridingDurationValue.setText(time);
        AddressValidator.setTwoSizeText(energyText, mileage, 70);
        ridingTimesValue.setText(count);
    }

    public final void showDeviceList() {
        // Only when the device list option is on.
        if (SQSdk.getSQFunctionOptions().isModelIsShowDeviceList()) {
            getDeviceListModule().showModule();
        }
    }
}
