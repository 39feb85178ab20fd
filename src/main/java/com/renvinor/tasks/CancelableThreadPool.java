package com.renvinor.tasks;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.Set;

/**
 * Class to manage thread pooling for background tasks that may be cancel-able.
 * In addition to thread pooling, it also allows tracking and master-cancellation of thread in the pool.
 *
 */
public class CancelableThreadPool {

	/**
	 * Status changed callback
	 */
	public interface StatusHandler {
        /**
		 * Called when CancelableThreadPool is activated - there are scheduled or running tasks when it was not active previously
		 */
        void onActivated();

        /**
         * Called when CancelableThreadPool is deactivated - there are no scheduled or running tasks when it was active previously
         */
        void onDeactivated();
    }

    /**
     * Priority used by the one-argument execute. Tasks given higher values run before it, and
     * tasks given negative values run after it.
     */
    private static final int DEFAULT_PRIORITY = 0;
	private int poolSize;

	/**
	 * Collection of worker threads in the pool.
	 */
	private Set<Worker> workers = new HashSet<Worker>();

	/**
	 * Queue of tasks that have not been started yet.
	 */
	private PriorityQueue<TaskRecord> taskRecords = new PriorityQueue<TaskRecord>(1,
			new Comparator<TaskRecord>() {
				@Override
				public int compare(TaskRecord o1, TaskRecord o2) {
					// Higher priority comes first. Within equal priority, a lower sequence comes
					// first, so same-priority tasks run in submission order.
					return o1.priority != o2.priority ? o2.priority - o1.priority : (int) (o1.sequence - o2.sequence);
				}
			});

	/**
	 * Number of active worker threads
	 */
	private int activeWorkerCount;

	/**
	 * Status handler for the workers
	 */
	private StatusHandler statusHandler;

	/**
	 * Pool thread. It counts as active while it runs tasks and as idle while it waits on the
	 * pool's monitor. Status callbacks are made while holding the pool lock.
	 */
	private static class Worker extends Thread {
		CancelableThreadPool threadPool;

		public Worker(CancelableThreadPool threadPool) {
			this.threadPool = threadPool;
		}

		public void run() {
            synchronized (threadPool) {
                // Only the transition from zero to one active worker calls onActivated.
                if(threadPool.activeWorkerCount++ == 0){
                    if(threadPool.statusHandler != null){
                        threadPool.statusHandler.onActivated();
                    }
                }
            }
            try {
				keepWorking: while (true) {
					// wait until work is received
                    synchronized (threadPool) {
                        if (threadPool.taskRecords.size() == 0) {
                            // A worker is uncounted before waiting, so the last worker to go idle
                            // reports onDeactivated.
                            if(--threadPool.activeWorkerCount == 0){
                                if(threadPool.statusHandler != null){
                                    threadPool.statusHandler.onDeactivated();
                                }
                            }
                            try {
                                // wait releases the pool lock. The notify in execute wakes one
                                // waiting worker per submitted task.
                                threadPool.wait();
                            } catch (InterruptedException iex) {
                                // An interrupt while idle ends this worker through the finally
                                // block.
                                break keepWorking;
                            }
                            // The worker counts as active again once it is woken.
                            if(threadPool.activeWorkerCount++ == 0){
                                if(threadPool.statusHandler != null){
                                    threadPool.statusHandler.onActivated();
                                }
                            }
                        }
                    }


					// start working through the work queue
					while (true) {
						// The task is taken under the lock but run outside it, so execute and
						// other workers are not blocked while it runs.
						Runnable runnable = threadPool.getNextTask();
						if (runnable != null) {
							// An exception thrown by the task ends this worker. The finally block
							// still lowers the active count and removes it from the pool.
							runnable.run();
                            // delete the Worker thread if we are over capacity
                            if(threadPool.shouldTerminateWorker(this)){
                                break keepWorking;
                            }
							Thread.yield();
							// interrupted() also clears the flag.
							if (Thread.interrupted()) {
								break keepWorking;
							}
						} else {
							// past this point, no more work is known but more work may be submitted -> go back and wait
							break;
						}
					}
				}
			} finally {
                synchronized (threadPool) {
                    threadPool.workers.remove(this);
                    if (--threadPool.activeWorkerCount == 0) {
                        if(threadPool.statusHandler != null){
                            threadPool.statusHandler.onDeactivated();
                        }
                    }
                }
            }
		}
	}

	private static class TaskRecord {
		public final Runnable runnable;
		public final int priority;
		public final long sequence;
		public final Object tag;

		public TaskRecord(Runnable runnable, int priority, long sequence, Object tag) {
			this.runnable = runnable;
			this.priority = priority;
			this.sequence = sequence;
			this.tag = tag;
		}
	}

	/**
	 * Returns the head as ordered by the comparator, or null when nothing is queued.
	 */
	private synchronized Runnable getNextTask() {
        return taskRecords.size() > 0 ? taskRecords.poll().runnable : null;
	}

    /**
     * if we are over capacity, give up a thread and remove a worker from the set
     * @return true if the worker was removed and should terminate
     */
    private synchronized boolean shouldTerminateWorker(Worker worker){
        // Removes only the calling worker. Each surplus worker must reach this check itself.
        if(poolSize < workers.size()){
            workers.remove(worker);
            return true;
        }else{
            return false;
        }
    }

    /**
	 * Creates a cancel-able task thread pool.
	 * 
	 * @param numWorkers
	 *            number of worker threads in the thread pool.
	 */
	public CancelableThreadPool(int numWorkers) {
        // With zero workers, queued tasks never run until setPoolSize adds threads.
        poolSize = numWorkers;
		for (int i = 0; i < numWorkers; i++) {
			Worker w = new Worker(this);
			w.setPriority(Thread.MIN_PRIORITY);
			w.start();
			workers.add(w);
		}
	}

    /**
     * Cancel all Tasks depending on their implementation
     */
    public synchronized void cancelAll(){
        // Only tasks still queued are affected. Running tasks, plain Runnables and non-cancelable
        // Tasks stay put. cancel() is called while holding the pool lock.
        Iterator<TaskRecord> iter = taskRecords.iterator();
        while(iter.hasNext()){
            TaskRecord next = iter.next();
            Runnable func = next.runnable;
            if(func instanceof Task){
                Task task = (Task) func;
                if(task.isCancelable()){
                    task.cancel();
                    iter.remove();
                }
            }
        }
    }

    /**
     * Cancel matching tasks, depending on their implementation and list of tags
     * @param tags tags for which we want to cancel all associated tasks
     */
    public synchronized void cancelWithTags(Collection<?> tags) {
        Iterator<TaskRecord> iter = taskRecords.iterator();
        while(iter.hasNext()){
            TaskRecord next = iter.next();
            // Untagged tasks carry a null tag and match only if tags contains null.
            if(!tags.contains(next.tag)){
                continue;
            }
            Runnable func = next.runnable;
            if(func instanceof Task){
                Task task = (Task) func;
                if(task.isCancelable()){
                    task.cancel();
                    iter.remove();
                }
            }
        }
    }

    /**
	 * Executes a task.
	 * 
	 * @param task
	 *            the task to execute.
	 */
	public void execute(Runnable task) {
		execute(task, DEFAULT_PRIORITY);
	}

	/**
	 * Executes a task with specified priority. Higher priority tasks are executed first in the thread pool.
	 * 
	 * @param task
	 *            the task to execute.
	 * @param priority
	 *            priority of task. Higher value is higher priority.
	 */
	public void execute(Runnable task, int priority) {
		execute(task, priority, null);
    }

    /**
     * Executes a task with specified priority and a tag
	 * 
	 * @param task
     *            task to execute
     * @param priority
	 *            priority of task. Higher value is higher priority.
	 * @param tag
	 *            tag used to cancel the task with cancelWithTags
     */
    public synchronized void execute(Runnable task, int priority, Object tag) {
        // taskCount gives each record a distinct sequence, which the comparator uses to order
        // equal priorities.
        taskRecords.add(new TaskRecord(task, priority, taskCount, tag));
        taskCount++;
        notify();
    }
    //simple code to disambiguate identical priority queue elements
    private long taskCount = 0;

    /**
     * Returns the number of active worker threads.
     */
    public synchronized int getActiveWorkerCount(){
        return activeWorkerCount;
    }

    /**
     * Returns the max number of threads in the pool.
     * @return the number of threads in thread pool
     */
    public synchronized int getPoolSize(){
        return poolSize;
    }

    /**
     * Sets the max number of threads in the pool.
     * @param poolSize the number of threads in thread pool
     */
    public synchronized void setPoolSize(int poolSize){
        // Growing starts new workers at once. Shrinking only lowers poolSize, and extra workers
        // exit through shouldTerminateWorker after their next task.
        for(int i = workers.size(); i < poolSize; i++){
            Worker w = new Worker(this);
            w.setPriority(Thread.MIN_PRIORITY);
            w.start();
            workers.add(w);
        }
        this.poolSize = poolSize;
    }

    /**
     * Sets a handler to be notified when CancelableThreadPool status changes between active and deactivated. Only one status handler is supported.
     * @param statusHandler new status handler to set, or null to remove
     */
    public synchronized void setStatusHandler(StatusHandler statusHandler){
        // When swapping handlers during activity, the old handler is told it is deactivated and
        // the new one that it is activated, so each sees a balanced pair.
        if(activeWorkerCount != 0) {
            if(this.statusHandler != null){
                this.statusHandler.onDeactivated();
            }
        }
        this.statusHandler = statusHandler;
        if(activeWorkerCount != 0){
            if(this.statusHandler != null){
                this.statusHandler.onActivated();
            }
        }
    }
}
