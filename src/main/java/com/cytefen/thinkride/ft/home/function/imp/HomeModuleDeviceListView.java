/*
 * A home-screen module that shows a two-column grid of devices with an empty-state view.
 * showModule checks the SDK function option, inflates the layout once into the container found in
 * the constructor, and caches the RecyclerView and the empty view. bindDeviceAdapter and
 * checkListData depend on that first showModule, because both return early while those fields are
 * null.
 */
package com.cytefen.thinkride.ft.home.function.imp;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.adapter.AbstractDeviceAdapter;
import com.cytefen.thinkride.ft.home.function.ability.IAbilityHomeDeviceList;
import com.cytefen.thinkride.ft.home.function.views.IModuleDeviceListView;
import com.cytefen.thinkride.sdk.SQSdk;

import unnamed.BaseFragmentView;
import unnamed.BaseHomeModule;
import unnamed.DeviceItemBinder;

public class HomeModuleDeviceListView  extends BaseHomeModule<IAbilityHomeDeviceList> implements IModuleDeviceListView, DeviceItemBinder {

    public View rootView;
    public RecyclerView deviceRecycler;
    public View noDeviceView;

    public HomeModuleDeviceListView(BaseFragmentView baseFragmentView, IAbilityHomeDeviceList abstractAbility) {
        super(baseFragmentView, abstractAbility);

        // The container is looked up in the host before any inflation; hideModule and showModule
        // skip it when it is null.
        this.mViewContainer = (ViewGroup) findViewById(R.id.fl_device_list_container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_home_device_list;
    }

    @Override
    public int getAdapterItemLayoutId() {
        return 0;
    }


    @Override
    public void bindDeviceAdapter(AbstractDeviceAdapter adapter) {
        // If this is called before showModule has inflated the list, the adapter is dropped, not
        // kept for later.
        if (deviceRecycler == null) {
            return;
        }
        // Fixed at two spans; a new layout manager is created on every bind.
        deviceRecycler.setLayoutManager(new GridLayoutManager(deviceRecycler.getContext(), 2));
        deviceRecycler.setAdapter(adapter);
    }

    @Override
    public void checkListData() {
        if (deviceRecycler == null || noDeviceView == null || deviceRecycler.getAdapter() == null) {
            return;
        }
        // The adapter here was set by bindDeviceAdapter, so the cast holds. hasData false shows
        // the empty view and true hides it.
        boolean hasData = ((AbstractDeviceAdapter) deviceRecycler.getAdapter()).hasData();
        noDeviceView.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    @Override
    public void hideModule() {
        if (mViewContainer == null) {
            return;
        }
        mViewContainer.setVisibility(View.GONE);
    }

    @Override
    public void onDeviceData(View itemView, String deviceTypeName, String deviceName, boolean deviceStatus, String updateTime, @DrawableRes int deviceIconRes) {

    }

    @Override
    public void showModule() {
        // With the option off the module is hidden and nothing is inflated, so later bind and
        // check calls return early.
        if (!SQSdk.getSQFunctionOptions().isModelIsShowDeviceList()) {
            hideModule();
            return;
        }
        // rootView being non-null marks the layout as inflated, so the recycler and empty view are
        // looked up only once.
        if (rootView == null) {
            rootView = inflate(getLayoutId());
            deviceRecycler = (RecyclerView) findViewById(R.id.devices_rv);
            noDeviceView = findViewById(R.id.device_no_show);
        }
        if (mViewContainer != null) {
            mViewContainer.setVisibility(View.VISIBLE);
        }
    }

}
