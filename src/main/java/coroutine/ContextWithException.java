/*
 * Because plus and minusKey return the wrapped context's own result, any context derived from this
 * one no longer carries the exception field. get never finds the exception either, since it is not
 * a context element.
 */
package coroutine;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * Carries a Throwable alongside a context. Every CoroutineContext method is forwarded unchanged to the
 * wrapped context.
 */
public final class ContextWithException implements CoroutineContext {

    public final Throwable exception;

    private final CoroutineContext context;

    /**
     * Neither argument is checked; a null originalContext fails only on the first forwarded call.
     */
    public ContextWithException(Throwable exception, CoroutineContext originalContext) {
        this.exception = exception;
        this.context = originalContext;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return this.context.minusKey(key);
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        return this.context.fold(initial, operation);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return this.context.get(key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return this.context.plus(context);
    }

}
