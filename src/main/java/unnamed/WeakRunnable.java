/*
 * A Runnable that holds its target only weakly. run() calls the target if it has not been
 * collected and otherwise does nothing, so the caller must keep a strong reference for the target
 * to run.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class WeakRunnable implements Runnable {

    public final WeakReference<Runnable> runnableRef;

    public WeakRunnable(@NonNull Runnable runnable) {
        runnableRef = new WeakReference<>(runnable);
    }

    @Override
    public void run() {
        Runnable runnableRef = this.runnableRef.get();
        if (runnableRef != null) {
            runnableRef.run();
        }
    }

}
