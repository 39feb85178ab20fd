package coroutine;

import S5.p_2;

/**
 * Carries a Throwable alongside a context. Every J5.j_2 method is forwarded unchanged to the
 * wrapped context.
 */
public final class ContextWithException implements J5.j_2 {

    public final Throwable exception;

    private final J5.j_2 context;

    public ContextWithException(Throwable exception, J5.j_2 originalContext) {
        this.exception = exception;
        this.context = originalContext;
    }

    @Override
    public J5.j_2 U0(J5.j_2.c_2 key) {
        // Results come from the wrapped context, so the exception is not carried into them.
        return this.context.U0(key);
    }

    @Override
    public Object W(Object initial, p_2 operation) {
        return this.context.W(initial, operation);
    }

    @Override
    public J5.j_2.b_2 b(J5.j_2.c_2 key) {
        return this.context.b(key);
    }

    @Override
    public J5.j_2 r(J5.j_2 context) {
        return this.context.r(context);
    }

}
