// Stand-in for the DCloud uni-app (UniMP) SDK's DCUniMPSDK, which no registry serves. It unpacks a
// .wgt package into the app's run path and "opens" a mini program from there; the mini program's
// JavaScript engine and its screens are not rebuilt: an opened mini program is a RunningUniMP that
// keeps the events the host sends it and can send events back to the host, as its script would.
package io.dcloud.feature.sdk;

import android.content.Context;

import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.sdk.Interface.IUniMPReleaseCallBack;
import io.dcloud.feature.unimp.DCUniMPJSCallback;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class DCUniMPSDK {
    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();

    private Context context;
    private DCSDKInitConfig config;
    private IOnUniMPEventCallBack eventCallBack;
    private final Map<String, RunningUniMP> opened = new HashMap<>();

    private DCUniMPSDK() {
    }

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, DCSDKInitConfig config, IDCUniMPPreInitCallback callback) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        if (callback != null) {
            // Calls back at once with true on the caller's thread, whatever the config, and starts
            // no engine; the real SDK calls this only once its own start-up has finished.
            callback.onInitFinished(true);
        }
    }

    public boolean isInitialize() {
        return context != null;
    }

    public void setOnUniMPEventCallBack(IOnUniMPEventCallBack callBack) {
        this.eventCallBack = callBack;
    }

    /** The folder that a released mini program runs from. */
    public File getAppBasePath(String appId) {
        return new File(new File(context.getFilesDir(), "apps"), appId + File.separator + "www");
    }

    /** Unpacks the .wgt package into the mini program's run path; code 1 is success. */
    public void releaseWgtToRunPath(String appId, UniMPReleaseConfiguration configuration, IUniMPReleaseCallBack callBack) {
        if (context == null) {
            callBack.onCallBack(-1, "UniMP SDK is not initialized");
            return;
        }
        File target = getAppBasePath(appId);
        try (InputStream in = new FileInputStream(configuration.wgtPath)) {
            unzip(in, target);
        } catch (IOException e) {
            callBack.onCallBack(-1, "release " + appId + " failed: " + e.getMessage());
            return;
        }
        callBack.onCallBack(1, null);
    }

    /** Opens a released mini program; throws when it was never released or has no manifest. */
    public IUniMP openUniMP(Context context, String appId, UniMPOpenConfiguration configuration) throws Exception {
        if (this.context == null) {
            throw new IllegalStateException("UniMP SDK is not initialized");
        }
        File manifest = new File(getAppBasePath(appId), "manifest.json");
        if (!manifest.isFile()) {
            throw new IllegalStateException("mini program " + appId + " is not released");
        }
        RunningUniMP uniMP = new RunningUniMP(appId, configuration != null ? configuration.path : null);
        opened.put(appId, uniMP);
        return uniMP;
    }

    /** The mini program last opened under this id, or null. */
    public RunningUniMP getOpenedUniMP(String appId) {
        return opened.get(appId);
    }

    private static void unzip(InputStream in, File target) throws IOException {
        if (!target.isDirectory() && !target.mkdirs()) {
            throw new IOException("cannot create " + target);
        }
        String root = target.getCanonicalPath() + File.separator;
        boolean any = false;
        try (ZipInputStream zip = new ZipInputStream(in)) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                any = true;
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the package: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    for (int n; (n = zip.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
        if (!any) {
            throw new IOException("not a wgt package");
        }
    }

    /** An opened mini program, standing for its script: what the host sent it, and its own sends. */
    public final class RunningUniMP implements IUniMP {
        private final String appId;
        private final String path;
        private final List<Object[]> received = new ArrayList<>();

        RunningUniMP(String appId, String path) {
            this.appId = appId;
            this.path = path;
        }

        @Override
        public String getAppid() {
            return appId;
        }

        /** The page it was opened at, or null for its entry page. */
        public String getPath() {
            return path;
        }

        @Override
        public synchronized boolean sendUniMPEvent(String event, Object data) {
            received.add(new Object[]{event, data});
            return true;
        }

        /** The events that the host sent, each as {event, data}, oldest first. */
        public synchronized List<Object[]> getReceivedEvents() {
            return Collections.unmodifiableList(new ArrayList<>(received));
        }

        /** What the script's uni.sendNativeEvent does: hands an event to the host's receiver. */
        public void sendNativeEvent(String event, Object data, DCUniMPJSCallback callback) {
            IOnUniMPEventCallBack receiver = eventCallBack;
            if (receiver != null) {
                receiver.onUniMPEventReceive(appId, event, data, callback);
            }
        }
    }
}
