/*
 * Non-instantiable holder that only groups the nested Resource type.
 */
package unnamed;

/** Names that belong to a hosted web view; Resource is one resource it loads. */
public final class WebViewRef {
    private WebViewRef() {
    }

    public interface Resource {
    }
}
