/*
 * Queues every broadcast whose action is the scan-result action in an in-memory ArrayDeque and
 * ignores all other actions. While paused, each matching broadcast clears the queue instead of
 * being added, so nothing builds up until setPaused(false). The queue is public and handed out
 * directly by getIntents.
 */
package com.cytefen.thinkride.ft.bluetooth.connect.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayDeque;

/**
 * 统一接管APP 【com.thinkerrdie.ble.scan.result】 广播接收，并保存在内存中
 */
public class ScanResulReceiver extends BroadcastReceiver {

    public ArrayDeque<Intent> intents = new ArrayDeque<>();

    public boolean paused;

    public ScanResulReceiver() {
        hashCode();
    }

    public ArrayDeque<Intent> getIntents() {
        return intents;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.thinkerrdie.ble.scan.result".equals(intent.getAction())) {
            return;
        }
        // Paused mode drops both the new intent and everything already queued.
        if (paused) {
            intents.clear();
            return;
        }
        intents.add(intent);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
