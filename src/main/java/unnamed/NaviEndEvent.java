package unnamed;

/** Navigation ended. */
public class NaviEndEvent {
}
