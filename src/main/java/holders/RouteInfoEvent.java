/*
 * Stores a JSONObject as its value, so readers must cast it back.
 */
package holders;

import org.json.JSONObject;

public class RouteInfoEvent extends GenericResponseEvent {
    public RouteInfoEvent(JSONObject value) {
        super(value);
    }
}
