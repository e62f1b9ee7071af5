/*
 * Runs submitted tasks on up to three shared daemon threads, all named ConnectionThreadPool, with
 * no ordering between tasks.
 */
package ir.norvarel.music.app.ThreadPool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small pool for file, database and export work off the UI thread.
 */
public class ConnectionThreadPool {
    private static final ConnectionThreadPool instance = new ConnectionThreadPool();
    private final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "ConnectionThreadPool");
        // A daemon thread does not keep the process's JVM alive once only daemon threads remain.
        t.setDaemon(true);
        return t;
    });

    public static ConnectionThreadPool getInstance() {
        return instance;
    }

    /**
     * Returns at once, and the queue has no bound; a task that throws ends only its own thread,
     * which the pool replaces.
     */
    public void AddTask(Runnable task) {
        executor.execute(task);
    }
}
