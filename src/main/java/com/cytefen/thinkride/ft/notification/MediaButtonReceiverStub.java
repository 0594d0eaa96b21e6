/*
 * Broadcast receiver whose onReceive does nothing, so every broadcast delivered to it is accepted
 * and dropped.
 */
package com.cytefen.thinkride.ft.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MediaButtonReceiverStub extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

    }

}
