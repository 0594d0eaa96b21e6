/*
 * Coordinates the app's permission and system-setting prompts, mostly as a one-at-a-time queue of
 * string keys held in static fields. Device-connection events and other entry points add keys to
 * pendingQueue. processNextPrompt then pops the head into currentPrompt and calls the matching
 * request method, whose dialog buttons and permission callbacks call processNextPrompt again to
 * move on. Each kind's answer is kept through PreferenceHelper as a three-state int, and
 * permission request outcomes are kept as booleans under a hash of the permission names. A
 * separate chain, started from location checks, walks background location, overlay, battery and
 * background-start prompts, several of which are skipped once their home_page_* key is set.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.link.BaseLinkActivity;
import com.cytefen.thinkride.ft.unicode.UnicodeActivity;
import com.cytefen.thinkride.manager.PreferencesManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class PermissionManager {
   /**
    * Hardware addresses of devices last seen as connected by updateTrackedDevices. It is created
    * lazily by getTrackedIds, so read it through that method rather than directly.
    */
   public static HashSet<String> trackedIds;
   /**
    * FIFO of prompt keys ("battery", "phone", "notify", "record", "background") waiting to be
    * shown. It is created lazily by whichever method adds first, so it may be null until then. A
    * key that is showing has already been removed from here and lives in currentPrompt instead.
    */
   public static List<String> pendingQueue;
   /**
    * Key of the prompt now on screen, or null when idle. The queue methods start processNextPrompt
    * only when this is null, so a prompt that never calls processNextPrompt leaves later keys
    * waiting.
    */
   public static String currentPrompt;
   /**
    * Class of the activity that was given the current prompt. rebuildPendingQueue and the
    * queue*Prompt methods drop a prompt whose host class GlobalData no longer reports.
    */
   public static Class currentActivityClass;
   /**
    * Key kept out of the queue: rebuildPendingQueue removes it after queuing and removeFromQueue
    * refuses it. The phone and notification dialogs set it back to null when they are dismissed.
    */
   public static String skipKey;

   /**
    * Builds the phone set in a fixed order, and that order matters because the array feeds hashOf
    * keys. The order is contacts, then answer-calls on Android 8.0 and later, call and phone
    * state, then call log unless BleConnectionManager says to skip it. Example: API 26 with the
    * call log yields five names; API 25 without it yields three.
    */
   public static String[] getPhonePermissions() {
      ArrayList<String> permissions = new ArrayList<>();
      permissions.add("android.permission.READ_CONTACTS");
      if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
         permissions.add(android.Manifest.permission.ANSWER_PHONE_CALLS);
      }

      permissions.add(android.Manifest.permission.CALL_PHONE);
      permissions.add(android.Manifest.permission.READ_PHONE_STATE);

      boolean includeCallLog = !BleConnectionManager.skipCallLog();

      if(includeCallLog) {
         permissions.add(android.Manifest.permission.READ_CALL_LOG);
      }

      return permissions.toArray(new String[0]);
   }

   public static String[] getWifiPermissions() {
      return new String[]{Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_NETWORK_STATE};
   }

   /**
    * On Android 12 (S) and later, the runtime scan/connect pair replaces the legacy pair; the two
    * arrays are never mixed.
    */
   public static String[] getBluetoothPermissions() {
      String[] bluetooth = {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
         bluetooth = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
      }
      return bluetooth;
   }

   /**
    * Chooses by platform level only. Below Android 11 (R) it returns the read/write external
    * storage pair; from R on it returns the media-images permission alone.
    */
   public static String[] getStoragePermissions(Context context) {
         return android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R ?
                 new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE} :
                 new String[]{Manifest.permission.READ_MEDIA_IMAGES};
   }

   /**
    * Lazily creates the shared set on first use, so callers of this method never see null.
    */
   public static HashSet<String> getTrackedIds() {
      if(trackedIds == null) {
         trackedIds = new HashSet<>();
      }

      return trackedIds;
   }

   /**
    * Copies the list into an array in its own order and checks the stored flag for that exact
    * sequence, so ["A","B"] and ["B","A"] read different keys.
    */
   public static boolean isAllCached(List<String> list) {
      String[] target = null;
      if(target == null) {
         target = new String[list.size()];
      }

      list.toArray(target);

      return isPermissionCached(target);
   }

   /**
    * Reads the boolean stored under hashOf of the names, defaulting to true when nothing was ever
    * written. A combination therefore counts as cached until a full denial stores false for it
    * (see createPermissionCallback).
    */
   public static boolean isPermissionCached(String... string) {
      String key = hashOf(string);
      return PreferenceHelper.getBoolean(key, true);
   }

   /**
    * Writes value under the same hash that isAllCached reads, so the list order must match the
    * order used when reading.
    */
   public static void saveFlagForList(Boolean value, List<String> list) {
      String key = null;
      if(key == null) {
         key = hashOf(list.toArray(new String[list.size()]));
      }

      PreferenceHelper.putBoolean(key, value);
   }

   /**
    * Shares its key space with saveFlagForList. Saving true for an array here also resets the flag
    * that createPermissionCallback uses to recognise a repeated denial.
    */
   public static void saveGranted(boolean value, String... string) {
      PreferenceHelper.putBoolean(hashOf(string), value);
   }

   /**
    * Decodes the three-state int written by saveState. 0, which is also the default for an absent
    * key, gives null; 1 gives true; any other value gives false. For queue prompt keys, null means
    * no answer yet, false means refused once, and true means refused with the do-not-remind box
    * ticked.
    */
   public static Boolean getStoredState(String string) {
      int saveState = PreferenceHelper.getInt(string, 0);

      if(saveState == 0) {
         return null;
      } else {
         return saveState == 1;
      }
   }

   /**
    * Concatenates the names with no separator and returns String.hashCode as decimal text.
    * Example: hashOf("a", "b") hashes "ab" as 97 × 31 + 98 = 3105, giving "3105".
    */
   public static String hashOf(String... string) {
      StringBuilder hash = new StringBuilder();

      for(String forEach : string) {
         hash.append(forEach);
      }

      return hash.toString().hashCode() + "";
   }

   /**
    * Encodes null as 0, true as 1 and false as 2. Writing null makes getStoredState return null
    * again, the same as for a key never written, and this is how granted kinds forget earlier
    * refusals.
    */
   public static void saveState(String string, Boolean value) {
      int saveState = 0;
      if(value == null) {
         saveState = 0;
      } else if(value) {
         saveState = 1;
      } else {
         saveState = 2;
      }

      PreferenceHelper.putInt(string, saveState);
   }

   /**
    * The positive click asks for fine and coarse location through the interceptor. Only a denial
    * flagged as repeated goes on to the system permission screen, and both grant paths notify
    * GlobalData. The negative click does nothing.
    */
   public static Dialog showLocationDialog(Activity activity, @Nullable Runnable runnable) {
      String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

      return DialogHelper2.showLocationPermissionDialog(activity, view -> PermissionChecker.with(activity).permission(location).interceptor(createPermissionCallback()).request(new PermissionCallback2() {
         @Override
         public void onGranted(List<String> list, boolean all) {
            GlobalData.onLocationGranted();
         }

         @Override
         public void onDenied(List<String> list, boolean never) {
            if(never) {
               requestLocationWithFallback(activity, new PermissionCallback2() {
                  @Override
                  public void onGranted(List<String> list, boolean all) {
                     GlobalData.onLocationGranted();
                  }
               });
            }
         }
      }), view -> {});
   }

   /**
    * Goes straight to PermissionChecker.startPermissionsActivity without an in-app dialog. On
    * return it re-checks the whole phone set, so the callback's onGranted fires only when every
    * name is held; a partial grant reaches neither callback method.
    */
   public static void requestPhonePermissionsSimple(Activity activity, PermissionCallback2 permissionCallback) {
      String[] phone = getPhonePermissions();

      PermissionChecker.startPermissionsActivity(activity, phone, new PermissionCallback3() {
         public void onGranted() {
            if(hasPhonePermission(activity)) {
               saveGranted(true, phone);
               if(permissionCallback != null) {
                  permissionCallback.onGranted(null, true);
               }
            }
         }

         public void onDenied() {
            if(permissionCallback == null) {
            } else {
               permissionCallback.onDenied(null, false);
            }
         }
      });
   }

   /**
    * When the exemption is already held and checkBackground is set, it skips to the
    * background-start step. In every other case the battery dialog appears, including when the
    * exemption is held but checkBackground is false.
    */
   public static void requestIgnoreBattery(Activity activity, boolean checkBackground, PermissionCallback2 permissionCallback) {
      if(hasIgnoreBattery(activity) && checkBackground) {
         requestBackgroundPermission(activity, false);
      } else {
         DialogHelper2.showBatteryOptimizationDialog(activity, null, view -> {
            // Without a caller callback, both outcomes continue to the background-start step with
            // processNext false, so the prompt queue is not advanced from here.
            PermissionChecker.with(activity).permission(Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).request(permissionCallback == null ? new PermissionCallback2() {
               @Override
               public void onDenied(List<String> list, boolean never) {
                  requestBackgroundPermission(activity, false);
               }

               @Override
               public void onGranted(List<String> list, boolean all) {
                  requestBackgroundPermission(activity, false);
               }
            } : permissionCallback);
            // Marks the home-page battery step as shown as soon as the request starts, whatever
            // its outcome. requestBatteryIfNeeded and showBatteryFallback read this key.
            saveState("home_page_battery", true);
         }, view -> {
            // The negative button also marks the step as shown, so declining suppresses it on
            // later home-page passes as well.
            saveState("home_page_battery", true);
            if(permissionCallback != null) {
               permissionCallback.onDenied(null, false);
            } else {
               requestBackgroundPermission(activity, false);
            }
         },  null);
      }
   }

   /**
    * Location request used by requestLocationPermission. A grant stores the cached flag for the
    * fine/coarse pair before the caller is told.
    */
   public static void requestLocationDirect(Activity activity, PermissionCallback2 permissionCallback) {
      String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

      PermissionChecker.with(activity).permission(location).interceptor(createPermissionCallback()).request(new PermissionCallback2() {
         public void onGranted(List<String> list, boolean all) {
            saveGranted(true, location);
            if(permissionCallback != null) {
               permissionCallback.onGranted(list, all);
            }
         }

         public void onDenied(List<String> list, boolean all) {
            // When createPermissionCallback's interceptor reports the denial, this flag is true
            // only on a repeated full denial. In that case the system permission screen is opened
            // instead of reporting failure.
            if(all) {
               requestLocationWithFallback(activity, permissionCallback);
            } else {
               if(permissionCallback != null) {
                  permissionCallback.onDenied(list, false);
               }
            }
         }
      });
   }

   /**
    * Prefers GlobalData's current activity unless it is absent or one of the two excluded screen
    * types. Otherwise it falls back to the second entry of the activity list. Example: a null list
    * or a list of one activity gives null, so callers must handle a missing host.
    */
   public static Activity getTopActivity() {
      Activity currentActivity =  GlobalData.getInstance().getCurrentActivity();
      if(currentActivity != null && !(currentActivity instanceof BaseLinkActivity || currentActivity instanceof UnicodeActivity)) {
         return currentActivity;
      } else {
         List<Activity> activities = GlobalData.getInstance().getActivityList();
         if(activities == null) {
         } else {
            if(activities.size() <= 1) {
            } else {
               return activities.get(1);
            }
         }
         return null;
      }
   }

   /**
    * A null context counts as not granted. Otherwise every name from getPhonePermissions must be
    * held, so the answer depends on the SDK level and the call-log switch at the moment of the
    * call.
    */
   public static boolean hasPhonePermission(Context context) {
      if(context == null) {
         return false;
      } else {
         return PermissionChecker.isGranted(context, getPhonePermissions());
      }
   }

   public static boolean hasLocationPermissions(Context context) {
      if(context == null) {
         return false;
      } else {
         return PermissionChecker.isGranted(context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
      }
   }

   /**
    * Below Android 10 (Q) there is no separate background location permission, so it is reported
    * as held.
    */
   public static boolean hasBackgroundLocation(Context context) {
      if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
         return true;
      } else {
         return PermissionChecker.isGranted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
      }
   }

   public static boolean hasIgnoreBattery(Context context) {
      return PermissionChecker.isGranted(context, Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
   }

   /**
    * A null context counts as not enabled; otherwise the listener helper decides.
    */
   public static boolean hasNotificationListener(Context context) {
      if(context == null) {
         return false;
      } else {
         return NotificationListenerHelper.getInstance().isEnabled(context);
      }
   }

   /**
    * Clears only the current prompt and its host; the queue and skipKey are kept.
    */
   public static void reset() {
      currentPrompt = null;
      currentActivityClass = null;
   }

   /**
    * Refreshes the queue from live permission state without showing anything. A kind is added only
    * if it is missing, not already queued and not currently showing; granted kinds have their
    * stored answer reset to null. Kinds whose user ticked do-not-remind are still queued, and the
    * matching request method skips them. On an empty queue the add order is battery, phone,
    * notify, record, background.
    */
   public static void rebuildPendingQueue(Activity activity, boolean needNotification) {
      if(pendingQueue == null) {
         pendingQueue = new ArrayList<>();
      }

      // A prompt whose host activity GlobalData no longer has is forgotten here. This lets its key
      // be queued again below and stops it from blocking processing. currentActivityClass is left
      // as it was.
      if(currentPrompt != null && !GlobalData.getInstance().hasActivity(currentActivityClass)) {
         currentPrompt = null;
      }

      if(!hasIgnoreBattery(activity) && !pendingQueue.contains("battery") && !TextUtils.equals(currentPrompt, "battery")) {
         pendingQueue.add("battery");
      } else {
         saveState("battery", null);
      }

      // Phone and notification access are queued only when needNotification is true.
      // updateTrackedDevices passes whether a newly seen device is actually connected.
      if(needNotification && !hasPhonePermission(activity) && !pendingQueue.contains("phone") && !TextUtils.equals(currentPrompt, "phone")) {
         pendingQueue.add("phone");
      } else {
         if(hasPhonePermission(activity)) {
            saveState("phone", null);
         }
      }

      if(needNotification && !hasNotificationListener(activity) && !pendingQueue.contains("notify") && !TextUtils.equals(currentPrompt, "notify")) {
         pendingQueue.add("notify");
      } else {
         if(hasNotificationListener(activity)) {
            saveState("notify", null);
         }
      }

      // The microphone is queued only when AppStateUtil reports recording enabled. If that is off,
      // nothing is queued and the stored answer is left untouched.
      if(!PermissionChecker.isGranted(activity, Manifest.permission.RECORD_AUDIO) && !pendingQueue.contains("record") && !TextUtils.equals(currentPrompt, "record")) {
         boolean recordEnabled = AppStateUtil.isRecordEnabled();
         if(recordEnabled) {
            pendingQueue.add("record");
         }
      } else {
         if(PermissionChecker.isGranted(activity, Manifest.permission.RECORD_AUDIO)) {
            saveState("record", null);
         }
      }

      // Background start is checked only by manufacturer name and stored answer, not by any
      // permission. It is therefore queued on every rebuild until its stored answer is true.
      boolean isHuawei = Build.MANUFACTURER.equalsIgnoreCase("HUAWEI");
      if(isHuawei) {
         Boolean background = getStoredState("background");
         if(background == null || !background) {
            if(!pendingQueue.contains("background") && !TextUtils.equals(currentPrompt, "background")) {
               pendingQueue.add("background");
            }
         }
      }

      // Runs last, so the skipped key stays out however it was added above.
      if(skipKey != null) {
         pendingQueue.remove(skipKey);
      }
   }

   /**
    * Synchronized so that concurrent device reports don't interleave on the tracked set. Each
    * connected device with an id is tracked by address. A device not tracked before sets key, and
    * the first such device that ConnectHelper confirms makes conn true. The queue is rebuilt only
    * when some device is new, and prompting then starts on the top activity if nothing is showing.
    */
   public static synchronized void updateTrackedDevices(Activity activity, List<SqDevice> devices) {
      List<String> visited = new ArrayList<>();
      boolean conn = false;
      String key = null;

      for(SqDevice device : devices) {
         SqDevice forEach = device;
         // Entries without an id are ignored entirely, so they neither update a tracked address
         // nor protect it from pruning below.
         if(device.getIdBoxed() != null) {
            boolean deviceValid = DeviceSortUtil.isConnected(forEach);
            if(deviceValid) {
               // An address already tracked is not new, so repeated reports of the same connected
               // device don't trigger prompts again.
               boolean didnt_have_before = !getTrackedIds().contains(forEach.getMacOrEmpty());

               if(didnt_have_before) {
                  key = forEach.getMacOrEmpty();
                  // Once one new device is confirmed connected, later ones are not checked; conn
                  // only decides whether phone and notification prompts are queued.
                  if(!conn) {
                     conn = ConnectHelper.getInstance().isActuallyConnected(key);
                  }
               }

               getTrackedIds().add(forEach.getMacOrEmpty());
            } else {
               getTrackedIds().remove(forEach.getMacOrEmpty());
            }

            if(!visited.contains(forEach.getMacOrEmpty())) {
               visited.add(forEach.getMacOrEmpty());
            }
         }
      }

      // Drops addresses absent from this report, so a device missing from one call counts as new
      // when it reappears. Example: with tracked {A, B}, a report of [A connected] leaves {A}; a
      // later report with B connected sets key to B again.
      Iterator<String> it = getTrackedIds().iterator();
      while(it.hasNext()) {
         if(!visited.contains(it.next())) {
            it.remove();
         }
      }
      // key holds the last new address, but only whether it is non-null matters here.
      if(key != null) {
         rebuildPendingQueue(activity, conn);
         if(currentPrompt == null) {
            processNextPrompt(getTopActivity());
         }
      }
   }

   /**
    * Always clears the current prompt first, so a call with a null or finishing activity stops
    * processing but leaves the queue intact. Otherwise the head key moves into currentPrompt
    * before its request method runs, so rebuildPendingQueue and the queue methods see it as
    * showing rather than queued. Processing continues only when the dispatched request method
    * calls back here.
    */
   public static void processNextPrompt(Activity activity) {
      reset();

      if(activity != null && !activity.isFinishing()){
         if(pendingQueue != null && pendingQueue.size() != 0) {
            currentPrompt = pendingQueue.remove(0);
            currentActivityClass = activity.getClass();

            if(TextUtils.equals(currentPrompt, "battery")) {
               requestBatteryOptimization(activity);
            } else if(TextUtils.equals(currentPrompt, "phone")) {
               requestPhonePermission(activity);
            } else if(TextUtils.equals(currentPrompt, "notify")) {
               requestNotificationPermission(activity);
            } else if(TextUtils.equals(currentPrompt, "record")) {
               requestRecordAudio(activity);
            } else if(TextUtils.equals(currentPrompt, "background")) {
               requestBackgroundPermission(activity, true);
            }
         } else {
            // An empty queue is announced with a MessageEvent on the default EventBus instead of a
            // prompt.
            EventBus.getDefault().post(new MessageEvent(422));
         }
      }
   }

   /**
    * Only id 0 acts. When the top activity is missing or the listener is already enabled, nothing
    * is queued, and a prompt is cleared only if its host activity is gone.
    */
   public static void queueNotifyPrompt(int id, String tag) {
      // After the guard, the notify key is queued unless it is already queued or showing.
      // Processing starts only when nothing is showing, so an active prompt delays this one.
      if(id == 0) {
         Activity activity = getTopActivity();
         if(activity == null || hasNotificationListener(activity)) {
            if(currentPrompt != null && !GlobalData.getInstance().hasActivity(currentActivityClass)) {
               reset();
            }
            return;
         }

         if(pendingQueue == null) {
            pendingQueue = new ArrayList<>();
         }

         if(!pendingQueue.contains("notify") && !TextUtils.equals(currentPrompt, "notify")) {
            pendingQueue.add("notify");
         }

         if(currentPrompt == null) {
            processNextPrompt(getTopActivity());
         }
      }
   }

   /**
    * Mirrors queueNotifyPrompt for the phone set. Only id 0 acts. With no top activity, or with
    * the phone set already held, nothing is queued and only a stale prompt is cleared; otherwise
    * "phone" is queued once and processing starts if idle.
    */
   public static void queuePhonePrompt(int id, String tag) {
      if(id == 0) {
         Activity activity = getTopActivity();
         if(activity == null || hasPhonePermission(activity)) {
            if(currentPrompt != null && !GlobalData.getInstance().hasActivity(currentActivityClass)) {
               reset();
            }
            return;
         }

         if(pendingQueue == null) {
            pendingQueue = new ArrayList<>();
         }

         if(!pendingQueue.contains("phone") && !TextUtils.equals(currentPrompt, "phone")) {
            pendingQueue.add("phone");
         }

         if(currentPrompt == null) {
            processNextPrompt(getTopActivity());
         }
      }
   }

   /**
    * A non-empty tag without a colon is ignored; an empty or null tag passes. Phone is queued
    * before notification, so when idle the phone prompt shows first and notification waits behind
    * it. Example: tag "AA:BB" with id 0 and phone not granted shows the phone dialog and queues
    * "notify"; if phone is already granted, notify shows at once.
    */
   public static void onBluetoothConnected(int id, String tag) {
      if(!TextUtils.isEmpty(tag)) {
         boolean isMac = tag.contains(":");
         if(!isMac) {
            return;
         }
      }

      DeviceLog.log("checkWifiConnectedBluetoothNewConnection type: " + id + "mac: " + tag);
      queuePhonePrompt(id, tag);
      queueNotifyPrompt(id, tag);
   }

   /**
    * Returns whether foreground location is held. When it is, GlobalData is told and the home-page
    * chain continues at background location if that is missing, otherwise at the overlay step.
    * When it isn't, the chain starts at the overlay step only if ifNotGranted is set.
    */
   public static boolean checkLocationAndPrompt(Activity activity, boolean ifNotGranted) {
      if(hasLocationPermissions(activity)) {
         GlobalData.onLocationGranted();
         if(!hasBackgroundLocation(activity)) {
            showBackgroundLocationDialog(activity, null);
            return true;
         }
         showFloatFallback(activity);
         return true;
      }
      else {
         if(ifNotGranted) {
            showFloatFallback(activity);
         }
         return false;
      }
   }

   /**
    * Continues the chain only when foreground location is already held; otherwise nothing is
    * shown.
    */
   public static boolean tryRequestLocation(Activity activity) {
      return checkLocationAndPrompt(activity, false);
   }

   /**
    * An already granted pair reports onGranted(null, true) at once, without a dialog. Otherwise
    * the dialog's positive button runs requestLocationDirect, and GlobalData is told only when the
    * grant is complete.
    */
   public static void requestLocationPermission(Activity activity, PermissionCallback2 permissionCallback) {
      if(hasLocationPermissions(activity)) {
         if(permissionCallback != null) {
            permissionCallback.onGranted(null, true);
         }
         return;
      }

      DialogHelper2.showLocationPermissionDialog(activity, view -> requestLocationDirect(activity, new PermissionCallback2() {
         @Override
         public void onGranted(List<String> list, boolean all) {
            if(all) {
               GlobalData.onLocationGranted();
            }
            if(permissionCallback != null) {
               permissionCallback.onGranted(list, all);
            }
         }

         @Override
         public void onDenied(List<String> list, boolean never) {
            if(permissionCallback != null) {
               permissionCallback.onDenied(list, never);
            }
         }
      }), null);
   }

   /**
    * Does not wait for the dialog: false means the dialog was shown, and its outcome never reaches
    * the caller.
    */
   public static boolean checkLocationPermission(Activity activity) {
      if(hasLocationPermissions(activity)) {
         return true;
      }

      showDefaultLocationDialog(activity);
      return false;
   }

   public static Dialog showDefaultLocationDialog(Activity activity) {
      return showLocationDialog(activity, null);
   }

   /**
    * Used after repeated denials: opens the permission activity for fine and coarse location. Its
    * granted callback stores the cached flag and reports onGranted(null, true); a denial reports
    * onDenied(null, false).
    */
   public static void requestLocationWithFallback(Activity activity, PermissionCallback2 permissionCallback) {
      String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

      PermissionChecker.startPermissionsActivity(activity, location, new PermissionCallback3() {
         public void onGranted() {
            saveGranted(true, location);
            if(permissionCallback != null) {
               permissionCallback.onGranted(null, true);
            }
         }

         public void onDenied() {
            if(permissionCallback == null)   {}
            else {
               permissionCallback.onDenied(null, false);
            }
         }
      });
   }

   /**
    * A dialog built without the do-not-remind view has no checkbox, so it reads as unchecked;
    * negative buttons therefore store false on a first refusal.
    */
   public static boolean isCheckboxChecked(Dialog dialog) {
      CheckBox checkBox = dialog.findViewById(R.id.checkbox);
      if(checkBox == null) {
         return false;
      }
      return checkBox.isChecked();
   }

   /**
    * Branches on the app's target SDK, not the device's level. Below R the phone state listener is
    * registered unconditionally; from R on it is registered only when reading phone state is
    * granted, and otherwise the missing permission is only logged.
    */
   public static void refreshPhoneState(Context context) {
      int targetSdk = context.getApplicationInfo().targetSdkVersion;

      if(targetSdk < Build.VERSION_CODES.R) {
         PhoneCallStateListener.getInstance(context).registerPhoneStateListener();
      } else {
         boolean hasPhonePermission = PermissionChecker.isGranted(context, Manifest.permission.READ_PHONE_STATE);
         if(hasPhonePermission) {
            PhoneCallStateListener.getInstance(context).registerPhoneStateListener();
         } else {
            DeviceLog.log("phone: 没有权限");
         }
      }
   }

   /**
    * Callers pass DialogBuilder objects here, which the signature requires to be Dialog subtypes.
    */
   public static boolean isDialogChecked(Dialog dialog) {
      return isCheckboxChecked(dialog);
   }

   /**
    * Inflated without a parent. The listener only swaps the checkbox drawable; the checked state
    * itself is read later through isCheckboxChecked.
    */
   public static View createDoNotRemindView(Activity activity) {
      View view = LayoutInflater.from(activity).inflate(R.layout.layout_donat, null);
      CheckBox checkBox = view.findViewById(R.id.checkbox);
      checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            checkBox.setButtonDrawable(isChecked ? R.drawable.dnot_remind_me_again : R.drawable.ic_check);
         }
      });
      return view;
   }

   /**
    * Home-page battery step. Without the exemption and with the step never shown, it opens
    * requestIgnoreBattery with checkBackground set; otherwise it defers to showBatteryFallback.
    * Example: exemption held and key unset leads to the background-start step; with the key
    * already set, nothing is shown in either case.
    */
   public static void requestBatteryIfNeeded(Activity activity, PermissionCallback2 permissionCallback) {
      if(hasIgnoreBattery(activity)) {
         showBatteryFallback(activity);
      } else if(getStoredState("home_page_battery") == null) {
         requestIgnoreBattery(activity, true, permissionCallback);
      } else {
         showBatteryFallback(activity);
      }
   }

   /**
    * Continues to the background-start step only while the home-page battery key is unset.
    * processNext is false, so the prompt queue is not touched.
    */
   public static void showBatteryFallback(Activity activity) {
      if(getStoredState("home_page_battery") == null) {
         requestBackgroundPermission(activity, false);
      }
   }

   /**
    * An already granted set reports onGranted(null, true) without asking. Otherwise the request
    * goes out unchecked and without the interceptor, so no cached flag is stored.
    */
   public static void requestBluetoothPermissions(Activity activity, PermissionCallback2 permissionCallback) {
      String[] bluetooth = getBluetoothPermissions();

      if(PermissionChecker.isGranted(activity, bluetooth)) {
         if(permissionCallback != null) {
            permissionCallback.onGranted(null, true);
         }
      } else {
         PermissionChecker.with(activity).permission(bluetooth).unchecked().request(permissionCallback);
      }
   }

   /**
    * Same as the three-argument form, with no cancel listener.
    */
   public static Dialog showPhoneDialog(Activity activity, PermissionCallback2 permissionCallback) {
      return showPhoneDialog(activity, permissionCallback, null);
   }

   /**
    * In-app phone dialog used outside the queue. The positive button asks through the interceptor.
    * A repeated denial goes on to the permission activity via requestPhonePermissionsWithDialog;
    * any other denial reports onDenied with false.
    */
   public static Dialog showPhoneDialog(Activity activity, PermissionCallback2 permissionCallback, DialogBuilder.DialogClickListener cancelClickListener) {
      Dialog dialog = DialogHelper2.showAddressBookDialog(activity, null, view -> PermissionChecker.with(activity)
            .permission(getPhonePermissions())
            .interceptor(createPermissionCallback())
            .request(new PermissionCallback2() {
               @Override
               public void onGranted(List<String> list, boolean all) {
                  if(permissionCallback == null) {
                     // do nothing
                  } else {
                     permissionCallback.onGranted(list, all);
                  }
               }

               @Override
               public void onDenied(List<String> list, boolean all) {
                  if(all) {
                     requestPhonePermissionsWithDialog(activity, permissionCallback);
                  } else if(permissionCallback != null) {
                     permissionCallback.onDenied(list, false);
                  }
               }
            }), cancelClickListener);
      // Clears skipKey on any dismissal, so a key skipped while this dialog was up can be queued
      // again.
      dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
         @Override
         public void onDismiss(DialogInterface dialog) {
            skipKey = null;
         }
      });
      return dialog;
   }

   /**
    * The permission is requested with the clicked view's context, and the callback receives the
    * result unchanged. Dismissal clears skipKey, as in showPhoneDialog.
    */
   public static void showNotificationDialog(Activity activity, DialogBuilder.DialogClickListener cancelClickListener, PermissionCallback2 permissionCallback) {
      DialogHelper2.showNotificationPermissionDialog(activity, null, view -> PermissionChecker.with(view.getContext())
            .permission(Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE)
            .request(permissionCallback), cancelClickListener)
      .setOnDismissListener(new DialogInterface.OnDismissListener() {
         @Override
         public void onDismiss(DialogInterface dialog) {
            skipKey = null;
         }
      });
   }

   /**
    * First registers the phone state listener if reading phone state is already allowed, then
    * opens the permission activity. Its granted callback stores the cached flag for the set and
    * reports success only after re-checking that every phone permission is held.
    */
   public static void requestPhonePermissionsWithDialog(Activity activity, PermissionCallback2 permissionCallback) {
      refreshPhoneState(activity);
      String[] permissions = getPhonePermissions();

      PermissionChecker.startPermissionsActivity(activity, permissions, new PermissionCallback3() {
         public void onGranted() {
            saveGranted(true, permissions);
            if(PermissionChecker.isGranted(activity, permissions)) {
               if(permissionCallback != null) {
                  permissionCallback.onGranted(null, true);
               }
            }
         }

         public void onDenied() {
            if(permissionCallback != null) {
               permissionCallback.onDenied(null, false);
            }
         }
      });
   }

   /**
    * processNext says whether the call belongs to the prompt queue. On devices not matched by
    * manufacturer name, it only advances the queue. On a matched device, a stored true answer
    * skips the dialog; otherwise the dialog shows, with the do-not-remind box only on the queue
    * path after an earlier refusal.
    */
   public static void requestBackgroundPermission(Activity activity, boolean processNext) {
      boolean notHuawei = !Build.MANUFACTURER.equalsIgnoreCase("HUAWEI");

      if(notHuawei) {
         if(processNext) {
            processNextPrompt(activity);
         }
      } else {
         Boolean stored = getStoredState("background");
         if(stored == null || !stored) {
            DialogHelper2.showBackgroundPermissionDialog(activity, !(stored != null && !stored && processNext) ? null : createDoNotRemindView(activity),
                           new DialogBuilder.DialogPositiveClickListener(){
               @Override
               public boolean onClick(DialogBuilder dialogBuilder, View view) {
                  // On the queue path the positive button stores false, so the box appears next
                  // time. Home-page calls leave the queue key alone and only mark
                  // home_page_background.
                  if(processNext) {
                     saveState("background", false);
                  }
                  openHuaweiStartupSettings(activity, 790);
                  saveState("home_page_background", true);
                  if(processNext) {
                     // Its buttons record the answer and start the next prompt (flag 790).
                     DialogHelper2.showBackgroundActiveDialog(activity, 790, null);
                  }
                  return false;
               }
            }, new DialogBuilder.DialogNegativeClickListener(){
               @Override
               public boolean onClick(DialogBuilder dialogBuilder, View view) {
                  // Only the queue path records the box and advances; a home-page refusal just
                  // marks the step as shown.
                  if(processNext) {
                     saveState("background", isDialogChecked(dialogBuilder));
                     processNextPrompt(activity);
                  }
                  saveState("home_page_background", true);
                  return false;
               }
            });
         } else if(processNext) {
            processNextPrompt(activity);
         }
      }
   }

   /**
    * Tries three explicit settings screens in order, moving on whenever starting one throws, and
    * ends at the general settings screen. requestCode is passed through to startActivityForResult.
    */
   public static void openHuaweiStartupSettings(Activity activity, int requestCode) {
      try {
         startSettingsActivity(activity, "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity", requestCode);
      } catch(Exception exception) {
         try {
            startSettingsActivity(activity, "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.bootstart.BootStartActivity", requestCode);
         } catch(Exception exception2) {
            try {
               startSettingsActivity(activity, "com.huawei.systemmanager", "com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity", requestCode);
            } catch(Exception exception3) {
               activity.startActivityForResult(new Intent("android.settings.SETTINGS"), requestCode);
            }
         }
      }
   }

   /**
    * Starts an explicit component in a new task, for a result. An unknown component makes
    * startActivityForResult throw, and openHuaweiStartupSettings relies on that to try the next
    * screen.
    */
   public static void startSettingsActivity(Activity activity, @NonNull String packageName, @NonNull String className, int requestCode) {
      Intent intent = new Intent();
      intent.setComponent(new ComponentName(packageName, className));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.startActivityForResult(intent, requestCode);
   }

   /**
    * A null activity returns without advancing the queue. An already enabled listener or a stored
    * true answer skips the dialog and advances. Otherwise the dialog shows, with the box only
    * after an earlier refusal.
    */
   public static void requestNotificationPermission(Activity activity) {
      if(activity == null) {
      } else {
         boolean enabled = hasNotificationListener(activity);
         if(enabled) {
            processNextPrompt(activity);
            saveState("notify", null);
         } else {
            Boolean stored = getStoredState("notify");
            if(stored != null && stored) {
               processNextPrompt(activity);
            } else {
               DialogHelper2.showNotificationPermissionDialog(activity, !(stored != null && !stored) ? null : createDoNotRemindView(activity), new DialogBuilder.DialogPositiveClickListener(){
                  @Override
                  public boolean onClick(DialogBuilder dialogBuilder, View view) {
                     PermissionChecker.with(view.getContext()).permission(Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE).request(new PermissionCallback2() {
                        @Override
                        public void onGranted(List<String> list, boolean all) {
                           NotificationListenerHelper.getInstance().onPermissionGranted(activity);
                           saveState("notify", null);
                           dialogBuilder.cancel();
                           processNextPrompt(activity);
                        }

                        @Override
                        public void onDenied(List<String> list, boolean all) {
                           // A denial records false but neither closes the dialog nor advances the
                           // queue; the negative button or a later grant does that.
                           saveState("notify", false);
                        }
                     });
                     return true;
                  }
               }, new DialogBuilder.DialogNegativeClickListener(){
                  @Override
                  public boolean onClick(DialogBuilder dialogBuilder, View view) {
                     // Stores true only when the box is present and ticked, which makes later
                     // queue passes skip this kind.
                     saveState("notify", isDialogChecked(dialogBuilder));
                     processNextPrompt(activity);
                     return false;
                  }
               });
            }
         }
      }
   }

   /**
    * Queue handler for the microphone. If already granted, it notifies GlobalData, advances and
    * clears the stored answer. A stored true answer just advances; otherwise the dialog shows.
    */
   public static void requestRecordAudio(Activity activity) {
      boolean granted = PermissionChecker.isGranted(activity, Manifest.permission.RECORD_AUDIO);
      if(granted) {
         GlobalData.getInstance().onRecordAudioGranted();
         processNextPrompt(activity);
         saveState("record", null);
      } else {
         Boolean stored = getStoredState("record");
         if(stored == null || !stored) {
            DialogHelper2.showMicrophonePermissionDialog(activity, !(stored != null && !stored) ? null : createDoNotRemindView(activity), new DialogBuilder.DialogPositiveClickListener(){
               @Override
               public boolean onClick(DialogBuilder dialogBuilder, View view) {
                  PermissionChecker.with(activity).permission(Manifest.permission.RECORD_AUDIO).interceptor(createPermissionCallback()).request(new PermissionCallback2() {
                     @Override
                     public void onGranted(List<String> list, boolean all) {
                        GlobalData.getInstance().onRecordAudioGranted();
                        saveState("record", null);
                        dialogBuilder.cancel();
                        processNextPrompt(activity);
                     }

                     @Override
                     public void onDenied(List<String> list, boolean all) {
                        // The refusal is stored first. A repeated denial then opens the system
                        // permission screen, where a grant completes the prompt and a denial
                        // leaves both the dialog and the queue as they are.
                        saveState("record", false);
                        if(all) {
                           PermissionChecker.startPermissionActivity(activity, Manifest.permission.RECORD_AUDIO, new PermissionCallback3() {
                              @Override
                              public void onGranted() {
                                 saveGranted(true, Manifest.permission.RECORD_AUDIO);
                                 GlobalData.getInstance().onRecordAudioGranted();
                                 saveState("record", null);
                                 dialogBuilder.cancel();
                                 processNextPrompt(activity);
                              }

                              @Override
                              public void onDenied() {
                                 // do nothing
                              }
                           });
                        } else {
                           dialogBuilder.cancel();
                           processNextPrompt(activity);
                        }
                     }
                  });
                  // True only when the flag under hashOf(RECORD_AUDIO) holds false at this moment.
                  // Unset flags read true, so a first click returns false.
                  return !isPermissionCached(Manifest.permission.RECORD_AUDIO);
               }
            }, new DialogBuilder.DialogNegativeClickListener(){
               @Override
               public boolean onClick(DialogBuilder dialogBuilder, View view) {
                  processNextPrompt(activity);
                  saveState("record", isDialogChecked(dialogBuilder));
                  return false;
               }
            });
         } else {
            processNextPrompt(activity);
         }
      }
   }

   /**
    * If the phone set is already held, it advances and clears the stored answer. A stored true
    * answer just advances; otherwise the dialog shows, with the box only after an earlier refusal.
    */
   public static void requestPhonePermission(Activity activity) {
      boolean hasPhone = hasPhonePermission(activity);
      if(hasPhone) {
         processNextPrompt(activity);
         saveState("phone", null);
      } else {
         Boolean stored = getStoredState("phone");
         if(stored != null && stored) {
            processNextPrompt(activity);
         } else {
            View doNotRemindView = null;
            if(stored != null && !stored) {
               doNotRemindView = createDoNotRemindView(activity);
            }

            showPhonePromptDialog(activity, doNotRemindView);
         }
      }
   }

   /**
    * Queue phone dialog. Every path that completes the prompt cancels the dialog before advancing,
    * so the next prompt opens on its own.
    */
   public static Dialog showPhonePromptDialog(Activity activity, View doNotRemindView) {
      return DialogHelper2.showAddressBookDialog(activity, doNotRemindView, new DialogBuilder.DialogPositiveClickListener() {
         @Override
         public boolean onClick(DialogBuilder dialogBuilder, View view) {
            PermissionChecker.with(activity).permission(getPhonePermissions()).interceptor(createPermissionCallback()).request(new PermissionCallback2() {
               @Override
               public void onDenied(List<String> list, boolean never) {
                  // The refusal is stored first. If the permission activity later grants only part
                  // of the set, the key stays false and the box appears next time.
                  saveState("phone", false);
                  if(never) {
                     requestPhonePermissionsWithDialog(activity, new PermissionCallback2() {
                        @Override
                        public void onGranted(List<String> grantedList, boolean all) {
                           // A partial grant returns here, leaving the dialog up and the queue
                           // waiting.
                           if(!all) {
                              return;
                           }
                           refreshPhoneState(activity.getApplicationContext());
                           saveState("phone", null);
                           dialogBuilder.cancel();
                           processNextPrompt(activity);
                        }
                     });
                     return;
                  }
                  dialogBuilder.cancel();
                  processNextPrompt(activity);
               }

               @Override
               public void onGranted(List<String> list, boolean all) {
                  // Any grant, partial or full, completes the prompt. The phone state listener is
                  // refreshed only for a full grant, using the application context.
                  if(all) {
                     refreshPhoneState(activity.getApplicationContext());
                  }
                  saveState("phone", null);
                  dialogBuilder.cancel();
                  processNextPrompt(activity);
               }
            });
            // Same rule as in requestRecordAudio, read for the whole phone set in its current
            // order.
            return !isPermissionCached(getPhonePermissions());
         }
      }, new DialogBuilder.DialogNegativeClickListener() {
         @Override
         public boolean onClick(DialogBuilder dialogBuilder, View view) {
            // A ticked box stores true, which skips phone on later passes; otherwise false is
            // stored, which brings the box next time.
            saveState("phone", isDialogChecked(dialogBuilder));
            processNextPrompt(activity);
            return false;
         }
      });
   }

   /**
    * Queue battery handler. Unlike the microphone and phone dialogs, both outcomes of the
    * exemption request store their result and advance the queue.
    */
   public static void requestBatteryOptimization(Activity activity) {
      if(hasIgnoreBattery(activity)) {
         processNextPrompt(activity);
         saveState("battery", null);
      } else {
         Boolean state = getStoredState("battery");
         if(state != null && state) {
            processNextPrompt(activity);
         } else {
            View doNotRemindView = null;
            if(state != null && !state) {
               doNotRemindView = createDoNotRemindView(activity);
            }

            DialogHelper2.showBatteryOptimizationDialog(activity, doNotRemindView, new DialogBuilder.DialogPositiveClickListener() {
               public boolean onClick(DialogBuilder dialogBuilder, View view) {
                  PermissionChecker.with(activity).permission(Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).request(new PermissionCallback2() {
                     @Override
                     public void onGranted(List<String> list, boolean all) {
                        saveState("battery", null);
                        processNextPrompt(activity);
                     }

                     @Override
                     public void onDenied(List<String> list, boolean all) {
                        saveState("battery", false);
                        processNextPrompt(activity);
                     }
                  });
                  return false;
               }
            }, new DialogBuilder.DialogNegativeClickListener() {
               public boolean onClick(DialogBuilder dialogBuilder, View view) {
                  saveState("battery", isDialogChecked(dialogBuilder));
                  processNextPrompt(activity);
                  return false;
               }
            }, null);
         }
      }
   }

   /**
    * Camera request outside the queue, made unchecked and with the interceptor. A repeated denial
    * opens the denied-permission screen for the denied names. Back from that screen, CAMERA is
    * re-checked before the flag is stored and onGranted(list, true) is reported. A plain denial,
    * or a denial on that screen, reaches no callback.
    */
   public static void requestCameraPermission(Activity activity, PermissionCallback2 permissionCallback) {
      String[] camera = {Manifest.permission.CAMERA};

      PermissionChecker.with(activity).permission(camera).interceptor(createPermissionCallback()).unchecked().request(new PermissionCallback2() {
         public void onGranted(List<String> list, boolean all) {
            if(permissionCallback != null) {
               permissionCallback.onGranted(list, all);
            }
         }

         public void onDenied(List<String> list, boolean all) {
            if(all) {
               PermissionChecker.startDeniedPermissionActivity(activity, list, new PermissionCallback3() {
                  @Override
                  public void onGranted() {
                     if(PermissionChecker.isGranted(activity, camera)) {
                        saveGranted(true, camera);
                        if(permissionCallback != null) {
                           permissionCallback.onGranted(list, true);
                        }
                     }
                  }

                  @Override
                  public void onDenied() {
                  }
               });
            }
         }
      });
   }

   /**
    * A grant is forwarded as is. A repeated denial shows the storage guide dialog; its grant
    * stores the flag for the storage set and reports onGranted with the denied list and true.
    * Other denials reach no callback.
    */
   public static void requestStoragePermissions(Activity activity, PermissionCallback2 permissionCallback) {
      String[] storage = getStoragePermissions(activity);

      PermissionChecker.with(activity).permission(storage).interceptor(createPermissionCallback()).request(new PermissionCallback2() {
         public void onGranted(List<String> list, boolean all) {
            if(permissionCallback != null) {
               permissionCallback.onGranted(list, all);
            }
         }

         public void onDenied(List<String> list, boolean all) {
            if(all) {
               DialogHelper2.showStorageGuideDialog(activity, new PermissionCallback2() {
                  @Override
                  public void onGranted(List<String> grantedList, boolean allGranted) {
                     saveGranted(true, getStoragePermissions(activity));
                     if(permissionCallback != null) {
                        permissionCallback.onGranted(list, true);
                     }
                  }
               });
            }
         }
      });
   }

   /**
    * Home-page overlay step. With the overlay already allowed, it goes straight to the battery
    * step. Otherwise the dialog marks home_page_float on either button. Without a caller callback,
    * both outcomes continue to the battery step; with one, only a grant is reported.
    */
   public static void requestFloatWindow(Activity activity, PermissionCallback2 permissionCallback) {
      boolean hasOverlay = PermissionChecker.isGranted(activity, Manifest.permission.SYSTEM_ALERT_WINDOW);
      if(hasOverlay) {
         requestBatteryIfNeeded(activity, null);
      } else {
         DialogHelper2.showFloatPermissionDialog(activity, view -> {
            PermissionChecker.with(activity).permission(Manifest.permission.SYSTEM_ALERT_WINDOW).request(new PermissionCallback2() {
               @Override
               public void onGranted(List<String> list, boolean all) {
                  if(permissionCallback != null) {
                     permissionCallback.onGranted(list, all);
                  }
                  else {
                     PermissionManager.requestBatteryIfNeeded(activity, null);
                  }
               }

               @Override
               public void onDenied(List<String> list, boolean all) {
                  if(permissionCallback == null) {
                     PermissionManager.requestBatteryIfNeeded(activity, null);
                  }
               }
            });
            saveState("home_page_float", true);
         }, view -> {
            saveState("home_page_float", true);
            if(permissionCallback == null) {
               requestBatteryIfNeeded(activity, null);
            }
         });
      }
   }

   /**
    * Background location step; the dialog also receives the home-page text and the GIF from
    * PreferencesManager. Each outcome goes to the callback when one is given, otherwise to
    * showFloatFallback, so the chain continues even on refusal.
    */
   public static Dialog showBackgroundLocationDialog(Activity activity, PermissionCallback2 permissionCallback) {
      return DialogHelper2.showLocationDialog(activity, view -> PermissionChecker.with(activity).permission(Manifest.permission.ACCESS_BACKGROUND_LOCATION).interceptor(createPermissionCallback()).request(new PermissionCallback2() {
         @Override
         public void onGranted(List<String> list, boolean all) {
            if(permissionCallback != null) {
               permissionCallback.onGranted(list, all);
            } else {
               showFloatFallback(activity);
            }
         }

         @Override
         public void onDenied(List<String> list, boolean all) {
            // Any denial marks home_page_location_throughout before branching.
            saveState("home_page_location_throughout", true);
            if(all) {
               PermissionChecker.startPermissionActivity(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION, new PermissionCallback3() {
                  @Override
                  public void onGranted() {
                     saveGranted(true, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                     if(permissionCallback != null) {
                        permissionCallback.onGranted(null, true);
                     } else {
                        showFloatFallback(activity);
                     }
                  }

                  @Override
                  public void onDenied() {
                     if(permissionCallback != null) {
                        // The permission screen's refusal is reported together with whether
                        // PermissionChecker now sees the permission as permanently denied.
                        permissionCallback.onDenied(null, PermissionChecker.isPermanentDenied(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION));
                     } else {
                        showFloatFallback(activity);
                     }
                  }
               });
            } else {
               if(permissionCallback != null) {
                  permissionCallback.onDenied(list, false);
               } else {
                  showFloatFallback(activity);
               }
            }

         }
      }), view -> {
         // The negative button reports onGranted with false, not onDenied.
         if(permissionCallback != null) {
            permissionCallback.onGranted(null, false);
         } else {
            showFloatFallback(activity);
         }
      }, activity.getString(R.string.location_home_content), PreferencesManager.getGifLocation());
   }

   /**
    * Chain step after location. With the overlay allowed, it goes to battery. With the overlay
    * missing and never shown, it opens requestFloatWindow without a callback, which itself
    * continues to battery. With the overlay missing but already shown, it goes to battery.
    */
   public static void showFloatFallback(Activity activity) {
      boolean hasOverlay = PermissionChecker.isGranted(activity, Manifest.permission.SYSTEM_ALERT_WINDOW);
      if(hasOverlay) {
         requestBatteryIfNeeded(activity, null);
      } else if(getStoredState("home_page_float") == null) {
         requestFloatWindow(activity, null);
      } else {
         requestBatteryIfNeeded(activity, null);
      }
   }

   /**
    * Refuses to remove the showing key or skipKey, returning false for them. Otherwise it removes
    * the key if present and returns true, even when the key wasn't queued or the queue is null.
    */
   public static boolean removeFromQueue(String string) {
      if(TextUtils.equals(string, currentPrompt)) {
         return false;
      }

      if(TextUtils.equals(string, skipKey)) {
         return false;
      }

      if(pendingQueue != null) {
         pendingQueue.remove(string);
      }

      return true;
   }

   /**
    * True only while a prompt is on screen; queued keys alone don't count.
    */
   public static boolean hasPendingPrompt() {
      return currentPrompt != null;
   }

   /**
    * Returns a new interceptor on each call. All shared state goes through the preference flags
    * keyed by hashOf of the requested list.
    */
   public static PermissionCallback1 createPermissionCallback() {
      return new PermissionCallback1() {
         public void onRequestStart(Activity activity, PermissionCallback2 onPermissionCallback, List<String> list) {
         }

         // A full grant stores true for the requested list before forwarding, which resets a past
         // denial.
         public void onRequestGranted(Activity activity, List<String> requested, List<String> granted, boolean all, PermissionCallback2 onPermissionCallback) {
            if(all) {
               saveFlagForList(true, requested);
            }

            onPermissionCallback.onGranted(requested, all);
         }

         // The flag is read before it is written, so the report can tell a repeat. Example: a
         // first full denial reads the default true, stores false and reports never=false; the
         // next full denial reads false and reports never=true. A partial denial stores true only
         // when the flag was false, and always reports never=false.
         public void onRequestDenied(Activity activity, List<String> requested, List<String> denied, boolean all, PermissionCallback2 onPermissionCallback) {
            boolean cached = isAllCached(requested);
            if(all) {
               saveFlagForList(false, requested);
               if(cached) {
                  onPermissionCallback.onDenied(denied, false);
               } else {
                  onPermissionCallback.onDenied(denied, true);
               }
            }
            if(!all && !cached) {
               saveFlagForList(true, requested);
            }

            if(!all) {
               onPermissionCallback.onDenied(denied, false);
            }
         }
      };
   }

   /** Asks for the Wi-Fi permissions (getWifiPermissions) and hands the answer to the callback. */
   public static void requestWifiPermission(Activity activity, PermissionCallback2 permissionCallback) {
      // No interceptor is used here, so the stored flags are not touched and repeated denials
      // aren't told apart.
      PermissionChecker.with(activity).permission(getWifiPermissions()).request(permissionCallback);
    }

   /** Asks for the storage permissions (to save a picture before sharing it); the callback hears the result. */
   public static void request(Activity activity, PermissionCallback2 callback) {
         // As in requestWifiPermission, no interceptor is used, so no flag is stored.
         PermissionChecker.with(activity).permission(getStoragePermissions(activity)).request(callback);
   }
}
