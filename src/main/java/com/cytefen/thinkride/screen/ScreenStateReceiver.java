/*
 * Tracks screen state from system broadcasts and logs every received action first. On screen-off
 * it records an off event with the current time and acquires a wake lock. On screen-on it records
 * an on event and releases the lock, and an unlock is only logged.
 */
package com.cytefen.thinkride.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnorex.thinkride.util.LogWrapper;

import unnamed.ScreenStateRecorder;
import unnamed.WakeLockManager;

public class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogWrapper.e("ScreenStateReceiver", action);
        if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
            LogWrapper.e("ScreenStateReceiver", "亮屏");
            // The flag is true for screen off and false for screen on, and both cases use the
            // current time in milliseconds.
            ScreenStateRecorder.record(false, System.currentTimeMillis());
            WakeLockManager.release();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 息屏
            LogWrapper.e("ScreenStateReceiver", "息屏");
            ScreenStateRecorder.record(true, System.currentTimeMillis());
            WakeLockManager.acquire(context);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
            LogWrapper.e("ScreenStateReceiver", "解锁");
        }
    }

}
