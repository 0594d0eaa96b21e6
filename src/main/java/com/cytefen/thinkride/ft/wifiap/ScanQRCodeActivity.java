/*
 * Runs the legacy Camera API into a SurfaceView and decodes preview frames with ZXing's QR reader
 * until one yields text, then finishes with RESULT_OK. The camera opens only when the surface
 * exists and the camera permission is held. surfaceCreated, onResume and a granted permission each
 * try to open it, and whichever comes last succeeds. It is released on pause and when the surface
 * goes away, and frames are pulled one at a time through one-shot preview callbacks.
 */
package com.cytefen.thinkride.ft.wifiap;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cytefen.thinkride.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelnorex.thinkride.util.LogWrapper;

/**
 * Scans the device's Wi-Fi QR code with the camera and hands its text back to the caller in the
 * "SCAN_RESULT" extra; the caller takes the SSID and password out of it. Without the camera
 * permission the scan ends cancelled.
 */
public class ScanQRCodeActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public static final String SCAN_RESULT = "SCAN_RESULT";
    private static final int REQUEST_CAMERA = 1;

    /**
     * This is set only while the preview surface exists, and openCamera does nothing without it.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * This is non-null only while the camera is open; openCamera and releaseCamera both test it so
     * that neither acts twice.
     */
    private Camera camera;

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ScanQRCodeActivity.class), requestCode);
    }

    public static void startForResult(Activity activity, int requestCode) {
        start(activity, requestCode);
    }

    /**
     * The text of a QR code in a camera preview frame (NV21: its first width * height bytes are
     * the luminance), or null when the frame holds none.
     */
    public static String decode(byte[] frame, int width, int height) {
        try {
            // The crop spans the whole frame, so a code anywhere in it can be read. The
            // constructor throws IllegalArgumentException when width * height exceeds the data,
            // and that exception is caught below.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr_code);
        findViewById(R.id.scan_qr_back).setOnClickListener(v -> finish());
        SurfaceView preview = findViewById(R.id.scan_qr_preview);
        preview.getHolder().addCallback(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // An empty result comes back when the request was interrupted, and it is handled like a
        // denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        surfaceHolder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        surfaceHolder = null;
        releaseCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing the camera here frees it for other apps while this screen is hidden; onResume
        // reopens it if the surface still exists.
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    private void openCamera() {
        if (camera != null || surfaceHolder == null
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // Any failure here, such as a missing or busy camera, is logged by the catch and
            // leaves camera null, so a later attempt starts over.
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            // Only one frame is requested. onPreviewFrame re-arms the callback after each miss, so
            // at most one decode runs at a time.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            LogWrapper.e("ScanQRCodeActivity", "camera: " + e);
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before the preview stops so that no frame arrives while the
            // camera is being released. Setting camera to null last lets openCamera open it again.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Each frame is decoded in turn until one holds a code; that ends the scan. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The byte array does not carry the frame's size, so the size is taken from the preview
        // parameters.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text == null) {
            camera.setOneShotPreviewCallback(this);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, text));
        finish();
    }
}
