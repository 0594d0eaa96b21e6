/*
 * Connects the Flutter method channel "dala/unimp" to the uni mini-program SDK. An openUniMp call
 * checks for a foreground activity, waits for the SDK, asks for location and bluetooth permissions
 * if any are missing, then has WgtInstaller copy and release the package before opening it and
 * keeping the IUniMP that sendToUniMP later targets. Events from the mini program are sent back
 * over the same channel as onMessageFromUniMP, and Flutter's reply is handed to the mini program's
 * callback. SDK start-up state is static and shared under the Companion lock, while activity,
 * pending permission request and open mini program belong to each instance and are cleared on
 * activity detach.
 */
package com.fenrofen.uni_mp_plugin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.unimp.DCUniMPJSCallback;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActivityAware;
import unnamed.ActivityListeners.RequestPermissionsResultListener;
import unnamed.ActivityPluginBinding;
import unnamed.FlutterPlugin;
import unnamed.MethodCall;
import unnamed.MethodChannel;
import unnamed.MethodChannel.MethodCallHandler;

@SourceDebugExtension({"SMAP\nUniMpPlugin.kt\nKotlin\n*S Kotlin\n*F\n+ 1 UniMpPlugin.kt\ncom/fenrofen/uni_mp_plugin/UniMpPlugin\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n+ 3 ArraysJVM.kt\nkotlin/collections/ArraysKt__ArraysJVMKt\n*L\n1#1,333:1\n12406#2,2:334\n12364#2,2:340\n37#3:336\n36#3,3:337\n*S KotlinDebug\n*F\n+ 1 UniMpPlugin.kt\ncom/fenrofen/uni_mp_plugin/UniMpPlugin\n*L\n247#1:334,2\n275#1:340,2\n268#1:336\n268#1:337,3\n*E\n"})
public final class UniMpPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware, RequestPermissionsResultListener {
   @NotNull
   private static final String LOG_TAG = "UniMpPlugin";
   @NotNull
   private static final String CHANNEL_NAME = "dala/unimp";
   @NotNull
   private static final String DEFAULT_APP_ID = "__UNI__F7F9F2E";
   @NotNull
   private static final String DEFAULT_WGT_FILE = "__UNI__F7F9F2E.wgt";
   // onRequestPermissionsResult acts only on this code and returns false for any other, leaving
   // those results to other listeners.
   private static final int PERMISSION_REQUEST_CODE = 1001;
   // Assigned in onAttachedToEngine; any read before that throws an uninitialized-property
   // exception.
   private Context applicationContext;
   private MethodChannel channel;
   @Nullable
   private Activity activity;
   @Nullable
   private ActivityPluginBinding activityBinding;
   // Set together with pendingRequest while the permission dialog is up and both cleared when its
   // result arrives, so only one waiting open request is held at a time.
   @Nullable
   private MethodChannel.Result pendingResult;
   @Nullable
   private OpenUniMpRequest pendingRequest;
   // Set when openUniMp succeeds and cleared on activity detach; while null, sendToUniMP answers
   // UNI_MP_NOT_READY.
   @Nullable
   private IUniMP currentUniMP;
   @NotNull
   public static final UniMpPlugin.Companion Companion = new UniMpPlugin.Companion(null);
   // True once initialize has been called on the SDK; ready below becomes true only when its
   // completion callback runs.
   private static volatile boolean initialized;
   private static volatile boolean ready;
   // Results of open calls that arrived between those two points; guarded by the Companion lock
   // and answered by the completion callback.
   @NotNull
   private static final List<MethodChannel.Result> pendingInitResults = new ArrayList<>();

   // Removing the listener keeps permission results of a detached activity away from this
   // instance; dropping currentUniMP means sendToUniMP fails until another open succeeds.
   private final void detachActivity() {
      ActivityPluginBinding binding = this.activityBinding;
      if (binding != null) {
         binding.removeRequestPermissionsResultListener((RequestPermissionsResultListener)this);
      }

      this.activityBinding = null;
      this.activity = null;
      this.currentUniMP = null;
   }

   @Override
   public void onMethodCall(@NotNull MethodCall call, @NotNull MethodChannel.Result result) {
      Intrinsics.checkNotNullParameter(call, "call");
      Intrinsics.checkNotNullParameter(result, "result");
      // Only openUniMp and sendToUniMP are handled; any other method name is answered with
      // notImplemented.
      String method = call.method;
      if (Intrinsics.areEqual(method, "openUniMp")) {
         // A missing appId or wgtFile falls back to the default constants, while a missing path
         // stays null so the SDK opens its default page.
         String requestedAppId = (String)call.argument("appId");
         String appId = requestedAppId;
         if (requestedAppId == null) {
            appId = DEFAULT_APP_ID;
         }

         String requestedWgtFile = (String)call.argument("wgtFile");
         String wgtFile = requestedWgtFile;
         if (requestedWgtFile == null) {
            wgtFile = DEFAULT_WGT_FILE;
         }

         String path = (String)call.argument("path");
         this.handleOpenUniMp(new OpenUniMpRequest(appId, wgtFile, path), result);
      } else if (Intrinsics.areEqual(method, "sendToUniMP")) {
         String event = (String)call.argument("event");
         // A Map argument becomes a fastjson JSONObject before being sent; other values pass
         // through unchanged.
         Object data = this.normalizeData(call.argument("data"));
         Objects.toString(data);
         this.sendToUniMP(event, data, result);
      } else {
         result.notImplemented();
      }
   }

   private final void handleOpenUniMp(OpenUniMpRequest request, MethodChannel.Result result) {
      // The checks run in this order so each failure answers the result once: no activity is an
      // error, an SDK still starting keeps the result queued, and only then are permissions looked
      // at.
      Activity currentActivity = this.activity;
      if (currentActivity == null) {
         result.error("NO_ACTIVITY", "UniMP host requires a foreground Activity.", null);
      } else if (this.awaitSdkReady(result)) {
         if (this.hasRequiredPermissions((Context)currentActivity)) {
            this.openUniMp(currentActivity, request, result);
         } else {
            // Saved so onRequestPermissionsResult can finish this call; the result is answered
            // there, not here.
            this.pendingRequest = request;
            this.pendingResult = result;
            ActivityCompat.requestPermissions(currentActivity, this.requiredPermissions(), PERMISSION_REQUEST_CODE);
         }
      }

   }

   // Returns false when the SDK is still starting; the result is then answered once initialization finishes.
   private final boolean awaitSdkReady(MethodChannel.Result result) {
      // ready is volatile, so once the SDK has finished starting this check needs no lock.
      if (ready) {
         return true;
      } else {
         Companion companion = Companion;
         Context context = this.applicationContext;
         Context appContext = context;
         if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
            appContext = null;
         }

         // Starts the SDK if nothing has yet; when initialization is already under way this
         // returns at once.
         companion.initializeSdk(appContext);
         synchronized(Companion) {
            if (ready) {
               return true;
            } else {
               // Checked and queued under the Companion lock the init callback holds, so the
               // result is either handled here or answered by the callback.
               pendingInitResults.add(result);
               return false;
            }
         }
      }
   }

   private final void openUniMp(Activity activity, OpenUniMpRequest request, MethodChannel.Result result) {
      WgtInstaller installer = WgtInstaller.INSTANCE;
      Context context = this.applicationContext;
      Context appContext = context;
      if (context == null) {
         Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
         appContext = null;
      }

      // The installer reports through a callback, so result is answered there rather than when
      // this method returns.
      installer.installFromAssets(appContext, request.getAppId(), request.getWgtFile(), (success, message) -> {
         // Answering the result and opening the mini program are moved onto the activity's UI
         // thread, whatever thread the installer reports on.
         activity.runOnUiThread(() -> {
            if (!success) {
               // A failure with no message is reported as "unknown error".
               result.error("INSTALL_FAILED", message == null ? "unknown error" : message, null);
               return;
            }

            try {
               UniMPOpenConfiguration configuration = new UniMPOpenConfiguration();
               String path = request.getPath();
               // A null, empty or whitespace-only path such as "  " is ignored, so the SDK opens
               // its default page.
               if (path != null && !StringsKt.isBlank(path)) {
                  configuration.path = request.getPath();
               }

               request.getAppId();
               request.getWgtFile();
               request.getPath();
               // Kept so later sendToUniMP calls reach this running mini program.
               this.currentUniMP = DCUniMPSDK.getInstance().openUniMP(activity, request.getAppId(), configuration);
               result.success(true);
            } catch (Exception e) {
               // Exceptions thrown while opening become OPEN_FAILED carrying the exception
               // message, which may be null.
               result.error("OPEN_FAILED", e.getMessage(), null);
            }
         });
         // The installer callback is a Kotlin Function2, which has to return Unit.
         return Unit.INSTANCE;
      });
   }

   private final void sendToUniMP(String event, Object data, MethodChannel.Result result) {
      // A null or blank event is rejected as BAD_ARGUMENT before the open mini program is looked
      // at.
      if (event != null && !StringsKt.isBlank(event)) {
         IUniMP uniMP = this.currentUniMP;
         if (uniMP == null) {
            result.error("UNI_MP_NOT_READY", "uniMP instance not ready", null);
         } else {
            try {
               Objects.toString(data);
               uniMP.sendUniMPEvent(event, data);
               result.success(true);
            } catch (Exception e) {
               result.error("SEND_FAILED", e.getMessage(), null);
            }

         }
      } else {
         result.error("BAD_ARGUMENT", "event is required", null);
      }
   }

   private final String[] requiredPermissions() {
      // Both location permissions are always requested; from API level 31 on, BLUETOOTH_SCAN and
      // BLUETOOTH_CONNECT are added, giving two or four entries.
      List permissions = CollectionsKt.mutableListOf(new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"});
      if (Build.VERSION.SDK_INT >= 31) {
         Collection collection = (Collection)permissions;
         collection.add("android.permission.BLUETOOTH_SCAN");
         collection.add("android.permission.BLUETOOTH_CONNECT");
      }

      return (String[])((Collection)permissions).toArray(new String[0]);
   }

   private final boolean hasRequiredPermissions(Context context) {
      // Checks the same list that handleOpenUniMp requests, and returns false at the first
      // permission not granted.
      for(String permission : this.requiredPermissions()) {
         if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
         }
      }

      return true;
   }

   private final Object normalizeData(Object data) {
      // Only a top-level Map is wrapped; lists, strings, numbers and null are returned as they
      // are.
      if (data instanceof Map) {
         data = new JSONObject((Map)data);
      }

      return data;
   }

   @Override
   public void onAttachedToEngine(@NotNull FlutterPlugin.FlutterPluginBinding binding) {
      Intrinsics.checkNotNullParameter(binding, "binding");
      this.applicationContext = binding.getApplicationContext();
      this.channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL_NAME);
      MethodChannel createdChannel = this.channel;
      MethodChannel methodChannel = createdChannel;
      if (createdChannel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("channel");
         methodChannel = null;
      }

      methodChannel.setMethodCallHandler((MethodCallHandler)this);
      // The callback is set on the SDK singleton, so every event from any running mini program is
      // forwarded over this instance's channel.
      DCUniMPSDK.getInstance().setOnUniMPEventCallBack((IOnUniMPEventCallBack)(new IOnUniMPEventCallBack() {
         @Override
         public void onUniMPEventReceive(String appid, String event, Object data, final DCUniMPJSCallback callback) {
            Intrinsics.checkNotNullParameter(appid, "appid");
            Intrinsics.checkNotNullParameter(event, "event");
            Objects.toString(data);
            String json = null;
            if (data != null) {
               // Data is sent to Flutter as a JSON string; null data stays null, so Flutter gets
               // data: null.
               json = JSON.toJSONString(data);
            }

            MethodChannel currentChannel = UniMpPlugin.this.channel;
            MethodChannel targetChannel = currentChannel;
            if (currentChannel == null) {
               Intrinsics.throwUninitializedPropertyAccessException("channel");
               targetChannel = null;
            }

            // Forward the event to Flutter and pass its reply back to the mini program.
            targetChannel.invokeMethod(
               "onMessageFromUniMP",
               MapsKt.mapOf(TuplesKt.to("appId", appid), TuplesKt.to("event", event), TuplesKt.to("data", json)),
               new MethodChannel.Result() {
                  @Override
                  public void error(String errorCode, String errorMessage, Object errorDetails) {
                     Intrinsics.checkNotNullParameter(errorCode, "errorCode");
                     // When the mini program supplied no callback, Flutter's reply is dropped.
                     if (callback != null) {
                        if (errorMessage == null) {
                           errorMessage = "unknown flutter error";
                        }

                        // An error becomes a map such as {ok: false, code: "X", message: "unknown
                        // flutter error", details: null} when Flutter gave no message.
                        callback.invoke(MapsKt.mapOf(
                           TuplesKt.to("ok", false),
                           TuplesKt.to("code", errorCode),
                           TuplesKt.to("message", errorMessage),
                           TuplesKt.to("details", errorDetails)
                        ));
                     }

                  }

                  @Override
                  public void notImplemented() {
                     if (callback != null) {
                        // An unhandled method in Flutter becomes {ok: false, code:
                        // "NOT_IMPLEMENTED"}.
                        callback.invoke(MapsKt.mapOf(TuplesKt.to("ok", false), TuplesKt.to("code", "NOT_IMPLEMENTED")));
                     }

                  }

                  @Override
                  public void success(Object reply) {
                     if (callback != null) {
                        if (reply == null) {
                           // A null reply becomes {ok: true}, so the mini program always gets a
                           // value on success; any other reply is passed as it is.
                           reply = MapsKt.mapOf(TuplesKt.to("ok", true));
                        }

                        callback.invoke(reply);
                     }

                  }
               }
            );
         }
      }));
      Companion companion = Companion;
      Context context = this.applicationContext;
      Context appContext = context;
      if (context == null) {
         Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
         appContext = null;
      }

      // Runs after the event callback is registered, and does nothing if the SDK was already
      // started, for example by UniMpInitProvider.
      companion.initializeSdk(appContext);
   }

   @Override
   public void onDetachedFromEngine(@NotNull FlutterPlugin.FlutterPluginBinding binding) {
      Intrinsics.checkNotNullParameter(binding, "binding");
      MethodChannel currentChannel = this.channel;
      MethodChannel methodChannel = currentChannel;
      if (currentChannel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("channel");
         methodChannel = null;
      }

      // Only the call handler is removed here; the SDK event callback stays registered.
      methodChannel.setMethodCallHandler(null);
   }

   @Override
   public void onAttachedToActivity(@NotNull ActivityPluginBinding binding) {
      Intrinsics.checkNotNullParameter(binding, "binding");
      this.activity = binding.getActivity();
      this.activityBinding = binding;
      // Registered so the result of the permission dialog started in handleOpenUniMp reaches
      // onRequestPermissionsResult.
      binding.addRequestPermissionsResultListener((RequestPermissionsResultListener)this);
   }

   @Override
   public void onDetachedFromActivityForConfigChanges() {
      this.detachActivity();
   }

   @Override
   public void onReattachedToActivityForConfigChanges(@NotNull ActivityPluginBinding binding) {
      Intrinsics.checkNotNullParameter(binding, "binding");
      // Reattaching after a configuration change binds the new activity exactly as a first attach
      // does.
      this.onAttachedToActivity(binding);
   }

   @Override
   public void onDetachedFromActivity() {
      this.detachActivity();
   }

   @Override
   public boolean onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
      Intrinsics.checkNotNullParameter(permissions, "permissions");
      Intrinsics.checkNotNullParameter(grantResults, "grantResults");
      if (requestCode != PERMISSION_REQUEST_CODE) {
         return false;
      } else {
         // Both are read and cleared before anything is answered, so a later permission result
         // cannot reuse them.
         MethodChannel.Result result = this.pendingResult;
         OpenUniMpRequest request = this.pendingRequest;
         this.pendingResult = null;
         this.pendingRequest = null;
         // With no waiting open request the code is still consumed and true is returned, without
         // answering anything.
         if (result != null && request != null) {
            Activity currentActivity = this.activity;
            if (currentActivity == null) {
               result.error("NO_ACTIVITY", "UniMP host requires a foreground Activity.", null);
               return true;
            }

            boolean anyDenied;
            // An empty grantResults, which Android gives when the dialog is cancelled, counts as a
            // denial.
            if (grantResults.length == 0) {
               anyDenied = true;
            } else {
               anyDenied = false;
            }

            if (anyDenied) {
               result.error("PERMISSION_DENIED", "Please grant location and bluetooth permissions for UniMP.", null);
               return true;
            }

            int length = grantResults.length;
            int index = 0;

            // Stops at the first entry not granted; for [GRANTED, DENIED] it stops at index 1 and
            // the call fails with PERMISSION_DENIED.
            while(true) {
               anyDenied = false;
               if (index >= length) {
                  break;
               }

               if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                  anyDenied = true;
                  break;
               }

               ++index;
            }

            if (anyDenied) {
               result.error("PERMISSION_DENIED", "Please grant location and bluetooth permissions for UniMP.", null);
               return true;
            }

            // All permissions were granted, so the saved request now continues to install and
            // open.
            this.openUniMp(currentActivity, request, result);
         }

         return true;
      }
   }

   @JvmStatic
   public static final void initializeSdk(@NotNull Context context) {
      // Static entry point that hands over to Companion.initializeSdk.
      Companion.initializeSdk(context);
   }

   @SourceDebugExtension({"SMAP\nUniMpPlugin.kt\nKotlin\n*S Kotlin\n*F\n+ 1 UniMpPlugin.kt\ncom/fenrofen/uni_mp_plugin/UniMpPlugin$Companion\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,333:1\n1863#2,2:334\n*S KotlinDebug\n*F\n+ 1 UniMpPlugin.kt\ncom/fenrofen/uni_mp_plugin/UniMpPlugin$Companion\n*L\n312#1:334,2\n*E\n"})
   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      @JvmStatic
      public final void initializeSdk(@NotNull final Context context) {
         Intrinsics.checkNotNullParameter(context, "context");
         // Checked again inside the lock so that two threads arriving together call initialize
         // only once.
         if (!UniMpPlugin.initialized) {
            synchronized(this) {
               if (!UniMpPlugin.initialized) {
                  DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                     .setCapsule(false)
                     .setEnableBackground(true)
                     .setUniMPFromRecents(true)
                     .build();
                  DCUniMPSDK.getInstance().initialize(context, config, isSuccess -> {
                     // Requests that arrived during initialization are answered with a retry hint.
                     synchronized(UniMpPlugin.Companion) {
                        // ready is set whatever isSuccess holds, so later open calls go past
                        // awaitSdkReady either way.
                        UniMpPlugin.ready = true;
                        Iterator iterator = UniMpPlugin.pendingInitResults.iterator();

                        while(iterator.hasNext()) {
                           MethodChannel.Result result = (MethodChannel.Result)iterator.next();
                           result.error("SDK_NOT_READY", "UniMP SDK was still initializing. Please retry once initialization completes.", null);
                        }

                        // Emptied under the same lock after every queued result is answered, so
                        // each is answered exactly once.
                        UniMpPlugin.pendingInitResults.clear();
                     }
                  });
                  // Set after initialize returns.
                  UniMpPlugin.initialized = true;
               }
            }

         }
      }

      private Companion() {
      }

   }
}
