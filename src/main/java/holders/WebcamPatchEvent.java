/*
 * An abstract base whose value starts as null until setValue fills it.
 */
package holders;

public abstract class WebcamPatchEvent extends GenericResponseEvent {

    protected WebcamPatchEvent() {
        super(null);
    }
}
