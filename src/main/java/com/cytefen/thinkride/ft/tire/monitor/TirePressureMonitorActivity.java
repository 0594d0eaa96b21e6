/*
 * Shows live front and rear tire pressure and temperature for one vehicle, and lets the user
 * change the pressure unit, the pressure limits and the maximum temperature for the whole set or
 * for one wheel. Live data arrives by three routes: TBox callbacks into onDataTBoxChange,
 * TireSwitchEvent for data source 1, and TireFreshEvent for data source 2. Each route redraws the
 * same logo, pressure, temperature, colour-bar and tip views. onCreate reads the launch extras,
 * registers both listeners, binds the views and then calls loadTireData, which posts the first
 * event so the screen fills itself. tireIndex (0 whole set, 1 front, 2 rear) chooses which
 * TireUnit config the settings panel reads, and setting taps and picker choices are handed to the
 * presenter with it.
 */
package com.cytefen.thinkride.ft.tire.monitor;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.data.oem.security.bean.TBoxInfo;
import com.lorrilin.tbox.component.TBoxComponent;
import com.lorrilin.tbox.component.imp.OnTBoxInfoChangeListener;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeHelper;
import com.cytefen.thinkride.ft.tire.pair.TirePairListActivity;
import com.cytefen.thinkride.ft.tire.record.abnormal.AbnormalTirePressureRecordActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.OptionSelectCallback;
import unnamed.TirePressureData;
import unnamed.NumberParser;
import unnamed.TirePressurePresenter;
import unnamed.DeviceMessageBuilder;
import unnamed.ThemeColors;
import unnamed.NetworkUtil;
import unnamed.TireDevice;
import unnamed.TireFreshEvent;
import unnamed.DeviceManager;
import unnamed.TireSwitchEvent;
import unnamed.OptionPickerDialog;
import unnamed.OptionPickerDialogBuilder;
import unnamed.DeviceRecord;
import unnamed.CarInfoCache;
import unnamed.SqDevice;
import unnamed.TireUtil;
import unnamed.TireConfigManager;
import unnamed.TireUnit;
import unnamed.AppContext;
import unnamed.DebugLogger;
import unnamed.ToastUtil;
import unnamed.OptionsSelectListener;

/**
 * mPresenter, which the click and picker handlers use, is inherited from BaseActivity and is not
 * declared in this class.
 */
public class TirePressureMonitorActivity extends BaseActivity<TirePressurePresenter> implements OnTBoxInfoChangeListener {
    public QMUITopBarLayout topBar;
    public TextView barUnitView;
    public TextView psiUnitView;
    public TextView pressureMaxView;
    public TextView pressureMaxUnitView;
    public TextView pressureMinView;
    public TextView pressureMinUnitView;
    public TextView temperatureMaxView;
    public TextView temperatureMaxUnitView;
    public ImageView frontTireLogo;
    public ImageView rearTireLogo;
    public TextView frontPressureView;
    public TextView rearPressureView;
    public View frontSlideView;
    public View rearSlideView;
    public TextView frontTemperatureView;
    public TextView rearTemperatureView;
    public TextView tipView;
    public TextView frontIndexText;
    public TextView rearIndexText;
    public RelativeLayout frontIndexLayout;
    public RelativeLayout rearIndexLayout;
    public View frontIndexIndicator;
    public View rearIndexIndicator;
    public View wechatTipLayout;
    /**
     * Each picker is created once in initViews and reused; every show call replaces its options
     * before it is displayed.
     */
    public OptionPickerDialog barPicker;
    public OptionPickerDialog psiPicker;
    public OptionPickerDialog temperaturePicker;
    /**
     * These hold the lists last passed to the show...Picker methods. The selection handlers map
     * the chosen index back into them, so a list must be set before its picker can report a
     * choice.
     */
    public List<String> barOptions;
    public List<String> psiOptions;
    public List<String> temperatureOptions;
    /**
     * Selects the live-data route. 1 follows TireConfigManager and TireSwitchEvent; 2 follows the
     * per-mac CarInfoCache record and TireFreshEvent. It is read from the launch intent and
     * defaults to 1.
     */
    public int dataSource;
    public String mac;
    /**
     * Launch setting mode: 1 opens on the combined view (tireIndex 0), and any other value opens
     * on the front wheel.
     */
    public int settingType = 0;
    /**
     * Which config the settings panel shows and edits: 0 whole set, 1 front, 2 rear.
     */
    public int tireIndex = 0;

    /**
     * Found by mac in initViews. It stays null until then, or when no device matches; in that case
     * onDataTBoxChange ignores every reading, and the TireSwitchEvent handler skips its TBox
     * check.
     */
    public SqDevice device;


    /**
     * The extra keys here must match the ones onCreate reads. A missing int extra falls back to
     * data source 1 and setting type 1.
     */
    public static void start(Context context, int dataType, String mac, int type) {
        Intent intent = new Intent(context, TirePressureMonitorActivity.class);
        intent.putExtra("data_source", dataType);
        intent.putExtra("mac", mac);
        intent.putExtra("setting_type", type);
        context.startActivity(intent);
    }

    /** The name the home screen opens this screen by; same arguments as start. */
    public static void launch(Context context, int dataType, String mac, int type) {
        start(context, dataType, mac, type);
    }

    /**
     * Gives BaseActivity the presenter that receives the unit, limit and picker choices from this
     * screen.
     */
    @Override
    public TirePressurePresenter setPresenter() {
        return new TirePressurePresenter();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tire_pressure_monitor);

        // The default of 1 applies when an extra is absent. For example, a launch without
        // setting_type shows the combined view.
        dataSource = getIntent().getIntExtra("data_source", 1);
        mac = getIntent().getStringExtra("mac");
        settingType = getIntent().getIntExtra("setting_type", 1);

        if (settingType == 1) {
            tireIndex = 0; // 前后轮一起显示
        } else {
            tireIndex = 1; // 默认前轮
        }

        // 注册TBox信息改变监听器
        TBoxComponent.addOnTBoxInfoChangeListener(this);

        // The TBox listener is already registered at this point, but device is only set inside
        // initViews. A reading that arrives first is dropped by the null check in
        // onDataTBoxChange.
        initViews();
        initTopBar();

        // Registration must come before loadTireData, because loadTireData posts the first
        // TireSwitchEvent or TireFreshEvent and this activity subscribes to both. Posting earlier
        // would mean this activity misses its own first event.
        EventBus.getDefault().register(this);

        loadTireData();
    }

    @Override
    public void onDestroy() {
        // This pairs with the EventBus registration in onCreate. EventBus keeps a reference to
        // registered subscribers, so leaving this out would keep the destroyed activity receiving
        // events.
        super.onDestroy();
        // 移除TBox信息改变监听器
        TBoxComponent.removeOnTBoxInfoChangeListener(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles a TBox reading only when its data tuc equals the tuc of the device opened here. It
     * then derives, for each wheel, the icon, the pressure text in the configured unit, the
     * temperature text, the bar colour and one tip.
     */
    @Override
    public void onDataTBoxChange(TBoxInfo tBoxInfo) {
        // 校验
        if (device==null || !TextUtils.equals(device.getTuc(), tBoxInfo.getDataTuc())) {
            return;
        }

        // tireEnable decides which wheels are reported: 1 front, 2 rear, 3 both, and 0 returns
        // without redrawing. Any other value leaves both wheels without data, which gives the none
        // icons and the normal tip.
        int tireEnable = HomeHelper.getIntValue(device.getTuc());

        if (tireEnable == 0) {
            return;
        }

        float front = 0, rear = 0;
        boolean frontHasData = false, rearHasData = false;
        boolean frontWarning = false, rearWarning = false;
        // The tip is overwritten in this order: the default, then front missing, then rear
        // missing, then the normal text if no wheel warns. Example: with tireEnable 3, both
        // pressures at 0, and at least one wheel flagged, the rear-missing text is shown.
        String tipString = getString(R.string.no_tire_info_get);

        if (tireEnable == 1 || tireEnable == 3) {
            frontHasData = true;
            front = NumberParser.parseFloat(tBoxInfo.getFrontTirePressure());
            if (front == 0)
                tipString = getString(R.string.tire_front_no_data);
            // A wheel is flagged when its pressure is below the lower limit or above the alarm
            // limit. A pressure that fails to parse to 0 is therefore usually flagged as well.
            if (TireConfigManager.getFrontConfig().getPressureLowerLimit() > front || front > TireConfigManager.getFrontConfig().getPressureAlarmLimit()) {
                frontWarning = true;
            }
        }

        if (tireEnable == 2 || tireEnable == 3) {
            rearHasData = true;
            rear = NumberParser.parseFloat(tBoxInfo.getRearTirePressure());
            if (rear == 0)
                tipString = getString(R.string.tire_back_no_data);
            if (TireConfigManager.getRearConfig().getPressureLowerLimit() > rear || rear > TireConfigManager.getRearConfig().getPressureAlarmLimit()) {
                rearWarning = true;
            }
        }

        int frontIcon;
        int rearIcon;

        // A wheel that is not reported gets the none icon, while its pressure view still shows the
        // formatted 0.
        if (frontHasData) {
            if (frontWarning) {
                frontIcon = R.drawable.tire_status_warn;
            } else {
                frontIcon = R.drawable.tire_status_safe;
            }
        } else {
            frontIcon = R.drawable.tire_status_none;
        }

        if (rearHasData) {
            if (rearWarning) {
                rearIcon = R.drawable.tire_status_warn;
            } else {
                rearIcon = R.drawable.tire_status_safe;
            }
        } else {
            rearIcon = R.drawable.tire_status_none;
        }

        frontTireLogo.setImageResource(frontIcon);
        rearTireLogo.setImageResource(rearIcon);

        // 获取单位
        TireUnit wholeUnit = TireConfigManager.getWholeConfig();
        TireUnit frontUnit = TireConfigManager.getFrontConfig();
        TireUnit rearUnit = TireConfigManager.getRearConfig();
        // Here the choice between the whole unit and each wheel's own unit follows the device's tp
        // config type. The two event handlers below use settingType for this instead.
        int configType = device.getTpConfigType();

        // The bar format is the fallback until the config is ready. Once it is ready, any unit
        // other than "bar" selects the psi format.
        int pressFrontFormat = R.string.tire_pressure_format_bar;
        int pressRearFormat = R.string.tire_pressure_format_bar;
        if (TireConfigManager.isParamReady()) {
            String unitFront = configType == 1 ? wholeUnit.getUnit() : frontUnit.getUnit();
            pressFrontFormat = "bar".equals(unitFront) ? R.string.tire_pressure_format_bar : R.string.tire_pressure_format_psi;
            String unitRear = configType == 1 ? wholeUnit.getUnit() : rearUnit.getUnit();
            pressRearFormat = "bar".equals(unitRear) ? R.string.tire_pressure_format_bar : R.string.tire_pressure_format_psi;
        }

        // The parsed float goes straight into the format string, so a missing or unparsable
        // reading appears as 0 in the chosen unit.
        String pressFront = getString(pressFrontFormat, front);
        String pressRear = getString(pressRearFormat, rear);

        frontPressureView.setText(pressFront);
        rearPressureView.setText(pressRear);

        // Temperatures are shown as they arrive, with no limit check; only pressure drives the
        // warning icon and colour.
        frontTemperatureView.setText(getString(R.string.tire_temperature_format, String.valueOf(tBoxInfo.getFrontTireTemperature())));
        rearTemperatureView.setText(getString(R.string.tire_temperature_format, String.valueOf(tBoxInfo.getRearTireTemperature())));
        frontSlideView.setBackgroundColor(Color.parseColor(frontWarning ? "#FFA244" : "#3AA548"));
        rearSlideView.setBackgroundColor(Color.parseColor(rearWarning ? "#FFA244" : "#3AA548"));

        if (!frontWarning && !rearWarning) {
            tipString = getString(R.string.tire_normal);
        }
        tipView.setText(tipString);
    }

    /**
     * Shows the abnormal-record entry only if DeviceFunctionManager enables tire records for the
     * selected device's product. With no selected device or no network, the lookup uses an empty
     * product id instead.
     */
    public final void updateAbnormalRecordEntry() {
        View rl = findViewById(R.id.rl_tire_abnormal_record);
        SqDevice selectedDevice = DeviceManager.getInstance().getSelectedDevice();
        String productId = "";
        if (selectedDevice != null && NetworkUtil.isNetworkAvailable()) {
            productId = selectedDevice.getProductId();
        }
        if (DeviceFunctionManager.get(productId).getTireRecord()) {
            rl.setVisibility(View.VISIBLE);
        } else {
            rl.setVisibility(View.GONE);
        }
    }

    /**
     * Runs three gates in order and stops at the first one that fails, requesting whatever is
     * missing: the config params, then the sensor macs for source 1, then a live connection and a
     * received tire state for source 2. A false result means the tap only sends that request or
     * shows a toast, and the pair list does not open.
     */
    public boolean isPairEnable() {
        if (!TireConfigManager.isParamReady()) {
            DebugLogger.log("tire-isPairEnable-!TirePressureManager.isParamReady()");
            TireUtil.fetchTireConfig();
            return false;
        }

        if(dataSource == 1 && !TireConfigManager.isMacReady()) {
            DebugLogger.log("tire-isPairEnable-isMacReady");
            TireUtil.fetchTireSettings();
            return false;
        }

        if(dataSource == 2){
            // With no connection, no state query can be sent, so the user is asked to connect
            // instead.
            if (DeviceManager.getInstance().isActuallyConnected(mac) == false){
                String connectBeforePair = getString(R.string.connect_before_pair_tip);
                ToastUtil.create(this, connectBeforePair).show();
                return false;
            }else{
                DeviceRecord deviceRecord =  CarInfoCache.get(mac).getTireRecord();
                if (deviceRecord.isStateReceived() == false) {
                    DebugLogger.log("tire-isPairEnable-!isStateReceived");
                    DeviceManager.getInstance().sendMessageTo(mac, DeviceMessageBuilder.buildTireStateQuery());
                    return false;
                }
            }
        }

        return true;
    }

    public void displayMessage(String message) {
        ToastUtil.create(this, message).show();
    }

    /**
     * The toast text is the bare number; for example, 1001 shows as "1001".
     */
    public void displayErrorCode(int errorCode) {
        ToastUtil.create(this, String.valueOf(errorCode)).show();
    }

    /**
     * The floats are printed with String.valueOf, so 2.5f shows as "2.5", with no unit conversion
     * or rounding.
     */
    public void displayPressureRange(float minPressure, float maxPressure) {
        pressureMinView.setText(String.valueOf(minPressure));
        pressureMaxView.setText(String.valueOf(maxPressure));
    }

    /**
     * The cast truncates toward zero, so 79.9 shows as "79".
     */
    public void displayTemperatureRange(float minTemperature, float maxTemperature) {
        temperatureMaxView.setText(String.valueOf((int) maxTemperature));
    }

    /** Scanned sensors, one mac a line, for the front, rear and single wheel. */
    public void displayFirstMacList(List<String> macList, int scanCount) {
        tipView.setText(TextUtils.join("\n", macList));
    }

    /**
     * This writes to the same tip view as the other mac lists, so whichever list arrives last is
     * the one visible.
     */
    public void displaySecondMacList(List<String> macList, int scanCount) {
        tipView.setText(TextUtils.join("\n", macList));
    }

    public void displayThirdMacList(List<String> macList, int scanCount) {
        tipView.setText(TextUtils.join("\n", macList));
    }

    /**
     * This is the same config gate as the first step of isPairEnable: it requests the config and
     * returns false while it is not loaded.
     */
    public boolean ensureParamReady() {
        if (!TireConfigManager.isParamReady()) {
            TireUtil.fetchTireConfig();
            return false;
        }
        return true;
    }

    /**
     * The tab visuals are drawn before the config check, so the tabs match tireIndex even when no
     * values can be shown yet. Example: tireIndex 2 shows both tabs, shows only the rear
     * indicator, and colours only the rear text as selected.
     */
    public void refreshSettingViews() {
        String frontColor = tireIndex == 1 ? "#3976FF" : "#B5B6BB";
        String rearColor = tireIndex == 2 ? "#3976FF" : "#B5B6BB";

        // In combined mode (0) there is no wheel to choose, so both tabs are hidden.
        if(tireIndex == 0) {
            frontIndexLayout.setVisibility(View.GONE);
            rearIndexLayout.setVisibility(View.GONE);
        } else {
            frontIndexLayout.setVisibility(View.VISIBLE);
            rearIndexLayout.setVisibility(View.VISIBLE);
        }

        frontIndexIndicator.setVisibility(tireIndex == 1 ? View.VISIBLE : View.GONE);
        rearIndexIndicator.setVisibility(tireIndex == 2 ? View.VISIBLE : View.GONE);

        frontIndexText.setTextColor(Color.parseColor(frontColor));
        rearIndexText.setTextColor(Color.parseColor(rearColor));

        if (!TireConfigManager.isParamReady()) {
            return;
        }

        TireUnit tireUnit = null;
        // tireIndex picks the TireUnit that supplies the unit and the limits. onPressureMaxChanged
        // and onPressureMinChanged repeat the same mapping, so any change to it must be made in
        // all three.
        switch (tireIndex) {
            case 0:
                tireUnit = TireConfigManager.getWholeConfig();
                break;
            case 1:
                tireUnit = TireConfigManager.getFrontConfig();
                break;
            case 2:
                tireUnit = TireConfigManager.getRearConfig();
                break;
        }

        String unit = tireUnit.getUnit();
        pressureMaxUnitView.setText(unit);
        pressureMinUnitView.setText(unit);


        // Exactly one unit toggle is highlighted: bar when the unit is "bar", and psi for any
        // other unit string.
        boolean unitIsBar = "bar".equals(unit);
        psiUnitView.setBackgroundResource(unitIsBar ? R.drawable.bg_f6f6f6_6dp : R.drawable.bg_3976ff_6dp);
        psiUnitView.setTextColor(Color.parseColor(unitIsBar ? "#0c0c0c" : "#ffffff"));
        barUnitView.setBackgroundResource(unitIsBar ? R.drawable.bg_3976ff_6dp : R.drawable.bg_f6f6f6_6dp);
        barUnitView.setTextColor(Color.parseColor(unitIsBar ? "#ffffff" : "#0c0c0c"));

        float tireMax = tireUnit.getPressureMax();
        float tireMin = tireUnit.getPressureMin();
        int tempMax = tireUnit.getTemperatureMax();

        pressureMaxView.setText(String.valueOf(tireMax));
        pressureMinView.setText(String.valueOf(tireMin));
        temperatureMaxView.setText(String.valueOf(tempMax));
    }
    /**
     * The pair list opens only after every isPairEnable gate passes. It receives the mac and data
     * source so it follows the same data route as this screen.
     */
    public void openPairList() {
        if (!isPairEnable()) {
            return;
        }
        TirePairListActivity.start(this, mac, dataSource);
    }

    @Override
    public void onClick(View view) {
        // Unit changes need the config loaded, so they go through ensureParamReady first. The
        // limit taps go straight to the presenter with the current tireIndex.
        int viewId = view.getId();
        if (viewId == R.id.tv_tire_pressure_unit_bar) {
            if (ensureParamReady()) {
                mPresenter.changePressureUnit(mac, settingType, tireIndex, "bar");
            }
        } else if (viewId == R.id.tv_tire_pressure_unit_psi) {
            if (ensureParamReady()) {
                mPresenter.changePressureUnit(mac, settingType, tireIndex, "psi");
            }
        } else if (viewId == R.id.tv_tire_pressure_max) {
            mPresenter.onPressureMaxClick(this, tireIndex);
        } else if (viewId == R.id.tv_tire_pressure_min) {
            mPresenter.onPressureMinClick(this, tireIndex);
        } else if (viewId == R.id.tv_tire_temperature_max) {
            mPresenter.onTemperatureMaxClick(this, tireIndex);
        } else if (viewId == R.id.top_bar_right_title_tv) {
            openPairList();
        } else if (viewId == R.id.rl_bind_wechat_tip) {
            AppContext.openPage(this, 18, null, false, null);
        } else if (viewId == R.id.rl_disclaimers) {
            AppContext.openPage(this, 32, null, false, null);
        } else if (viewId == R.id.rl_tire_abnormal_record) {
            AbnormalTirePressureRecordActivity.start(this, mac, dataSource, settingType);
        } else if (viewId == R.id.rl_index_front) {
            switchTireIndex(1);
        } else if (viewId == R.id.rl_index_back) {
            switchTireIndex(2);
        }
    }

    /**
     * Without the config loaded, this only requests it and returns, leaving the views as laid out.
     * Otherwise it draws the settings panel and then triggers the handler for the current data
     * source by posting that source's event.
     */
    public void loadTireData() {
        if (!TireConfigManager.isParamReady()) {
            TireUtil.fetchTireConfig();
            return;
        }

        refreshSettingViews();

        switch (dataSource) {
            case 1:
                // The event is posted whether or not the macs are ready. Until they are, the
                // handler keeps its placeholder values.
                if(!TireConfigManager.isMacReady())
                    TireUtil.fetchTireSettings();
                EventBus.getDefault().post(new TireSwitchEvent(false));
                break;
            case 2:
                // For source 2, a tire state query is sent if none has been received yet. The
                // posted event draws the cached record meanwhile.
                DeviceRecord tireRecord = CarInfoCache.get(mac).getTireRecord();
                if (tireRecord.isStateReceived() == false) {
                    DeviceManager.getInstance().sendMessageTo(mac, DeviceMessageBuilder.buildTireStateQuery());
                }
                EventBus.getDefault().post(new TireFreshEvent(mac, false));
                break;
        }
    }

    /**
     * Binds every view and click listener, then builds the three pickers and looks up device.
     * device must be set here because onDataTBoxChange and the TireSwitchEvent handler both read
     * it.
     */
    public void initViews() {
        this.topBar = findViewById(R.id.top_bar);
        this.barUnitView = findViewById(R.id.tv_tire_pressure_unit_bar);
        this.psiUnitView = findViewById(R.id.tv_tire_pressure_unit_psi);
        this.pressureMaxView = findViewById(R.id.tv_tire_pressure_max);
        this.pressureMaxUnitView = findViewById(R.id.tv_tire_pressure_max_unit);
        this.pressureMinView = findViewById(R.id.tv_tire_pressure_min);
        this.pressureMinUnitView = findViewById(R.id.tv_tire_pressure_min_unit);
        this.temperatureMaxView = findViewById(R.id.tv_tire_temperature_max);
        this.temperatureMaxUnitView = findViewById(R.id.tv_tire_temperature_max_unit);
        this.frontTireLogo = findViewById(R.id.iv_tire_logo_front);
        this.rearTireLogo = findViewById(R.id.iv_tire_logo_back);
        this.frontPressureView = findViewById(R.id.tv_tire_pressure_front);
        this.rearPressureView = findViewById(R.id.tv_tire_pressure_back);
        this.frontTemperatureView = findViewById(R.id.tv_tire_temperature_front);
        this.rearTemperatureView = findViewById(R.id.tv_tire_temperature_back);
        this.frontSlideView = findViewById(R.id.v_tire_slide_font);
        this.rearSlideView = findViewById(R.id.v_tire_slide_rear);
        this.tipView = findViewById(R.id.tv_tire_tip);
        this.frontIndexText = findViewById(R.id.tv_index_front);
        this.rearIndexText = findViewById(R.id.tv_index_back);
        this.frontIndexLayout = findViewById(R.id.rl_index_front);
        this.rearIndexLayout = findViewById(R.id.rl_index_back);
        this.frontIndexIndicator = findViewById(R.id.v_index_front);
        this.rearIndexIndicator = findViewById(R.id.v_index_back);
        this.wechatTipLayout = findViewById(R.id.rl_bind_wechat_tip);

        this.frontIndexLayout.setOnClickListener(this);
        this.rearIndexLayout.setOnClickListener(this);

        this.barUnitView.setOnClickListener(this);
        this.psiUnitView.setOnClickListener(this);

        this.pressureMaxView.setOnClickListener(this);
        this.pressureMinView.setOnClickListener(this);
        this.temperatureMaxView.setOnClickListener(this);

        this.wechatTipLayout.setOnClickListener(this);

        //是否显示微信告警
        this.wechatTipLayout.setVisibility(AppContext.getDiffBusiness().supportWechatWarning() ? View.VISIBLE : View.GONE);
        findViewById(R.id.top_bar_right_title_tv).setOnClickListener(this);
        findViewById(R.id.rl_disclaimers).setOnClickListener(this);
        findViewById(R.id.rl_tire_abnormal_record).setOnClickListener(this);

        // Visibility is decided at this moment. A later change in network state or selected device
        // has no effect unless this method runs again.
        updateAbnormalRecordEntry();

        // Each picker passes on only the selected index, and its callback maps that index through
        // the matching option list.
        this.barPicker = createPicker(value -> onBarSelected(value));
        this.psiPicker = createPicker(value -> onPsiSelected(value));
        this.temperaturePicker = createPicker(value -> onTemperatureSelected(value));


        device = DeviceManager.getInstance().findInListByMac(mac);
    }

    public void initTopBar() {
        final TextView titleView = getTitleView();
        this.topBar.setCenterView(titleView);
        // The back button only finishes the activity; the listeners are released in onDestroy.
        this.topBar.addLeftImageButton(R.drawable.d_icon_back, ThemeColors.getBackButtonId()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The title size is given in pixels because getDimensionPixelSize has already converted the
     * dimension, which avoids scaling it a second time.
     */
    public final TextView getTitleView() {
        TextView view = new TextView(this);
        view.setText(getString(R.string.tire_pressure_monitor));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_toolbar_title));
        view.setTextColor(this.getResources().getColor(R.color.textColor));
        return view;
    }

    /**
     * This is the shared builder for the three pickers, attached to the activity root layout. Of
     * the three indices the listener receives, only the first is passed on, because each picker
     * holds a single option list.
     */
    public OptionPickerDialog createPicker(OptionSelectCallback callback) {
        return new OptionPickerDialogBuilder(this, new OptionsSelectListener() {
            @Override
            public void onOptionsSelect(int index, int option2, int option3, View view) {
                callback.onSelect(index);
            }
        }).setRootView((QMUIWindowInsetLayout) this.findViewById(R.id.activity_rootview)).setTitleBackgroundColor(getResources().getColor(R.color.qmui_config_color_white)).setCancelText(getString(R.string.cancel)).setCancelColor(getResources().getColor(R.color.textAssistColor)).setSubmitText(getString(R.string.ok)).setSubmitColor(getResources().getColor(R.color.textColor)).setContentTextSize(getResources().getInteger(R.integer.pick_text_size)).setCenterTextColor(getResources().getColor(R.color.textColor)).setLineSpacingMultiplier(2.5f).setDividerColor(getResources().getColor(R.color.divider_color)).build();
    }

    /**
     * A unit change affects the unit labels, the toggles and the limit values, so the whole
     * settings panel is redrawn.
     */
    public void onUnitChanged(String unit) {
        refreshSettingViews();
    }

    /**
     * Shows the max pressure now stored in the TireUnit chosen by tireIndex. Nothing is drawn
     * before the config is ready.
     */
    public void onPressureMaxChanged(float tireMax, float tireMin) {
        if (!TireConfigManager.isParamReady()) {
            return;
        }

        TireUnit tireUnit = null;
        switch (tireIndex) {
            case 0:
                tireUnit = TireConfigManager.getWholeConfig();
                break;
            case 1:
                tireUnit = TireConfigManager.getFrontConfig();
                break;
            case 2:
                tireUnit = TireConfigManager.getRearConfig();
                break;
        }

        pressureMaxView.setText(String.valueOf(tireUnit.getPressureMax()));
    }

    /**
     * Works like the max case, but reads and shows the min pressure of the TireUnit chosen by
     * tireIndex.
     */
    public void onPressureMinChanged(float tireMax, float tireMin) {
        if (!TireConfigManager.isParamReady()) {
            return;
        }

        TireUnit tireUnit = null;
        switch (tireIndex) {
            case 0:
                tireUnit = TireConfigManager.getWholeConfig();
                break;
            case 1:
                tireUnit = TireConfigManager.getFrontConfig();
                break;
            case 2:
                tireUnit = TireConfigManager.getRearConfig();
                break;
        }

        pressureMinView.setText(String.valueOf(tireUnit.getPressureMin()));
    }

    /**
     * Unlike the pressure callbacks, this writes the given value directly, but it still waits
     * until the config is ready.
     */
    public void onTemperatureMaxChanged(int temMax) {
        if (!TireConfigManager.isParamReady()) {
            return;
        }
        temperatureMaxView.setText(String.valueOf(temMax));
    }

    /**
     * The list is stored before the picker is shown so that onBarSelected can map the chosen index
     * back to its string. position preselects an entry.
     */
    public void showBarPicker(List<String> bars, int position) {
        barOptions = bars;
        barPicker.setOptions(this.barOptions);
        barPicker.setSelectedOption(position);
        barPicker.show();
    }
    /**
     * Rounds the chosen string to one decimal, half up, before saving: "2.45" becomes 2.5 and
     * "2.44" becomes 2.4. A string that BigDecimal cannot parse throws NumberFormatException.
     */
    private void onBarSelected(int index) {
        final String bar = this.barOptions.get(index);
        final BigDecimal bd = new BigDecimal(bar).setScale(1, RoundingMode.HALF_UP);
        mPresenter.saveBarValue(mac, settingType, tireIndex, bd.floatValue());
    }


    public void showPsiPicker(List<String> psis, int position) {
        psiOptions = psis;
        psiPicker.setOptions(this.psiOptions);
        psiPicker.setSelectedOption(position);
        psiPicker.show();
    }
    /**
     * Uses the same one-decimal half-up rounding as bar, so "32.05" becomes 32.1, but saves
     * through the psi call.
     */
    private void onPsiSelected(int index) {
        final String psi = this.psiOptions.get(index);
        final BigDecimal bd = new BigDecimal(psi).setScale(1, RoundingMode.HALF_UP);
        mPresenter.savePsiValue(mac, settingType, tireIndex, bd.floatValue());
    }

    public void showTemperaturePicker(List<String> temps, int position) {
        temperatureOptions = temps;
        temperaturePicker.setOptions(this.temperatureOptions);
        temperaturePicker.setSelectedOption(position);
        temperaturePicker.show();
    }
    /**
     * Temperature options must be whole numbers, because Integer.valueOf throws
     * NumberFormatException on text such as "80.5".
     */
    private void onTemperatureSelected(int index) {
        final String temp = this.temperatureOptions.get(index);
        mPresenter.saveTemperatureValue(mac, settingType, tireIndex, Integer.valueOf(temp));
    }

    /**
     * Changing the wheel redraws the settings and posts the live-data event again with true, so
     * the wheel views refresh from the current source.
     */
    public void switchTireIndex(int index) {
        if (this.tireIndex == index) {
            return;
        }
        this.tireIndex = index;
        refreshSettingViews();

        switch (dataSource) {
            case 1:
                if (!TireConfigManager.isMacReady())
                    TireUtil.fetchTireSettings();
                EventBus.getDefault().post(new TireSwitchEvent(true));
                break;
            case 2:
                DeviceRecord deviceRecord = CarInfoCache.get(mac).getTireRecord();
                if (deviceRecord.isStateReceived() == false) {
                    DeviceManager.getInstance().sendMessageTo(mac, DeviceMessageBuilder.buildTireStateQuery());
                }
                EventBus.getDefault().post(new TireFreshEvent(mac, true));
                break;
        }
    }

    /**
     * Draws source-1 data from TireConfigManager. EventBus delivers it on the main thread because
     * it writes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTireFreshEvent(TireSwitchEvent event) {
        // 直连车机
        if (dataSource == 2) {
            return;
        }

        //tbox不走通用蓝牙协议
        if (null != device && device.getType() == 5) {
            // For a device of type 5 with non-zero TBox tire data, onDataTBoxChange owns the
            // display, so this handler stops rather than overwrite it with placeholders.
            int tireEnable = HomeHelper.getIntValue(device.getTuc());
            if (tireEnable != 0) {
                return;
            }
        }

        TireUnit wholeUnit = TireConfigManager.getWholeConfig();
        TireUnit frontUnit = TireConfigManager.getFrontConfig();
        TireUnit rearUnit = TireConfigManager.getRearConfig();

        // Every field starts as a placeholder: neutral icons, 0 values, a grey bar and the no-data
        // tip. A wheel's values are replaced only when the macs are ready and its TireDevice
        // exists.
        int frontIcon = R.drawable.tire_monitor_front;
        int rearIcon = R.drawable.tire_monitor_back;
        int pressFrontFormat = R.string.tire_pressure_format_bar;
        int pressRearFormat = R.string.tire_pressure_format_bar;
        String noDataTip = getString(R.string.no_tire_info_get);

        if (TireConfigManager.isParamReady()) {
            // Here units follow settingType: 1 uses the whole config for both wheels, and any
            // other value uses each wheel's own unit.
            String unitF = settingType == 1 ? wholeUnit.getUnit() : frontUnit.getUnit();
            pressFrontFormat = "bar".equals(unitF) ? R.string.tire_pressure_format_bar : R.string.tire_pressure_format_psi;
            String unitR = settingType == 1 ? wholeUnit.getUnit() : rearUnit.getUnit();
            pressRearFormat = "bar".equals(unitR) ? R.string.tire_pressure_format_bar : R.string.tire_pressure_format_psi;
            noDataTip = TireConfigManager.getTipText();
        }

        String pressFront = getString(pressFrontFormat, "0");
        String pressBack = getString(pressRearFormat, "0");
        String tempFront = getString(R.string.tire_temperature_format, "0");
        String tempBack = getString(R.string.tire_temperature_format, "0");

        String frontColor = "#B5B6BB";
        String rearColor = "#B5B6BB";

        if (TireConfigManager.isMacReady()) {
            TireDevice rollTireFront = TireConfigManager.getFrontTire();
            if (rollTireFront != null) {
                // An alarm state of 1 gives the abnormal icon and the warning colour; any other
                // value counts as normal.
                frontIcon = rollTireFront.getAlarmState() == 1 ? R.drawable.tire_monitor_front_abnormal : R.drawable.tire_monitor_front_normal;
                frontColor = rollTireFront.getAlarmState() == 1 ? "#FFA244" : "#3AA548";
                pressFront = getString(pressFrontFormat, String.valueOf(rollTireFront.getPressure(1)));
                tempFront = getString(R.string.tire_temperature_format, String.valueOf(rollTireFront.getTemperature()));
            }

            TireDevice rollTireRear = TireConfigManager.getRearTire();
            if (rollTireRear != null) {
                rearIcon = rollTireRear.getAlarmState() == 1 ? R.drawable.tire_monitor_back_abnormal : R.drawable.tire_monitor_back_normal;
                rearColor = rollTireRear.getAlarmState() == 1 ? "#FFA244" : "#3AA548";
                pressBack = getString(pressRearFormat, String.valueOf(rollTireRear.getPressure(2)));
                tempBack = getString(R.string.tire_temperature_format, String.valueOf(rollTireRear.getTemperature()));
            }
        }


        frontTireLogo.setImageResource(frontIcon);

        frontPressureView.setText(pressFront);

        frontSlideView.setBackgroundColor(Color.parseColor(frontColor));

        frontTemperatureView.setText(tempFront);

        rearTireLogo.setImageResource(rearIcon);

        rearPressureView.setText(pressBack);

        rearSlideView.setBackgroundColor(Color.parseColor(rearColor));

        rearTemperatureView.setText(tempBack);

        // Once the config is ready, the tip comes from TireConfigManager, even when wheel data is
        // shown.
        tipView.setText(noDataTip);
    }

    /**
     * Draws source-2 data from the per-mac CarInfoCache record. Events for any other mac are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTireFreshEvent(TireFreshEvent event) {
        // 通用蓝牙
        if (dataSource == 1) {
            return;
        }

        if (!event.getMac().equals(mac)) {
            return;
        }

        TireUnit wholeUnit = TireConfigManager.getWholeConfig();
        TireUnit frontUnit = TireConfigManager.getFrontConfig();
        TireUnit rearUnit = TireConfigManager.getRearConfig();

        int frontIcon = R.drawable.tire_monitor_front;
        int rearIcon = R.drawable.tire_monitor_back;
        int pressFrontFormat = R.string.tire_pressure_format_bar;
        int pressRearFormat = R.string.tire_pressure_format_bar;
        getString(R.string.no_tire_info_get);

        // The unit strings are kept because TirePressureData returns the pressure for a named
        // unit. They stay "bar" until the config is ready.
        String unitF = "bar";
        String unitR = "bar";
        if (TireConfigManager.isParamReady()) {
            unitF = settingType == 1 ? wholeUnit.getUnit() : frontUnit.getUnit();
            pressFrontFormat = "bar".equals(unitF) ? R.string.tire_pressure_format_bar : R.string.tire_pressure_format_psi;
            unitR = settingType == 1 ? wholeUnit.getUnit() : rearUnit.getUnit();
            pressRearFormat = "bar".equals(unitR) ? R.string.tire_pressure_format_bar : R.string.tire_pressure_format_psi;
        }

        String pressFront = getString(pressFrontFormat, "0");
        String pressBack = getString(pressRearFormat, "0");
        String tempFront = getString(R.string.tire_temperature_format, "0");
        String tempBack = getString(R.string.tire_temperature_format, "0");

        String frontColor = "#B5B6BB";
        String rearColor = "#B5B6BB";

        // A wheel is drawn only when the record both flags data for it and holds a data object for
        // it. Otherwise its placeholders remain.
        DeviceRecord currRecord = CarInfoCache.get(mac).getTireRecord();

        if (currRecord.hasFrontData() && currRecord.getFrontData() != null) {
            TirePressureData trendTireFront = currRecord.getFrontData();
            frontIcon = trendTireFront.getAlarmState() == 1 ? R.drawable.tire_monitor_front_abnormal : R.drawable.tire_monitor_front_normal;
            frontColor = trendTireFront.getAlarmState() == 1 ? "#FFA244" : "#3AA548";
            pressFront = getString(pressFrontFormat, String.valueOf(trendTireFront.getPressure(unitF)));
            tempFront = getString(R.string.tire_temperature_format, String.valueOf(trendTireFront.getTemperature()));
        }

        if (currRecord.hasRearData() && currRecord.getRearData() != null) {
            TirePressureData trendTireRear = currRecord.getRearData();
            rearIcon = trendTireRear.getAlarmState() == 1 ? R.drawable.tire_monitor_back_abnormal : R.drawable.tire_monitor_back_normal;
            rearColor = trendTireRear.getAlarmState() == 1 ? "#FFA244" : "#3AA548";
            pressBack = getString(pressRearFormat, String.valueOf(trendTireRear.getPressure(unitR)));
            tempBack = getString(R.string.tire_temperature_format, String.valueOf(trendTireRear.getTemperature()));
        }

        // The tip always comes from the cached record, whether or not any wheel had data.
        String noData = currRecord.getTipText(false);

        frontTireLogo.setImageResource(frontIcon);

        frontPressureView.setText(pressFront);

        frontSlideView.setBackgroundColor(Color.parseColor(frontColor));

        frontTemperatureView.setText(tempFront);

        rearTireLogo.setImageResource(rearIcon);

        rearPressureView.setText(pressBack);

        rearSlideView.setBackgroundColor(Color.parseColor(rearColor));

        rearTemperatureView.setText(tempBack);

        this.tipView.setText(noData);
    }
}
