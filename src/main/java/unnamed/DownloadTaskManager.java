/*
 * Keeps one process-wide registry of FileDownloader tasks keyed by task id. startTask registers
 * and starts a task, while pauseTask and removeTask act on a single id. reset and finish clear the
 * whole map, and reset pauses each task first. The ArrayMap has no locking of its own.
 */
package unnamed;

import android.util.ArrayMap;

import com.cytefen.thinkride.ft.upgrade.download.exception.DownloadException;

import java.util.Map;

public class DownloadTaskManager {
    public static volatile DownloadTaskManager instance;
    public final Map<String, FileDownloader> tasks = new ArrayMap<>();

    private DownloadTaskManager() {
    }

    /**
     * The method is synchronized, so even concurrent first calls create the instance only once.
     */
    public static synchronized DownloadTaskManager getInstance() {
        if (instance == null) {
            synchronized (DownloadTaskManager.class) {
                if (instance == null) {
                    instance = new DownloadTaskManager();
                }
            }
        }
        return instance;
    }

    public void removeTask(String tag) {
        if (tasks != null) {
            if (tasks.containsKey(tag)) {
                tasks.remove(tag);
            }
        }
    }

    public void startTask(FileDownloader task) throws DownloadException {
        // A null task and a task whose id is already registered throw the same exception, so an id
        // cannot be started twice while it stays in the map.
        if (task != null && !tasks.containsKey(task.getTaskId())) {
            tasks.put(task.getTaskId(), task);
            task.start();
        } else {
            throw new DownloadException("You can't start any empty download task!");
        }
    }

    public void pauseTask(String taskId) {
        FileDownloader task = tasks.get(taskId);
        if (task != null) {
            task.pause();
        }
    }

    /** A download failed: every registered task is paused and forgotten. */
    public void reset() {
        // Tasks are paused before clear, because clear drops the only references this class holds
        // to them.
        for (FileDownloader task : tasks.values()) {
            task.pause();
        }
        tasks.clear();
    }

    /** The download queue emptied: the finished tasks are forgotten. */
    public void finish() {
        tasks.clear();
    }
}
