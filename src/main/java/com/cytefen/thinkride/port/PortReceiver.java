/*
 * Lets apps on one device notice each other. sendPortBroadcast announces this package name on the
 * shared action. onReceive reports a port conflict and runs the conflict handler for any such
 * broadcast that comes from another package.
 */
package com.cytefen.thinkride.port;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import unnamed.ErrorLogger;
import unnamed.PortConflictHandler;

/**
 * 接收同一设备上其他应用发出的端口广播，忽略本应用自己发出的广播
 */
public class PortReceiver extends BroadcastReceiver {

    public static void sendPortBroadcast(Context context) {
        Intent intent = new Intent("com.sq.multiple.port");
        intent.putExtra("pn", context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getStringExtra("pn");
        // A missing package name does not equal this app's name, so a broadcast without one is
        // treated as coming from another app.
        if (!TextUtils.equals(intent.getAction(), "com.sq.multiple.port")
                || TextUtils.equals(packageName, context.getPackageName())) {
            return;
        }
        ErrorLogger.onPortConflict(context);
        PortConflictHandler.handle(context);
    }
}
