package com.renvinor.tasks;

/**
 * A task. Used together with cancel-able thread pool {@link CancelableThreadPool}.
 */
public interface Task extends Runnable {

    /**
     * Checks whether task is cancelable
     * @return true if can be canceled, false otherwise
     */
    boolean isCancelable();

    /**
     * Cancels the task.
     */
	void cancel();

}
