/*
 * Base class giving subclasses a shared protected callback field.
 */
package unnamed;

/** Base of web view client extensions: holds the extension callbacks are passed on to. */
public abstract class ClientExtensionProxy {
    protected WebViewCallback mWebViewClientExt;
}
