package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Work off the main thread. As an object it is one piece of background work (exc) whose result is
 * handed to a callback on the main thread (ThreadUtils.runAsync); the static methods run plain
 * work on the shared worker pool and post back to the main thread.
 */
public abstract class BackgroundRunner<T> {

    static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The background work; its result goes to the callback. */
    public abstract T exc();

    public static void execute(Runnable work) {
        WORKERS.execute(work);
    }

    public static void runAsync(Runnable work) {
        WORKERS.execute(work);
    }

    public static void run(Runnable work) {
        WORKERS.execute(work);
    }

    /** Runs on the main thread after the delay. */
    public static void postDelayed(Runnable action, long delayMillis) {
        MAIN.postDelayed(action, delayMillis);
    }

    /** Runs work in the background, then (if given) then on the main thread. */
    public static void executeThen(Runnable work, Runnable then) {
        WORKERS.execute(() -> {
            work.run();
            if (then != null) {
                MAIN.post(then);
            }
        });
    }

    /** Computes in the background and hands the result (null when it failed) to the callback on the main thread. */
    public static <R> void executeForResult(Callable<R> work, ResultCallback<R> callback) {
        WORKERS.execute(() -> {
            R result;
            try {
                result = work.call();
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            R delivered = result;
            if (callback != null) {
                MAIN.post(() -> callback.result(delivered));
            }
        });
    }
}
