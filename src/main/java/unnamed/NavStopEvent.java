package unnamed;

/**
 * Navigation on the phone was ended (navigation screen, projection settings).
 */
public class NavStopEvent {
}
