/*
 * Starts coroutines by intercepting a continuation through its context and resuming it with Unit
 * via resumeCancellableWith. startCoroutine takes a continuation that already exists.
 * startCoroutineCancellable first builds one from a two-argument suspending block, its receiver
 * and the completion. The $default variant chooses whether to forward onCancellation before
 * calling it. Any throwable raised while creating, intercepting or resuming is handed to
 * completion as a failure and then rethrown to the caller.
 */
package coroutines;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public abstract class CoroutineStartersKt {
    public static final void startCoroutine(Continuation continuation, Continuation completion) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(continuation);
            Result.Companion companion = Result.Companion;
            // Passing null means no cancellation callback is attached to this start.
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
        } catch (final Throwable th) {
            resumeWithException(completion, th);
        }
    }

    public static final void startCoroutineCancellable(Function2 block, Object receiver, Continuation completion, Function1 onCancellation) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
            Result.Companion companion = Result.Companion;
            // onCancellation may be null here, as the $default variant passes when its mask bit is
            // set.
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, onCancellation);
        } catch (final Throwable th) {
            resumeWithException(completion, th);
        }
    }

    public static /* synthetic */ void startCoroutineCancellable$default(Function2 block, Object receiver, Continuation completion, Function1 onCancellation, final int mask, Object marker) {
        // bit 4 set: no onCancellation was passed
        Function1 cancellationHandler;
        if ((mask & 4) != 0) {
            cancellationHandler = null;
        } else {
            cancellationHandler = onCancellation;
        }
        // For example, mask 4 gives a null handler, and mask 0 forwards the caller's
        // onCancellation unchanged.
        startCoroutineCancellable(block, receiver, completion, cancellationHandler);
    }


    private static final void resumeWithException(Continuation completion, Throwable th) {
        Result.Companion companion = Result.Companion;
        // Completion is told of the failure first; the throw below then also delivers the same
        // throwable to the caller of the starter.
        completion.resumeWith(ResultKt.createFailure(th));
        throw sneakyThrow(th);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so it cannot fail, and the RuntimeException return type
        // lets callers write throw sneakyThrow(th) to end a branch.
        throw (T) thrown;
    }
}
