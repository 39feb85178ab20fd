// Stand-in for the UzScripts of the vendored in-app survey SDK (zalviria.com, its code partly in the tree): the survey's page and tracking scripts are not supplied, so the scripts built here call functions no page defines.
package zalviria.com;

import org.json.JSONException;
import org.json.JSONObject;

final class UzScripts {

    static final String BASE_HTML = "<html><head></head><body></body></html>";

    private UzScripts() {
    }

    static String buildUrl(String protocol, String domain, String userCode) {
        return protocol + domain + "/" + userCode;
    }

    static String buildEventJson(String userCode, String platform, String appName, String pageName, String pageGroup,
                                 String screenClass, String eventName, int screenWidth, int screenHeight, int elapsed) {
        try {
            return new JSONObject().put("userCode", userCode).put("platform", platform).put("appName", appName)
                    .put("pageName", pageName).put("pageGroup", pageGroup).put("screenClass", screenClass)
                    .put("eventName", eventName).put("screenWidth", screenWidth).put("screenHeight", screenHeight)
                    .put("elapsed", elapsed).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static String buildStartTrackingScript(String userCode, String platform, String appName) {
        return "javascript:startTracking(" + JSONObject.quote(userCode) + "," + JSONObject.quote(platform + appName) + ");";
    }

    static String buildStopTrackingScript(String userCode, String platform, String appName) {
        return "javascript:stopTracking(" + JSONObject.quote(userCode) + "," + JSONObject.quote(platform + appName) + ");";
    }

    static String buildEventScript(int x, int y, String name, String eventJson, String type) {
        return "javascript:trackEvent(" + JSONObject.quote(type) + "," + x + "," + y + "," + JSONObject.quote(name) + "," + eventJson + ");";
    }
}
