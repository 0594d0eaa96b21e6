/*
 * Copies a cached video into the album on a new thread per call. The synchronized name set both
 * blocks a second save of the same name and lets the UI ask whether one is in progress.
 */
package unnamed;

import com.cytefen.thinkride.ft.process.wifi.dvr.util.FileAssistant;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Copies a downloaded dash-cam video from the cache into the phone's album on its own thread and
 * posts SaveEvent (status 1 saved, 0 failed; code 2 video). A name is saved once at a time.
 */
public final class AlbumSaver {
    private static final Set<String> SAVING = Collections.synchronizedSet(new HashSet<>());

    private AlbumSaver() {
    }

    public static boolean isSaving(String name) {
        return SAVING.contains(name);
    }

    public static void save(String name) {
        // add returns false when the name is already saving, so the second call does nothing and
        // posts no event.
        if (!SAVING.add(name)) {
            return;
        }
        new Thread(() -> {
            boolean saved = false;
            try {
                saved = FileAssistant.INSTANCE.saveToAlbumQ(GlobalData.getAppContext(), name);
            } finally {
                SAVING.remove(name);
                // Posted from the worker thread, not the main thread.
                EventBus.getDefault().post(new SaveEvent(saved ? 1 : 0, name, null));
            }
        }, "AlbumSaver").start();
    }
}
