/*
 * Defines the base list adapter for device rows. It keeps the listener passed at construction and
 * an optional row binder, and reports whether any rows are loaded. Reloading the list, marking the
 * shown device and tracking a newly added device are left to subclasses.
 */
package com.cytefen.thinkride.ft.home.adapter;

import androidx.annotation.NonNull;

import com.business.IDeviceAdapterListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnorex.thinkride.annotation.NotProguard;

import unnamed.DeviceItemBinder;
import unnamed.SqDevice;

/**
 * 抽象的设备适配器
 *
 */
@NotProguard
public abstract class AbstractDeviceAdapter extends BaseQuickAdapter<SqDevice, BaseViewHolder> {
    public IDeviceAdapterListener mListener;
    /**
     * Optional binder, null until setBindView is called; when it is set, HomeDeviceAdapter hands
     * row data to it instead of filling the holder views itself.
     */
    public DeviceItemBinder mBindView;

    public AbstractDeviceAdapter(int layoutResId, @NonNull IDeviceAdapterListener listener) {
        super(layoutResId);
        mListener = listener;
    }

    public abstract void refresh();

    public boolean hasData() {
        // An empty data list gives false.
        return getData().size() > 0;
    }


    public abstract void setShowDevice(SqDevice deviceInfo);

    public void setBindView(DeviceItemBinder bindView) {
        mBindView = bindView;
    }

    /**
     * 设置新设备标记
     *
     * @param scanned  为true时清除匹配的标记，否则记录新标记
     * @param mac      设备MAC地址
     * @param tuc      设备tuc，不为空时优先使用
     */
    public abstract void setNewDeviceTag(boolean scanned, String mac, String tuc);
}
