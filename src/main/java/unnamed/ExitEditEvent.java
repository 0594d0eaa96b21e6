package unnamed;

/** The DVR video tab left its edit (select) mode. */
public class ExitEditEvent {
}
