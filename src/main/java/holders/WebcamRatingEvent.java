/*
 * An abstract base constructed with a null value and no other state.
 */
package holders;

public abstract class WebcamRatingEvent extends GenericResponseEvent {

    protected WebcamRatingEvent() {
        super(null);
    }
}
