/*
 * One shared zero-length Continuation array; having no elements, it can be returned from many
 * places without allocating a new one.
 */
package coroutine;

import kotlin.coroutines.Continuation;

public abstract class ContinuationArrays {

    public static final Continuation[] EMPTY_ARRAY = new Continuation[0];

}
