/*
 * Phone helpers that turn cellular signal strength into a level up to 5 and that end calls. The
 * level needs fine location permission and reads all cell info, preferring a 5G entry and
 * otherwise the last LTE entry. It then shifts and caps that value and forces zero in airplane
 * mode. Ending calls uses TelecomManager on Android 9 and later; below that it reflects into the
 * phone system service and tries each slot index.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.pelnorex.thinkride.util.LogWrapper;

import java.lang.reflect.Method;
import java.util.List;

public class PhoneUtils2 {

    public static final String TAG = "zl";

    public static int getSignalLevel(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // Without fine location permission the method returns 0 and never calls
            // getAllCellInfo.
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    ) {
                return 0;
            }
            List<CellInfo> cellInfos = telephonyManager.getAllCellInfo();
            int signalLevel = 0;
            if (cellInfos != null) {
                for (CellInfo cellInfo : cellInfos) {
                    // An NR entry, checked only on Android 10 and later, wins and stops the loop.
                    // LTE entries keep overwriting each other, so the last one seen counts.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo instanceof CellInfoNr) {
                        signalLevel = ((CellInfoNr) cellInfo).getCellSignalStrength().getLevel();
                        break;
                    } else if (cellInfo instanceof CellInfoLte) {
                        signalLevel = ((CellInfoLte) cellInfo).getCellSignalStrength().getLevel();
                    }
                }
                // For example, LTE level 1 gives 4, and level 3 gives 6, which is capped to 5.
                // With no NR or LTE cell at all the result is still 3.
                signalLevel += 3;
                if (signalLevel > 5) {
                    signalLevel = 5;
                }
                // Airplane mode is checked last, so it overrides any level read above.
                boolean airplaneMode = Settings.System.getInt(context.getContentResolver(),
                        Settings.System.AIRPLANE_MODE_ON, 0) != 0;
                if (airplaneMode) {
                    signalLevel = 0;
                }
                return signalLevel;
            }
        }
        // Reached when there is no telephony service or getAllCellInfo returns null.
        return 0;
    }

    public static void rejectAllCalls(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LogWrapper.e(TAG, "rejectCallAll: 28");
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            // Without ANSWER_PHONE_CALLS permission nothing is ended and no error is raised.
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
                telecomManager.endCall();
            }
        }else {
            LogWrapper.e(TAG, "rejectCallAll: <28");
            try {
                Method method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
                //"phone":遥控电话拨号接听、挂断电话
                PhoneServiceStub telephony = PhoneServiceStub.Stub.asInterface((IBinder) method.invoke(null, new Object[]{"phone"}));
                //依次尝试挂断各卡槽序号
                int phoneCount = 20;
                // Indices 0 to 19 are tried in turn and each result is only logged. A false does
                // not stop the loop, but any exception ends it in the catch below.
                for (int i = 0; i < phoneCount; i++) {
                    if (telephony.endCall(i)) {
                        LogWrapper.d(TAG, "挂断卡:" + i + "成功");
                    } else {
                        LogWrapper.d(TAG, "挂断卡:" + i + "失败");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogWrapper.d(TAG, "挂断卡x出错" + e.getMessage());
            }
        }
    }
}
