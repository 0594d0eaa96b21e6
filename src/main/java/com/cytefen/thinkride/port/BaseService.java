/*
 * Passes each start request to the subclass by sub-function name. startWithAction stores the name
 * under the "action" extra, and onStartCommand reads it back and calls handleAction, using
 * "action_connect" when none is given.
 */
package com.cytefen.thinkride.port;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

/**
 * 服务基类
 */
public abstract class BaseService extends Service {

    /**
     * 启动服务
     *
     * @param c      Class
     * @param action 子功能
     */
    public static void startWithAction(Context context, Class c, String action) {
        Intent intent = new Intent(context, c);
        intent.putExtra("action", action);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can restart a service with a null intent, so the intent is checked before its
        // extra is read.
        String act = (intent == null) ? null : intent.getStringExtra("action");
        if (act == null) {
            act = "action_connect";
        }
        handleAction(act);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 处理action
     */
    public abstract void handleAction(String action);
}
