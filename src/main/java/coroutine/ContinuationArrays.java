package coroutine;

public abstract class ContinuationArrays {

    /**
     * A zero-length array has no elements to change, so this single instance can be shared by all
     * callers.
     */
    public static final J5.f_2[] EMPTY_ARRAY = new J5.f_2[0];

}
