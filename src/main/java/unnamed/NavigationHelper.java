package unnamed;

/**
 * Posted when Bluetooth was switched off, so screens that need the link (an update in progress)
 * can react; it is the home page's BluetoothCloseEvent under the name the receiver posts.
 */
public class NavigationHelper extends BluetoothCloseEvent {
}
