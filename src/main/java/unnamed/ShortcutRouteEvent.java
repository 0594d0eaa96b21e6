package unnamed;

/** Posted when a shortcut place was picked while no route screen is open: the home page opens one. */
public class ShortcutRouteEvent {
}
