/*
 * Executor that runs each task later on the main thread by posting it to an asynchronous Handler
 * on the main looper, so execute never runs a task inline.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

/**
 * @说明: 线程在主线程的执行器
 */

public class MainThreadExecutor implements java.util.concurrent.Executor {

	@NonNull
	public final Handler mainHandler = androidx.core.os.HandlerCompat.createAsync(Looper.getMainLooper());

	@Override
	public void execute(@NonNull Runnable command) {
		mainHandler.post(command);
	}

}
