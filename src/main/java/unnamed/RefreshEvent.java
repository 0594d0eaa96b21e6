package unnamed;

/** The local pictures changed; lists of them reload. */
public class RefreshEvent {
}
