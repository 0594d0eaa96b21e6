/*
 * Exercises UniMpPlugin through FlutterHost the way a Flutter app would. setUp forces creation of
 * the content provider that initialises the mini-program SDK, attaches a Robolectric activity, and
 * installs a Dart-side handler that logs every call and answers with a fixed map. Each test calls
 * the channel with a Reply recorder, then checks what reaches the SDK, what comes back to Dart,
 * and which error codes bad calls and denied permissions produce.
 */
package com.fenrofen.uni_mp_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.MethodChannel;

/**
 * The Flutter host's part: it registers the plug-in, attaches its activity and calls channel
 * dala/unimp. The host is a Flutter app with an Application of its own, not this app's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UniMpPluginTest {
    private static final String APP_ID = "__UNI__F7F9F2E";
    /**
     * The location and Bluetooth permissions the open needs. Granting all of them lets openUniMp
     * finish at once, and the same array is fed back as the prompt's answer.
     */
    private static final String[] PERMISSIONS = {
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"};

    private Application app;
    private FlutterHost engine;
    /**
     * Each entry is the method name, then its arguments, in the order the Dart handler saw them.
     */
    private final List<Object[]> dartCalls = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's provider at process start; Robolectric does it on first use.
        app.getContentResolver().getType(Uri.parse("content://com.cytefen.thinkride.unimp-init"));
        // Checked first because every later call depends on an initialised SDK.
        assertTrue(DCUniMPSDK.getInstance().isInitialize());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        engine = new FlutterHost(app);
        engine.addPlugin(new UniMpPlugin());
        // The plug-in is added first, so it registers its channel on engine attach and then
        // receives the activity it prompts from.
        engine.attachToActivity(activity);
        // The Dart side answers every call of the plug-in with a reply map.
        engine.setDartHandler("dala/unimp", (call, result) -> {
            dartCalls.add(new Object[]{call.method, call.arguments});
            result.success(Collections.singletonMap("seen", true));
        });
    }

    @Test
    public void opensTheBundledMiniProgramAndCarriesEventsBothWays() {
        shadowOf(app).grantPermissions(PERMISSIONS);

        Reply open = call("openUniMp", Collections.singletonMap("path", "pages/ride/index"));
        // The host runs calls synchronously, so the whole open has finished here; true means the
        // mini-program was started.
        assertEquals(Boolean.TRUE, open.value);
        assertTrue(new File(DCUniMPSDK.getInstance().getAppBasePath(APP_ID), "manifest.json").isFile());
        DCUniMPSDK.RunningUniMP uniMP = DCUniMPSDK.getInstance().getOpenedUniMP(APP_ID);
        assertEquals("pages/ride/index", uniMP.getPath());

        Map<String, Object> send = new HashMap<>();
        send.put("event", "speed");
        send.put("data", Collections.singletonMap("kmh", 42));
        assertEquals(Boolean.TRUE, call("sendToUniMP", send).value);
        // Each received event is the name, then the data. The map argument arrives as a fastjson
        // JSONObject, so the number is read with getIntValue.
        Object[] received = uniMP.getReceivedEvents().get(0);
        assertEquals("speed", received[0]);
        assertEquals(42, ((JSONObject) received[1]).getIntValue("kmh"));

        List<Object> replies = new ArrayList<>();
        // An event from the mini-program becomes onMessageFromUniMP on the Dart channel, with its
        // data serialised to a JSON string. The Dart reply map reaches the callback unchanged.
        uniMP.sendNativeEvent("rideSaved", Collections.singletonMap("id", 7), replies::add);
        assertEquals("onMessageFromUniMP", dartCalls.get(0)[0]);
        Map<?, ?> args = (Map<?, ?>) dartCalls.get(0)[1];
        assertEquals(APP_ID, args.get("appId"));
        assertEquals("rideSaved", args.get("event"));
        assertEquals("{\"id\":7}", args.get("data"));
        assertEquals(Collections.singletonMap("seen", true), replies.get(0));
    }

    @Test
    public void refusesBadCallsAndDeniedPermissions() {
        // No mini-program is open yet, so a call naming an event fails as not ready. The map
        // without an event is still reported as BAD_ARGUMENT, so the argument check comes before
        // the readiness check.
        assertEquals("UNI_MP_NOT_READY", call("sendToUniMP", Collections.singletonMap("event", "speed")).error);
        assertEquals("BAD_ARGUMENT", call("sendToUniMP", Collections.emptyMap()).error);
        // The plug-in answers an unsupported method with notImplemented.
        assertEquals("notImplemented", call("closeUniMp", null).error);

        // Without the permissions the open waits for the prompt; one denial fails it.
        Reply open = call("openUniMp", null);
        // Neither success nor error yet: the result is held until the permission answer arrives.
        assertNull(open.value);
        assertNull(open.error);
        // One -1 (denied) among 0 (granted) results fails the open, and true shows the plug-in's
        // listener claimed the request.
        assertTrue(engine.onRequestPermissionsResult(1001, PERMISSIONS, new int[]{0, -1, 0, 0}));
        assertEquals("PERMISSION_DENIED", open.error);
    }

    private Reply call(String method, Object arguments) {
        Reply reply = new Reply();
        engine.invokeMethod("dala/unimp", method, arguments, reply);
        return reply;
    }

    /**
     * Keeps the last success value, or the error code. notImplemented is stored as the text
     * "notImplemented", so all failures compare as strings.
     */
    private static final class Reply implements MethodChannel.Result {
        Object value;
        String error;

        @Override
        public void success(Object result) {
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            error = errorCode;
        }

        @Override
        public void notImplemented() {
            error = "notImplemented";
        }
    }
}
