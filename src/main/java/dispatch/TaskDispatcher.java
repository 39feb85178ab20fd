package dispatch;

import executors.OrderedExecutor;

import java.util.concurrent.Executor;

/**
 * Gives access to main-thread and serial execution.
 */
public interface TaskDispatcher {
    Executor getMainExecutor();
    void executeSerially(Runnable runnable);
    OrderedExecutor getSerialExecutor();
}
