/*
 * Declares access to a main-thread executor and to serial task execution.
 */
package dispatch;

import androidx.work.impl.utils.SerialExecutor;

import java.util.concurrent.Executor;

public interface TaskDispatcher {
    Executor getMainExecutor();
    void executeSerially(Runnable runnable);
    SerialExecutor getSerialExecutor();
}
