/*
 * Default home-page behaviour used when no BusinessImp is registered: a fixed layout, one reused
 * device adapter and a two-column device grid, with the banner and bottom help off and ride start
 * and navigation sending on.
 */
package com.business;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.adapter.AbstractDeviceAdapter;
import com.cytefen.thinkride.ft.home.adapter.HomeDeviceAdapter;

public class DefaultHomeBusinessImp implements HomeBusinessImp {
    /**
     * Set on the first makeDeviceAdapter call and reused after that; null until then.
     */
    public AbstractDeviceAdapter homeDeviceAdapter;

    @Override
    public void refreshText(Context context) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_functional;
    }

    @Override
    public AbstractDeviceAdapter makeDeviceAdapter(IDeviceAdapterListener adapterListener) {
        // Only the first call's listener is kept; later calls get the same adapter even if they
        // pass a different listener.
        if (null == this.homeDeviceAdapter) {
            this.homeDeviceAdapter = new HomeDeviceAdapter(R.layout.item_home_devices, adapterListener);
        }
        return homeDeviceAdapter;
    }

    @Override
    public void settingDeviceRecyclerView(RecyclerView deviceRecyclerView) {
        final GridLayoutManager layoutManager = new GridLayoutManager(deviceRecyclerView.getContext(), 2);
        deviceRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public boolean hasBannerView() {
        return false;
    }

    @Override
    public boolean hasBottomHelp() {
        return false;
    }

    @Override
    public boolean hasGoRide() {
        return true;
    }

    @Override
    public void handleDeviceRecyclerViewVisible(boolean isEmpty) {

    }

    @Override
    public boolean supportSendNav() {
        return true;
    }
}
