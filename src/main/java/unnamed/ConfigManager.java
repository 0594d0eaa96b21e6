package unnamed;

/**
 * The mobile process's view of the Wi-Fi link that MobileControlService set up: whether the
 * device's projection port is linked.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public OtaChannel msgCenter;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void setMsgCenter(OtaChannel msgCenter) {
        this.msgCenter = msgCenter;
    }

    public boolean isProjectionConnected() {
        return msgCenter != null && msgCenter.isProjectionConnected();
    }
}
