package unnamed;

/**
 * Fills the inherited mWebViewClientExt with a WebViewCallback, either passed in directly or
 * fetched from an ExtensionLookup by a fixed name and cast.
 */
public abstract class WebViewClientExtBase extends ClientExtensionProxy {

    public WebViewClientExtBase(WebViewCallback callback) {
        super();
        mWebViewClientExt = callback;
    }

    public WebViewClientExtBase(ExtensionLookup lookup) {
        super();
        this.mWebViewClientExt = (WebViewCallback) lookup.getExtension("com.tencent.smtt.webkit.WebViewClientExtension");
    }

}
