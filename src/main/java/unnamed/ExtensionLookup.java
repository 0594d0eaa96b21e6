/*
 * Maps an extension name to an object that callers must cast.
 */
package unnamed;

/** Looks up a web view extension object by its class name (WebViewClientExtBase). */
public interface ExtensionLookup {
    Object getExtension(String name);
}
