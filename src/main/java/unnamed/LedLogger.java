package unnamed;

/**
 * A second name for {@link DebugLogger}: LedLogger.log writes through the same switch and sinks.
 */
public class LedLogger extends DebugLogger {
}
