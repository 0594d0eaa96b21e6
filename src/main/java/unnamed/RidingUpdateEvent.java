package unnamed;

/**
 * Posted by Riding after it has taken a new location into the ride.
 */
public class RidingUpdateEvent {
}
