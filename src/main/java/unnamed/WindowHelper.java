/*
 * Stateless helpers for activities; the three public methods run the same immersive setup, which
 * needs the activity's window to exist.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Full-screen windows (navigation, ride summary): the content is drawn under the system bars and
 * the bars are hidden until swiped in.
 */
public final class WindowHelper {

    private WindowHelper() {
    }

    public static void applyImmersive(Activity activity) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // Lets content draw behind the status and navigation bars, so views must handle insets
        // themselves or be covered.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, decor);
        controller.hide(WindowInsetsCompat.Type.systemBars());
        // A swipe shows the bars over the content for a moment, then they hide again without the
        // layout changing.
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    public static void applyTo(Activity activity) {
        applyImmersive(activity);
    }

    public static void setupWindow(Activity activity) {
        applyImmersive(activity);
    }
}
