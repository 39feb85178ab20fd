package coroutine;

import i6.E_2;

public abstract class CoroutineSymbols {

    /**
     * Three distinct instances. NULL_SYMBOL is an object, not Java null.
     */
    public static final E_2 NULL_SYMBOL = new E_2("NULL");

    public static final E_2 UNINITIALIZED_SYMBOL = new E_2("UNINITIALIZED");

    public static final E_2 DONE_SYMBOL = new E_2("DONE");

}
