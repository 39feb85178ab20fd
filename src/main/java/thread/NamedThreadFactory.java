package thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import n2.p_2;

/**
 * Every thread gets the same name; use CountingThreadFactory when threads must be told apart.
 */
public class NamedThreadFactory implements ThreadFactory {

	private final String name;
	private final ThreadFactory defaultFactory = Executors
			.defaultThreadFactory();

	public NamedThreadFactory(String name) {
		p_2.n(name, "Name must not be null");
		this.name = name;
	}
	
	
	@Override
	public final Thread newThread(Runnable runnable) {
		// Wraps the task so its thread priority is set to 0 before the task body runs.
		Thread thread = defaultFactory.newThread(new PriorityRunnable(runnable,
				0));
		thread.setName(name);
		return thread;
	}

}
