/*
 * Three distinct Symbol objects used as markers; each is a separate instance, so a marker can be
 * told apart from any real value, including null, by reference comparison.
 */
package coroutine;

import kotlinx.coroutines.internal.Symbol;

public abstract class CoroutineSymbols {

    public static final Symbol NULL_SYMBOL = new Symbol("NULL");

    public static final Symbol UNINITIALIZED_SYMBOL = new Symbol("UNINITIALIZED");

    public static final Symbol DONE_SYMBOL = new Symbol("DONE");

}
