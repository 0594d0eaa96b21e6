/*
 * Keeps the list of permission rows for a permissions screen and drives each row's request flow.
 * Builder methods append rows to the shared permissionItems list. refreshPermissionItems then
 * gives each row its list index as position and reads its live status from the system, and
 * dispatchItemAction starts the request that matches a row's type. Results come back through
 * anonymous callbacks or the package's listener classes, which find a row by type with
 * getItemValue and change it with updateItemStatus. notifyItemChanged then pushes the change to
 * whichever screen owns the presenter.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelnorex.thinkride.base.BaseActivity;
import com.pelnorex.thinkride.base.IBaseView;
import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.mine.permission.CheckPermissionsActivity;
import com.cytefen.thinkride.ft.home.mine.permission.ShowPermissionActivity;
import com.cytefen.thinkride.ft.settings.voice.VoiceAssistantActivity;
import com.cytefen.thinkride.util.AppUtil;
import com.cytefen.thinkride.util.BleUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionPresenter extends BasePresenter<BaseActivity, PermissionModel> {
    /**
     * Shared by every builder and updater. Builders append without clearing, so a second build
     * call leaves each type in twice and getItemValue matches only the first copy.
     */
    public List<PermissionItem> permissionItems = new ArrayList<>();
    /**
     * Set only by the one-argument constructor, and read by notifyItemChanged only when the bound
     * view is neither permissions activity.
     */
    public Object host;
    /**
     * Uses the bound view's context when it is an Activity. Otherwise, including when no view is
     * bound, it falls back to GlobalData's top activity, and callers such as getContext check the
     * result for null.
     */
    public final Activity getActivity() {
        if (mView == null)
            return GlobalData.getInstance().getTopActivity();
        if (mView.getContext() instanceof Activity)
            return (Activity) mView.getContext();
        return GlobalData.getInstance().getTopActivity();
    }

    /**
     * Prefers the activity from getActivity and falls back to the application context when that is
     * null, so the status getters work without a screen.
     */
    public Context getContext() {
        Activity activity = getActivity();
        if (null != activity)
            return activity;
        return GlobalData.getAppContext();
    }

    @Override
    public PermissionModel bindModel() {
        return new PermissionModel();
    }

    @Override
    public void detach() {
        super.detach();
    }

    /**
     * A linear search by type that returns the row's stored position, not its index.
     * refreshPermissionItems sets position to index, and the result is -1 when no row has that
     * type, which updateItemStatus ignores.
     */
    public int getItemValue(int itemId) {
        for(PermissionItem permissionItem : permissionItems)
            if(permissionItem.getType() == itemId)
                return permissionItem.getPosition();
        return -1;
    }

    /**
     * Indexes the list directly at 1, where getPermissionItems places the Wi-Fi row, instead of
     * looking the row up by type.
     */
    public void updateWifiStatus() {
        if (isWifiEnabled()) {
            updateItemStatus(1, 2);
        } else {
            updateItemStatus(1, 1);
        }
    }

    public final boolean isWifiEnabled() {
        // The WifiManager comes from the application context, as the platform recommends, so no
        // activity is leaked.
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    /**
     * Asks for exemption from battery optimization and marks the type 9 row granted on success; a
     * denial leaves the row as it was.
     */
    public void requestBatteryOptimization() {
        PermissionChecker.with(getContext()).permission("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")
                .request(new PermissionCallback2() {
                    @Override
                    public void onGranted(List<String> permission, boolean all) {
                        updateItemStatus(getItemValue(9), 2);
                    }

                    @Override
                    public void onDenied(List<String> permission, boolean never) {
                   
                    }
                });
    }

    /**
     * Builds the full list in type order 0 to 11 without type 12. Every row starts at status 1
     * except type 6, which starts at 3 and is added only on one manufacturer's devices. Without it
     * every later row sits one index lower, for example camera at index 6 instead of 7.
     */
    public List<PermissionItem> getPermissionItems(){
        permissionItems.add(new PermissionItem(0, StringResUtil.getString(R.string.permission_bluetooth),
                StringResUtil.getString(R.string.permission_bluetooth_notice), 1));
        permissionItems.add(new PermissionItem(1, StringResUtil.getString(R.string.permission_wifi), StringResUtil.getString(R.string.permission_wifi_notice), 1));
        permissionItems.add(new PermissionItem(2, StringResUtil.getString(R.string.permission_location),
                StringResUtil.getString(R.string.permission_location_notice), 1));
        permissionItems.add(new PermissionItem(3, StringResUtil.getString(R.string.permission_notification),
                StringResUtil.getString(R.string.permission_notification_notice), 1));
        permissionItems.add(new PermissionItem(4, StringResUtil.getString(R.string.permission_display),
                StringResUtil.getString(R.string.permission_display_notice), 1));

        permissionItems.add(new PermissionItem(5, StringResUtil.getString(R.string.permission_always_location),
                StringResUtil.getString(R.string.permission_always_location_notice), 1));

        if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI"))
            permissionItems.add(new PermissionItem(6, StringResUtil.getString(R.string.permission_background),
                    StringResUtil.getString(R.string.permission_background_notice), 3));
        permissionItems.add(new PermissionItem(7, StringResUtil.getString(R.string.permission_camera),
                StringResUtil.getString(R.string.permission_camera_notice), 1));
        permissionItems.add(new PermissionItem(8, StringResUtil.getString(R.string.permission_storage),
                StringResUtil.getString(R.string.permission_storage_notice), 1));
        permissionItems.add(new PermissionItem(9, StringResUtil.getString(R.string.unlimited_battery_optimization),
                StringResUtil.getString(R.string.permission_unlimited_battery_optimization_notice), 1));
        permissionItems.add(new PermissionItem(10, StringResUtil.getString(R.string.permission_contacts),
                StringResUtil.getString(R.string.permission_contacts_notice), 1));
        permissionItems.add(new PermissionItem(11, StringResUtil.getString(R.string.permission_microphone),
                StringResUtil.getString(R.string.permission_microphone_notice), 1));

        return permissionItems;
    }

    /**
     * Requests PermissionManager's Bluetooth permission set for the type 0 row, whose status
     * getBluetoothStatus derives from those permissions plus the adapter state.
     */
    public void requestWifiPermissions() {
        String[] permissions = PermissionManager.getBluetoothPermissions();
        PermissionChecker.with(mView).unchecked().permission(permissions)
                .interceptor(PermissionManager.createPermissionCallback())
                .request(new PermissionCallback2() {
                    @Override
                    public void onGranted(List<String> permission, boolean all) {
                        // Only a full grant may switch the adapter on, and the switch-on is handed
                        // to BackgroundRunner.
                        if (all)
                            if (!BleUtil.isBluetoothEnabled())
                                BackgroundRunner.execute(() -> BleUtil.turnOnBle());
                        // Runs for partial grants too, and reads row 0 again from the live
                        // permission and adapter state instead of trusting the callback.
                        refreshFirstItem();
                    }

                    @Override
                    public void onDenied(List<String> permission, boolean never) {
                        LogWrapper.e("开启WIFI相关权限", "被拒绝");
                    }
                });
    }

    /**
     * Builds a shorter list with icons, in display order rather than type order: location,
     * overlay, battery, contacts, notification, storage, microphone. After refreshPermissionItems
     * the contacts row (type 10), for example, has position 3.
     */
    public List<PermissionItem> buildPermissionItemsWithIcons() {
        permissionItems.add(new PermissionItem(2, StringResUtil.getString(R.string.permission_location),
                StringResUtil.getString(R.string.permission_location_notice),
                1, R.drawable.ic_location_permission));
        permissionItems.add(new PermissionItem(4, StringResUtil.getString(R.string.permission_display),
                StringResUtil.getString(R.string.permission_display_notice),
                1, R.drawable.ic_float));
        permissionItems.add(new PermissionItem(9, StringResUtil.getString(R.string.permission_unlimited_battery_optimization),
                StringResUtil.getString(R.string.permission_unlimited_battery_optimization_notice), 1, R.drawable.ic_battery));
        permissionItems.add(new PermissionItem(10, StringResUtil.getString(R.string.permission_contacts), StringResUtil.getString(R.string.permission_contacts_notice), 1, R.drawable.ic_contact));
        permissionItems.add(new PermissionItem(3, StringResUtil.getString(R.string.permission_notification),
                StringResUtil.getString(R.string.permission_notification_notice),
                1, R.drawable.ic_notify));
        permissionItems.add(new PermissionItem(8, StringResUtil.getString(R.string.permission_storage),
                StringResUtil.getString(R.string.permission_storage_notice), 1, R.drawable.ic_storage_permission));
        permissionItems.add(new PermissionItem(11, StringResUtil.getString(R.string.permission_microphone),
                StringResUtil.getString(R.string.permission_microphone_notice), 1, R.drawable.ic_mac_permission));

        return permissionItems;
    }

    /**
     * Requests the camera. A grant marks the type 7 row, and a permanent denial opens the app's
     * camera settings entry with its own grant callback.
     */
    public void requestCameraPermission() {
        PermissionChecker.with(mView).permission("android.permission.CAMERA")
                .interceptor(PermissionManager.createPermissionCallback())
                .request(new PermissionCallback2() {
                    @Override
                    public void onGranted(List<String> permission, boolean all) {
                        updateItemStatus(getItemValue(7), 2);
                    }

                    @Override
                    public void onDenied(List<String> permission, boolean never) {
                        if (!never)
                            return;
                        // The settings callback persists the grant through saveGranted before
                        // updating the row; the cast requires the bound view to be an Activity.
                        PermissionChecker.openPermissionSettings((Activity) mView, "android.permission.CAMERA", new PermissionCallback3() {
                            @Override
                            public void onGranted() {
                                PermissionManager.saveGranted(true, "android.permission.CAMERA");
                                updateItemStatus(getItemValue(7), 2);
                            }

                            @Override
                            public void onDenied() {

                            }
                        });
                    }
                });
    }

    /**
     * Requests only READ_CONTACTS, with no interceptor, and hands the result to
     * ReadContactsListener; dispatchItemAction takes this path when no view is bound.
     */
    public final void requestReadContacts() {
        PermissionChecker.with(getContext()).permission("android.permission.READ_CONTACTS").request(new ReadContactsListener(this));
    }

    /**
     * Fine and coarse location are requested together. The same array goes to
     * LocationPermissionListener so that its settings fallback persists exactly these two.
     */
    public void requestLocationPermission() {
        String[] permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
        PermissionChecker.with(mView).permission(permissions)
                .interceptor(PermissionManager.createPermissionCallback())
                .request(new LocationPermissionListener(this, permissions));
    }

    /**
     * Requests background location on its own; BackgroundLocationListener handles the result and
     * the denial dialog.
     */
    public final void requestBackgroundLocation() {
        PermissionChecker.with(mView).permission("android.permission.ACCESS_BACKGROUND_LOCATION")
                .interceptor(PermissionManager.createPermissionCallback())
                .request(new BackgroundLocationListener(this));
    }

    // Status values: 1 = not granted, 2 = granted
    public void updateItemStatus(int position, int status) {
        // A negative position, which getItemValue returns for a missing type, is ignored. An
        // unchanged status skips the redraw, except on type 6 rows, which are always re-notified.
        // For example, updateItemStatus(getItemValue(7), 2) on a camera row already at 2 does
        // nothing.
        if (position < 0 || (permissionItems.get(position).getStatus() == status &&
                permissionItems.get(position).getType() != 6))
            return;
        permissionItems.get(position).setStatus(status);
        notifyItemChanged(position, permissionItems.get(position));
    }

    /**
     * Routes the change to whichever screen is bound, checking the view first and the host object
     * last. With none of the three, the row keeps its new status but no screen is told.
     */
    public void notifyItemChanged(int position, PermissionItem item) {
        if (mView instanceof CheckPermissionsActivity)
            ((CheckPermissionsActivity) mView).updateItem(position, item);
        else if (mView instanceof ShowPermissionActivity)
            ((ShowPermissionActivity) mView).updateItem(position, item);
        else if(host instanceof VoiceAssistantActivity){
            ((VoiceAssistantActivity) host).updatePermissionItem(position, item);
        }
    }

    /**
     * Requests PermissionManager's phone permission set for the contacts row when a view is bound;
     * ContactsPermissionListener handles both grant and denial.
     */
    public final void requestContactsAccess() {
        PermissionChecker.with(getContext()).permission(PermissionManager.getPhonePermissions())
                .interceptor(PermissionManager.createPermissionCallback())
                .request(new ContactsPermissionListener(this));
    }

    /**
     * Only types 5 and 6 react to a row click. Type 5 opens GlobalData's permission guide with
     * code 8. Type 6 shows a dialog whose confirm action passes the bound view to
     * PermissionManager, and every other type does nothing here.
     */
    public void handleItemClick(Context context, PermissionItem permissionItem) {
        if (permissionItem.getType() == 5) {
            GlobalData.showPermissionGuide(context, 8, null, false, null);
        } else if (permissionItem.getType() == 6) {
            DialogHelper2.showBackgroundPermissionDialog(mView, null, view -> openHuaweiStartupSettings(view), null);
        }
    }

    /**
     * Assumes row 0 is the Bluetooth row, as in getPermissionItems. It notifies only when the live
     * Bluetooth status differs from the stored one, and an empty list is skipped.
     */
    public void refreshFirstItem() {
        if (permissionItems.size() > 0) {
            int bleStatus = getBluetoothStatus();
            if (permissionItems.get(0).getStatus() != bleStatus) {
                permissionItems.get(0).setStatus(getBluetoothStatus());
                notifyItemChanged(0, permissionItems.get(0));
            }
        }
    }

    /**
     * Maps a row type to its request method. Type 6 has no request here and goes through
     * handleItemClick, and an unknown type does nothing.
     */
    public void dispatchItemAction(PermissionItem permissionItem) {
        if (permissionItem.getType() == 0) {
            requestWifiPermissions();
        } else if (permissionItem.getType() == 1) {
            requestWifiStatePermissions();
        } else if (permissionItem.getType() == 2) {
            requestLocationPermission();
        } else if (permissionItem.getType() == 3) {
            requestNotificationPermission();
        } else if (permissionItem.getType() == 4) {
            requestOverlayPermission();
        } else if (permissionItem.getType() == 7) {
            requestCameraPermission();
        } else if (permissionItem.getType() == 8) {
            requestStorageWrite();
        } else if (permissionItem.getType() == 9) {
            requestBatteryOptimization();
        } else if (permissionItem.getType() == 10) {
            // Without a view only READ_CONTACTS is requested, matching the check getContactsStatus
            // makes in that case; with a view the wider phone set is used.
            if (mView == null)
                requestReadContacts();
            else
                requestContactsAccess();
        } else if (permissionItem.getType() == 5) {
            requestBackgroundLocation();
        } else if (permissionItem.getType() == 12) {
            requestCallPhonePermission();
        } else if (permissionItem.getType() == 11)
            requestAudioPermission();
    }

    /**
     * Opens the system notification setting first if app notifications are off, then requests
     * notification-listener access; only a grant has a callback here.
     */
    public void requestNotificationPermission() {
        if (!AppUtil.isOpenNotification(getContext()))
            AppUtil.enableNotification(getContext());
        PermissionChecker.with(getContext()).permission("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE").request(new PermissionCallback2() {
            @Override
            public void onGranted(List<String> permission, boolean all) {
                NotificationListenerHelper.getInstance().rebind(getContext());
                updateItemStatus(getItemValue(3), 2);
            }
        });
    }

    public void requestOverlayPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // The package: URI opens the overlay setting for this app instead of the list of all apps.
        intent.setData(Uri.parse("package:" + getContext().getPackageName()));
        // The overlay grant returns through the activity's onActivityResult with request code
        // 10001. The caller must then call updateOverlayStatus to refresh the item. getActivity
        // may return null here.
        getActivity().startActivityForResult(intent, 10001);
    }

    /**
     * Requests PermissionManager's storage set for the type 8 row; the array is computed from the
     * bound view each time it is needed.
     */
    public void requestStorageWrite() {
        PermissionChecker.with(mView).permission(PermissionManager.getStoragePermissions(mView))
                .interceptor(PermissionManager.createPermissionCallback())
                .request(new PermissionCallback2() {
                    // Reached only from the storage guide dialog after a permanent denial. It
                    // persists the storage grant whatever the all flag says, but marks the row
                    // only on a full grant.
                    public final void onStorageRationaleResult(List<String> permission, boolean all) {
                        PermissionManager.saveGranted(true, PermissionManager.getStoragePermissions(mView));
                        if (all)
                            updateItemStatus(getItemValue(8), 2);
                    }

                    @Override
                    public void onGranted(List<String> permission, boolean all) {
                        if (all)
                            updateItemStatus(getItemValue(8), 2);
                    }

                    @Override
                    public void onDenied(List<String> permission, boolean never) {
                        
                        if (!never)
                            return;
                        // The cast requires the bound view to be an Activity; ordinary denials
                        // return before reaching it.
                        DialogHelper2.showStorageGuideDialog((Activity) mView, (list, all) -> onStorageRationaleResult(list, all));
                    }
                });
    }

    /**
     * Requests the three Wi-Fi and network-state permissions for the row at index 1, the same ones
     * getWifiStatus checks.
     */
    public void requestWifiStatePermissions() {
        String[] permissions = new String[]{"android.permission.ACCESS_WIFI_STATE", "android.permission.CHANGE_WIFI_STATE", "android.permission.CHANGE_NETWORK_STATE"};
        PermissionChecker.with(mView).permission(permissions)
                .interceptor(PermissionManager.createPermissionCallback())
                .request(new PermissionCallback2() {
                    @Override
                    public void onGranted(List<String> permission, boolean all) {
                        // After a full grant the row is marked only when Wi-Fi is already on.
                        // Otherwise enableWifi tries to turn Wi-Fi on and marks the row itself
                        // when it can.
                        if (all) {
                            if (isWifiEnabled())
                                updateItemStatus(1, 2);
                            else
                                enableWifi();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permission, boolean never) {
                        LogWrapper.e("开启WIFI相关权限", "被拒绝");
                    }
                });
    }

    /**
     * Returns 1 on PERMISSION_DENIED and 2 otherwise.
     */
    public final int getCameraStatus() {
        if (ContextCompat.checkSelfPermission(getContext(), "android.permission.CAMERA") == PackageManager.PERMISSION_DENIED) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * A constant 3, which is neither granted nor not granted, so refreshPermissionItems keeps the
     * type 6 row at the status getPermissionItems gives it.
     */
    public final int getHuaweiBackgroundStatus() {
        return 3;
    }

    /**
     * Granted once PermissionManager reports the app is exempt from battery optimization.
     */
    public final int getBatteryOptimizationStatus() {
        if (PermissionManager.hasIgnoreBattery(getContext())) {
            return 2;
        }else{
            return 1;
        }
    }

    /**
     * Every permission in PermissionManager's storage set must be held to get 2.
     */
    public final int getStorageStatus() {
        final String[] storagePermissions = PermissionManager.getStoragePermissions(getContext());
        return PermissionChecker.isGranted(getContext(), storagePermissions) ? 2 : 1;
    }

    public final int getBackgroundLocationStatus() {
        if (ContextCompat.checkSelfPermission(getContext(), "android.permission.ACCESS_BACKGROUND_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            return 1;
        } else {
            return 2;
        }
    }

    public final int getNotificationStatus() {
        if (!NotificationListenerHelper.getInstance().isEnabled(getContext()))
            return 1;
        else
            return 2;
    }

    /**
     * From API 31 the runtime BLUETOOTH_SCAN and BLUETOOTH_CONNECT permissions are checked, and
     * below it the older BLUETOOTH and BLUETOOTH_ADMIN. In both cases the adapter must also be on,
     * so an app with the permissions but Bluetooth off still reads 1.
     */
    public final int getBluetoothStatus() {
        if (Build.VERSION.SDK_INT >= 31) {
            if (ContextCompat.checkSelfPermission(getContext(), "android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_DENIED) {
                return 1;
            } else if (ContextCompat.checkSelfPermission(getContext(), "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_DENIED) {
                return 1;
            }
        } else {
            if (ContextCompat.checkSelfPermission(getContext(), "android.permission.BLUETOOTH") == PackageManager.PERMISSION_DENIED) {
                return 1;
            } else if (ContextCompat.checkSelfPermission(getContext(), "android.permission.BLUETOOTH_ADMIN") == PackageManager.PERMISSION_DENIED) {
                return 1;
            }
        }
        if (!BleUtil.isBluetoothEnabled()) {
            return 1;
        }
        return 2;
    }

    /**
     * Both coarse and fine location must be held; coarse alone, which a user can choose on recent
     * Android, still gives 1.
     */
    public final int getLocationStatus() {
        if (ContextCompat.checkSelfPermission(getContext(), "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_DENIED) {
            return 1;
        }
        else if (ContextCompat.checkSelfPermission(getContext(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_DENIED) {
            return 1;
        }
        else{
            return 2;
        }
    }

    /**
     * Reads every row again from the system and notifies each one. It is also where positions are
     * assigned, and getItemValue and updateItemStatus depend on it having run after the list was
     * built.
     */
    public void refreshPermissionItems() {
        for (int i = 0; i < permissionItems.size(); i++) {
            PermissionItem item = permissionItems.get(i);
            // Position becomes the list index, so getItemValue returns the index that
            // updateItemStatus reads.
            item.setPosition(i);
            if (item.getType() == 0) { 
                item.setStatus(getBluetoothStatus());
                notifyItemChanged(i, item);
            } else if (item.getType() == 1) {
                item.setStatus(getWifiStatus());
                notifyItemChanged(i, item);
            } else if (item.getType() == 2) {
                item.setStatus(getLocationStatus());
                notifyItemChanged(i, item);
            } else if (item.getType() == 3) {
                item.setStatus(getNotificationStatus());
                notifyItemChanged(i, item);
            } else if (item.getType() == 4) {
                item.setStatus(getOverlayStatus());
                notifyItemChanged(i, item);
            } else if (item.getType() == 5) {
                item.setStatus(getBackgroundLocationStatus());
                notifyItemChanged(i, item);
            } else if (item.getType() == 6) {
                item.setStatus(getHuaweiBackgroundStatus());
                notifyItemChanged(i, item);
            } else if (item.getType() == 7) {
                item.setStatus(getCameraStatus());
                notifyItemChanged(i, item);
            } else if (item.getType() == 8) {
                item.setStatus(getStorageStatus());
                notifyItemChanged(i, item);
            } else if (item.getType() == 9) {
                item.setStatus(getBatteryOptimizationStatus());
                notifyItemChanged(i, item);
            } else if (item.getType() == 11) {
                item.setStatus(getMicrophoneStatus());
                notifyItemChanged(i, item);
            } else if (item.getType() == 10) {
                item.setStatus(getContactsStatus());
                notifyItemChanged(i, item);
            } else if (item.getType() == 12) {
                item.setStatus(getCallPhoneStatus());
                notifyItemChanged(i, item);
            }
        }
    }

    /**
     * The counterpart of requestOverlayPermission's result. It sets the type 4 row to 1 or 2 from
     * Settings.canDrawOverlays, so a revoked overlay also goes back to 1.
     */
    public void updateOverlayStatus() {
        if (!Settings.canDrawOverlays(getContext())) {
            updateItemStatus(getItemValue(4), 1);
        } else {
            updateItemStatus(getItemValue(4), 2);
        }
    }

    public final int getOverlayStatus() {
        if (!Settings.canDrawOverlays(getContext())) {
            return 1;
        } else {
            return 2;
        }
    }

    public final int getMicrophoneStatus() {
        return PermissionChecker.isGranted(getContext(), "android.permission.RECORD_AUDIO") ? 2 : 1;
    }

    /**
     * Requests the microphone with the shared interceptor; AudioPermissionListener updates the
     * type 11 row and handles a permanent denial.
     */
    public void requestAudioPermission() {
        PermissionChecker.with(getContext())
                .permission("android.permission.RECORD_AUDIO")
                .interceptor(PermissionManager.createPermissionCallback())
                .request(new AudioPermissionListener(this));
    }

    /**
     * When Wi-Fi is already on, this only marks the row. Otherwise API 29 and later only offer a
     * dialog leading to the internet panel, since apps can no longer toggle Wi-Fi there, while
     * older versions show a toast and switch it on directly.
     */
    @SuppressLint({"AutoDispose", "CheckResult"})
    public final void enableWifi() {
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            if (Build.VERSION.SDK_INT >= 29)
                DialogHelper2.showOpenWifiDialog(getContext(), view -> openInternetPanel(view));
            else {
                ToastUtil.show(getContext(), StringResUtil.getString(R.string.wifi_connect_open));
                // The row is marked only when setWifiEnabled reports success; on failure it keeps
                // its old status.
                if (wifiManager.setWifiEnabled(true))
                    updateItemStatus(1, 2);
            }
        } else
            updateItemStatus(1, 2);
    }

    /**
     * Opens the system internet connectivity panel, where the user switches Wi-Fi on; the row is
     * not updated from here.
     */
    private void openInternetPanel(View view) {
        getContext().startActivity(new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY));
    }

    /**
     * Passes request code 789 with the bound view to PermissionManager; the outcome is not read
     * back into the type 6 row here.
     */
    private void openHuaweiStartupSettings(View view) {
        PermissionManager.openHuaweiStartupSettings(mView, 789);
    }

    /**
     * Follows the same split as dispatchItemAction: READ_CONTACTS alone without a view,
     * PermissionManager's phone set with one.
     */
    public final int getContactsStatus() {
        if (mView == null) return PermissionChecker.isGranted(getContext(), "android.permission.READ_CONTACTS") ? 2 : 1;
        else return PermissionManager.hasPhonePermission(getContext()) ? 2 : 1;
    }

    /**
     * Needs all three Wi-Fi and network permissions and Wi-Fi switched on; any missing piece gives
     * 1.
     */
    public final int getWifiStatus() {
        if (ContextCompat.checkSelfPermission(getContext(), "android.permission.ACCESS_WIFI_STATE") == PackageManager.PERMISSION_DENIED) {
            return 1;
        }
        else if (ContextCompat.checkSelfPermission(getContext(), "android.permission.CHANGE_WIFI_STATE") == PackageManager.PERMISSION_DENIED) {
            return 1;
        }
        else if (ContextCompat.checkSelfPermission(getContext(), "android.permission.CHANGE_NETWORK_STATE") == PackageManager.PERMISSION_DENIED) {
            return 1;
        }
        else if (!isWifiEnabled()) {
            return 1;
        }else{
            return 2;
        }
    }

    public final int getCallPhoneStatus() {
        return PermissionChecker.isGranted(getContext(), "android.permission.CALL_PHONE") ? 2 : 1;
    }

    /**
     * Requests CALL_PHONE for the type 12 row, which only buildPhonePermissionItems adds; a
     * permanent denial opens settings when an activity is available.
     */
    public final void requestCallPhonePermission() {
        PermissionChecker.with(getContext()).permission("android.permission.CALL_PHONE").request(new PermissionCallback2() {
            @Override
            public void onGranted(List<String> permission, boolean all) {
                updateItemStatus(getItemValue(12), 2);
            }

            @Override
            public void onDenied(List<String> permission, boolean never) {
                
                if (!never)
                    return;
                Activity activity = getActivity();
                if (null != activity)
                    PermissionChecker.openPermissionSettings(activity, "android.permission.CALL_PHONE", new PermissionCallback3() {
                        @Override
                        public void onGranted() {
                            updateItemStatus(getItemValue(12), 2);
                        }

                        @Override
                        public void onDenied() {
                            
                        }
                    });
            }
        });
    }

    /**
     * Builds the three-row list of microphone, contacts and call phone in that order, so after
     * refreshPermissionItems their positions are 0, 1 and 2.
     */
    public List<PermissionItem> buildPhonePermissionItems() {
        permissionItems.add(new PermissionItem(11, StringResUtil.getString(R.string.permission_microphone),
                StringResUtil.getString(R.string.permission_microphone_notice), 1, R.drawable.ic_mac_permission));
        permissionItems.add(new PermissionItem(10, StringResUtil.getString(R.string.permission_contacts), StringResUtil.getString(R.string.permission_contacts_notice),
                1, R.drawable.ic_contact));
        permissionItems.add(new PermissionItem(12, StringResUtil.getString(R.string.permission_call_phone), StringResUtil.getString(R.string.permission_call_phone_notice),
                1, R.drawable.ic_call));

        return permissionItems;
    }

    /**
     * Joins a fixed label for each granted status with commas, querying the system afresh rather
     * than reading the rows. For example, with only Bluetooth and camera granted the result is the
     * Bluetooth label, a comma and the camera label; with nothing granted it is empty.
     */
    public String buildPermissionSummary() {
        StringBuilder stringBuilder = new StringBuilder();
        if (getBluetoothStatus() == 2) {
            stringBuilder.append("开启手机蓝牙");
            stringBuilder.append(",");
        }
        if (getWifiStatus() == 2) {
            stringBuilder.append("开启手机WIFI");
            stringBuilder.append(",");
        }
        if (getLocationStatus() == 2) {
            stringBuilder.append("允许访问位置信息");
            stringBuilder.append(",");
        }
        if (getNotificationStatus() == 2) {
            stringBuilder.append("获取通知栏消息");
            stringBuilder.append(",");
        }
        if (getOverlayStatus() == 2) {
            stringBuilder.append("允许“在其他应用上层显示”");
            stringBuilder.append(",");
        }
        if (getBackgroundLocationStatus() == 2) {
            stringBuilder.append("“始终允许”访问位置信息");
            stringBuilder.append(",");
        }
        if (getHuaweiBackgroundStatus() == 2) {
            stringBuilder.append("允许后台应用活动");
            stringBuilder.append(",");
        }
        if (getCameraStatus() == 2) {
            stringBuilder.append("手机相机权限");
            stringBuilder.append(",");
        }
        if (getStorageStatus() == 2) {
            stringBuilder.append("手机存储权限");
            stringBuilder.append(",");
        }
        if (getBatteryOptimizationStatus() == 2) {
            stringBuilder.append("电池优化权限");
            stringBuilder.append(",");
        }
        if (getContactsStatus() == 2) {
            stringBuilder.append("获取通讯录权限");
            stringBuilder.append(",");
        }
        if (getMicrophoneStatus() == 2) {
            stringBuilder.append("麦克风权限");
            stringBuilder.append(",");
        }
        if (getCallPhoneStatus() == 2) {
            stringBuilder.append("拨打电话权限");
            stringBuilder.append(",");
        }
        String result = stringBuilder.toString();
        // Every label is followed by a comma, so the last one is dropped; an empty builder has no
        // comma and is returned as is.
        if (result.endsWith(",")){
            stringBuilder.deleteCharAt(stringBuilder.length()-1);
            result = stringBuilder.toString();
        }
        return result;
    }

    /**
     * Lets ReadContactsGrantCallback run the contacts check again.
     */
    public static int getContactsStatusOf(PermissionPresenter presenter) {
        return presenter.getContactsStatus();
    }

    /**
     * These static accessors serve the package's listener classes. Each returns the same bound
     * view, and the callers cast it to Context, Activity or BaseActivity as they need.
     */
    public static IBaseView getViewOf(PermissionPresenter presenter) {
        return presenter.mView;
    }

    public static IBaseView getActivityViewOf(PermissionPresenter presenter) {
        return presenter.mView;
    }

    public static IBaseView getBackgroundViewOf(PermissionPresenter presenter) {
        return presenter.mView;
    }

    public static IBaseView getBackgroundLocationViewOf(PermissionPresenter presenter) {
        return presenter.mView;
    }

    public static IBaseView getFineLocationViewOf(PermissionPresenter presenter) {
        return presenter.mView;
    }

    public static IBaseView getLocationViewOf(PermissionPresenter presenter) {
        return presenter.mView;
    }

    /**
     * Only notifyItemChanged uses the host, sending updates to a VoiceAssistantActivity host when
     * the bound view is neither permissions activity.
     */
    public PermissionPresenter(Object host) {
        this.host = host;
    }

    public PermissionPresenter() {

    }

}
