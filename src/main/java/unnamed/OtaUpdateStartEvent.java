package unnamed;

/** The unit accepted the upgrade order. */
public class OtaUpdateStartEvent {
}
