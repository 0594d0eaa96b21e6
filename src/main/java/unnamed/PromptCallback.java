package unnamed;

/** Told the answer to a JavaScript dialog (WebViewHost.showJsDialog). */
public interface PromptCallback {
}
