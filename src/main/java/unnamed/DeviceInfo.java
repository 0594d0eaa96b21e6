/*
 * Lets the components read any saved device through one set of getters. Each pair of default
 * methods calls the other, so every implementation must override one side of each pair. Several
 * defaults chain through others: the key goes through the device type to the code, and the pioneer
 * id goes to the T-Box serial number, which is null unless overridden.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * A saved device (vehicle unit, T-Box or accessory) as the components see it. SqDevice (vehicle
 * units) and EcologyDevice (accessories) implement it under different names for the same values;
 * each pair of default methods below hands one name on to the other, and each implementation
 * overrides one of the two.
 */
public interface DeviceInfo {
    String getAddress();

    String getMac();

    int getType();

    String getModel();

    String getSize();

    String getVersion();

    int getWidth();

    int getHeight();

    void setName(String name);

    void setDeviceId(long id);

    /**
     * getDisplayName and getLocalizedName call each other; an implementation that overrides
     * neither recurses until the stack overflows. The same rule holds for every pair below.
     */
    default String getDisplayName(Context context) {
        return getLocalizedName(context);
    }

    default String getLocalizedName(Context context) {
        return getDisplayName(context);
    }

    default String getImageUrl() {
        return getDeviceCover();
    }

    default String getDeviceCover() {
        return getImageUrl();
    }

    default List<? extends LinkItem> getLinkItems() {
        return getLinkList();
    }

    default List<? extends LinkItem> getLinkList() {
        return getLinkItems();
    }

    default void setLinkItems(List<? extends LinkItem> items) {
        setLinkList(items);
    }

    default void setLinkList(List<? extends LinkItem> items) {
        setLinkItems(items);
    }

    default Long getDeviceId() {
        return getId();
    }

    default Long getId() {
        return getDeviceId();
    }

    @ActivationTypeDef
    default int getEcologyType() {
        return getActivationType();
    }

    @ActivationTypeDef
    default int getActivationType() {
        return getEcologyType();
    }

    /**
     * getTuc forwards to getDeviceTuc, so getDeviceTuc and getSerialNumber are the pair that must
     * be overridden.
     */
    default String getTuc() {
        return getDeviceTuc();
    }

    default String getDeviceTuc() {
        return getSerialNumber();
    }

    default String getSerialNumber() {
        return getDeviceTuc();
    }

    /**
     * The device code (uc) that DeviceFunctionManager keys the device functions by.
     */
    default String getDeviceType() {
        return getDeviceUc();
    }

    /**
     * The key the device's functions are kept under in DeviceFunctionManager (SqDevice.getKey);
     * other devices use their code.
     */
    default String getKey() {
        // Unless overridden, the key follows getDeviceType, then getDeviceUc, then whichever of
        // getDeviceUc and getProductId the implementation overrides.
        return getDeviceType();
    }

    /**
     * Shares that chain, so by default the model equals the device type.
     */
    default String getDeviceModel() {
        return getDeviceUc();
    }

    default String getDeviceUc() {
        return getProductId();
    }

    default String getProductId() {
        return getDeviceUc();
    }

    default String getMacAddress() {
        return getMac();
    }

    /**
     * The T-Box serial number; accessories have no T-Box.
     */
    default String getDeviceTBoxSn() {
        return null;
    }

    /**
     * Null by default, because getDeviceTBoxSn is null unless overridden.
     */
    default String getPioneerId() {
        return getDeviceTBoxSn();
    }
}
