/*
 * Holds one shared cached thread pool behind the INSTANCE singleton; execute hands tasks to it,
 * and every thread the pool creates comes from newThread at minimum priority.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/*
* 创建线程池
* */
public final class ThreadPool {
    public static final ThreadPool INSTANCE;
    public static final ThreadFactory THREAD_FACTORY;
    public static final ExecutorService EXECUTOR;

    private ThreadPool() {
    }

    public final void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }

    static {
        // EXECUTOR is built last because it needs THREAD_FACTORY; a cached pool reuses idle
        // threads and adds new ones with no fixed limit.
        ThreadPool instance = new ThreadPool();
        INSTANCE = instance;
        THREAD_FACTORY = (ThreadFactory) ThreadPool::newThread;
        EXECUTOR = Executors.newCachedThreadPool(THREAD_FACTORY);
    }

}
