package unnamed;

/** The DVR video list should be redrawn (its rows' states changed). */
public class RefreshListEvent {
}
