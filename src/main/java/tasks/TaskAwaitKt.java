/*
 * Lets Kotlin coroutine code wait on a Play services Task. If the task has already finished, the
 * call returns its result or throws its failure at once. If it is unfinished, the caller suspends
 * until a completion listener resumes it with the result or the exception, or cancels it.
 */
package tasks;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

import java.util.concurrent.CancellationException;

public abstract class TaskAwaitKt {
	public static final  Object await(Task task, Continuation continuation) {
		return TaskAwaitKt.awaitImpl(task, null, continuation);
	}

	private static  Object awaitImpl(Task task, CancellationTokenSource cancellationSource,  Continuation continuation) {
		try {
			if (!task.isComplete()) {
				CancellableContinuationImpl continuationImpl = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
				CancellableContinuation cancellable = continuationImpl;
				continuationImpl.initCancellability();
				// The listener runs inline on whichever thread completes the task; the intercepted
				// continuation then handles any dispatching.
				task.addOnCompleteListener(DirectExecutor.instance, new OnCompleteListener() {

					@Override
					public final  void onComplete(Task completedTask) {
						Exception exception = completedTask.getException();
						if (exception == null) {
							// A task cancelled without an exception cancels the continuation
							// instead of resuming it.
							if (completedTask.isCanceled()) {
								cancellable.cancel(null);
							} else {
								Continuation resumed = cancellable;
								Result.Companion companion = Result.Companion;
								// A raw value stands for a successful Result, while failures are
								// wrapped by createFailure.
								resumed.resumeWith(completedTask.getResult());
							}
						} else {
							Continuation resumed = cancellable;
							Result.Companion companion = Result.Companion;
							resumed.resumeWith(ResultKt.createFailure(exception));
						}
					}
				});
				// Holds the COROUTINE_SUSPENDED marker while the task is pending, telling the
				// caller to suspend, or the value if the listener already resumed.
				Object result = continuationImpl.getResult();
				if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
					DebugProbesKt.probeCoroutineSuspended(continuation);
				}

				return result;
			}

			// A failure is checked before cancellation, the same order the listener uses.
			Exception exception = task.getException();
			if (exception != null) {
				throw exception;
			}

			if (task.isCanceled()) {
				throw new CancellationException("Task " + task + " was cancelled normally.");
			}

			return task.getResult();
		} catch (Throwable throwable) {
			// Checked exceptions from the task reach the caller unchanged rather than wrapped.
			throw sneakyThrow(throwable);
		}
	}

	// Rethrows any throwable without declaring checked exceptions
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
