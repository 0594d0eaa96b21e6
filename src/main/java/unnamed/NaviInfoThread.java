/*
 * One slot guarded by lock links the producer to this thread: offer overwrites the slot and wakes
 * the thread, and run takes and clears it. The send happens outside the lock, so offer never waits
 * on a slow send. quit clears running and interrupts the wait.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Base64;

import com.amap.api.navi.model.NaviInfo;

import java.io.ByteArrayOutputStream;

/**
 * Sends the turn guidance of the navigation to the connected device: the navigation service
 * offers each update that carries a turn icon, and this thread sends the newest one (turn icon,
 * its image, next road, distances, time left), so a slow link never queues old guidance.
 */
public class NaviInfoThread extends Thread {

    private final Object lock = new Object();
    /**
     * At most one update waits here; null means nothing is waiting to be sent.
     */
    private NaviInfo pending;
    private volatile boolean running = true;

    public NaviInfoThread() {
        super("NaviInfoThread");
    }

    /** Hands over the newest update; one not sent yet is replaced. */
    public void offer(NaviInfo info, long time) {
        synchronized (lock) {
            pending = info;
            lock.notifyAll();
        }
    }

    public void quit() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        while (running) {
            NaviInfo info;
            synchronized (lock) {
                // The wait repeats until an update is pending, so a spurious wakeup goes back to
                // waiting; an interrupt from quit returns at once.
                while (running && pending == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                info = pending;
                pending = null;
            }
            // info is null only when running was cleared during the wait, and the loop then ends
            // without sending.
            if (info != null) {
                send(info);
            }
        }
    }

    public static void send(NaviInfo info) {
        org.json.JSONObject message = DeviceMessageBuilder.naviInfoMessage(info.getIconType(), encode(info.getIconBitmap()),
                info.getNextRoadName(), info.getCurStepRetainDistance(), info.getPathRetainDistance(),
                info.getPathRetainTime());
        if (message != null) {
            ConnectHelper.sendToSelected(message);
        }
    }

    /** The icon as Base64 PNG, or null without one. */
    public static String encode(Bitmap icon) {
        if (icon == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so quality 100 changes nothing; NO_WRAP keeps the Base64 text on one
        // line for the message.
        icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
