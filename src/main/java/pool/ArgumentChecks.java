/*
 * Static argument guards that return their input so they can be used inline. requireNonNegative
 * throws a message-less IllegalArgumentException below zero, and requireNonNull relies on
 * getClass() throwing NullPointerException for null.
 */
package pool;

public abstract class ArgumentChecks {

    public static int requireNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
        return value;
    }

    public static Object requireNonNull(Object reference) {
        reference.getClass();
        return reference;
    }

    public static Object requireNonNullWithMessage(Object reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

}
