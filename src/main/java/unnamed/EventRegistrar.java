/*
 * Static pass-throughs that add a listener to, or remove it from, AdasDataDispatcher's listeners;
 * nothing is stored here.
 */
package unnamed;

/**
 * Registers an ADAS screen for the radar data the units forward (AdasDataDispatcher).
 */
public class EventRegistrar {

    public static void register(AdasListener listener) {
        AdasDataDispatcher.addListener(listener);
    }

    public static void unregister(AdasListener listener) {
        AdasDataDispatcher.removeListener(listener);
    }
}
