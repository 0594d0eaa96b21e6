package unnamed;

/** Posted when the address history was cleared, so the screens that list it empty theirs. */
public class HistoryClearEvent {
}
