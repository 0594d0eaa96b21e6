/*
 * Counts the activities that are started but not yet stopped: going from zero to one reports
 * onForeground, and going from one back to zero reports onBackground. register stores the callback
 * before it hooks into the application, so the first start already finds it. Only the start and
 * stop callbacks do any work.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app as a whole goes to the foreground (its first started activity) and to the
 * background (its last activity stopped), from the application's activity callbacks.
 */
public class PermissionChecker2 implements Application.ActivityLifecycleCallbacks {

    public interface Callback {
        void onForeground();

        void onBackground();
    }

    private Callback callback;

    /**
     * Activities started and not yet stopped. When one activity opens another, the new one starts
     * before the old one stops, so the count goes 1, 2, 1 and no background is reported.
     */
    private int started;

    public void register(Application application, Callback callback) {
        this.callback = callback;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0 && callback != null) {
            callback.onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The started > 0 test keeps the count from going below zero when an activity that started
        // before register later stops. In that case the count stays at 0 and no callback runs.
        if (started > 0 && --started == 0 && callback != null) {
            callback.onBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
