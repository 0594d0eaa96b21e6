/*
 * Callback pair told when something is shown or hidden, with the event.
 */
package unnamed;

public interface VisibilityListener {
	
	void onShown(VisibilityEvent visibilityEvent);
	
	void onHidden(VisibilityEvent visibilityEvent);
}
