package unnamed;

/** The web view a WebViewCallback hears from (URL loading, input box text). */
public interface WebViewHandle {
}
