/*
 * Relays screen-on, screen-off and user-present broadcasts to a single ScreenListener. setListener
 * stores the listener, registers the receiver on the given context, and then reports the current
 * screen state from PowerManager. Because of this, the listener starts with a known state before
 * any broadcast arrives. unregisterReceiver stops delivery.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

public class ScreenStateMonitor {
    public Context context;
    public ScreenReceiver receiver;
    public ScreenListener listener;

    public class ScreenReceiver extends BroadcastReceiver {
        public String lastAction = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The listener field is read on each broadcast, so a later setListener call redirects
            // events. Actions other than the three registered ones are recorded in lastAction but
            // ignored.
            lastAction = intent.getAction();
            if(Intent.ACTION_SCREEN_ON.equals(lastAction)) {
                listener.onScreenOn();
            } else if(Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
                listener.onScreenOff();
            } else if(Intent.ACTION_USER_PRESENT.equals(lastAction)) {
                listener.onUserPresent();
            }
        }

    }

    public ScreenStateMonitor(Context context) {
        this.context = context;
        receiver = new ScreenReceiver();
    }

    /**
     * Reports onScreenOn or onScreenOff based on PowerManager.isScreenOn, and does nothing when no
     * listener is set.
     */
    public final void updateScreenState() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if(powerManager.isScreenOn()) {
            if(listener != null) {
                listener.onScreenOn();
            }
        } else {
            if(listener != null) {
                listener.onScreenOff();
            }
        }
    }

    public void setListener(ScreenListener listener) {
        this.listener = listener;
        // Registration happens before the state query, so a change occurring in between still
        // arrives as a broadcast.
        registerReceiver();
        updateScreenState();
    }

    public final void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver() {
        // Any exception is discarded, including the IllegalArgumentException Android throws when
        // the receiver is not registered.
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {}
    }

    public interface ScreenListener {
        void onScreenOn();
        void onScreenOff();
        void onUserPresent();
    }
}
