/*
 * Adapts a StatusClient into a Task. createTask registers a StatusListener that holds the client,
 * a fresh TaskCompletionSource, the transformer and a shared NoOpStatusCallback, and then returns
 * that source's task.
 */
package app.connection;

import api.ClientResult;
import api.StatusClient;
import tasks.Task;
import tasks.TaskCompletionSource;

public abstract class ClientFutures
{
    public static Task createDefaultTask(final StatusClient statusClient) {
        // Same as createTask, with a new DefaultTransformer mapping the ClientResult.
        return createTask(statusClient, new DefaultTransformer());
    }

    public static Task createTask(final StatusClient statusClient, final ResultTransformer resultTransformer) {
        final StatusCallback defaultCallback = ClientFutures.defaultCallback;
        final TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        statusClient.addStatusListener(new StatusListener(statusClient, taskCompletionSource, resultTransformer, defaultCallback));
        return taskCompletionSource.getTask();
    }
	
	
	
	private static final StatusCallback defaultCallback;
    static {
        defaultCallback = new NoOpStatusCallback();
    }
	
	
    /**
     * Maps a ClientResult to an arbitrary result object.
     */
    public interface ResultTransformer
    {
        Object transform(ClientResult result);
    }
}
