/*
 * Presentation that shows a ProjectionCallback's view on a given secondary Display and relays
 * dialog and lifecycle events to that callback. The constructor logs the window bounds and,
 * outside HarmonyOS and below Android S, sets an overlay window type; onCreate attaches the view
 * full size, registers this object as show and dismiss listener and makes it the view tree's
 * lifecycle owner. lifecycleState moves to CREATED in onCreate, STARTED in onStart, RESUMED in
 * onShow and DESTROYED in onDismiss, and getLifecycle reports it. width and height are set from
 * outside and only serve matchesSize.
 */
package com.cytefen.thinkride.ft.projection;

import android.app.Presentation;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import com.pelnorex.thinkride.util.LogWrapper;

import unnamed.AppLog;
import unnamed.DateTimeUtils;
import unnamed.DeviceModel;
import unnamed.GlobalData;
import unnamed.HarmonyUtil;
import unnamed.ProjectionCallback;

/**
 * <p>描述：投屏界面
 */
public class ProjectionScreen extends Presentation implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, LifecycleOwner {

    /**
     * May be null from the constructor; refresh, onShow and onDismiss check it, but onCreate,
     * onStart and onStop call it directly, so a screen that is shown needs a non-null callback.
     */
    public ProjectionCallback content;
    /**
     * width and height start at 0 and change only through setWidth and setHeight; matchesSize is
     * their only reader.
     */
    public int width;
    public int height;
    /**
     * Null until onCreate; onStop leaves it unchanged, so it stays at its last value until onShow
     * or onDismiss.
     */
    public Lifecycle.State lifecycleState;

    public boolean wifiMode;

    public ProjectionScreen(Context context, Display display, boolean isWifiMode, ProjectionCallback callback) {
        super(context, display);
        // Runs before the window type is changed, so the logged bounds are those of the window as
        // the Presentation created it.
        logBounds();

        // Applied only when not on HarmonyOS and below API 31; on other systems the default
        // Presentation window type is kept.
        if (!HarmonyUtil.isHarmonyOs() && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            getWindow().setType(getWindowType());
        }
        wifiMode = isWifiMode;
        content = callback;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 刷新
     */
    public void refresh() {
        if (content != null) {
            content.onResumeMapViews();
        }
    }

    /**
     * On API 30 and above reads the current window metrics and logs the bounds; any exception is
     * printed and swallowed, and below API 30 nothing happens.
     */
    public final void logBounds() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Window window = getWindow();
                if (window != null) {
                    WindowMetrics adWindowMetrics = window.getWindowManager().getCurrentWindowMetrics();
                    Rect mCurrentAdBounds = adWindowMetrics.getBounds();
                    LogWrapper.e("ProjectionScreen", "副屏画面尺寸边界::" + mCurrentAdBounds.width() + " x " + mCurrentAdBounds.height() + " : " + mCurrentAdBounds);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default Dialog behaviour, which cancels a cancelable dialog, so a back
        // press goes to GlobalData and the screen stays up.
        GlobalData.getInstance().pressBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content.setWifiMode(wifiMode);

        View view = content.getView();

        // Every branch adds the same view with the same full-size parameters, so the device model
        // does not change the layout here.
        if (DeviceModel.isSeedScreen()) {
            // 种子版
            addContentView(view, createLayoutParams());
        } else if (DeviceModel.isBarScreen()) {
            // 条屏
            addContentView(view, createLayoutParams());
        } else if (DeviceModel.isTabletScreen()) {
            // 平板屏
            addContentView(view, createLayoutParams());
        } else if (DeviceModel.isPadScreen()) {
            // pad
            addContentView(view, createLayoutParams());
        } else {
            // 标准屏
            addContentView(view, createLayoutParams());
        }

        // These registrations make onShow and onDismiss below run, and they are the only places
        // that set RESUMED and DESTROYED.
        setOnDismissListener(this);
        setOnShowListener(this);

        lifecycleState = Lifecycle.State.CREATED;
        // Lets lifecycle-aware code under the content view find this object as its owner and read
        // the states set here.
        ViewTreeLifecycleOwner.set(content.getView(), this);

        AppLog.log("ProjectionScreen onCreate " + DateTimeUtils.getCurrentTimeWithMillis());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The state is set to DESTROYED before the callback is paused and told of the dismissal.
        lifecycleState = Lifecycle.State.DESTROYED;
        if (content != null) {
            content.onPause();
            content.onDismiss();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AppLog.log("ProjectionScreen onShow " + DateTimeUtils.getCurrentTimeWithMillis());
        // RESUMED is set before content.onResume, so the callback already sees the resumed state
        // during that call.
        lifecycleState = Lifecycle.State.RESUMED;
        if (content != null) {
            content.onResume();
            content.onShow();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleState = Lifecycle.State.STARTED;
        content.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        content.onStop();
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * API 24 and below use TYPE_TOAST, API 26 and above TYPE_APPLICATION_OVERLAY, and only API 25
     * falls through to TYPE_SYSTEM_ALERT.
     */
    public int getWindowType() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            return WindowManager.LayoutParams.TYPE_TOAST;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            return WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
    }

    public WindowManager.LayoutParams createLayoutParams() {
        return new android.view.WindowManager.LayoutParams(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * True only when both values equal the stored ones; with 800 x 640 stored, a request for 800 x
     * 800 returns false.
     */
    public boolean matchesSize(int width, int height) {
        return width == this.width && this.height == height;
    }

    /**
     * Keeps the field for a later onCreate and passes the new mode at once to an existing
     * callback.
     */
    public void setWifiMode(boolean wifiMode) {
        this.wifiMode = wifiMode;
        if (content != null) {
            content.setWifiMode(wifiMode);
        }
    }

    @NonNull
    @org.jetbrains.annotations.NotNull
    @Override
    public Lifecycle getLifecycle() {
        // Each call builds a new Lifecycle whose addObserver and removeObserver do nothing, so
        // observers get no callbacks; only getCurrentState carries information.
        return new Lifecycle() {
            @Override
            public void addObserver(@NonNull @org.jetbrains.annotations.NotNull LifecycleObserver observer) {

            }

            @Override
            public void removeObserver(@NonNull @org.jetbrains.annotations.NotNull LifecycleObserver observer) {

            }

            @Override
            @NonNull
            public Lifecycle.State getCurrentState() {
                // Reads the field at call time, so every Lifecycle object returned follows later
                // state changes.
                return lifecycleState;
            }
        };
    }
}
