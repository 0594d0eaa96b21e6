package unnamed;

/**
 * The host app's name for the LED-screen module's PageAction (ComponentManager.FlexPageAction).
 */
public interface FlexPageHost extends PageAction {
}
