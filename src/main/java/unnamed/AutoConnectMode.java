/*
 * Two int constants for the autoConnect field; the class holds nothing else.
 */
package unnamed;

/**
 * A saved device's auto-connect setting (SqDevice.autoConnect): 1 links it on its own; 2 keeps it
 * unlinked until it has been activated.
 */
public class AutoConnectMode {
    public static final int NORMAL = 1;
    public static final int ACTIVATION_REQUIRED = 2;
}
