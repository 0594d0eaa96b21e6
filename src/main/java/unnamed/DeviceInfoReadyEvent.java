package unnamed;

/**
 * Posted when the server's info for a device (name, model, covers, tyre functions) has been read.
 */
public class DeviceInfoReadyEvent {
    private final String mac;
    private final String cover;
    private final String positionCover;
    private final String name;
    private final String model;
    private final int productType;
    private final int tpConfigType;
    private final int tirePressureFunc;
    private final int internalTirePressure;
    private final int externalTirePressure;
    private final String functionJson;
    private final int sortIndex;
    private final int motorcycleType;
    private final int psiPressureLower;
    private final String nameEn;

    public DeviceInfoReadyEvent(String mac, String cover, String positionCover, String name, String model,
            int productType, int tpConfigType, int tirePressureFunc, int internalTirePressure,
            int externalTirePressure, String functionJson, int sortIndex, int motorcycleType,
            int psiPressureLower, String nameEn) {
        this.mac = mac;
        this.cover = cover;
        this.positionCover = positionCover;
        this.name = name;
        this.model = model;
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

    public String getCover() {
        return cover;
    }

    public String getPositionCover() {
        return positionCover;
    }

    public String getName() {
        return name;
    }

    public String getDeviceName() {
        return name;
    }

    public String getModel() {
        return model;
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
