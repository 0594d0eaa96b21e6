/*
 * Stand-in for Android's hidden telephony service interface (ITelephony), which phones before
 * Android 9 reach by reflection to end calls. Its binder protocol is the platform's own and not
 * published, so this stand-in ends no call: endCall reports false for every slot, which the caller
 * logs. From Android 9 on the caller uses TelecomManager.endCall instead.
 */
package unnamed;

import android.os.IBinder;

public interface PhoneServiceStub {

    boolean endCall(int slot);

    abstract class Stub {
        public static PhoneServiceStub asInterface(IBinder binder) {
            // The binder is ignored, and the returned lambda's endCall answers false for every
            // slot, so no call is ever ended through this type.
            return slot -> false;
        }
    }
}
