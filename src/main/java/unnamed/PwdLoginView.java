/*
 * handleError is the only method a view must implement; the clean-up methods default to doing
 * nothing.
 */
package unnamed;

/**
 * The password login page as its presenter sees it: a server error code to show, and the page's
 * own clean-up, which a page without keyboards or a masked field leaves empty.
 */
public interface PwdLoginView {

    void handleError(int code);

    default void hideKeyboards() {
    }

    default void clearPwdTransform() {
    }

    default void release() {
    }
}
