/*
 * An abstract base whose value starts as null until setValue fills it.
 */
package holders;

public abstract class EmptyValueEvent extends GenericResponseEvent {

    protected EmptyValueEvent() {
        super(null);
    }
}
