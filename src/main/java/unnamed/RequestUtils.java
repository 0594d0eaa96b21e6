/*
 * Non-instantiable holder; getPageSize returns the same constant, so callers that use either one
 * always get 20.
 */
package unnamed;

/** Paging values shared by the list requests. */
public final class RequestUtils {

    /** Rows asked for per page when a list is loaded. */
    public static final int PAGE_SIZE = 20;

    private RequestUtils() {
    }

    public static int getPageSize() {
        return PAGE_SIZE;
    }
}
