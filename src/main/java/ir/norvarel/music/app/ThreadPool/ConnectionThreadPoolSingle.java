/*
 * Runs all added work through one daemon thread, so tasks added here never overlap one another.
 */
package ir.norvarel.music.app.ThreadPool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One thread: queued tasks run one after another, in the order they were added.
 */
public class ConnectionThreadPoolSingle {
    private static final ConnectionThreadPoolSingle instance = new ConnectionThreadPoolSingle();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ConnectionThreadPoolSingle");
        t.setDaemon(true);
        return t;
    });

    public static ConnectionThreadPoolSingle getInstance() {
        return instance;
    }

    /**
     * Returns at once, and the task runs later on the worker thread; a task that throws does not
     * stop the tasks queued after it.
     */
    public void AddQueue(Runnable task) {
        executor.execute(task);
    }
}
