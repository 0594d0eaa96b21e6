/*
 * All static and driven by one main-thread Handler. start schedules TICK one second ahead, each
 * TICK reschedules itself while running is true, and pause clears the flag and removes the pending
 * tick.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.cytefen.thinkride.ft.home.go.ride.Riding;

import org.greenrobot.eventbus.EventBus;

/**
 * Ride stopwatch: while running it adds one second to Riding's riding time each second and posts a
 * RideTimeEvent. Pause and stop halt it; Riding resets the time itself.
 */
public final class RideTimer {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static boolean running;

    private static final Runnable TICK = new Runnable() {
        @Override
        public void run() {
            // Ends the chain if a tick still runs after pause has cleared the flag, so no further
            // tick is posted.
            if (!running) {
                return;
            }
            Riding.INSTANCE.setRidingTime(Riding.INSTANCE.getRidingTime() + 1);
            EventBus.getDefault().post(new RideTimeEvent());
            HANDLER.postDelayed(this, 1000);
        }
    };

    private RideTimer() {
    }

    public static synchronized void start() {
        // Repeated start calls do not stack extra ticks, which would make the clock count more
        // than one second per second.
        if (running) {
            return;
        }
        running = true;
        // The first increment comes one second after start, not at once.
        HANDLER.postDelayed(TICK, 1000);
    }

    public static synchronized void pause() {
        running = false;
        HANDLER.removeCallbacks(TICK);
    }

    public static void stop() {
        pause();
    }
}
