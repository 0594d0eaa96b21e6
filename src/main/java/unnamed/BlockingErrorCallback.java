/*
 * One-shot latch that serves as both error consumer and completion action; accept records the
 * throwable in error, and either callback releases threads blocked in await.
 */
package unnamed;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import java.util.concurrent.CountDownLatch;

public final class BlockingErrorCallback extends CountDownLatch implements Consumer<Throwable>, Action {
	public Throwable error;

	public BlockingErrorCallback() {
		super(1);
	}

	@Override
	public void accept(Throwable error) {
		this.error = error;
		countDown();
	}

	@Override
	public void run() {
		countDown();
	}
}
