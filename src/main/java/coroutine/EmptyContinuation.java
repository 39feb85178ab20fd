package coroutine;

import J5.k_2;

final class EmptyContinuation implements J5.f_2 {

    /**
     * The only instance, since the constructor is private. f discards whatever it is given.
     */
    public static final coroutine.EmptyContinuation INSTANCE = new coroutine.EmptyContinuation();

    private static final J5.j_2 EMPTY_CONTEXT = k_2.b;

    private EmptyContinuation() {
    }

    @Override
    public void f(Object obj) {
    }

    @Override
    public J5.j_2 getContext() {
        return EMPTY_CONTEXT;
    }

}
