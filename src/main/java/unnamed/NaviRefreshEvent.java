package unnamed;

/**
 * Posted when the collected routes changed, so that the route list reloads.
 */
public class NaviRefreshEvent {
}
