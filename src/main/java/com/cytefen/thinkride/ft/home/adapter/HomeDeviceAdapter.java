/*
 * Builds the home screen device list and draws each row. refresh() reloads rows from the connect
 * helper and the ecology manager, then may hand control to a pending device instead of notifying.
 * setNewDeviceTag records that pending device's tuc or mac, and switchToPendingDevice later
 * matches it against the reloaded rows. setShowDevice stores the device whose row gets the
 * selection highlight in convert. convert fills each row either through mBindView or directly into
 * the holder views, and shows rows without a product ID as ADAS devices. Cover images are cached
 * per device key through weak references.
 */
package com.cytefen.thinkride.ft.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.business.IDeviceAdapterListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnorex.thinkride.util.ImageLoader;
import com.pelnorex.thinkride.util.LocaleUtils;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.bluetooth.ecology.EcologyConnectManager;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.jetbrains.annotations.NotNull;

import unnamed.AccountManager;
import unnamed.ConnectHelper;
import unnamed.DeviceNameUtil;
import unnamed.DeviceSortUtil;
import unnamed.DeviceTypeChecker;
import unnamed.ResultCallback;
import unnamed.SqDevice;
import unnamed.StringResUtil;

public class HomeDeviceAdapter extends AbstractDeviceAdapter {

    /**
     * Row highlight target: convert matches it by non-empty mac first, then by a tuc that passes
     * isImeiValid. Null means no row is highlighted.
     */
    public SqDevice selectedDevice;
    /**
     * Tuc or mac of a device waiting to be switched to. It is cleared when a scan reports a
     * matching mac or tuc, or when switchToPendingDevice finds the device.
     */
    public String pendingDeviceTag;

    public HomeDeviceAdapter(int layoutResId, @NonNull IDeviceAdapterListener listener) {
        super(layoutResId, listener);
    }

    /**
     * Sets only the status dot and status text from isOnline. For self T-Box devices, convert
     * overwrites both afterwards.
     */
    public final void bindStatusView(BaseViewHolder holder, SqDevice deviceInfo) {

        if (isOnline(deviceInfo)) {
            holder.setImageDrawable(R.id.device_shape_iv, getContext().getResources().getDrawable(R.drawable.shape_device_status));
            holder.setText(R.id.device_line_tv, LocaleUtils.getString(getContext(), R.string.on_line));
        } else {
            holder.setImageDrawable(R.id.device_shape_iv, getContext().getResources().getDrawable(R.drawable.shape_device_offline));
            holder.setText(R.id.device_line_tv, LocaleUtils.getString(getContext(), R.string.off_line));
        }
    }

    @Override
    public void refresh() {
        // Clearing first means a logged-out user ends with an empty list, which is still notified
        // and passed to changeNotify.
        getData().clear();

        if (AccountManager.isLogin()) {
            List<SqDevice> availableDevices = ConnectHelper.getInstance().getDeviceList();
            List<SqDevice> ecologyDevices = EcologyConnectManager.getListDevice();
            LogWrapper.e(HomeDeviceAdapter.class.getSimpleName(), "设备列表::" + android.os.Process.myTid() + " - " + availableDevices);
            LogWrapper.e(HomeDeviceAdapter.class.getSimpleName(), "生态设备列表::" + android.os.Process.myTid() + " - " + ecologyDevices);
            // With no connect-helper devices, only ecology devices are shown, and the method
            // returns before the pending-device check and before changeNotify.
            if (availableDevices == null || availableDevices.size() == 0) {
                getData().addAll(ecologyDevices);
                notifyDataSetChanged();
                return;
            }
            if (availableDevices.size() > 0) {
                // Sorts the returned list in place, so connect-helper rows follow
                // DeviceOrderComparator order, while ecology rows keep their own order.
                Collections.sort(availableDevices, new DeviceSortUtil.DeviceOrderComparator());
                // && binds tighter than ||, so every device whose ecology type is not 4 is kept.
                // Type-4 devices are kept only with a non-empty size; for example, type 4 with an
                // empty size is dropped.
                for (SqDevice device : availableDevices) {
                    // 生态类型为4的设备必须有尺寸数据才展示
                    if (device.getEcologyType() == 4 && !TextUtils.isEmpty(device.getSize()) || device.getEcologyType() != 4)
                        getData().add(device);
                }
                if (ecologyDevices != null && ecologyDevices.size() > 0) {
                    getData().addAll(ecologyDevices);
                }
            }

            // If a pending device is found, its switchDevice callback takes over, and the notify
            // and changeNotify below are skipped.
            if (switchToPendingDevice(getData())) {
                return;
            }
        }

        notifyDataSetChanged();
        // The listener receives the adapter's own data list, not a copy.
        mListener.changeNotify(getData());
    }

    @Override
    public void setNewDeviceTag(boolean scanned, String mac, String tuc) {
        // A scan result clears the tag only on a match. Scans of other devices leave it in place.
        if (scanned) {
            // 与待切换标记一致时清除标记
            if (!TextUtils.isEmpty(pendingDeviceTag) && (TextUtils.equals(pendingDeviceTag, mac) || TextUtils.equals(pendingDeviceTag, tuc))) {
                pendingDeviceTag = null;
            }
        } else {// 优先使用tuc，为空时使用mac
            // Example: tuc "" and mac "X" store "X"; a non-empty tuc always wins.
            pendingDeviceTag = !TextUtils.isEmpty(tuc) ? tuc : mac;
        }
    }

    @Override
    public void setShowDevice(SqDevice deviceInfo) {
        // Any device is accepted. Redrawing every row moves the highlight, because convert
        // compares each row with this device.
        selectedDevice = deviceInfo;
        notifyDataSetChanged();
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, SqDevice deviceInfo) {
        // hasName drives the title fallback, whether the model text is shown, and whether the
        // cover icon is loaded.
        boolean hasName = !TextUtils.isEmpty(DeviceNameUtil.getDeviceName(deviceInfo));

        String mac = deviceInfo.getMacOrEmpty();
        LogWrapper.e("加载设备", mac + " wifi::" + DeviceWrapper.INSTANCE.getDeviceMac() +" form::"+deviceInfo.getForm()+
                " ecology::"+deviceInfo.getEcologyType()+" id::"+deviceInfo.getIdBoxed());
        // 针对生态设备 增加tag icon
        boolean isShow = deviceInfo.isEcologyValid() && !DeviceTypeChecker.isRemoteControl(deviceInfo);
        // The type tag shows only for valid ecology devices that are not remote controls.
        helper.setVisible(R.id.iv_type_tag, isShow);

        Long productId = deviceInfo.getIdBoxed();
        // 产品ID为空时按ADAS设备展示
        if (productId == null) {
            // With a binder, an ADAS row gets a fixed title, an empty model and cover, and the
            // ADAS icon, then returns without touching the other holder views.
            if (mBindView != null) {
                mBindView.onDeviceData(helper.itemView, StringResUtil.getString(R.string.adas_assisted_driving), "", isOnline(deviceInfo), "", R.drawable.ic_adas_icon);
                return;
            }
            // True when the ecology type is 0 or 4, or the device is a remote control. For
            // example, type 2 on a non-remote device gives false, which hides tv_module.
            boolean isAdasShowMod = !(deviceInfo.getEcologyType() != 0 && !DeviceTypeChecker.isRemoteControl(deviceInfo) && deviceInfo.getEcologyType() != 4);
            ImageView adasTagImage = helper.getView(R.id.iv_type_tag);
            // In an English locale the tag drawable is looked up by name at runtime; otherwise the
            // fixed ADAS tag is used.
            adasTagImage.setImageResource(LocaleUtils.isEnglishLocale(getContext()) ? StringResUtil.getDrawableId(adasTagImage.getContext(), "ic_adas_tag_en") : R.drawable.ic_adas_tag);// 设置adas设备 标签icon
            helper.setVisible(R.id.tv_module, isAdasShowMod);
            helper.setText(R.id.device_bottom_tv, LocaleUtils.getString(getContext(), R.string.adas_assisted_driving));
            helper.setImageResource(R.id.device_type_iv, R.drawable.ic_adas_icon);// 设置adas设备默认icon
            helper.setText(R.id.tv_module, "");//清除旧数据
            bindStatusView(helper, deviceInfo);// 设置adas设备 在线/离线 icon
            helper.setVisible(R.id.iv_line, false);
            // ADAS rows never show the selection highlight, whatever selectedDevice holds.
            helper.setVisible(R.id.v_select, false);
            return;
        }

        String title;
        if (!hasName) {
            title = LocaleUtils.getString(getContext(), R.string.unknown_device);
        } else {
            title = deviceInfo.getLocalizedName(getContext());
        }

        // A type-4 device with an empty version counts as the flex screen. Its title is replaced
        // even when the device has a name.
        boolean isWisdomFlex = deviceInfo.getEcologyType() == 4 && TextUtils.isEmpty(deviceInfo.getVersion());
        if (isWisdomFlex) {
            title = LocaleUtils.getString(getContext(), R.string.flex_screen_smart_screen);
        }
        String model = "";
        // Unnamed devices get an empty model string.
        if (hasName) {
            model = deviceInfo.getModelCopy();
        }
        if (mBindView != null) {
            // 0 is passed as the icon for every device except the flex screen.
            int icon = isWisdomFlex ? R.drawable.flex_ic_screen : 0;
            mBindView.onDeviceData(helper.itemView, title, model, isOnline(deviceInfo), deviceInfo.getCover(), icon);
        } else {
            helper.setText(R.id.device_bottom_tv, title);
            helper.setText(R.id.tv_module, model);

            // Mac comparison comes first and is skipped when this row's mac is empty. Tuc
            // comparison applies only when isImeiValid accepts this row's tuc.
            boolean isCheck = false;
            if (selectedDevice != null) {
                if (!TextUtils.isEmpty(deviceInfo.getMacOrEmpty()) && Objects.equals(selectedDevice.getMacOrEmpty(), deviceInfo.getMacOrEmpty())) {
                    isCheck = true;
                } else if (ConnectHelper.isImeiValid(deviceInfo.getTucOrEmpty()) && Objects.equals(selectedDevice.getTucOrEmpty(), deviceInfo.getTucOrEmpty())) {
                    isCheck = true;
                }
            }

            // Function flags are looked up by the device key.
            DeviceFunction deviceFunction = DeviceFunctionManager.get(deviceInfo.getKey());
            helper.setVisible(R.id.iv_line, isCheck);
            helper.setVisible(R.id.v_select, isCheck);

            bindStatusView(helper, deviceInfo);
            // T-Box status 0 shows online and 1 shows hibernate; any other value shows offline.
            // Only status 0 uses the online dot.
            if (deviceFunction.isSelfTBox()) {
                int status = deviceFunction.getTboxStatus();
                // 加载设备icon
                loadTypeIcon(getContext(), helper, R.id.device_type_iv, deviceInfo);
                helper.setText(R.id.device_line_tv, LocaleUtils.getString(getContext(), status == 0 ? R.string.on_line : (status == 1 ? R.string.hibernate : R.string.off_line)));
                helper.setImageDrawable(R.id.device_shape_iv, status == 0 ? getContext().getResources().getDrawable(R.drawable.shape_device_status) : getContext().getResources().getDrawable(R.drawable.shape_device_offline));
            } else if (hasName) {
                loadTypeIcon(getContext(), helper, R.id.device_type_iv, deviceInfo);
            } else {
                // Unnamed devices that are not self T-Box get a fixed icon only when they are the
                // flex screen.
                if (isWisdomFlex) {
                    helper.setImageResource(R.id.device_type_iv, R.drawable.flex_ic_screen);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NotNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    /**
     * 设备是否在线
     */
    public final boolean isOnline(SqDevice deviceInfo) {
        // && binds tighter than ||. A device is online when ConnectHelper reports it connected,
        // or, for devices without a product ID only, when the ecology manager reports its mac and
        // ADAS source as connected.
        return ConnectHelper.isDeviceConnected(deviceInfo) || deviceInfo.getIdBoxed() == null && EcologyConnectManager.isConnectedEcology(deviceInfo.getMacOrEmpty(), deviceInfo.getAdasSource());
    }

    /**
     * 加载类型icon
     */
    public void loadTypeIcon(Context context, BaseViewHolder helper, int resId, SqDevice deviceInfo) {
        // Nothing happens when the view is missing or the cover URL is empty.
        ImageView requestMode = helper.getView(resId);
        if (requestMode != null && !TextUtils.isEmpty(deviceInfo.getCover())) {
            // On a cache hit the stored drawable is reused and no load starts. On a miss, the
            // loader's callback stores the result under the device key for later binds.
            Drawable drawable = getCachedDrawable(deviceInfo.getKey());
            if (drawable != null) {
                requestMode.setImageDrawable(drawable);
                return;
            }
            ImageLoader.displayImage(context, deviceInfo.getCover(), requestMode, false, new ResultCallback<Drawable>() {
                        @Override
                        public void result(Drawable resource) {
                            putDrawable(deviceInfo.getKey(), resource);
                        }
                    }
            );
        }
    }

    /**
     * Entries hold weak references, so a cached drawable can disappear after garbage collection.
     * Keys are never removed.
     */
    public Map<String, WeakReference<Drawable>> drawableCache = new HashMap<>();

    public final void putDrawable(String key, Drawable drawable) {
        drawableCache.put(key, new WeakReference<>(drawable));
    }

    public final Drawable getCachedDrawable(String key) {
        // Without the containsKey check, a missing key would make get(...) return null and the
        // .get() call would throw. A cleared reference returns null, which loadTypeIcon treats as
        // a miss.
        if (!drawableCache.containsKey(key)) {
            return null;
        }
        return drawableCache.get(key).get();
    }

    /**
     * 切换等待添加的设备
     *
     * @param list 设备列表
     * @return true 已切换
     */
    public final boolean switchToPendingDevice(List<SqDevice> list) {
        // With no tag set, nothing is switched and refresh continues normally.
        if (TextUtils.isEmpty(pendingDeviceTag)) {
            return false;
        }
        for (SqDevice deviceInfo : list) {
            // Only devices with a product ID and an active ecology state can match, by tuc or mac.
            // The first match in list order wins, and the tag is cleared before switchDevice runs.
            if (deviceInfo.getIdBoxed() != null) {
                if (deviceInfo.isEcologyActive() && (TextUtils.equals(deviceInfo.getTucOrEmpty(), pendingDeviceTag) || TextUtils.equals(deviceInfo.getMacOrEmpty(), pendingDeviceTag))) {
                    pendingDeviceTag = null;
                    mListener.switchDevice(deviceInfo);
                    return true;
                }
            }
        }
        return false;
    }
}
