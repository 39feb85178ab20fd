package tasks;

import java.util.concurrent.Executor;

/**
 * Executor that runs each task right away on the calling thread.
 */
final class DirectExecutor implements Executor {
    /**
     * Shared stateless instance; callbacks run synchronously on whatever thread completes the
     * task.
     */
    public static final DirectExecutor instance;

    private DirectExecutor() {
    }

    @Override
    public void execute(Runnable runnable) {
        runnable.run();
    }

    static {
        instance = new DirectExecutor();
    }
}
