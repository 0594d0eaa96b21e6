package unnamed;

/** The upgrade task of a device was saved; screens showing it refresh. */
public class UpgradeRefreshEvent {
    public boolean hasUpdate;
    public String mac;

    public UpgradeRefreshEvent setDetail(boolean hasUpdate, String mac) {
        this.hasUpdate = hasUpdate;
        this.mac = mac;
        return this;
    }
}
