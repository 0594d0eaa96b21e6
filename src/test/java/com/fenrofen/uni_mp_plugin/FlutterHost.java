// Stand-in for the Flutter host's part (the Flutter engine with its plug-in registry and the Dart
// side of its method channels), which no registry serves. The host registers plug-ins, hands them
// its activity and passes the activity's permission results on; calls between the plug-ins and the
// Dart side run on the caller's thread. The Dart code itself is not rebuilt: whoever plays it sets
// the Dart side's handlers and makes its calls through this class.
// It extends the engine handle of stubs/flutter that main code keeps in FlutterEngineCache.
package com.fenrofen.uni_mp_plugin;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityAware;
import unnamed.ActivityListeners;
import unnamed.ActivityPluginBinding;
import unnamed.BinaryMessenger;
import unnamed.FlutterPlugin;
import unnamed.MethodCall;
import unnamed.MethodChannel;

/**
 * Keeps one handler map per direction. androidHandlers is filled by plug-ins through
 * setMessageHandler and driven by invokeMethod; dartHandlers is set by the test and driven by
 * send. Because nothing is queued, every result callback has fired before the calling method
 * returns.
 */
public final class FlutterHost extends FlutterEngine implements BinaryMessenger {
    /**
     * Built once from the application context and passed to every plug-in at both attach and
     * detach, so each plug-in always sees this host as its messenger.
     */
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private final List<FlutterPlugin> plugins = new ArrayList<>();
    /**
     * Keyed by channel name; a second handler for the same channel replaces the first.
     */
    private final Map<String, MethodChannel.MethodCallHandler> androidHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();
    /**
     * Null while no activity is attached; addPlugin, detachFromActivity and
     * onRequestPermissionsResult all check it.
     */
    private ActivityBinding activityBinding;

    public FlutterHost(Context context) {
        this.pluginBinding = new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), this);
    }

    /** Registers a plug-in, as the host's GeneratedPluginRegistrant does. */
    public void addPlugin(FlutterPlugin plugin) {
        // Engine attach always comes first. A plug-in added after attachToActivity also gets the
        // current activity at once, so adding before or after the activity gives the same state.
        plugins.add(plugin);
        plugin.onAttachedToEngine(pluginBinding);
        if (activityBinding != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    public void attachToActivity(Activity activity) {
        // Detaching first means ActivityAware plug-ins get onDetachedFromActivity for the old
        // activity before onAttachedToActivity for the new one. Listeners registered on the old
        // binding are dropped with it.
        detachFromActivity();
        activityBinding = new ActivityBinding(activity);
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    public void detachFromActivity() {
        if (activityBinding == null) {
            return;
        }
        // The field is cleared before notifying, so a repeated call returns early instead of
        // notifying plug-ins twice.
        activityBinding = null;
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
    }

    public void destroy() {
        // Activity detach precedes engine detach. Clearing the list afterwards leaves a second
        // destroy with no plug-ins to detach.
        detachFromActivity();
        for (FlutterPlugin plugin : plugins) {
            plugin.onDetachedFromEngine(pluginBinding);
        }
        plugins.clear();
    }

    /** The host activity's onRequestPermissionsResult: true when a listener handled it. */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityBinding == null) {
            return false;
        }
        boolean handled = false;
        // The listeners are copied, so one may remove itself during dispatch. Every listener is
        // called even after one returns true, because the non-short-circuit |= ORs all answers;
        // false then true gives true.
        for (ActivityListeners.RequestPermissionsResultListener listener : new ArrayList<>(activityBinding.permissionListeners)) {
            handled |= listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        return handled;
    }

    /** A call from the Dart side on a channel; with no handler there the answer is notImplemented. */
    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
        // Only handlers registered by plug-ins are searched; a call on an unregistered channel is
        // answered with notImplemented rather than throwing.
        MethodChannel.MethodCallHandler handler = androidHandlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        }
    }

    /** Sets the Dart side's handler of the calls that plug-ins make on a channel. */
    public void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        // A null handler removes the channel, after which plug-in calls on it get notImplemented.
        if (handler == null) {
            dartHandlers.remove(channel);
        } else {
            dartHandlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = dartHandlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            androidHandlers.remove(channel);
        } else {
            androidHandlers.put(channel, handler);
        }
    }

    /**
     * Collects the listeners plug-ins register for one activity. A new binding is made on each
     * attach, so listeners never carry over to the next activity.
     */
    private static final class ActivityBinding implements ActivityPluginBinding {
        private final Activity activity;
        private final List<OnSaveStateListener> saveStateListeners = new ArrayList<>();
        private final List<ActivityListeners.NewIntentListener> newIntentListeners = new ArrayList<>();
        private final List<ActivityListeners.UserLeaveHintListener> userLeaveHintListeners = new ArrayList<>();
        private final List<ActivityListeners.ActivityResultListener> activityResultListeners = new ArrayList<>();
        private final List<ActivityListeners.RequestPermissionsResultListener> permissionListeners = new ArrayList<>();
        private final List<ActivityListeners.WindowFocusChangedListener> focusListeners = new ArrayList<>();

        ActivityBinding(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void addOnSaveStateListener(OnSaveStateListener listener) {
            saveStateListeners.add(listener);
        }

        @Override
        public void removeOnSaveStateListener(OnSaveStateListener listener) {
            // List.remove drops the first equal entry, so a listener added twice needs two
            // removals.
            saveStateListeners.remove(listener);
        }

        @Override
        public void addNewIntentListener(ActivityListeners.NewIntentListener listener) {
            newIntentListeners.add(listener);
        }

        @Override
        public void removeNewIntentListener(ActivityListeners.NewIntentListener listener) {
            newIntentListeners.remove(listener);
        }

        @Override
        public void addUserLeaveHintListener(ActivityListeners.UserLeaveHintListener listener) {
            userLeaveHintListeners.add(listener);
        }

        @Override
        public void removeUserLeaveHintListener(ActivityListeners.UserLeaveHintListener listener) {
            userLeaveHintListeners.remove(listener);
        }

        @Override
        public void addActivityResultListener(ActivityListeners.ActivityResultListener listener) {
            activityResultListeners.add(listener);
        }

        @Override
        public void removeActivityResultListener(ActivityListeners.ActivityResultListener listener) {
            activityResultListeners.remove(listener);
        }

        @Override
        public void addRequestPermissionsResultListener(ActivityListeners.RequestPermissionsResultListener listener) {
            permissionListeners.add(listener);
        }

        @Override
        public void removeRequestPermissionsResultListener(ActivityListeners.RequestPermissionsResultListener listener) {
            permissionListeners.remove(listener);
        }

        @Override
        public void addWindowFocusChangedListener(ActivityListeners.WindowFocusChangedListener listener) {
            focusListeners.add(listener);
        }

        @Override
        public void removeWindowFocusChangedListener(ActivityListeners.WindowFocusChangedListener listener) {
            focusListeners.remove(listener);
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public Object getLifecycle() {
            // An activity that is no androidx LifecycleOwner yields null, so callers must allow
            // for a missing lifecycle.
            return activity instanceof LifecycleOwner ? ((LifecycleOwner) activity).getLifecycle() : null;
        }
    }
}
