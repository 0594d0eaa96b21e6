/*
 * Adapts the one-method Callback to PageViewImpl's constructor by passing
 * callback::onPurchaseClick.
 */
package unnamed;

import com.pelnorex.thinkride.base.BaseProActivity;

/**
 * The wallpaper preview page for the SDK's own preview screen: its button buys the wallpaper (or
 * installs it once bought), which the screen does in onPurchaseClick.
 */
public class CustomWallpaperPreviewView extends PageViewImpl {

    public interface Callback {
        void onPurchaseClick();
    }

    public CustomWallpaperPreviewView(BaseProActivity activity, Callback callback) {
        // The method reference binds callback now, so a null callback throws NullPointerException
        // here rather than on click.
        super(activity, callback::onPurchaseClick);
    }
}
