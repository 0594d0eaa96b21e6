/*
 * Each call to prepare writes one log line holding the SDK code and the debug flag.
 */
package unnamed;

import com.cytefen.thinkride.sdk.SQSdk;

/**
 * Notes the SDK's start in the device log before SqSdkImp sets up the global state.
 */
public final class SdkEnvironment {

    private SdkEnvironment() {
    }

    public static void prepare() {
        DeviceLog.log("SQSdk " + SQSdk.getSdkCode() + " prepare, debug " + SQSdk.isDebug());
    }
}
