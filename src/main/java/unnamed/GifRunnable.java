package unnamed;

/**
 * The runnable runs execute only while handle.isRecycled() is false. Any throwable goes to the default
 * handler and is then rethrown.
 */
public abstract class GifRunnable implements Runnable {
    public final pl.droidsonroids.gif.GifDrawable handle;

    public abstract void execute();

    public GifRunnable(pl.droidsonroids.gif.GifDrawable handle) {
        this.handle = handle;
    }

    @Override
    public final void run() {
        try {
            if (!handle.isRecycled()) {
                execute();
            }
        } catch (Throwable error) {
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), error);
            }
            // The error is rethrown after reporting, so the thread still sees the failure.
            throw error;
        }
    }
}
