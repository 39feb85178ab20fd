/*
 * Holds a JSONObject as its value, so callers must cast getValue's result.
 */
package holders;

import org.json.JSONObject;

public class AndroidSettingsEvent extends GenericResponseEvent {

    public AndroidSettingsEvent(JSONObject value) {
        super(value);
    }
}
