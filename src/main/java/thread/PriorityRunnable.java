/*
 * Wraps a task so that the running thread is set to THREAD_PRIORITY_DEFAULT before the wrapped
 * task runs.
 */
package thread;

final class PriorityRunnable implements Runnable {
    private final Runnable delegate;

    public PriorityRunnable(Runnable delegate, int priority) {
      this.delegate = delegate;
    }

    @Override
    public final void run() {
      android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
      delegate.run();
    }
   }
