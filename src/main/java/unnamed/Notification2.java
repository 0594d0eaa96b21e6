package unnamed;

/** A listener added to a ListenerRegistry (removed all together with removeListeners). */
public interface Notification2 {
}
