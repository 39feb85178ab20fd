package coroutine;

public abstract class ContinuationSupport {

    /**
     * Both abstract methods take the same element argument. Subclasses supply the test and the
     * lookup.
     */
    public abstract boolean matches(Object element);

    public abstract J5.f_2[] getContinuations(Object element);

}
