/*
 * Carries one device's server info to its subscribers. The short constructor fills only the MAC,
 * name, model and cover. The long one also fills the product type, tyre-pressure settings,
 * function JSON, sort order and English name.
 */
package unnamed;

/**
 * The server's info for a device is known: its name, model and covers, and (from the device-info
 * query) its product type and tyre functions.
 */
public class DeviceInfoReadyEvent {

    private final String mac;
    private final String deviceName;
    private final String model;
    private final String cover;
    /**
     * Set only by the long constructor; after the four-argument one, this and every field below
     * stay null or 0.
     */
    private String positionCover;
    private int productType;
    private int tpConfigType;
    private int tirePressureFunc;
    private int internalTirePressure;
    private int externalTirePressure;
    private String functionJson;
    private int sortIndex;
    private int motorcycleType;
    private int psiPressureLower;
    private String nameEn;

    public DeviceInfoReadyEvent(String mac, String deviceName, String model, String cover) {
        this.mac = mac;
        this.deviceName = deviceName;
        this.model = model;
        this.cover = cover;
    }

    /**
     * The argument order differs from the four-argument form: cover comes second, before
     * positionCover, and the name comes fourth. Swapped strings still compile, so check the order
     * at each call.
     */
    public DeviceInfoReadyEvent(String mac, String cover, String positionCover, String deviceName, String model,
            int productType, int tpConfigType, int tirePressureFunc, int internalTirePressure,
            int externalTirePressure, String functionJson, int sortIndex, int motorcycleType,
            int psiPressureLower, String nameEn) {
        this(mac, deviceName, model, cover);
        this.positionCover = positionCover;
        this.productType = productType;
        this.tpConfigType = tpConfigType;
        this.tirePressureFunc = tirePressureFunc;
        this.internalTirePressure = internalTirePressure;
        this.externalTirePressure = externalTirePressure;
        this.functionJson = functionJson;
        this.sortIndex = sortIndex;
        this.motorcycleType = motorcycleType;
        this.psiPressureLower = psiPressureLower;
        this.nameEn = nameEn;
    }

    public String getMac() {
        return mac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Returns the same value as getDeviceName.
     */
    public String getName() {
        return deviceName;
    }

    public String getModel() {
        return model;
    }

    public String getCover() {
        return cover;
    }

    public String getPositionCover() {
        return positionCover;
    }

    public int getProductType() {
        return productType;
    }

    public int getTpConfigType() {
        return tpConfigType;
    }

    public int getTirePressureFunc() {
        return tirePressureFunc;
    }

    public int getInternalTirePressure() {
        return internalTirePressure;
    }

    public int getExternalTirePressure() {
        return externalTirePressure;
    }

    public String getFunctionJson() {
        return functionJson;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public int getMotorcycleType() {
        return motorcycleType;
    }

    public int getPsiPressureLower() {
        return psiPressureLower;
    }

    public String getNameEn() {
        return nameEn;
    }
}
