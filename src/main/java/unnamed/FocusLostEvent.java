package unnamed;

/** Posted when no address input row has the focus any more. */
public class FocusLostEvent {
}
