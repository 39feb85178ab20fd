/*
 * Creates threads from Executors.defaultThreadFactory with each task wrapped in PriorityRunnable,
 * and gives every thread the same fixed name.
 */
package thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.google.android.gms.common.internal.Preconditions;

public class NamedThreadFactory implements ThreadFactory {

	private final String name;
	private final ThreadFactory defaultFactory = Executors
			.defaultThreadFactory();

	public NamedThreadFactory(String name) {
		Preconditions.checkNotNull(name, "Name must not be null");
		this.name = name;
	}
	
	
	@Override
	public final Thread newThread(Runnable runnable) {
		Thread thread = defaultFactory.newThread(new PriorityRunnable(runnable,
				0));
		// No index is added, so threads from one factory cannot be told apart by name.
		thread.setName(name);
		return thread;
	}

}
