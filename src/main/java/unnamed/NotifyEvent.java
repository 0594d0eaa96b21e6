package unnamed;

/**
 * A device's update state was stored; screens showing it re-read it.
 */
public class NotifyEvent {
}
