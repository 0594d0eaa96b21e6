/*
 * Drives the route-search screen, where the user picks a travel mode (car, bike or motor tab) and
 * then a destination from home, company, collection, history or address input. Clicks are passed
 * to RouteSearchPresenter, which forwards them to RouteSearchModel, and results come back through
 * presenter notify calls into the show methods here. An accepted destination is posted as a sticky
 * AddressSelectEvent and the screen finishes. The carType field is state shared by showCarType,
 * updateMotorVisibility, openAddressInput and onItemClick. bindView must run before setup and
 * before any presenter call, because those touch the bound views; EventBus delivery lasts from
 * onCreate to onDestroy.
 */
package com.lorrilin.map.gaode.ui.amap.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelnorex.thinkride.base.BaseActivity;
import com.lorrilin.map.common.constant.CarType;
import com.lorrilin.map.common.info.AddressInput;
import com.lorrilin.map.common.info.LatLng;
import com.lorrilin.map.gaode.ViewBinder;
import com.lorrilin.map.gaode.ui.amap.collection.CollectionActivity;
import com.lorrilin.map.gaode.ui.amap.collection.add.AddFrequentPlaceActivity;
import com.lorrilin.map.gaode.ui.amap.collection.history.AddressHistoryAdapter;
import com.lorrilin.map.gaode.ui.amap.input.AddressInputActivity;
import com.lorrilin.map.gaode.ui.amap.route.MyAmapRouteActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AddressSelectEvent;
import unnamed.AppEnvironment;
import unnamed.CarInfo;
import unnamed.ConfirmDialogHelper;
import unnamed.DialogBuilder;
import unnamed.GeoRecord;
import unnamed.HistoryClearEvent;
import unnamed.MessageEvent;
import unnamed.ShortcutRouteEvent;
import unnamed.SpecialAddress;
import unnamed.ToastUtil;
import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索路线
 */

public class RouteSearchActivity extends BaseActivity<RouteSearchPresenter>
        implements SearchContract.ViewContract, OnItemClickListener {

    /**
     * Shown for car and motor and hidden for bike by showCarType.
     */
    public ImageView addPassPointIcon;
    public RecyclerView historyRecycler;

    public AddressHistoryAdapter historyAdapter;
    public RelativeLayout naviSettingLayout;
    public ConstraintLayout motorInfoLayout;
    public ConstraintLayout emptyMotorLayout;
    public ConstraintLayout motorInfoItemLayout;

    public Button openButton;

    public TextView motorInfoText;
    public TextView carNumberEmptyText;
    public TextView drivingTipText;

    public TextView motorInfoItemText;
    public TextView carNumberEmptyItemText;
    public TextView drivingTipItemText;
    /**
     * bindView fixes the order as index 0 car, 1 bike, 2 motor, and showCarType picks the
     * highlighted tab by these indexes.
     */
    public List<TextView> tabTextList = new ArrayList<>();

    /**
     * Starts from the globally stored type and is overwritten on each tab click. For a special
     * account the model refuses to store Motor, but this field still becomes Motor, so
     * openAddressInput and onItemClick repeat the account check and show a toast instead of
     * proceeding.
     */
    public int carType = AppEnvironment.getInstance().getCarType().getType();

    /**
     * Looks up the views, routes every clickable view to this activity's onClick, and then builds
     * the history list.
     */
    private void bindView() {
        tabTextList.add((TextView) findViewById(ViewBinder.id.tv_car));
        tabTextList.add((TextView) findViewById(ViewBinder.id.tv_bike));
        tabTextList.add((TextView) findViewById(ViewBinder.id.tv_motor));
        addPassPointIcon = (ImageView) findViewById(ViewBinder.id.iv_add_pass_point);
        historyRecycler = (RecyclerView) findViewById(ViewBinder.id.recyclerview_history);
        motorInfoItemLayout = (ConstraintLayout) findViewById(ViewBinder.id.cl_motor_info_item);
        motorInfoLayout = (ConstraintLayout) findViewById(ViewBinder.id.cl_motor_info);
        emptyMotorLayout = (ConstraintLayout) findViewById(ViewBinder.id.ll_empty_motor);
        motorInfoText = (TextView) findViewById(ViewBinder.id.tv_motor_info);
        carNumberEmptyText = (TextView) findViewById(ViewBinder.id.tv_car_number_empty);
        drivingTipText = (TextView) findViewById(ViewBinder.id.tv_driving_tip);
        motorInfoItemText = (TextView) findViewById(ViewBinder.id.tv_motor_info_item);
        carNumberEmptyItemText = (TextView) findViewById(ViewBinder.id.tv_car_number_empty_item);
        drivingTipItemText = (TextView) findViewById(ViewBinder.id.tv_driving_tip_item);
        naviSettingLayout = (RelativeLayout) findViewById(ViewBinder.id.rl_navi_setting);
        openButton = (Button) findViewById(ViewBinder.id.bt_open);
        findViewById(ViewBinder.id.iv_back).setOnClickListener(this);
        findViewById(ViewBinder.id.rl_navi_setting).setOnClickListener(this);
        findViewById(ViewBinder.id.iv_add_pass_point).setOnClickListener(this);
        findViewById(ViewBinder.id.ll_home).setOnClickListener(this);
        findViewById(ViewBinder.id.ll_company_or_school).setOnClickListener(this);
        findViewById(ViewBinder.id.ll_collection).setOnClickListener(this);
        findViewById(ViewBinder.id.tv_motor).setOnClickListener(this);
        findViewById(ViewBinder.id.tv_car).setOnClickListener(this);
        findViewById(ViewBinder.id.tv_bike).setOnClickListener(this);
        findViewById(ViewBinder.id.tv_des).setOnClickListener(this);
        findViewById(ViewBinder.id.tv_start).setOnClickListener(this);
        findViewById(ViewBinder.id.iv_exchange_des).setOnClickListener(this);
        findViewById(ViewBinder.id.ll_empty_motor).setOnClickListener(this);
        findViewById(ViewBinder.id.cl_motor_info_item).setOnClickListener(this);
        findViewById(ViewBinder.id.cl_motor_info).setOnClickListener(this);
        findViewById(ViewBinder.id.bt_open).setOnClickListener(this);
        // Must follow the historyRecycler lookup above, since initHistoryList sets its layout
        // manager and adapter.
        initHistoryList();
        // The motor tab is only hidden, so it stays in tabTextList and is still styled by
        // showCarType.
        if (!AppEnvironment.getInstance().motorNavEnabled()){
            findViewById(ViewBinder.id.tv_motor).setVisibility(View.GONE);
        }
    }

    /**
     * Fills the plate-number texts and motor panels for the starting carType; it reads views that
     * bindView has bound.
     */
    private void setup() {
        updateCarInfo();
        updateMotorVisibility();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RouteSearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * The order matters: views are bound, then filled, then the activity subscribes, and only then
     * are the tab styling and the first history page requested.
     */
    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(ViewBinder.layout.activity_route_search, null));
        bindView();
        setup();
        // A sticky AddressSelectEvent that is already pending is delivered as soon as this runs,
        // so onInputAddressComplete can close the screen right after it opens.
        EventBus.getDefault().register(this);
        mPresenter.refreshCarType();
        // The first page holds the 5 newest records; the model reports Normal when more exist,
        // which lets the footer load up to 100.
        mPresenter.loadHistory(5);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Tab clicks set the local carType, ask the model to store it, then redraw the tabs and the
     * motor panels; the redraw reads the local field, so its order relative to changeCarType makes
     * no difference.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewBinder.id.iv_back) {
            finish();
        }else if (v.getId() == ViewBinder.id.ll_home){
            mPresenter.loadHomeAddress();
        }else if (v.getId() == ViewBinder.id.ll_company_or_school){
            mPresenter.loadCompanyAddress();
        }else if (v.getId() == ViewBinder.id.ll_collection){
            CollectionActivity.start(this);
        }
        else if (v.getId() == ViewBinder.id.tv_motor) {
            carType = CarType.Motor.getType();
            mPresenter.changeCarType(CarType.Motor.getType());
            mPresenter.refreshCarType();
            updateMotorVisibility();
        } else if (v.getId() == ViewBinder.id.tv_car) {
            carType = CarType.Car.getType();
            mPresenter.changeCarType(CarType.Car.getType());
            updateMotorVisibility();
            mPresenter.refreshCarType();
        } else if (v.getId() == ViewBinder.id.tv_bike) {
            carType = CarType.Bike.getType();
            mPresenter.changeCarType(CarType.Bike.getType());
            mPresenter.refreshCarType();
            updateMotorVisibility();
        }else if (v.getId() == ViewBinder.id.rl_navi_setting){
            AppEnvironment.getInstance().openNaviSetting(this);
        }else if (v.getId() == ViewBinder.id.tv_start || v.getId() == ViewBinder.id.tv_des || v.getId() == ViewBinder.id.iv_exchange_des) {
           openAddressInput(0);
        } else if (v.getId() == ViewBinder.id.iv_add_pass_point) {
            openAddressInput(4);
        } else if (v.getId() == ViewBinder.id.cl_motor_info_item ||
                v.getId() == ViewBinder.id.cl_motor_info) {
            AppEnvironment.getInstance().openCarInfo(this,false);
        }else if (v.getId() == ViewBinder.id.bt_open) {
            AppEnvironment.getInstance().openMotorNav(this);
        }
    }

    /**
     * Styles the tabs from the local carType field, not from the stored global type: all three are
     * reset to the grey style and the selected one gets the blue background and white text.
     */
    @Override
    public void showCarType() {
        CarType carType = CarType.get(this.carType);
        if (carType == CarType.Bike) {
            addPassPointIcon.setVisibility(View.GONE);
        } else {
            addPassPointIcon.setVisibility(View.VISIBLE);
        }
        if (tabTextList != null) {
            for (TextView textView : tabTextList) {
                textView.setBackgroundResource(ViewBinder.drawable.bg_white_board_999999_12dp);
                textView.setTextColor(Color.parseColor("#999999"));
            }
            TextView selectTextView = null;
            // A value that matches none of the three cases leaves selectTextView null, so every
            // tab stays grey.
            switch (carType) {
                case Car:
                    selectTextView = tabTextList.get(0);
                    break;
                case Bike:
                    selectTextView = tabTextList.get(1);
                    break;
                case Motor:
                    selectTextView = tabTextList.get(2);
                    break;
            }
            if (selectTextView != null) {
                selectTextView.setBackgroundResource(ViewBinder.drawable.bg_3976ff_12_dp);
                selectTextView.setTextColor(Color.WHITE);
            }

        }
    }

    @Override
    public RouteSearchPresenter setPresenter() {
        return new RouteSearchPresenter();
    }

    /**
     * In motor mode a special account only gets the motor_nav_open_tip toast and the input screen
     * is not opened; otherwise it starts with an empty list.
     */
    public final void openAddressInput(int from) {
        if (carType == CarType.Motor.getType()) {
            if (AppEnvironment.getInstance().getAccount().isSpecial()) {
                showToast(getString(ViewBinder.string.motor_nav_open_tip));
                return;
            }
        }
        AddressInputActivity.start(this, from, new ArrayList<>());
    }

    /**
     * A null place means nothing is saved for that type, or the model's query failed, so the add
     * screen opens for that type. A saved place goes through the 100 m distance check first.
     */
    @Override
    public void onFrequentPlaceSelected(int type, SpecialAddress specialAddress) {
        if(specialAddress != null) {
            mPresenter.checkFrequentAddress(specialAddress);
        } else {
            AddFrequentPlaceActivity.start(this, type);
        }
    }

    /**
     * The state comes from the model's checkAddress: 3 means there is no current position, 2 means
     * the place is within 100 m of it, and 1 means it is accepted. Only 1 posts the selection,
     * using the record's tag as the address, and closes the screen.
     */
    @Override
    public void showAddressCheckResult(int state, GeoRecord address) {
        if (state == 3) {
            ToastUtil.show(this, getString(ViewBinder.string.failed_to_get_location_information));
        } else if (state == 2) {
            ToastUtil.show(this, getString(ViewBinder.string.start_can_not_equals_end));
        } else if (state == 1) {
            EventBus.getDefault().postSticky(new AddressSelectEvent(null, new AddressInput(2,
                    address.getLabel(), address.getTag(), new LatLng(address.getLatitude(),
                    address.getLongitude())), null));
            finish();
        }
    }

    /**
     * A null list is replaced with an empty one, so the adapter always receives a list.
     */
    @Override
    public void showHistory(List<GeoRecord> items, AddressHistoryAdapter.State state) {
        if(items == null)
            items = new ArrayList<>();
        historyAdapter.showHistory(items, state);
    }

    /**
     * Applies the same motor and special-account guard as openAddressInput, then runs the distance
     * check on the record at the clicked position in the adapter's data.
     */
    @Override
    public void onItemClick(@NonNull @NotNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull @NotNull View view, int position) {
        if (carType == CarType.Motor.getType()) {
            if (AppEnvironment.getInstance().getAccount().isSpecial()) {
                showToast(getString(ViewBinder.string.motor_nav_open_tip));
                return;
            }
        }
        mPresenter.checkAddress(historyAdapter.getData().get(position).getRecord());
    }

    /**
     * Because the subscription is sticky, a selection posted before registration still arrives.
     * Removing it keeps it from being delivered again to the next registered subscriber.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onInputAddressComplete(AddressSelectEvent event) {
        EventBus.getDefault().removeStickyEvent(AddressSelectEvent.class);
        finish();
    }
    /**
     * Handled like a successful clear with code 1, so the list is emptied even when the clear was
     * started from another screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryClear(HistoryClearEvent event) {
        showHistoryClearResult(1);
    }

    /**
     * Builds a footer with two actions: clear, which is ignored while the list is empty, and load
     * more. The adapter starts empty in End state until the first loadHistory result replaces it.
     */
    public void initHistoryList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        historyRecycler.setLayoutManager(layoutManager);
        WeakReference<Context> weakReference = new WeakReference<>(this);
        View view = LayoutInflater.from(weakReference.get()).inflate(ViewBinder.layout.foot_clear_history, null);
        View clearView = view.findViewById(ViewBinder.id.tv_clear);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (historyAdapter != null && historyAdapter.getData().size() > 0) {
                    clearHistory();
                }
            }
        });
        View footView = view.findViewById(ViewBinder.id.tv_foot);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Normal means the model found more rows than were loaded. A 100-row load always
                // comes back as End, so the footer cannot load again after that.
                if(historyAdapter.getState() != AddressHistoryAdapter.State.Normal)
                    return;
                // Asks for up to 100 records at once, replacing the current page instead of
                // appending to it.
                mPresenter.loadHistory(100);
            }
        });
        historyAdapter = new AddressHistoryAdapter(ViewBinder.layout.item_address_history, new ArrayList<>());
        historyAdapter.setContext(this);
        historyAdapter.initFooter(view);
        historyRecycler.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(this);
        historyAdapter.showHistory(new ArrayList<>(), AddressHistoryAdapter.State.End);
    }

    /**
     * 1 is the model's success code and empties the list; the failure code 2 leaves the shown
     * history unchanged.
     */
    @Override
    public void showHistoryClearResult(int stateCode) {
        switch (stateCode) {
            case 1:
                historyAdapter.showHistory(new ArrayList<>(), AddressHistoryAdapter.State.End);
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is deleted until the confirm button of the dialog is pressed.
     */
    @Override
    public void clearHistory() {
        ConfirmDialogHelper.showConfirm(this, new DialogBuilder.DialogButtonListener() {
            @Override
            public void onClick(View v) {
                mPresenter.clearHistory();
            }
        });
    }

    /**
     * 地址检测(偏差100米)
     */
    @Override
    public void showCheckDistanceResult(int stateCode, SpecialAddress specialAddress) {
        // The codes match showAddressCheckResult, but a saved home or company place uses its
        // address field where a history record uses its tag.
        if (stateCode == 3) {
            ToastUtil.show(this, getString(ViewBinder.string.failed_to_get_location_information));
        } else if (stateCode == 2) {
            ToastUtil.show(this, getString(ViewBinder.string.start_can_not_equals_end));
        } else if (stateCode == 1) {
            EventBus.getDefault().postSticky(new AddressSelectEvent(null, new AddressInput(2,
                    specialAddress.getLabel(), specialAddress.getAddress(), new LatLng(specialAddress.getLatitude(),
                    specialAddress.getLongitude())), null));
            // When the route screen is not already open, a ShortcutRouteEvent is posted as well as
            // the sticky selection.
            if(!AppEnvironment.getInstance().isActivityExist(MyAmapRouteActivity.class)) {
                EventBus.getDefault().post(new ShortcutRouteEvent());
            }
            finish();
        }
    }

    /**
     * Unsubscribes before the base teardown so that no event reaches a destroyed activity.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Only code 402 is handled: it refreshes the car info and the motor panels, and every other
     * code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getCode()) {
            case 402:
                updateCarInfo();
                updateMotorVisibility();
                break;
        }
    }

    /**
     * Both motor panels are kept in sync. With car info they show the plate number and the driving
     * tip; without it they show the motorcycle_navi text and the empty hint.
     */
    public final void updateCarInfo() {
        CarInfo carInfo = AppEnvironment.getInstance().getCarInfo();
        if (carInfo != null) {
            motorInfoText.setText(carInfo.getPlateNumber());
            carNumberEmptyText.setVisibility(View.GONE);
            drivingTipText.setVisibility(View.VISIBLE);
            motorInfoItemText.setText(carInfo.getPlateNumber());
            carNumberEmptyItemText.setVisibility(View.GONE);
            drivingTipItemText.setVisibility(View.VISIBLE);
        } else {
            motorInfoText.setText(ViewBinder.string.motorcycle_navi);
            motorInfoItemText.setText(ViewBinder.string.motorcycle_navi);
            carNumberEmptyText.setVisibility(View.VISIBLE);
            drivingTipText.setVisibility(View.GONE);
            carNumberEmptyItemText.setVisibility(View.VISIBLE);
            drivingTipItemText.setVisibility(View.GONE);
        }
    }

    /**
     * Car and bike hide both motor panels. Motor always shows the info item, and shows the
     * empty-motor panel only for a special account. cl_motor_info is never shown or hidden here.
     */
    public final void updateMotorVisibility() {
        CarType carType = CarType.get(this.carType);
        switch (carType) {
            case Car:
            case Bike:emptyMotorLayout.setVisibility(View.GONE);
                motorInfoItemLayout.setVisibility(View.GONE);
                break;
            case Motor:
                if(AppEnvironment.getInstance().getAccount().isSpecial()) {
                    emptyMotorLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyMotorLayout.setVisibility(View.GONE);
                }
                motorInfoItemLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
