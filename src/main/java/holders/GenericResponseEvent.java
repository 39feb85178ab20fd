/*
 * An abstract base that holds one untyped, mutable payload, set at construction and replaceable
 * later via setValue.
 */
package holders;

public abstract class GenericResponseEvent {
    Object value;

    public GenericResponseEvent(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
