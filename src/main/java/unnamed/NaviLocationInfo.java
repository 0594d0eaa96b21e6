package unnamed;

/**
 * The last accepted fix of a ride, kept by Riding; it is a LocationInfo.
 */
public class NaviLocationInfo extends LocationInfo {
}
