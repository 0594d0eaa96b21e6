package unnamed;

/**
 * The device reported its version.
 */
public class VersionCodeEvent {
}
