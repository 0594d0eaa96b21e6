/*
 * Callbacks for the Wi-Fi-linked device: its link, its polling and what it reports.
 */
package unnamed;

/**
 * Hears the Wi-Fi-linked device (DeviceWrapper installs one): the link, its polling state and
 * what the device reports about itself.
 */
public interface DeviceEventListener {
    void onConnected();

    void onPolling(int polling);

    void onDisconnected();

    void onExitNavigation();

    /**
     * Receives eight version strings in a fixed order; implementations must read the arguments in
     * the same order the caller passes them.
     */
    void onVersionReceived(String ver, String firmwareVer, String syswarVer, String faswarVer, String insidenaviversion,
            String fainsidenaviversion, String btversion, String themeversion);

    void onMacReceived(String mac);

    void onProductTypeReceived(int productType);
}
