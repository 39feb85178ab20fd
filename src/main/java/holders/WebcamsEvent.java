/*
 * Takes any Object as its value, so callers must know its real type.
 */
package holders;

public class WebcamsEvent extends GenericResponseEvent {

    public WebcamsEvent(Object value) {
        super(value);
    }
}
