/*
 * Runs a two-argument suspending block at once on the calling thread instead of dispatching it.
 * startCoroutineUndispatched wraps completion with a debug probe and installs completion's context
 * on the thread around the call. Its result goes to completion unless the block suspended, and a
 * throw becomes a failure result. runUndispatched uses a ScopeCoroutine as the continuation and
 * turns an immediate result into the coroutine's completion state. It returns that state's value
 * or rethrows its failure, and reports suspension while the block or child jobs are still pending.
 */
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlinx.coroutines.internal.ThreadContextKt;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.JobSupportKt;

import kotlin.jvm.internal.TypeIntrinsics;

import kotlin.Result;
import kotlin.ResultKt;

public abstract class UndispatchedStarter {
    public static final void startCoroutineUndispatched(Function2 block, Object receiver, Continuation completion) {
        Continuation probeCompletion = DebugProbesKt.probeCoroutineCreated(completion);
        Object result;
        try {
            CoroutineContext context = completion.getContext();
            // The returned oldValue must be handed back to restoreThreadContext, which undoes
            // exactly this update.
            Object oldValue = ThreadContextKt.updateThreadContext(context, null);
            try {
                // Blocks that are not BaseContinuationImpl go through wrapWithContinuationImpl;
                // compiled ones are invoked directly as a function of arity two.
                if (!(block instanceof BaseContinuationImpl)) {
                    result = IntrinsicsKt.wrapWithContinuationImpl(block, receiver, probeCompletion);
                } else {
                    result = ((Function2) TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2)).invoke(receiver, probeCompletion);
                }
            } finally {
                // Done in finally so the thread's context is reverted even when the block throws.
                ThreadContextKt.restoreThreadContext(context, oldValue);
            }
        } catch (final Throwable th) {
            Result.Companion companion = Result.Companion;
            // Returning right after this skips the resumeWith below, so completion is resumed only
            // once.
            probeCompletion.resumeWith(ResultKt.createFailure(th));
            return;
        }
        // COROUTINE_SUSPENDED means the block will resume completion itself later, so resuming
        // here would complete it twice.
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            probeCompletion.resumeWith(result);
        }
    }

    public static final Object runUndispatched(ScopeCoroutine coroutine, Object receiver, Function2 block) {
        Object result;
        try {
            if (!(block instanceof BaseContinuationImpl)) {
                result = IntrinsicsKt.wrapWithContinuationImpl(block, receiver, coroutine);
            } else {
                result = ((Function2) TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2)).invoke(receiver, coroutine);
            }
        } catch (final Throwable th) {
            // An exception becomes a failure state, so it passes through makeCompletingOnce like a
            // normal result.
            result = new CompletedExceptionally(th, false);
        }
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        if (result == suspended) {
            return suspended;
        }

        // This finishes the coroutine with the block's result or failure and returns its resulting
        // state.
        Object state = coroutine.makeCompletingOnce$kotlinx_coroutines_core(result);
        // Children are still running, so the caller sees suspension and the coroutine completes
        // once they finish.
        if (state == JobSupportKt.COMPLETING_WAITING_CHILDREN) {
            return IntrinsicsKt.getCOROUTINE_SUSPENDED();
        }
        if (state instanceof CompletedExceptionally) {
            // This covers both an exception caught above and a failure that the job's state ended
            // with.
            throw sneakyThrow(((CompletedExceptionally) state).cause);
        }
        // unboxState turns the internal state back into the plain result value.
        return JobSupportKt.unboxState(state);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable propagates unchanged whatever its checked
        // status.
        throw (T) thrown;
    }
}
