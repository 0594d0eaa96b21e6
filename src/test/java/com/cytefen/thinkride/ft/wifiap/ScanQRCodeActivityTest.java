/*
 * Feeds synthetic camera preview frames straight into ScanQRCodeActivity's preview callback and
 * checks how the scan ends. frame() builds an NV21 buffer whose luminance plane holds a QR code
 * drawn with zxing. camera() opens the emulated camera with a preview size that matches that
 * buffer. One test grants the camera permission and shows that a blank frame is ignored while a
 * coded frame finishes with RESULT_OK and the text; the other denies the permission and expects a
 * cancel with no result intent.
 */
package com.cytefen.thinkride.ft.wifiap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * A link screen asks for the scan of the device's Wi-Fi QR code (request 111); the camera
 * frame that shows the code ends the scan with its text, which the caller parses for SSID and
 * password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanQRCodeActivityTest {
    /**
     * These dimensions are used both for the frame and for the camera's preview size, so the
     * buffer's layout matches the size the camera reports.
     */
    private static final int WIDTH = 320;
    private static final int HEIGHT = 240;

    /** An NV21 preview frame whose luminance shows the text as a QR code (blank when null). */
    private static byte[] frame(String text) throws Exception {
        // NV21 is a full-resolution Y plane followed by interleaved V and U at a quarter
        // resolution each, so 320 × 240 × 3 / 2 = 115200 bytes.
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        // 0xFF makes every byte white; only the first WIDTH*HEIGHT bytes, the Y plane, are
        // overwritten afterwards, and the chroma bytes keep this fill.
        java.util.Arrays.fill(frame, (byte) 0xFF);
        if (text != null) {
            // Encoding at the full frame size lets zxing scale the code and its margin to fill 320
            // by 240.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, WIDTH, HEIGHT);
            for (int y = 0; y < HEIGHT; y++) {
                for (int x = 0; x < WIDTH; x++) {
                    // Dark modules become luminance 0 and light ones 0xFF; y*WIDTH+x is the
                    // row-major index the Y plane uses.
                    frame[y * WIDTH + x] = matrix.get(x, y) ? 0 : (byte) 0xFF;
                }
            }
        }
        return frame;
    }

    private static Camera camera() {
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(WIDTH, HEIGHT);
        camera.setParameters(parameters);
        return camera;
    }

    @Test
    public void scannedCodeGoesBackToTheLinkScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Camera permission is granted before the activity is built, so the scan starts with the
        // permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ScanQRCodeActivity.start(caller, 111);
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        // The request code given to start() comes back on the recorded request, whose intent then
        // builds the scan screen.
        assertEquals(111, request.requestCode);

        ScanQRCodeActivity scan = Robolectric.buildActivity(ScanQRCodeActivity.class, request.intent).setup().get();
        Camera camera = camera();
        // A blank white frame holds no code, so the activity keeps scanning.
        scan.onPreviewFrame(frame(null), camera);
        assertFalse(scan.isFinishing());

        scan.onPreviewFrame(frame("SQ_DVR_01&12345678"), camera);
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("SQ_DVR_01&12345678", shadowOf(scan).getResultIntent().getStringExtra(ScanQRCodeActivity.SCAN_RESULT));
        // The test opened this camera itself, so it releases it.
        camera.release();
    }

    @Test
    public void refusedCameraCancelsTheScan() {
        ScanQRCodeActivity scan = Robolectric.buildActivity(ScanQRCodeActivity.class).setup().get();
        // The CAMERA permission is denied under request code 1; the screen must finish cancelled
        // and set no result intent.
        scan.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
        assertNull(shadowOf(scan).getResultIntent());
    }
}
