/*
 * Tracks the app's live activities through Application lifecycle callbacks and offers bulk finish
 * helpers over them. The tracker keeps three pieces of state: a newest-first list of activities,
 * the last resumed activity and the current SQFrameActivity. On creation it logs, reports
 * analytics page views (starting the log upload for the first activity in the main process) and
 * trims extra ThemeDetailActivity instances. On pause it reports stay time since the latest
 * resume. When ConnectionMode is active, each resume posts message 15 on a main-looper handler one
 * second later and pausing the running activity removes it, so the clipboard share check runs only
 * if an activity stays resumed about a second.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.auth.login.LoginActivity;
import com.cytefen.thinkride.ft.dvr.home.DvrHomeActivity;
import com.cytefen.thinkride.ft.dvr.playing.DvrPlayingActivity;
import com.cytefen.thinkride.ft.frame.SQFrameActivity;
import com.cytefen.thinkride.ft.imageviewer.ImageOnlineActivity;
import com.cytefen.thinkride.ft.imageviewer.ImageViewerActivity;
import com.cytefen.thinkride.ft.imageviewer.PhotoListActivity;
import com.cytefen.thinkride.ft.process.wifi.dvr.shortcut.DvrShortcutDownloadActivity;
import com.cytefen.thinkride.ft.theme.ui.ThemeDetailActivity;
import com.cytefen.thinkride.ft.theme.ui.ThemeEventManager;
import com.cytefen.thinkride.ft.wifiap.DvrScanQRCodeActivity;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.cytefen.thinkride.sdk.SQSdk;
import com.cytefen.thinkride.util.AppUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Set on every resume and read on every pause, so a stay duration is measured from the latest
     * resume of any activity.
     */
    public long resumeTimestamp;
    /**
     * Last resumed activity; it is assigned only in onActivityResumed and never cleared on pause
     * or destroy, so it can refer to an activity already removed from the list.
     */
    public Activity runningActivity = null;
    /**
     * Kept newest first: onActivityCreated inserts at index 0 and onActivityDestroyed removes, so
     * every loop below walks from the most recently created activity to the oldest.
     */
    public List<Activity> activities = new ArrayList<>();
    /**
     * Set when an SQFrameActivity is created and cleared when any SQFrameActivity is destroyed;
     * checkClipboardShare does nothing while it is null.
     */
    public SQFrameActivity homeActivity;

    public static final String TAG = "bb9";

    /**
     * Read once in the constructor; it gates the startup analytics upload in onActivityCreated.
     */
    public boolean mainProcess;

    public ActivityLifecycleTracker(Context context) {
        mainProcess = LocationChecker.isEnabled(context);
    }

    /**
     * Returns the live list rather than a copy, so callers see later changes and any edit they
     * make changes the tracking.
     */
    public List<Activity> getActivities() {
        return activities;
    }

    public Activity getCurrentActivity() {
        return runningActivity;
    }

    /**
     * 判断是否有指定Activity
     */
    public boolean hasActivityOf(Class<? extends Activity> clazz) {
        if (activities == null) {
            return false;
        }
        for (Activity activity : activities) {
            // Exact class comparison: instances of subclasses of clazz do not count.
            if (activity.getClass() == clazz) {
                return true;
            }
        }
        return false;
    }

    public void finishActivitiesExcept(Class clazz) {
        if (activities != null) {
            // finish only requests closing; each entry leaves the list later, in
            // onActivityDestroyed, not during this loop.
            for (Activity activity : activities) {
                if (activity != null && activity.getClass() != clazz) {
                    activity.finish();
                }
            }
        }
    }

    public void finishActivitiesAbove(Class clazz) {
        if (activities != null) {
            // Walks newest first and finishes activities until the first whose class is exactly
            // clazz, which is kept along with everything older; e.g. list [C, B, A, B] with clazz
            // B finishes only C, and with no match all are finished.
            for (Activity activity : activities) {
                if (activity != null) {
                    if (activity.getClass() != clazz) {
                        activity.finish();
                    } else {
                        return;
                    }
                }
            }
        }
    }

    public void finishAllActivities() {
        if (activities != null) {
            for (Activity activity : activities) {
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 移除多余的ThemeDetailActivity
     */
    public final void trimThemeDetailActivities() {
        if (activities == null || activities.size() == 0) {
            return;
        }
        // Counts ThemeDetailActivity instances from newest to oldest, so the five newest are
        // always kept; from the sixth on, each is finished unless
        // ThemeEventManager.isCurrentInstall matches its toString(). E.g. seven instances with
        // none installing: the two oldest are finished.
        int num = 0;
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity instanceof ThemeDetailActivity) {
                num++;
                if (num > 5) {
                    if (!ThemeEventManager.isCurrentInstall(activity.toString())) {
                        activity.finish();
                        // Removed through the iterator right away, so the later
                        // onActivityDestroyed finds it absent and its contains check skips it.
                        iterator.remove();
                    }
                }
            }
        }
    }

    public void finishActivitiesOfClass(Class<? extends Activity> clazz) {
        if (activities != null && clazz != null) {
            for (Activity activity : activities) {
                if (activity != null && activity.getClass() == clazz) {
                    activity.finish();
                }
            }
        }
    }

    public void finishActivitiesOfClasses(Class<? extends Activity>... clazz) {
        if (clazz == null || clazz.length == 0) {
            return;
        }

        if (activities != null) {
            try {
                // Each activity is compared with every given class; an exception stops the walk,
                // is printed, and leaves the remaining activities unfinished.
                for (Activity activity : activities) {
                    if (activity != null) {
                        for (Class<? extends Activity> aClass : clazz) {
                            if (activity.getClass() == aClass) {
                                activity.finish();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("rawtypes")
    public void finishActivitiesOfRawClass(Class clazz) {
        if (activities != null) {
            for (Activity activity : activities) {
                if (activity != null && activity.getClass() == clazz) {
                    activity.finish();
                }
            }
        }
    }

    public final boolean isExcludedActivity(Activity activity) {
        // Activities matching this list get no page-view report on creation, outside the
        // first-activity branch, and no stay-time report on pause.
        return activity instanceof DvrHomeActivity
                || activity instanceof ImageOnlineActivity
                || activity instanceof DvrPlayingActivity
                || activity instanceof ImageViewerActivity
                || activity instanceof DvrScanQRCodeActivity
                || activity instanceof PhotoListActivity
                || activity instanceof DvrShortcutDownloadActivity;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Static accessors that let the handler's anonymous class read the running activity and start
     * the clipboard check.
     */
    public static Activity getRunningActivity(ActivityLifecycleTracker tracker) {
        return tracker.runningActivity;
    }

    public static void checkClipboard(ActivityLifecycleTracker tracker, Activity activity) {
        tracker.checkClipboardShare(activity);
    }

    /**
     * 检测剪切板共享内容
     *
     * @param activity 当前Activity
     */
    public final void checkClipboardShare(Activity activity) {
        // Both a resumed activity and the home SQFrameActivity must be known; otherwise the check
        // only logs and returns.
        if (runningActivity == null) {
            LogWrapper.e(TAG, "running is null");
            return;
        }

        if (homeActivity == null) {
            LogWrapper.e(TAG, "home is null");
            return;
        }

        try {
            final String clipboard = AppUtil.getClipboardText(activity);

            if (TextUtils.isEmpty(clipboard)) {
                LogWrapper.e(TAG, "Clipboard is empty");
                return;
            }

            // Only text that starts with one of the two share prefixes, each formatted with the
            // app name, goes on.
            String startStr = activity.getString(R.string.nave_share_check_start, GlobalData.getInstance().getAppName());
            String carStartStr = activity.getString(R.string.nave_share_car_check_start, GlobalData.getInstance().getAppName());
            if (!clipboard.startsWith(startStr) && !clipboard.startsWith(carStartStr)) {
                LogWrapper.e(TAG, "Start text mismatch");
                return;
            }

            //如果当前的内容与上次检测的内容相同，就忽略
            if (TextUtils.equals(clipboard, ClipboardUtil.previousShareUrl)) {
                LogWrapper.e(TAG, "Clipboard content is the same as last time");
                return;
            }

            // The clipboard is cleared and the stored previous share text reset to empty before
            // the login check, so a matched share is used up even when the user is sent to login
            // instead.
            AppUtil.clearClipboard(activity);
            ClipboardUtil.updatePreviousShareUrl("");

            if (!AccountManager.isLoggedIn()) {
                GlobalData.openLogin(runningActivity);
                return;
            }

            // The extracted content is split on | and the part count picks the action: "x|42"
            // gives share ID 42, "home|31.2|121.5" gives destination home at 31.2, 121.5; any
            // other count, or empty content, launches nothing.
            String exec = AppUtil.extractBracketContent(clipboard);

            LogWrapper.e(TAG, "exec::" + exec + " - " + clipboard);

            if (!TextUtils.isEmpty(exec)) {
                String[] separate = exec.split("\\|");
                if (separate.length == 2) {
                    // A non-numeric ID throws NumberFormatException, which the catch below prints,
                    // so nothing is launched and no success toast is shown.
                    int shareId = Integer.parseInt(separate[1]);
                    ToastUtil.show(activity, activity.getString(R.string.navi_share_check_success));

                    // The share ID travels under bundle_key_share_id to SQFrameActivity, started
                    // with the MAIN action, the LAUNCHER category and NEW_TASK.
                    Intent intent = new Intent(activity, SQFrameActivity.class);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setAction(Intent.ACTION_MAIN);

                    Bundle bundle = new Bundle();
                    bundle.putInt("bundle_key_share_id", shareId);

                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    activity.startActivity(intent);
                } else if (separate.length == 3) {
                    String destAddress = separate[0];
                    double lat = 0;
                    double lng = 0;
                    if (separate.length > 1) {
                        lat = Double.parseDouble(separate[1]);
                        lng = Double.parseDouble(separate[2]);
                    }

                    ToastUtil.show(activity, activity.getString(R.string.navi_share_check_success));

                    // Here the target class comes from the API service's home class, not
                    // SQFrameActivity as in the share-ID case.
                    Intent intent = new Intent(activity, GlobalData.getApiService().getHomeClass());
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setAction(Intent.ACTION_MAIN);

                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key_dest_address", destAddress);
                    // Coordinates are added only when both are nonzero, so a destination at
                    // latitude 0 or longitude 0 is sent as an address only.
                    if (lat != 0 && lng != 0) {
                        bundle.putDouble("lat", lat);
                        bundle.putDouble("lng", lng);
                    }

                    bundle.putBoolean("bundle_key_clipboard_navi", true);
                    bundle.putInt("end_navi_type", 0);
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                    activity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@NonNull final Activity activity, @Nullable Bundle savedInstanceState) {
        DeviceLog.log(activity.getClass().getSimpleName() + " onActivityCreated " + LocationChecker.describe(activity));
        // Starts the analytics upload only when the list is empty (the first activity, or the
        // first after all were destroyed), the SDK is ready and this is the main process.
        // The page view is then sent after the upload completes, and only when
        // getHasBuryingPoint() is 1.
        if (activities.isEmpty() && SQSdk.getISQSdk().isReady() && mainProcess) {

            // 第一个activity
            // Analytics
            final String className = activity.getClass().getSimpleName();
            if (PreferencesManager.getHasBuryingPoint() == 1) {
                //先上传日志，再上传其他
                String uploadUrl = ServerUrls.getBaseUrl() + "api/v2/appPointSave";
                LogWrapper.e(TAG, "event upload url:" + uploadUrl);

                EventTracker.uploadLog(GlobalData.getAppContext(), uploadUrl, "web", "3.7.0", String.valueOf(PreferencesManager.getUserUid()), GlobalData.getInstance().getFlavorCode(), new Analytics2.CompletionListener() {
                    @Override
                    public void onCompleted() {
                        EventTracker.reportAppStart();

                        String appVersion = PreferencesManager.getAppVersion();

                        // An install event is reported when the stored version differs from 3.7.0,
                        // with a missing stored version reported as an empty string; storing 3.7.0
                        // afterwards means it is reported once per version change.
                        if (!"3.7.0".equals(appVersion)) {
                            if (TextUtils.isEmpty(appVersion)) {
                                EventTracker.reportInstall("");
                            } else {
                                EventTracker.reportInstall(appVersion);
                            }

                            PreferencesManager.setAppVersion("3.7.0");
                        }

                        EventTracker.sendNow();

                        EventTracker.reportPageView(className);
                    }
                });
            }
        } else if (!isExcludedActivity(activity)) {
            // Analytics
            EventTracker.reportPageView(activity.getClass().getSimpleName());
        }

        // A LoginActivity created while a LoginActivity is the running activity is finished at
        // once if GlobalData.sdkInitialized is set; clearing the flag drops only one such
        // duplicate, and the early return keeps it out of the list and out of homeActivity.
        if (runningActivity != null
                && runningActivity.getClass() == LoginActivity.class
                && activity.getClass() == LoginActivity.class) {
            if (GlobalData.sdkInitialized) {
                GlobalData.sdkInitialized = false;
                activity.finish();
                return;
            }
        }

        if (activity instanceof SQFrameActivity) {
            homeActivity = (SQFrameActivity) activity;
        }
        // Inserting at index 0 keeps the newest-first order that finishActivitiesAbove and
        // trimThemeDetailActivities depend on.
        activities.add(0, activity);

        trimThemeDetailActivities();
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        DeviceLog.log(activity.getClass().getSimpleName() + " onActivityPaused " + LocationChecker.describe(activity));
        if (ConnectionMode.isActive()) {
            // Only a pause of the last resumed activity removes the pending message 15.
            if (activity.equals(runningActivity)) {
                getHandler().removeMessages(15);
            }
        }

        long nowTimeStamp = System.currentTimeMillis();
        // Milliseconds since the latest resume of any activity, not necessarily this one.
        long duration = nowTimeStamp - resumeTimestamp;

        if (!isExcludedActivity(activity)) {
            EventTracker.reportPageStay(activity.getClass().getSimpleName(), duration);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        DeviceLog.log(activity.getClass().getSimpleName() + " onActivityResumed " + LocationChecker.describe(activity));
        runningActivity = activity;

        GlobalData.initApplication(activity);
        resumeTimestamp = System.currentTimeMillis();

        if (ConnectionMode.isActive()) {
            // Each resume queues its own message 15; at delivery the handler checks against
            // whichever activity is running then.
            getHandler().sendEmptyMessageDelayed(15, 1000);
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        DeviceLog.log(activity.getClass().getSimpleName() + " onActivityDestroyed " + LocationChecker.describe(activity));
        // Any destroyed SQFrameActivity clears homeActivity, even one other than the stored
        // instance.
        if (activity instanceof SQFrameActivity) {
            homeActivity = null;
        }

        // Activities already removed by trimThemeDetailActivities, or finished early in
        // onActivityCreated, are not in the list and are skipped.
        if (activities.contains(activity)) {
            activities.remove(activity);
        }

    }

    public Handler handler = null;

    public final Handler getHandler() {
        // Created on the first call and bound to the main looper, so messages are handled on the
        // main thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    // Only message 15 is acted on; the running activity is read again at delivery
                    // and the check is skipped when none is set.
                    if (msg.what == 15) {
                        LogWrapper.e(getTag(), "检查剪贴板::" + ActivityLifecycleTracker.getRunningActivity(ActivityLifecycleTracker.this));
                        if (ActivityLifecycleTracker.getRunningActivity(ActivityLifecycleTracker.this) != null) {
                            ActivityLifecycleTracker.checkClipboard(ActivityLifecycleTracker.this, ActivityLifecycleTracker.getRunningActivity(ActivityLifecycleTracker.this));
                        }
                    }
                }
            };
        }
        return handler;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        DeviceLog.log(activity.getClass().getSimpleName() + " onActivityStopped " + LocationChecker.describe(activity));
        // Only activities that are finishing are reported to ActivityFinishHandler, by class;
        // other stops are not reported.
        if (activity.isFinishing()) {
            ActivityFinishHandler.onActivityFinishing(activity.getClass());
        }
        HarmonyUtil.onActivityStopped(activity);

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        DeviceLog.log(activity.getClass().getSimpleName() + " onActivitySaveInstanceState " + LocationChecker.describe(activity));
    }
}
