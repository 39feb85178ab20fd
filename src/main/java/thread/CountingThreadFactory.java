/*
 * Creates threads from Executors.defaultThreadFactory with each task passed through
 * PriorityRunnable first, and names every thread after the given name plus a running index.
 */
package thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.android.gms.common.internal.Preconditions;

public class CountingThreadFactory implements ThreadFactory {

	private final String name;
	private final AtomicInteger counter = new AtomicInteger();
	private final ThreadFactory defaultFactory =
			Executors.defaultThreadFactory();
	
	public CountingThreadFactory(String name) {
		Preconditions.checkNotNull(name, "Name must not be null");
		this.name = name;
	}

	@Override
	public final Thread newThread(Runnable runnable) {
		Thread thread = defaultFactory.newThread(new PriorityRunnable(runnable,
				0));
		// getAndIncrement gives each call a distinct index starting at 0, even when threads are
		// created at the same time, so a factory named "io" yields io[0], io[1] and so on.
		int index = counter.getAndIncrement();
		// threads are named "<name>[<index>]"
		thread.setName(name+"["+index+"]");
		return thread;
	}
}
