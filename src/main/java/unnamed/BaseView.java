package unnamed;

/**
 * Base of the callbacks a page view hands its taps to.
 */
public interface BaseView {
}
