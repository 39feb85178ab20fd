/*
 * Keeps a PromotionCodeModel in the inherited value field, with no other members.
 */
package holders;

import com.solvivik.morecast.network.model.PromotionCodeModel;

public class PromotionCodeEvent extends GenericResponseEvent {

    public PromotionCodeEvent(PromotionCodeModel value) {
        super(value);
    }
}
