/*
 * Listens to call-state changes and forwards them as messages to connected devices through
 * ConnectHelper: a ringing call sends the caller's name and number, and idle or off-hook sends a
 * hang-up message. A single shared listener lives in the static instance field: getInstance
 * creates it lazily, registerPhoneStateListener creates it if still null and subscribes it, and
 * release unsubscribes and clears it. Signal-strength callbacks are turned into a level and sent
 * to cached devices when the selected function enables mobile signal. Call events are dropped
 * while no account is logged in.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.pelnorex.thinkride.util.LocaleUtils;
import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.R;

import java.util.Set;

public class PhoneCallStateListener extends PhoneStateListener {

    public static final String TAG = "q68";

    public final Context context;
    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread that sees a
     * non-null reference also sees a fully built listener.
     */
    public static volatile PhoneCallStateListener instance;

    public PhoneCallStateListener(Context context) {
        this.context = context;
        LogWrapper.d(TAG, "phone: 初始化");
        DeviceLog.log("phone: MyPhoneStateListener: 初始化");
    }

    public static PhoneCallStateListener getInstance(Context context) {
        // The application context is stored instead of the caller's, so the static singleton does
        // not hold the caller's context.
        Context appContext = context.getApplicationContext();
        if (instance == null) {
            synchronized (PhoneCallStateListener.class) {
                if (instance == null) {
                    instance = new PhoneCallStateListener(appContext);
                }
            }
        }
        return instance;
    }


    public static void registerIfEnabled() {
        // Acts only when the user is logged in and an application context exists.
        if (AccountManager.isLoggedIn()) {
            if(GlobalData.getAppContext() == null){
                return;
            }

            PermissionManager.refreshPhoneState(GlobalData.getAppContext());
        }
    }

    /**
     * Unsubscribes with LISTEN_NONE and clears instance, so the next registration builds a new
     * listener. With no application context it returns early and leaves instance set.
     */
    public static void release(){
        TelephonyManager telephonyManager = null;
        if(GlobalData.getAppContext() == null){
            return;
        }

        telephonyManager = (TelephonyManager) GlobalData.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyManager != null && instance != null){
            telephonyManager.listen(instance, LISTEN_NONE);
        }
        instance = null;

        DeviceLog.log("phone: MyPhoneStateListener: release");
    }


    public void notifyIncomingCall(String incomingNumber) {

        // An empty or null number skips the contact lookup; the localized generic label is sent
        // with the number passed through as it is, using sendMessageTo with a null target.
        if(TextUtils.isEmpty(incomingNumber)){
            Context ctx = GlobalData.getAppContext();
            Resources resources = LocaleUtils.getLocalizedResources(ctx);
            String coming = resources.getString(R.string.incoming_call);
            ConnectHelper.getInstance().sendMessageTo(null, DeviceMessageBuilder.incallInfoMessage(coming, incomingNumber));
            return;
        }

        String name = "";
		// The contact name is looked up only when READ_CONTACTS is granted; without it the name
		// stays empty.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
				== PackageManager.PERMISSION_GRANTED) {
            // The phone filter URI matches the number against stored contact numbers, and only the
            // first row's display name is used.
            Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + incomingNumber);
            Cursor cursor = context.getContentResolver().query(uri, new String[]{
                    ContactsContract.Contacts.DISPLAY_NAME
                    }, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
                cursor.close();
            }

        }

		// Covers a missing permission, no matching contact and a contact with an empty name alike:
		// the number is formatted into the stranger-call text.
		if (TextUtils.isEmpty(name)) {
            name = context.getString(R.string.stranger_coming_call_tip, incomingNumber);
            
        }
        
        // Unlike the empty-number path, this message goes through sendToSelected.
        ConnectHelper.sendToSelected(
            DeviceMessageBuilder.incallInfoMessage(name, incomingNumber));
    }

    /**
     * Subscribes the static instance, which can be a different object from the one this is called
     * on, creating it from the global application context if release cleared it. It listens to
     * call-state changes only.
     */
    public void registerPhoneStateListener() {
        DeviceLog.log("phone:  registerPhoneStateListener ");
        if(context == null){
            DeviceLog.log("phone:  registerPhoneStateListener context null" );
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            if(instance == null){
                DeviceLog.log("phone: MyPhoneStateListener listener first == null");
                instance = new PhoneCallStateListener(GlobalData.getAppContext());
            }
            // 电话状态的更改
                telephonyManager.listen(instance, PhoneStateListener.LISTEN_CALL_STATE);


			DeviceLog.log("phone:  registerPhoneStateListener 完成");
		} else {
			DeviceLog.log("phone:  telephonyManager == null");
		}
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // When no user is logged in, every call-state event is dropped.
        if (AccountManager.isLoggedIn()) {
            LogWrapper.d(TAG, "phone: onCallStateChanged state: " + state + " incomingNumber: " + incomingNumber);
            DeviceLog.log("phone: onCallStateChanged state: " + state + " incomingNumber: " + incomingNumber);
            switch (state) {
                // Idle and off-hook both send the same hang-up message.
                case TelephonyManager.CALL_STATE_IDLE:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    ConnectHelper.sendToSelected(DeviceMessageBuilder.hangupMessage());
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    LogWrapper.d(TAG, "phone: onCallStateChanged: ringing of " + incomingNumber);
                    notifyIncomingCall(incomingNumber);

                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
        LogWrapper.d(TAG, "phone:  onServiceStateChanged: " + serviceState);
    }


    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        LogWrapper.d(TAG, "phone:  onSignalStrengthsChanged : " + signalStrength.toString());
        super.onSignalStrengthsChanged(signalStrength);

        int cellLevel = signalStrength.getLevel();
        int level = cellLevel + 3; //信号强度等级 0 ~ 4 映射到 3 ~ 7
        // The cap turns the 3 to 7 range into 3 to 5, so cell levels 2, 3 and 4 all send 5, and
        // level 1 sends 4.
        if(level > 5) {
            level = 5;
        }

        Set<String> cacheKeys = ConnectHelper.getInstance().getDataKeys();
        // A key gets a message only when its device is found and the selected function has mobile
        // signal enabled; that flag is read again for each key.
        for (String mac : cacheKeys) {
            SqDevice device = ConnectHelper.getInstance().findInListByMac(mac);
            if (device != null) {
                if (ConnectHelper.getSelectedFunction().getMobileSignal()) {
                    ConnectHelper.getInstance().sendMessageTo(mac, DeviceMessageBuilder.signalMessage(level));
                }
            }
        }
    }


}
