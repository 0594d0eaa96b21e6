package unnamed;

/** The local video list was reloaded. */
public class ReloadDoneEvent {
}
