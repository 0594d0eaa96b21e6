/*
 * Static registry of hooks that the UI side fills in: an exit task, the login Activity class, and
 * session and activity listeners. The listener getters fall back to empty anonymous
 * implementations when nothing is set, so callers can invoke them without null checks. reset
 * clears only the exit task and the login class and leaves both listeners registered.
 */
package unnamed;

import android.app.Activity;

/**
 * hook点
 */
public class AppHooks {

    // 告知UI需要退出
    public static Runnable exitTask;
    // 登录界面Activity
    public static Class loginActivity;
    public static SessionListener sessionListener;
    public static ActivityListener activityListener;

    public static ActivityListener getActivityListener() {
        if (activityListener != null) {
            return activityListener;
        }
        // A new empty listener is built on every call while none is set; it is not cached in the
        // field.
        return new ActivityListener() {
            @Override
            public void onActivity(Activity activity) {

            }
        };
    }

    /**
     * Returns null until setLoginActivity has been called, and again after reset.
     */
    public static Class getLoginActivity() {
        return loginActivity;
    }

    // session监听器
    public static SessionListener getSessionListener() {
        if (sessionListener != null) {
            return sessionListener;
        }
        return new SessionListener() {
            @Override
            public void loginElsewhere() {

            }

            @Override
            public void onServerOffsetTime(long serverTime) {

            }

            @Override
            public void mobileDisable() {

            }

            @Override
            public void tokenError(int errorCode) {

            }
        };
    }

    // 退出
    public static void runExitTask() {
        // Does nothing when no task is set.
        if (exitTask != null) {
            exitTask.run();
        }
    }

    // 释放资源
    public static void reset() {
        // sessionListener and activityListener are not cleared here, so they survive a reset.
        setExitTask(null);
        setLoginActivity(null);
    }

    public static void setActivityListener(ActivityListener listener) {
        activityListener = listener;
    }

    public static void setLoginActivity(Class clazz) {
        loginActivity = clazz;
    }

    public static void setSessionListener(SessionListener listener) {
        sessionListener = listener;
    }

    public static void setExitTask(Runnable task) {
        exitTask = task;
    }
}
