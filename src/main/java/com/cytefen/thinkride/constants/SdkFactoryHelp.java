package com.cytefen.thinkride.constants;

import com.cytefen.lorrilin.auth.AuthManager;
import com.cytefen.thinkride.sdk.SQSdk;
import com.cytefen.thinkride.sdk.imp.SQFunctionOptionChangeListener;

import unnamed.ScanEventDispatcher;

/**
 * Helper for setting the SDK factory values and notifying function option changes.
 */
public class SdkFactoryHelp {

    /**
     * These fields are never assigned here; the setters forward straight to AuthManager.
     */
    private static String mSqKey;
    private static String mSqFactory;

    /**
     * Passes the factory value to AuthManager.
     *
     * @param key factory value
     */
    public static void setSqFactory(String key){
        // The value is not kept locally, so reading it back must go through AuthManager.
        AuthManager.setFactory(key);
    }

    /**
     * Passes the key value to AuthManager.
     *
     * @param token key value
     */
    public static void setSqKey(String token){
        AuthManager.setKey(token);
    }

    /**
     * Notifies the registered function option listener, if any, of the current function option values.
     */
    public static void notifyChange() {
        SQFunctionOptionChangeListener sqFunctionOptionListener;
        // The operator is cast to ScanEventDispatcher; a different implementation would throw
        // ClassCastException. With no listener registered nothing is sent.
        if ((sqFunctionOptionListener = ((ScanEventDispatcher) SQSdk.getSQInterfaceOperator()).getFunctionOptionChangeListener()) != null){
            // Every option is pushed on each call, whether or not it changed, so listeners must
            // tolerate repeated identical values.
            sqFunctionOptionListener.onModelIsShowDeviceListChange(SQSdk.getSQFunctionOptions().isModelIsShowDeviceList());
            sqFunctionOptionListener.onModelIsShowMapChange(SQSdk.getSQFunctionOptions().isModelIsShowMap());
            sqFunctionOptionListener.onModelIsShowRideStartChange(SQSdk.getSQFunctionOptions().isModelIsShowRideStart());
            sqFunctionOptionListener.onModelIsShowTirePressureChange(SQSdk.getSQFunctionOptions().isModelIsShowTirePressure());
            sqFunctionOptionListener.onModelIsShowDvr(SQSdk.getSQFunctionOptions().isModelIsShowDvr());
            sqFunctionOptionListener.onModelIsScreenSaver(SQSdk.getSQFunctionOptions().isModelIsShowScreenSaver());
        }
    }
}
