/*
 * Connects the app's account data, saved device list, HTTP clients, permission prompts and screens
 * to three modules by handing them callback objects: the Bluetooth connection manager, the TBox
 * component and the flexible-screen layer. initComponents does all of this registration. It builds
 * one FlexPageAction, registers it with AppManager as the page host and also as a device-status
 * listener, so both roles share its motorSignals map and its association manager. FlexPageAction
 * answers screen queries from ConnectHelper's saved devices by MAC and sends signals to screens
 * over Bluetooth. FlexHttpConfig supplies the API service and the token.
 */
package com.cytefen.thinkride.constants;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;

import com.business.BusinessUtil;
import com.pelnorex.thinkride.base.BaseActivity;
import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.data.entity.EcologyDevice;
import com.lorrilin.data.entity.PlayerItem;
import com.lorrilin.data.entity.mall.SignalImage;
import com.lorrilin.data.entity.tbox.LocationSearchResultEntity;
import com.lorrilin.data.greendao.AssociatedEntityDao;
import com.lorrilin.data.greendao.EcologyDeviceDao;
import com.lorrilin.data.greendao.SqDeviceDao;
import com.lorrilin.flexiblescreen.constant.ScreenType;
import com.lorrilin.flexiblescreen.entity.FlexScreenDevice;
import com.lorrilin.flexiblescreen.mvp.FlexScreenPresenter;
import com.lorrilin.flexiblescreen.ui.keypair.KeyPairActivity;
import com.lorrilin.tbox.centercontrol.authority.CurrentLocationListener;
import com.lorrilin.tbox.centercontrol.authority.adduser.LocationSearchResultListener;
import com.lorrilin.tbox.component.InitParams;
import com.lorrilin.tbox.component.TBoxComponent;
import com.lorrilin.tbox.component.imp.CenterControlAction;
import com.lorrilin.tbox.component.imp.IHttp;
import com.lorrilin.tbox.component.imp.PermissionCallback;
import com.lorrilin.tbox.ft.tbox.http.IGpsApi;
import com.lorrilin.tbox.ft.tbox.http.ITBoxApi;
import com.lorrilin.tbox.ft.tbox.http.pioneer.api.TBoxPioneerApi;
import com.cytefen.thinkride.ft.bluetooth.connect.BleConnectActivity;
import com.cytefen.thinkride.ft.bluetooth.connect.connect.BleConnectWrapper;
import com.cytefen.thinkride.ft.bluetooth.ecology.EcologyConnectManager;
import com.cytefen.thinkride.ft.home.HomeHelper;
import com.cytefen.thinkride.ft.link.ScanBean;
import com.cytefen.thinkride.ft.ota.update.about.AboutEquipmentActivity;
import com.cytefen.thinkride.ft.settings.voice.VoiceAssistantActivity;
import com.cytefen.thinkride.ft.theme.ui.PlayerActivity;
import com.cytefen.thinkride.sdk.SQSdk;
import com.cytefen.thinkride.util.AppUtil;
import com.cytefen.thinkride.util.BleUtil;
import com.cytefen.thinkride.util.LocationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.AppHooks;
import unnamed.AccountProvider;
import unnamed.ActivationTypeDef;
import unnamed.ActivityNavigator;
import unnamed.ApiClientHolder;
import unnamed.ApiProvider;
import unnamed.AppEnvironment;
import unnamed.AppManager;
import unnamed.AssociationManager;
import unnamed.BannerHelper;
import unnamed.BleConnectEvent2;
import unnamed.BleConnectionManager;
import unnamed.BleDeviceScanner;
import unnamed.ColorUtil;
import unnamed.ConnectHelper;
import unnamed.ConnectionMode;
import unnamed.DebugFlags;
import unnamed.DeviceBridge;
import unnamed.DeviceInfo;
import unnamed.DeviceLog;
import unnamed.DeviceMessageBuilder;
import unnamed.DeviceSortUtil;
import unnamed.DeviceStatusListener;
import unnamed.DeviceTypeChecker;
import unnamed.DialogBuilder;
import unnamed.DialogHelper2;
import unnamed.ErrorHandler;
import org.greenrobot.eventbus.EventBus;
import unnamed.FileUtil;
import unnamed.ApiService;
import unnamed.FlexConfig;
import unnamed.FlexDataRequester;
import unnamed.FlexFile;
import unnamed.FlexPageHost;
import unnamed.FlexScreenManager;
import unnamed.GlobalData;
import unnamed.HttpConfig;
import unnamed.HttpEvent;
import unnamed.JoinConfig;
import unnamed.LedJsonBuilder;
import unnamed.LocationInfo;
import unnamed.LogSink;
import unnamed.MessageEvent;
import unnamed.PermissionCallback2;
import unnamed.PermissionCallback3;
import unnamed.PermissionChecker;
import unnamed.PermissionManager;
import unnamed.ProjectionCommandEvent;
import unnamed.ResultCallback;
import unnamed.SceneChangeEvent;
import unnamed.SceneSoundHelper;
import io.reactivex.schedulers.Schedulers;
import unnamed.SdkInitializer;
import unnamed.SendCallback;
import unnamed.SessionListener;
import unnamed.SenderFactory;
import unnamed.SignalAction;
import unnamed.SignalManager;
import unnamed.SqDevice;
import unnamed.VideoDownloader;

public class ComponentManager {

    /** A saved device's address is its TUC; the Bluetooth checks need its MAC. */
    public static String macOf(String tuc) {
        // The device is looked up by TUC. When no saved device has this TUC, the input is returned
        // unchanged instead of null, and the Bluetooth checks receive it as it is.
        SqDevice device = ConnectHelper.getInstance().findInListByTuc(tuc);
        return device == null ? tuc : device.getMac();
    }

    /**
     * Registers every adapter in a fixed order: the optional log sink, BleConnectionManager.init,
     * the navigator, TBoxComponent.init and its init parameters, the session listener,
     * AppManager.init, and the device-status listener. The listener is added only after
     * BleConnectionManager.init has run earlier in this method. Banner and SDK setup come last.
     */
    public static void initComponents() {
        // Only debug builds send connection-layer logs to DeviceLog. Other builds set no log sink
        // here.
        if (DebugFlags.debug) {
            BleConnectionManager.setLogSink(new LogSink() {
                @Override
                public void log(String msg) {
                    DeviceLog.log(msg);
                }
            });
        }
        // The boolean arguments are, in order, global mode, the debug flag, and a last flag that
        // is true unless the app runs in local mode.
        BleConnectionManager.init(
                ConnectionMode.isGlobal(),
                DebugFlags.debug,
                new AccountProvider() {
                    @Override
                    public String getLoginAccount() {
                        // Each account getter reads GlobalData at call time rather than caching. A
                        // later login or reset is therefore seen without registering again.
                        return GlobalData.getAccount().getAccountName();
                    }

                    @Override
                    public String getToken() {
                        return GlobalData.getAccount().getToken();
                    }

                    @Override
                    public boolean isBindWeChat() {
                        return GlobalData.getAccount().isBindWeChat();
                    }

                    @Override
                    public boolean isLogin() {
                        return AccountManager.isLogin();
                    }
                },
                new DeviceBridge() {
                    @Override
                    public void checkBindStatus(String tucOrMac) {
                        // No binding check is done here. Event 419 is posted with the given TUC or
                        // MAC, and EventBus subscribers decide what to do with it.
                        EventBus.getDefault().post(new MessageEvent(419, tucOrMac));
                    }

                    @Override
                    public boolean checkDeviceConnected(DeviceInfo info) {
                        // The device is matched by TUC first and by MAC only when the TUC finds
                        // nothing. If both lookups fail, null is still passed to
                        // isDeviceConnected.
                        SqDevice sq = ConnectHelper.getInstance().findInListByTucObj(info.getTuc());
                        if (sq == null) {
                            sq = ConnectHelper.getInstance().findInListByMac(info.getMac());
                        }
                        return ConnectHelper.isDeviceConnected(sq);
                    }

                    @Override
                    public int getCurrDeviceEcologyType() {
                        SqDevice dev = ConnectHelper.getInstance().getSelectedDevice();
                        // -1 is returned when no device is selected, so callers can tell that case
                        // apart from any real ecology type.
                        return dev == null ? -1 : dev.getEcologyType();
                    }

                    @Override
                    public DeviceInfo getCurrentDbSqDevice() {
                        // The selected SqDevice is returned as a DeviceInfo, and the value is null
                        // when nothing is selected.
                        return ConnectHelper.getInstance().getSelectedDevice();
                    }

                    @Override
                    public DeviceInfo getDbSqDevice(String tuc) {
                        return ConnectHelper.getInstance().findInListByTucObj(tuc);
                    }

                    @Override
                    public List<DeviceInfo> getDeviceList() {
                        return ConnectHelper.getInstance().getOwnDevices();
                    }

                    @Override
                    public DeviceInfo getSelfTBoxDevice() {
                        return ConnectHelper.getInstance().findSelfTBoxDevice();
                    }

                    @Override
                    public boolean isDeviceBleConnected(String tuc) {
                        // The bridge receives a TUC, but isActuallyConnected works with MACs, so
                        // macOf converts the TUC first.
                        return ConnectHelper.getInstance().isActuallyConnected(macOf(tuc));
                    }

                    @Override
                    public void requestBindAccount(String imei) {
                        // Event 416 carries the IMEI as its data. It is not passed as the second
                        // constructor argument, as it is in events 418 and 419.
                        EventBus.getDefault().post(new MessageEvent(416).setData(imei));
                    }

                    @Override
                    public void updateTBoxOtaTask(String tuc, String taskNo) {
                        ConnectHelper.getInstance().updateTask(tuc, taskNo);
                    }

                    @Override
                    public void updateTBoxPioneerSn(String tuc, String sn) {
                        // The pioneer serial is stored as the name of the device whose MAC equals
                        // tuc; event 418 is posted after the store so listeners read the updated
                        // record.
                        ConnectHelper.getInstance().updateNameByMac(tuc, sn);
                        EventBus.getDefault().post(new MessageEvent(418, tuc));
                    }
                },
                new ApiProvider() {
                    @Override
                    public <Api> Api getApi(Class<Api> clazz) {
                        // Each API getter asks ApiClientHolder on every call instead of caching,
                        // so a client rebuilt there is picked up.
                        return ApiClientHolder.getInstance().getApi(clazz);
                    }

                    @Override
                    public String getBaseUrl() {
                        return ApiClientHolder.getInstance().getBaseUrl();
                    }

                    @Override
                    public <Api> Api getGpsApi(Class<Api> clazz) {
                        return ApiClientHolder.getInstance().getGpsApi(clazz);
                    }

                    @Override
                    public Headers getHeaders() {
                        return ApiClientHolder.getHeaders();
                    }
                },
                !ConnectionMode.isLocal()
        );

        // The connection module opens the connect screen through this navigator, starting
        // BleConnectActivity from whatever context it is given.
        BleConnectionManager.setNavigator(new ActivityNavigator() {
            @Override
            public void toBleConnectActivity(Context ctx) {
                ctx.startActivity(new Intent(ctx, BleConnectActivity.class));
            }
        });

        // The TBox component receives four things: HTTP access, a location permission check,
        // PageActionImpl for page navigation, and the center-control actions below. Each HTTP
        // getter fetches from ApiClientHolder when it is called.
        TBoxComponent.init(
                new IHttp() {
                    @Override
                    public String getBaseUrl() {
                        return ApiClientHolder.getInstance().getBaseUrl();
                    }

                    @Override
                    public IGpsApi getGpsApi() {
                        return ApiClientHolder.getInstance().getGpsApi(IGpsApi.class);
                    }

                    @Override
                    public Headers getHeaders() {
                        return ApiClientHolder.getHeaders();
                    }

                    @Override
                    public ITBoxApi getSelfTBoxApi() {
                        return ApiClientHolder.getInstance().getApi(ITBoxApi.class);
                    }

                    @Override
                    public TBoxPioneerApi getTBoxPioneerApi() {
                        return ApiClientHolder.getInstance().getTBoxPioneerApi();
                    }
                },
                new PermissionCallback() {
                    @Override
                    public boolean checkLocationPermission(Context ctx) {
                        // Without location permission, a dialog is shown on the top activity and
                        // false is returned at once. A later grant reaches only
                        // GlobalData.onLocationGranted, so this call never reports it. With
                        // permission, the result is whether GPS is switched on.
                        if (!PermissionManager.hasLocationPermissions(ctx)) {
                            DialogHelper2.showLocationPermissionDialog(
                                    GlobalData.getInstance().getTopActivity(),
                                    view -> PermissionManager.requestLocationDirect(
                                            GlobalData.getInstance().getTopActivity(),
                                            new PermissionCallback2() {
                                                @Override
                                                public void onGranted(List<String> perms, boolean all) {
                                                    GlobalData.onLocationGranted();
                                                }
                                            }
                                    ),
                                    view -> {}
                            );
                            return false;
                        }
                        return LocationUtils.isOpenGPS(GlobalData.getInstance().getTopActivity());
                    }
                },
                new PageActionImpl(),
                new CenterControlAction() {
                    @Override
                    public void addScanBleListener() {
                        // Uses the scanner stored by checkPermissionAndScanBle, so that call must
                        // come first.
                        scanner.registerScanListener();
                    }

                    @Override
                    public void checkPermissionAndScanBle(BaseActivity activity) {
                        // Each call replaces the stored scanner with a new one bound to this
                        // activity. A device chosen from the scan results is connected through
                        // ConnectHelper.connectScanned with the flag set to true.
                        scanner = new BleDeviceScanner(activity, new BleDeviceScanner.ScanResultListener() {
                            @Override
                            public void onDeviceSelected(ScanBean scanBean) {
                                ConnectHelper.getInstance().connectScanned(scanBean, true);
                            }
                        }, true);
                        scanner.startScan();
                    }

                    @Override
                    public void getCurrentLocation(Context context, CurrentLocationListener currentLocationListener) {
                        // The listener is called only when the navigator has a location. When it
                        // has none, the listener is never called.
                        LocationInfo info = AppEnvironment.getNavigator().getLocation();
                        if (info != null) {
                            currentLocationListener.onCurrentLocation(info.getAddress(), info.getLatitude(), info.getLongitude());
                        }
                    }

                    @Override
                    public String getCurrentUUID() {
                        // Returns the selected device's TUC, or an empty string when no device is
                        // selected.
                        SqDevice sq = ConnectHelper.getInstance().getSelectedDevice();
                        if (sq != null) {
                            return sq.getTucOrEmpty();
                        }
                        return "";
                    }

                    @Override
                    public Context getGlobleContext() {
                        return GlobalData.getAppContext();
                    }

                    @Override
                    public boolean isDeviceBond(String tuc) {
                        // The bond check works on a MAC, so the TUC is converted by macOf first.
                        return BleUtil.isCenterControlBond(macOf(tuc));
                    }

                    @Override
                    public boolean isSupportSelfInspection() {
                        // Any exception counts as no support and returns false. This includes
                        // having no selected device or finding no function entry for its type.
                        try {
                            return DeviceFunctionManager.get(ConnectHelper.getInstance().getSelectedDevice().getDeviceType()).isSupportInspect();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }

                    @Override
                    public boolean isSupportSoundCustom() {
                        try {
                            return DeviceFunctionManager.get(ConnectHelper.getInstance().getSelectedDevice().getDeviceType()).isSupportBoxVoiceCust();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }

                    @Override
                    public void modeLoseStatusNotify(String tuc, int status) {
                        // Writes the status into the cached box info for this TUC. No event is
                        // posted here.
                        HomeHelper.getBoxInfo(tuc).setIs_lose(status);
                    }

                    // Set by checkPermissionAndScanBle and cleared by onScanBleActivityDestroy.
                    // addScanBleListener and onScanBleActivityDestroy both read it, so they depend
                    // on the scan having started.
                    public BleDeviceScanner scanner;

                    @Override
                    public void onScanBleActivityDestroy() {
                        // The scanner is released and dropped before the SDK's Bluetooth scan is
                        // stopped, which leaves no stale scanner for a later addScanBleListener.
                        scanner.release();
                        scanner = null;
                        SQSdk.getSQBleOperator().stopBleScan(false);
                    }

                    @Override
                    public void removeBondDevice() {
                        try {
                            // The current device is unpaired at the Bluetooth level and then
                            // deleted from the saved list by the same MAC. Any failure, including
                            // having no current device, is only printed.
                            String mac = BleConnectionManager.getDeviceBridge().getCurrentDbSqDevice().getMac();
                            BleUtil.removeBondDevice(mac);
                            ConnectHelper.getInstance().deleteDevice(mac, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestBTKeyDisconnect() {
                        // All three key requests go only to the selected device. The distance and
                        // state messages also carry the logged-in account name.
                        ConnectHelper.sendToSelected(DeviceMessageBuilder.buildKeyDisconnect());
                    }

                    @Override
                    public void requestBTKeyDistance(int distance) {
                        ConnectHelper.sendToSelected(DeviceMessageBuilder.buildKeyDistance(GlobalData.getAccount().getAccountName(), distance));
                    }

                    @Override
                    public void requestBTKeyState(int locked) {
                        ConnectHelper.sendToSelected(DeviceMessageBuilder.buildKeyState(GlobalData.getAccount().getAccountName(), locked));
                    }

                    @Override
                    public void searchByKeyword(Context context, String keyword, LocationSearchResultListener locationSearchResultListener) {
                        // Splits the navigator's pair into the result list and an int code, and
                        // passes both to the listener unchanged.
                        AppEnvironment.getNavigator().searchByKeyWord(context, keyword, new ResultCallback<Pair<List<LocationSearchResultEntity>, Integer>>() {
                            @Override
                            public void result(Pair<List<LocationSearchResultEntity>, Integer> v) {
                                List<LocationSearchResultEntity> list = v.first;
                                int code = v.second.intValue();
                                locationSearchResultListener.onResult(list, code);
                            }
                        });
                    }
                });

        // Global mode gets the global parameter set. Every other mode gets the default set.
        TBoxComponent.setInitParams(
                ConnectionMode.isGlobal()
                        ? new InitParams.Builder().gloableBuild()
                        : new InitParams.Builder().defaultBuild()
        );

        // Receives account-session notices from the networking layer. Each notice clears the
        // account and posts events so that other screens can react.
        AppHooks.setSessionListener(new SessionListener() {
            @Override
            public void loginElsewhere() {
                // 登录了别处
                if (!AccountManager.isLogin())
                    return;

                // This path runs only while logged in. Scanning stops and connections are released
                // before the account is reset. The login-elsewhere flag is set after the reset,
                // and then projection command 1 and event 400 are posted.
                AppUtil.stopScanThread();
                ConnectHelper.getInstance().releaseConnections();
                GlobalData.getAccount().reset();
                GlobalData.getAccount().setLoginElsewhere(true);
                EventBus.getDefault().post(new ProjectionCommandEvent(1));
                EventBus.getDefault().post(new MessageEvent(400));
            }

            @Override
            public void mobileDisable() {
                // Unlike loginElsewhere, this runs without a login check and does not stop
                // scanning or release connections. It only resets the account and posts projection
                // command 1 and HTTP event 1.
                GlobalData.getAccount().reset();
                EventBus.getDefault().post(new ProjectionCommandEvent(1));
                EventBus.getDefault().post(new HttpEvent(1));
            }

            @Override
            public void onServerOffsetTime(long serverTimeMillis) {
                // Passes the server's time in milliseconds to GlobalData, which stores the offset
                // used later.
                GlobalData.setServerTimeOffset(serverTimeMillis);
            }

            @Override
            public void tokenError(int code) {
                // Code 1000 is ignored. Every other code logs out exactly as mobileDisable does:
                // the account is reset and projection command 1 and HTTP event 1 are posted.
                switch (code) {
                    case 1000:
                        return;
                    default:
                        GlobalData.getAccount().reset();
                        EventBus.getDefault().post(new ProjectionCommandEvent(1));
                        EventBus.getDefault().post(new HttpEvent(1));
                }
            }
        });
        // The same instance serves as AppManager's page host and as the connection manager's
        // status listener. Its motorSignals map and association manager therefore hold one shared
        // state for both roles.
        FlexPageAction action = new FlexPageAction();
        AppManager.init(
                action,
                new FlexHttpConfig()
        );
        BleConnectionManager.addDeviceStatusListener(action);

        BannerHelper.init();
        SdkInitializer.init();
    }

    /**
     * Answers the flexible-screen layer's queries and handles its callbacks. Per-MAC lookups go
     * through ConnectHelper's saved devices and return 0, an empty string or false when no device
     * matches. Screen signals all pass through sendSignal, and association data is cached on
     * FlexScreenDevice objects by refreshAssociated.
     */
    public static class FlexPageAction implements FlexPageHost, DeviceStatusListener {
        // 电机类
        public Map<String, Integer> motorSignals = new ConcurrentHashMap<>();

        @Override
        public void associatedDevice(DeviceInfo meterDevice, DeviceInfo screenDevice) {
            // The link is stored first, and then the meter's cached screen entry is refreshed so
            // that getMeterDevice reflects the new link right away.
            getAssociationManager().associate(meterDevice, screenDevice);
            refreshAssociated(meterDevice.getMac());
        }

        @Override
        public void associatedEcologyDevice(DeviceInfo attachDevice, DeviceInfo ecologyDevice, boolean associatedOrUnbind) {
            // true stores the ecology link and false removes it. Both paths then refresh the
            // attached device's cached screen entry.
            if (associatedOrUnbind) {
                getAssociationManager().associateEcology(attachDevice, ecologyDevice);
            } else {
                getAssociationManager().unassociateEcology(attachDevice, ecologyDevice);
            }
            refreshAssociated(attachDevice.getMac());
        }

        @Override
        public void autoGetInfo(DeviceInfo info, String mac) {
            // A null info counts as an unknown size. Screen size and install direction are
            // requested only while the size is empty. The six other requests go out on every call,
            // all addressed to mac and not to info's own MAC.
            String size = info == null ? "" : info.getSize();
            LogWrapper.e("FlexPageAction", "自动获取关键数据====>>>" + mac + " - " + size);
            if (TextUtils.isEmpty(size)) {
                FlexDataRequester.requestScreenSize(mac);
                FlexDataRequester.requestInstallDirection(mac);
            }
            FlexDataRequester.requestCustomStatus(mac);
            FlexDataRequester.requestCurrentScene(mac);
            FlexDataRequester.requestCurrentSounds(mac);
            FlexDataRequester.syncClock(mac, false);
            FlexDataRequester.requestBlePassword(mac);
            FlexDataRequester.requestExternalRecords(mac);
        }

        public final void loadSceneSettings() {
            // Runs the request on an IO thread and copies color, speed and num into the static
            // FlexConfig fields. An unsuccessful response or null data changes nothing. A parse
            // error stops at the failing field, so a field assigned earlier keeps its new value.
            // Example: if speed is missing, the color is set while speed and num stay unchanged.
            AppManager.getHttpConfig().getApi().getSceneSettings(GlobalData.getToken())
                    .doOnSubscribe(response -> {})
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ConvertConsumer<BaseBean<JsonElement>>() {
                        @Override
                        public void onResponse(BaseBean<JsonElement> response) {
                            if (!response.isSuccess())
                                return;
                            try {
                                JsonElement data = response.getData();
                                if (data == null)
                                    return;
                                JsonObject config = data.getAsJsonObject();
                                FlexConfig.color = ColorUtil.parseColor(config.get("color").getAsString());
                                FlexConfig.speed = config.get("speed").getAsInt();
                                FlexConfig.num = config.get("num").getAsInt();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new ErrorHandler() {
                        // Request errors are ignored, and FlexConfig keeps its previous values.
                        @Override
                        public void handleError(String msg) {}
                    });
        }

        @Override
        public void buyImage(SignalImage image, ResultCallback<Integer> callback) {
            GlobalData.getBusinessAction().onBuyImage(image, callback);
        }

        public final void requestCameraPermission(ResultCallback<String> callback) {
            // Requests the camera permission on the current top activity. When the permission is
            // granted, the callback receives an empty string only if all requested permissions
            // were granted. On a denial with quick set, the permission screen is opened, and the
            // callback fires only if the user grants the permission there.
            Activity activity = GlobalData.getInstance().getTopActivity();
            PermissionChecker.with(activity)
                    .permission("android.permission.CAMERA")
                    .request(new PermissionCallback2() {
                        @Override
                        public void onDenied(List<String> perms, boolean quick) {
                            if (quick) {
                                PermissionChecker.startPermissionActivity(activity, "android.permission.CAMERA", new PermissionCallback3() {
                                    @Override
                                    public void onDenied() {
                                        // Do nothing
                                    }

                                    @Override
                                    public void onGranted() {
                                        callback.result("");
                                    }
                                });
                            }
                        }

                        @Override
                        public void onGranted(List<String> perms, boolean all) {
                            if (all)
                                callback.result("");
                        }
                    });
        }

        @Override
        public boolean checkDeviceConnected(DeviceInfo info) {
            try {
                // SqDevice uses the Bluetooth connection state and EcologyDevice uses its MAC and
                // subtype. Any other type, or an exception, gives false.
                if (info instanceof SqDevice) {
                    return ConnectHelper.isDeviceConnected((SqDevice) info);
                } else if (info instanceof EcologyDevice) {
                    EcologyDevice eco = (EcologyDevice) info;
                    return EcologyConnectManager.isConnectedEcology(eco.getMac(), eco.getSubType());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public boolean controlCustomPlayStatus(String mac, int status) {
            // Returns false without sending anything when no flexible screen is known for mac.
            // Otherwise the set-custom-display command is sent through the page host and true is
            // returned.
            FlexScreenDevice dev = FlexScreenManager.getDevice(mac);
            if (dev == null)
                return false;
            AppManager.getPageHost().sendMessage(dev.getMac(), LedJsonBuilder.buildSetCustomActDisplay(status));
            return true;
        }

        @Override
        public void downloadFile(String url, ResultCallback<String> callback) {
            // Cancel and failure both report an empty string, so the callback cannot tell them
            // apart. Success reports the saved path, and progress updates are dropped.
            VideoDownloader.createInstance().download(GlobalData.getInstance().getTopActivity(), url, new VideoDownloader.DownloadListener() {
                @Override
                public void onDownloadCanceled() {
                    callback.result("");
                }

                @Override
                public void onDownloadFailed() {
                    callback.result("");
                }

                @Override
                public void onDownloadSuccess(String path) {
                    callback.result(path);
                }

                @Override
                public void onDownloading(int progress) {}
            });
        }

        @Override
        public int getBleConnectState(String blt) {
            // Returns 1 when the MAC has a live Bluetooth connection and 0 otherwise.
            return ConnectHelper.getInstance().isActuallyConnected(blt) ? 1 : 0;
        }

        @Override
        public int getBlePackageLen() {
            return DeviceMessageBuilder.packetSize;
        }

        @Override
        public String getCacheSceneKey() {
            // Reads the scene key of the selected device, or an empty string when no device is
            // selected.
            SqDevice dev = ConnectHelper.getInstance().getSelectedDevice();
            if (dev != null)
                return dev.getUseSceneKey();
            return "";
        }

        @Override
        public int getCustomPlayStatus(String mac) {
            SqDevice dev = ConnectHelper.getInstance().findInListByMac(mac);
            if (dev == null)
                return 0;
            return dev.getCustomPlayStatus();
        }

        @Override
        public List<? extends DeviceInfo> getDeviceList() {
            // The list from ConnectHelper is sorted with DeviceOrderComparator before it is
            // filtered, so the result keeps that order. Only devices with ecology type 0 are kept.
            List<DeviceInfo> list = new ArrayList<>();
            List<SqDevice> dList = ConnectHelper.getInstance().getDeviceList();
            Collections.sort(dList, new DeviceSortUtil.DeviceOrderComparator());
            for (SqDevice item : dList) {
                if (item.getEcologyType() == 0)
                    list.add(item);
            }
            LogWrapper.e("FlexPageAction", "标准设备列表::" + list);
            return list;
        }

        @Override
        public List<? extends DeviceInfo> getEcologyDeviceList(int type) {
            // Unless type is a remote-control type, every EcologyDevice row in the database comes
            // first. Saved devices whose ecology type equals type or is 4 follow. Example: for a
            // type 2 that is not remote control, the result is all EcologyDevice rows followed by
            // the saved devices of type 2 or 4.
            List<DeviceInfo> list = new ArrayList<>();
            List<EcologyDevice> eList = GlobalData.getDaoSession().getEcologyDeviceDao().loadAll();
            List<SqDevice> sList = ConnectHelper.getInstance().getDeviceList();
            if (!DeviceTypeChecker.isRemoteControlType(type)) {
                list.addAll(eList);
            }
            for (SqDevice item : sList) {
                if (!(item.getEcologyType() == type || item.getEcologyType() == 4))
                    continue;
                list.add(item);
            }
            LogWrapper.e("FlexPageAction", "生态设备列表：：" + list);
            return list;
        }

        @Override
        public String getFileProviderAuthority() {
            return BusinessUtil.getProviderAuthority();
        }

        @Override
        public int getFlashVer(String mac) {
            SqDevice dev = ConnectHelper.getInstance().findInListByMac(mac);
            if (dev == null)
                return 0;
            return dev.getFlashVer();
        }

        @Override
        public DeviceInfo getFlexDevice(String mac) {
            // Returns the first saved device that has ecology type 4 and this MAC, or null when
            // none matches.
            List<SqDevice> list = ConnectHelper.getInstance().getDeviceList();
            for (SqDevice item : list) {
                if (item.getEcologyType() == 4
                        && Objects.equals(item.getMacOrEmpty(), mac)) {
                    return item;
                }
            }
            return null;
        }

        @Override
        public int getLanguage() {
            // Returns 1 in global mode and 0 otherwise.
            return ConnectionMode.isGlobal() ? 1 : 0;
        }

        @Override
        public Activity getRunningActivity() {
            return GlobalData.getInstance().getTopActivity();
        }

        @Override
        public int getScreenHeight(String mac) {
            // Like the other per-MAC getters, this returns 0 when no saved device has the MAC.
            SqDevice dev = ConnectHelper.getInstance().findInListByMac(mac);
            if (dev == null)
                return 0;
            return dev.getHeight();
        }

        @Override
        public String getScreenSize(String mac) {
            // Returns an empty string, not null, when no saved device has the MAC. onActionSignal
            // compares this value with the 32x16 size.
            SqDevice dev = ConnectHelper.getInstance().findInListByMac(mac);
            if (dev == null)
                return "";
            return dev.getSize();
        }

        @Override
        public int getScreenWidth(String mac) {
            SqDevice dev = ConnectHelper.getInstance().findInListByMac(mac);
            if (dev == null)
                return 0;
            return dev.getWidth();
        }

        @Override
        public int getUseScene(String mac) {
            SqDevice dev = ConnectHelper.getInstance().findInListByMac(mac);
            if (dev == null)
                return 0;
            return dev.getUseSceneAlias();
        }

        @Override
        public String getZhTraditional(Context ctx) {
            return FileUtil.getZhTraditional(ctx);
        }

        @Override
        public void gotoAboutDevice(Context ctx, String mac) {
            AboutEquipmentActivity.start(ctx, mac, true, false);
        }

        @Override
        public void gotoKeyPair(Context ctx, String blt, String mac) {
            // Only blt is passed to the pairing screen. The mac argument is not used.
            KeyPairActivity.start(ctx, blt);
        }

        @Override
        public void gotoSetting(Context ctx, String tuc, String mac, String blt, String name, int position, String product) {
            AppManager.getSettingNavigator().openSetting(ctx, tuc, mac, blt, name, position, product);
        }

        @Override
        public boolean hasOta(String mac) {
            // A missing connection wrapper counts as true. Otherwise the result is true for any
            // device state other than 0.
            BleConnectWrapper wrapper = ConnectHelper.getInstance().getDataWrapper(mac);
            if (wrapper == null)
                return true;
            return wrapper.getDeviceState() != 0;
        }

        @Override
        public boolean hasSize(String mac) {
            SqDevice dev = ConnectHelper.getInstance().findInListByMac(mac);
            if (dev == null)
                return false;
            return dev.isResolutionKnown();
        }

        @Override
        public boolean isAssociated(@NonNull DeviceInfo dev, @NonNull DeviceInfo attach) {
            // Looks up the meter linked to attach's id. The result is true only when dev matches
            // that meter in both id and MAC, and no link gives false.
            DeviceInfo assoc = getAssociationManager().findMeterDevice(attach.getId());
            return assoc != null &&
                    (dev.getId() == assoc.getId() && Objects.equals(dev.getMac(), assoc.getMac()));
        }

        @Override
        public boolean isDebug() {
            return DebugFlags.debug;
        }

        @Override
        public boolean isFlexPhaseI(String mac) {
            SqDevice dev = ConnectHelper.getInstance().findInListByMac(mac);
            if (dev == null)
                return false;
            // A missing device or an empty system version gives false. Otherwise the result is
            // whether the version contains the fixed marker string.
            String sysVersion = dev.getSysVersion();
            if (TextUtils.isEmpty(sysVersion))
                return false;
            return sysVersion.contains("CQSQZNPZNPBBP40301");
        }

        @Override
        public DeviceInfo makeEmptyDevice() {
            return new SqDevice();
        }

        @Override
        public void onActionCloseSignal(String mac) {
            // Turns off the signal stored for mac by sending it again with status 0. Nothing is
            // sent when no action is stored or its signal is 0.
            SignalAction action = SignalManager.getAction(mac);
            if (action != null) {
                int sig = action.getSignal();
                if (sig != 0) {
                    onActionSignal(mac, sig, 0);
                }
            }
        }

        @Override
        public void onActionSignal(String mac, int sig, int status) {
            // A non-empty MAC targets one screen. A null or empty MAC sends to every known
            // flexible screen, but signals 10 and 11 skip screens whose saved size equals the
            // 32x16 size. Example: signal 10 with screen A at 32x16 and screen B at another size
            // goes only to B.
            if (!TextUtils.isEmpty(mac)) {
                sendSignal(mac, sig, status, false);
            } else {
                List<FlexScreenDevice> list = FlexScreenManager.getDevices();
                for (FlexScreenDevice item : list) {
                    if (sig == 10 || sig == 11) {
                        String size = ScreenType.SCREEN32x16.getSize();
                        if (Objects.equals(size, getScreenSize(item.getMac())))
                            continue;
                    }
                    sendSignal(item.getMac(), sig, status, false);
                }
            }
        }

        @Override
        public void onAdasState(String mac, boolean block) {
            // A screen receives signal 5 when it is associated with mac, or when its meter
            // device's ADAS MAC equals mac. block maps to status 1, and otherwise status 0.
            LogWrapper.e("FlexPageAction", "ADAS盲区监测预警111::" + block);
            List<FlexScreenDevice> devs = FlexScreenManager.getDevices();
            for (FlexScreenDevice dev : devs) {
                LogWrapper.e("FlexPageAction", "是否关联::" + dev.getMac() + " - " + dev.isAssociated(mac));
                boolean associated = dev.isAssociated(mac);
                if (!associated) {
                    // The meter device is cast to SqDevice because the ADAS MAC is read only from
                    // that type.
                    SqDevice meter = (SqDevice) dev.getMeterDevice();
                    if (meter != null) {
                        associated = TextUtils.equals(mac, meter.getAdasMac());
                    }
                }
                if (associated)
                    onActionSignal(dev.getMac(), 5, block ? 1 : 0);
            }
        }

        @Override
        public void onBleConnected(String mac, int state, @ActivationTypeDef int ecology_type) {
            LogWrapper.e("FlexPageAction", "设备蓝牙连接::" + mac + " - " + state + " - " + ecology_type);
            // Every state change is forwarded to AppManager, as 1 for state 2 and as 0 for any
            // other state.
            AppManager.dispatchIntEvent(
                    mac,
                    state == 2 ? 1 : 0,
                    ecology_type
            );
            // For any state other than 2, a type 4 device has its connection reset. Any other
            // device that has a recorded motor signal has that signal sent to the page host with
            // status 0, and the map entry stays in place.
            if (state != 2) {
                if (ecology_type == 4) {
                    ConnectHelper.getInstance().resetConnection(mac);
                    return;
                }
                if (motorSignals.containsKey(mac)) {
                    int event = motorSignals.get(mac);
                    AppManager.getPageHost().onMotorSignal(mac, event, 0);
                }
                return;
            }
            // When state 2 is reached with type 4, the screen's time is reset to 0, its
            // associations are refreshed, a sender is prepared for the MAC, and scene settings are
            // reloaded.
            if (ecology_type == 4) {
                FlexScreenManager.updateTime(mac, 0L);
                refreshAssociated(mac);
                SenderFactory.prepare(mac);
                loadSceneSettings();
            }
        }

        @Override
        public void onContinueProcess(String mac) {
            // Scene sound and session info are applied through a new presenter for any saved
            // device. The automatic data requests run only when hasUc is true.
            SqDevice dev = ConnectHelper.getInstance().findInListByMac(mac);
            LogWrapper.e("FlexPageAction", "柔性屏继续处理====>>>" + mac + " - " + dev);
            if (dev != null) {
                FlexScreenPresenter presenter = new FlexScreenPresenter();
                presenter.applySceneSound(SceneSoundHelper.getUseScene());
                presenter.loadSessionInfo();

                if (!dev.hasUc()) {
                    return;
                }
                autoGetInfo(dev, mac);
            }
        }

        @Override
        public boolean onCustomPlayStatus(String mac, int status) {
            // The status is saved on the device before events are posted, so subscribers to
            // SceneChangeEvent 2 and MessageEvent 456 read the updated value. Returns false when
            // no saved device matches.
            SqDevice dev = ConnectHelper.getInstance().findInListByMac(mac);
            if (dev == null)
                return false;
            dev.setCustomPlayStatus(status);
            ConnectHelper.getInstance().saveDevice(dev);
            EventBus.getDefault().post(new SceneChangeEvent(mac, 2));
            EventBus.getDefault().post(new MessageEvent(456, mac));
            return true;
        }

        @Override
        public void onDeviceStatus(String mac, int state, @ActivationTypeDef int ecology_type) {
            // Status updates from the connection manager take the same path as direct connection
            // callbacks.
            onBleConnected(mac, state, ecology_type);
        }

        @Override
        public void onMotorSignal(String mac, int signal, int status) {
            // -1 is ignored. A nonzero status records the signal for the MAC and status 0 removes
            // it, which lets onBleConnected resend the last active signal on disconnect. The
            // signal then goes to every screen whose meter is mac, with startStop set to true.
            if (signal == -1)
                return;
            if (status != 0)
                motorSignals.put(mac, signal);
            else
                motorSignals.remove(mac);

            List<FlexScreenDevice> devs = FlexScreenManager.getDevices();
            for (FlexScreenDevice dev : devs) {
                LogWrapper.e("FlexPageAction", "是否关联::" + dev.getMac() + " - " + dev.isAssociated(mac));
                if (dev.isAssociatedMeter(mac))
                    sendSignal(dev.getMac(), signal, status, true);
            }
        }

        @Override
        public boolean onSceneData(String mac, int scene, List<Integer> data) {
            // Only the scene number is saved. The data list is logged but not stored.
            SqDevice dev = ConnectHelper.getInstance().findInListByMac(mac);
            LogWrapper.e("FlexPageAction", "设置场景数据---->>> " + scene + " - " + data + " - " + mac + " - " + dev);
            if (dev == null)
                return false;
            dev.setUseScene(scene);
            ConnectHelper.getInstance().saveDevice(dev);
            return true;
        }

        @Override
        public boolean onScreenSize(String mac, String size) {
            // Returns false when no saved device has the MAC. Otherwise the size is stored with an
            // empty second argument, and BleConnectEvent2 is posted with status 2.
            SqDevice dev = ConnectHelper.getInstance().findInListByMac(mac);
            if (dev == null)
                return false;
            ConnectHelper.getInstance().updateSize(mac, "", size);
            EventBus.getDefault().post(new BleConnectEvent2(mac, 2));
            return true;
        }

        @Override
        public void onTireState(String mac, boolean block) {
            // Tire-pressure alerts are only logged, and nothing is sent to the screens.
            LogWrapper.e("FlexPageAction", "胎压异常预警111::" + block);
        }

        @Override
        public void openAlbum(ResultCallback<String> callback) {
            // No image is picked here. The callback receives an empty string once the album
            // permission is available.
            checkAlbumPermission(callback);
        }

        @Override
        public void openCamera(ResultCallback<String> callback) {
            // As with openAlbum, the callback receives only an empty string once the camera
            // permission is available.
            checkCameraPermission(callback);
        }

        @Override
        public void openVoiceAssistant(Context ctx) {
            AppUtil.startActivity(ctx, VoiceAssistantActivity.class);
        }

        @Override
        public void playSignalSound() {
            // Passes sound id 2 and a null second argument to GlobalData.playSound.
            GlobalData.playSound(2, null);
        }

        @Override
        public boolean speechTextEnabled() {
            // Always true, so speech text is reported as enabled for every device.
            return true;
        }

        @Override
        public void playTTS(String speech) {
            GlobalData.speak(speech);
        }

        @Override
        public void playVideo(Activity ctx, String mac, String path) {
            // Opens the default player with a PlayerItem built from mac, path and 0.
            PlayerActivity.startPlayerDefault(ctx, new PlayerItem(mac, path, 0));
        }

        @Override
        public void queryAssociateDevice(DeviceInfo info, ResultCallback<DeviceInfo> callback) {
            // Reports null when no flexible screen is known for the MAC. Otherwise it reports the
            // meter device cached on that screen, which refreshAssociated fills in.
            FlexScreenDevice flexscreen = FlexScreenManager.getDevice(info.getMac());
            if (flexscreen == null) {
                callback.result(null);
                return;
            }

            callback.result(flexscreen.getMeterDevice());
        }

        @Override
        public void refreshAssociated(String mac) {
            // Acts only when both a flexible screen and a saved device exist for mac. The saved id
            // is copied onto the screen, and its meter and ecology links are loaded by that id.
            // Association changes are not visible on the screen until this runs.
            FlexScreenDevice flexscreen = FlexScreenManager.findDevice(mac);
            LogWrapper.e("FlexPageAction", "当前柔性屏设备：：" + flexscreen);
            if (flexscreen != null) {
                DeviceInfo dev = ConnectHelper.getInstance().findInListByMac(mac);
                LogWrapper.e("FlexPageAction", "当前表设备：：" + dev);
                if (dev != null) {
                    flexscreen.setId(dev.getId());
                    flexscreen.setMeterDevice(getAssociationManager().findMeterDevice(dev.getId()));
                    flexscreen.setEcologyDevice(getAssociationManager().findEcologyDevice(dev.getId()));
                    LogWrapper.e("FlexPageAction", "查询关联数据：：" + flexscreen);
                }
            }
        }

        @Override
        public void removeDevice(String mac, long meters, ResultCallback<Boolean> callback) {
            // An empty MAC reports success without removing anything. Otherwise the association
            // rows for meters, the screen entry, the stored signal state and the saved device are
            // removed in that order. The callback receives true before event 435 is posted with
            // 1000.
            if (TextUtils.isEmpty(mac)) {
                callback.result(true);
                return;
            }
            LogWrapper.e("FlexPageAction", "remove::" + meters + " - " + mac);
            getAssociationManager().removeByDeviceId(meters);

            FlexScreenManager.removeDevice(mac);
            SignalManager.clear(mac);
            ConnectHelper.getInstance().deleteDevice(mac, "");

            callback.result(true);
            EventBus.getDefault().post(new MessageEvent(435, Integer.valueOf(1000)));

        }

        @Override
        public void sendFile(String path, FlexFile file, SendCallback callback) {
            // Sends the file at path through ConnectHelper.sendFileWithSD, and that call reports
            // progress and the result to callback.
            ConnectHelper.getInstance().sendFileWithSD(path, file, callback);
        }

        @Override
        public void sendLedData(String mac, JSONArray ledData) {
            ConnectHelper.getInstance().sendArray(mac, ledData);
        }

        @Override
        public void sendMessage(String mac, JSONObject msg) {
            ConnectHelper.getInstance().sendMessageTo(mac, msg);
        }

        @Override
        public void sendNormalData(String mac) {
            // No data is sent here. The connection for mac is only reset.
            ConnectHelper.getInstance().resetConnection(mac);
        }

        /**
         * Built on first use by getAssociationManager and null until then, so read it only through
         * that method.
         */
        public AssociationManager associationManager;

        public final AssociationManager getAssociationManager() {
            // Associations are rows holding a device id, an ecology type and an associated id.
            // They are joined by id with the SqDevice table and the EcologyDevice table. The
            // manager is created once and reused afterwards.
            if (associationManager == null)
                associationManager = new AssociationManager(
                        GlobalData.getDaoSession().getAssociatedEntityDao(),
                        AssociatedEntityDao.Properties.DeviceId,
                        AssociatedEntityDao.Properties.EcologyType,
                        AssociatedEntityDao.Properties.AssociatedId,
                        new JoinConfig(
                                GlobalData.getDaoSession().getSqDeviceDao(),
                                SqDeviceDao.Properties.Id,
                                GlobalData.getDaoSession().getEcologyDeviceDao(),
                                EcologyDeviceDao.Properties.Id
                        )
                );
            return associationManager;
        }

        @Override
        public void startSpeechVoice(String content) {
            LogWrapper.e("FlexPageAction", "开始语音::");
            // The speech content travels as the data of event 142, and EventBus subscribers start
            // the voice output.
            EventBus.getDefault().post(new MessageEvent(142, content));
        }

        @Override
        public void updateUseScene(String type, String sceneKey, int speed, String sceneValue) {
            ConnectHelper.getInstance().updateUseScene(
                    type,
                    sceneKey,
                    speed,
                    sceneValue
            );
        }

        @Override
        public void upgradeDone(String mac) {
            // Both upgrade hooks delegate to FlexScreenManager. sendSignal reads upgradeEnabled to
            // block signals while it reports false.
            FlexScreenManager.upgradeDone(mac);
        }

        @Override
        public boolean upgradeEnabled(String mac) {
            return FlexScreenManager.upgradeEnabled(mac);
        }

        @Override
        public void writeLog(String msg) {
            DeviceLog.log(msg);
        }

        public final void checkAlbumPermission(ResultCallback<String> callback) {
            // Checks only READ_MEDIA_IMAGES. When it is granted, the callback runs at once with an
            // empty string. Otherwise the album dialog asks for it, and the callback runs only if
            // all requested permissions are granted.
            if (!PermissionChecker.isGranted(
                    GlobalData.getInstance().getTopActivity(),
                    "android.permission.READ_MEDIA_IMAGES"
            )) {
                DialogHelper2.showAlbumPermissionDialog(
                        GlobalData.getInstance().getTopActivity(),
                        new PermissionCallback2() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all)
                                    callback.result("");
                            }
                        }
                );
            } else {
                callback.result("");
            }
        }

        public final void checkCameraPermission(ResultCallback<String> callback) {
            // When the camera permission is missing, a dialog explains it first.
            // requestCameraPermission runs only after its button is pressed, so the callback is
            // never reached if the dialog is dismissed.
            if (!PermissionChecker.isGranted(
                    GlobalData.getInstance().getTopActivity(),
                    "android.permission.CAMERA"
            )) {
                DialogHelper2.showCameraPermissionDialog(
                        GlobalData.getInstance().getTopActivity(),
                        new DialogBuilder.DialogButtonListener() {
                            @Override
                            public void onClick(View view) {
                                requestCameraPermission(callback);
                            }
                        }
                );
            } else {
                callback.result("");
            }
        }

        public final void sendSignal(String mac, int signal, int status, boolean startStop) {
            // SignalManager may replace the signal or return -1 to drop it, and startStop is
            // passed through to that filter. The filtered value, not the original, is what gets
            // built into the JSON action.
            int new_sig = SignalManager.filterSignal(mac, signal, status, startStop);
            if (new_sig == -1) {
                LogWrapper.e("FlexPageAction", "过滤信号发出::" + signal);
                return;
            }

            // Nothing is sent while the page host's upgradeEnabled is false for this MAC.
            if (!AppManager.getPageHost().upgradeEnabled(mac)) {
                LogWrapper.e("FlexPageAction", "升级中不允许发送信号");
                return;
            }
            JSONObject data = LedJsonBuilder.buildAction(new_sig, status);
            LogWrapper.e("FlexPageAction", "发送信号::" + data);
            ConnectHelper.getInstance().sendMessageTo(mac, data);
        }
    }

    public static class FlexHttpConfig implements HttpConfig {

        /**
         * The private constructor limits creation to ComponentManager, and initComponents creates
         * the single instance it passes to AppManager.
         */
        private FlexHttpConfig() {}

        @Override
        public ApiService getApi() {
            // The API service and the token are read again on every call, so a changed client or a
            // new login is picked up.
            return ApiClientHolder.getInstance().getApi(ApiService.class);
        }

        @Override
        public String getToken() {
            return GlobalData.getToken();
        }
    }

}
