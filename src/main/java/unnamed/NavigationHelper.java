package unnamed;

/**
 * Posted when Bluetooth was switched off, so screens that need the link (an update in progress)
 * can react.
 */
public class NavigationHelper {
}
