/*
 * Thin static facade over BackgroundRunner: work goes to its worker pool, posts go to its main
 * handler, and results come back through a ResultCallback.
 */
package unnamed;

/**
 * Background work and main-thread posts (on BackgroundRunner's worker pool and main handler).
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    /** Runs task.exc() in the background and hands its result to the callback on the main thread. */
    public static <T> void runAsync(BackgroundRunner<T> task, ResultCallback<T> callback) {
        // The method reference adapts task.exc to the form that executeForResult expects.
        BackgroundRunner.executeForResult(task::exc, callback);
    }

    public static <T> void executeAsync(BackgroundRunner<T> task, ResultCallback<T> callback) {
        // Does the same as runAsync.
        runAsync(task, callback);
    }

    public static void runOnWorker(Runnable work) {
        BackgroundRunner.execute(work);
    }

    /** Runs on the main thread. */
    public static void post(Runnable action) {
        BackgroundRunner.MAIN.post(action);
    }
}
