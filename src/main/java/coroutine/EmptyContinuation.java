package coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

final class EmptyContinuation implements Continuation {

    /**
     * The only instance, since the constructor is private. resumeWith discards whatever it is given.
     */
    public static final coroutine.EmptyContinuation INSTANCE = new coroutine.EmptyContinuation();

    private static final CoroutineContext EMPTY_CONTEXT = EmptyCoroutineContext.INSTANCE;

    private EmptyContinuation() {
    }

    @Override
    public void resumeWith(Object result) {
    }

    @Override
    public CoroutineContext getContext() {
        return EMPTY_CONTEXT;
    }

}
