/*
 * Holds a String response as its value, which may be null.
 */
package holders;

public class PromotionCodeUpdatedEvent extends GenericResponseEvent {

    public PromotionCodeUpdatedEvent(String response) {
        super(response);
    }
}
