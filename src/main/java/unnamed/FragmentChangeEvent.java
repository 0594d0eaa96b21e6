/*
 * Carries one immutable mac string from poster to subscriber; nothing else is stored.
 */
package unnamed;

/**
 * Posted (sticky) when the home page is to show a device again, by its mac.
 */
public class FragmentChangeEvent {
    private final String mac;

    public FragmentChangeEvent(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }
}
