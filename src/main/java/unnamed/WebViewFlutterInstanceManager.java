/*
 * Narrows the plugin base class's members: c builds a HostProxy from the given string and this
 * manager, and b casts the inherited result to PluginHost.
 */
package unnamed;

import androidx.annotation.NonNull;

public class WebViewFlutterInstanceManager extends io.flutter.plugins.webviewflutter.l {
    public WebViewFlutterInstanceManager(@NonNull PluginHost callback) {
        super(callback);
    }

    @NonNull
    @Override
    public HostProxy c(@NonNull String finalizationListener) {
        return new HostProxy(finalizationListener, this);
    }

    @NonNull
    @Override
    public PluginHost b() {
        return (PluginHost) super.b();
    }
}
