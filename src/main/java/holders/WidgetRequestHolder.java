/*
 * Holds a WidgetRequest in the same value slot that the response events use.
 */
package holders;

import com.solvivik.morecast.network.request.WidgetRequest;

public class WidgetRequestHolder extends GenericResponseEvent {

    public WidgetRequestHolder(WidgetRequest widgetRequest) {
        super(widgetRequest);
    }
}
