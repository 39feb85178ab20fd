/*
 * Accepts any Object as its value, with no narrowing of the type.
 */
package holders;

public class WebcamClustersEvent extends GenericResponseEvent {

    public WebcamClustersEvent(Object value) {
        super(value);
    }
}
