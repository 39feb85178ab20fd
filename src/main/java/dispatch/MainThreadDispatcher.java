/*
 * Sends work to Android's main thread or runs it one task at a time on a worker executor. The main
 * executor posts each Runnable to a Handler bound to the main looper. The serial executor wraps
 * the given worker executor so that queued tasks run in the order they were submitted.
 */
package dispatch;

import androidx.work.impl.utils.SerialExecutor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadDispatcher implements TaskDispatcher {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Executor mainExecutor;
    private final SerialExecutor serialExecutor;

    public MainThreadDispatcher(Executor workerExecutor) {
        mainExecutor = new Executor() {
            @Override
            public void execute(Runnable r) {
                postToMain(r);
            }
        };
        serialExecutor = new SerialExecutor(workerExecutor);
    }

    @Override
    public Executor getMainExecutor() {
        return mainExecutor;
    }

    @Override
    public void executeSerially(Runnable r) {
        serialExecutor.execute(r);
    }

    @Override
    public SerialExecutor getSerialExecutor() {
        return serialExecutor;
    }

    public void postToMain(Runnable r) {
        mainHandler.post(r);
    }
}
