package unnamed;

/** Posted after a tire sensor was paired to the front or rear slot. */
public class TirePairEvent {
}
