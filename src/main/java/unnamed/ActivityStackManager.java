/*
 * Tracks the app's live activities by registering itself as the application's lifecycle callback:
 * creation pushes an activity onto activityStack, destruction removes it, and resuming records it
 * as currentActivity. init must run with the Application before getInstance, which throws
 * IllegalAccessError until then; later init calls do nothing because instance is already set.
 * getPreviousActivity reads the stack to find the entry beneath a given activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Stack;

public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {
    public static ActivityStackManager instance;
    public Stack<Activity> activityStack = new Stack<>();
    public Activity currentActivity = null;

    private ActivityStackManager() {

    }

    public static void init(@NonNull Application app) {
        if (instance == null) {
            app.registerActivityLifecycleCallbacks(instance = new ActivityStackManager());
        }
    }

    @MainThread
    public static ActivityStackManager getInstance() {

        if (instance == null) {
            throw new IllegalAccessError("the QMUISwipeBackActivityManager is not initialized; please call QMUISwipeBackActivityManager.init(Application) in your application.");
        }

        return instance;
    }

    public boolean hasStackedActivities() {
        // True only when at least two created and not yet destroyed activities exist, so one lies
        // beneath the newest.
        return activityStack.size() > 1;
    }

    @Nullable
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Nullable
    public Activity getPreviousActivity(Activity currentActivity) {
        Activity previousActivity = null;
        try {
            // With stack [A, B, C] and current C this returns B; with [A, B] and current A, the
            // second-newest is A itself, so the branch below returns B.
            if (activityStack.size() > 1) {
                previousActivity = activityStack.get(activityStack.size() - 2);
                // 前一个 Activity 与当前 Activity 相同时，改用当前 Activity 在栈中的前一个
                if (currentActivity.equals(previousActivity)) {
                    // indexOf uses equals and returns the first match, so an index of 0 means the
                    // given activity is the oldest entry.
                    int currentActivityIndex = activityStack.indexOf(currentActivity);
                    if (currentActivityIndex > 0) {
                        previousActivity = activityStack.get(currentActivityIndex - 1);
                    } else if (activityStack.size() == 2) {
                        // 已在栈底且栈中只有两个 Activity 时，取栈顶
                        previousActivity = activityStack.lastElement();
                    }
                }
            }
        } catch (Exception e) {
            // 出现异常时返回已找到的结果
        }
        return previousActivity;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        // Activities are appended in creation order, so the last element is the newest one still
        // alive.
        activityStack.add(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Only resuming changes this field; pausing or destroying an activity leaves it as it was.
        this.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Stack.remove(Object) drops the first equal entry; an activity that is not in the stack
        // leaves it unchanged.
        activityStack.remove(activity);
    }
}
