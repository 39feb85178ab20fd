/*
 * Carries a FourteenDaysModel in the inherited value field and nothing else.
 */
package holders;

import com.solvivik.morecast.model.FourteenDaysModel;

public class ForecastSuccessEvent extends GenericResponseEvent {
    public ForecastSuccessEvent(FourteenDaysModel value) {
        super(value);
    }
}
