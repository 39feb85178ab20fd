/*
 * Subclasses decide whether an element matches and which Continuation array it yields; no behavior
 * is defined here.
 */
package coroutine;

import kotlin.coroutines.Continuation;

public abstract class ContinuationSupport {

    public abstract boolean matches(Object element);

    public abstract Continuation[] getContinuations(Object element);

}
