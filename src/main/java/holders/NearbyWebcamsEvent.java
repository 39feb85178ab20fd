/*
 * Accepts any Object as its value, with no narrowing of the type.
 */
package holders;

public class NearbyWebcamsEvent extends GenericResponseEvent {

    public NearbyWebcamsEvent(Object value) {
        super(value);
    }
}
