package com.amap.nativeapi;

import java.util.HashMap;
import java.util.Map;

public class NativeLib {

    /**
     * These are status codes exchanged with the native library, not error codes of this class.
     */
    public static final int BindStatus_LimitExceed                          = 3;
    public static final int BindStatus_NetworkFailure                       = 10;
    public static final int BindStatus_OK                                   = 10000;
    public static final int BindStatus_ParamError                           = 1;
    public static final int BindStatus_Running                              = 256;
    public static final int BindStatus_UnAvailable                          = 5;
    public static final int BindStatus_UnRegistered                         = 4;

    private NativeCallback  mCallback;

    static {
        // If the library cannot load, class initialisation fails and every later use of NativeLib
        // fails with it.
        System.loadLibrary("native");
    }

    public static NativeLib getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class is only initialised on the first getInstance call, so the singleton is
     * created lazily and exactly once.
     */
    public static final class InstanceHolder {

        static final NativeLib instance = new NativeLib();
    }

    /**
     * Stays UnAvailable until a check, unbind or callback sets it.
     */
    private int             bindStatus     = BindStatus_UnAvailable;

    private NativeLib() {
    }

    /**
     * Private and never called from Java here; renaming it or changing its parameters breaks any
     * caller that finds it by name and signature.
     */
    private void onCall(int bindStatus, int errCode, String des) {
        this.bindStatus = bindStatus;
        if (mCallback != null) {
            mCallback.onBindStatus(bindStatus, errCode, des);
        }
    }

    private AndroidRequestParam onCallRequest(HashMap<String, String> map) {
        if (mCallback != null) {
            return mCallback.createRequestParam(map);
        }
        // With no callback set, callers receive null.
        return null;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public String[] getRestrictedUris() {
        return nativeGetRestrictedUris();
    }

    public void init(String key) {
        nativeInit(key);
    }

    public void printLog(int level) {
        nativePrintLog(level);
    }

    public void setCallback(NativeCallback callback) {
        this.mCallback = callback;
    }

    public int startCheck(String ts, String scode, String pkg, String key) {
        this.bindStatus = nativeStartBindCheck(ts, scode, pkg, key);
        // Running means the result arrives later, so the callback fires here only for an immediate
        // result, always with errCode 0.
        if (this.bindStatus != BindStatus_Running) {
            if (this.bindStatus == BindStatus_ParamError) {
                onCall(this.bindStatus, 0, "参数无效");
            } else {
                onCall(this.bindStatus, 0, "未知错误");
            }
        }
        return this.bindStatus;
    }

    public int unBind(String ts, String scode) {
        int status = nativeUnBind(ts, scode);
        // Only success resets the cached status; on failure it keeps its previous value.
        if (status == BindStatus_OK) {
            bindStatus = BindStatus_UnRegistered;
        }
        return status;
    }

    public void unInit() {
        nativeUnInit();

        // Cleared after the native shutdown, so any later onCall or onCallRequest is dropped or
        // returns null.
        mCallback = null;
    }

    private native int    nativeBind(String ts, String key, String scode);

    private native int    nativeBindCheck(String ts, String key, String scode, String pkg);

    private native String[] nativeGetRestrictedUris();

    private native void   nativeInit(String oauthDir);

    private native void   nativePrintLog(int level);

    private native int    nativeStartBindCheck(String ts, String scode, String pkgFpath,
            String keyFpath);

    private native int    nativeUnBind(String scode, String ckey);

    private native void   nativeUnInit();

    public interface NativeCallback {

        AndroidRequestParam createRequestParam(Map<String, String> map);

        void onBindStatus(int bindStatus, int retCode, String msg);
    }
}
