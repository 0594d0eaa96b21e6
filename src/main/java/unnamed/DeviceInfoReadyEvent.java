package unnamed;

/** The product of the device being activated is known: its name, model and cover picture. */
public class DeviceInfoReadyEvent {

    private final String mac;
    private final String deviceName;
    private final String model;
    private final String cover;

    public DeviceInfoReadyEvent(String mac, String deviceName, String model, String cover) {
        this.mac = mac;
        this.deviceName = deviceName;
        this.model = model;
        this.cover = cover;
    }

    public String getMac() {
        return mac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getModel() {
        return model;
    }

    public String getCover() {
        return cover;
    }
}
