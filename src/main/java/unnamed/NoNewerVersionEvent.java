package unnamed;

/** The server has no newer firmware for the device. */
public class NoNewerVersionEvent {
}
