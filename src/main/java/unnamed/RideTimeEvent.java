package unnamed;

/**
 * Posted by RideTimer each second of riding time.
 */
public class RideTimeEvent {
}
