/*
 * Device-list module view that supplies an item layout resource, checks its list data and binds a
 * given device adapter.
 */
package com.cytefen.thinkride.ft.home.function.views;

import androidx.annotation.LayoutRes;

import com.cytefen.thinkride.ft.home.adapter.AbstractDeviceAdapter;

public interface IModuleDeviceListView extends IModuleView {

    @LayoutRes
    int getAdapterItemLayoutId();

    void checkListData();

    void bindDeviceAdapter(AbstractDeviceAdapter abstractDeviceAdapter);

}
