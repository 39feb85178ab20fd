/*
 * Queries a webcam map service for the cameras within a bounding box at a zoom level and turns the
 * JSON reply into an array of WebCamModelV2. The URL template is filled from the constructor
 * arguments, and every call sends the key header. Parsing reads result.webcams entry by entry
 * through WebCamModelV2.fromJson.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.model.map.WebCamModelV2;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWebcamsRequestV2 extends JsonRequest<WebCamModelV2[]>
{
    public final static String headerKey = "X-Mashape-Key";
    public final static String headerValue = "YOUR_MASHAPE_API_KEY";

    /**
     * The placeholders are filled in this order: northeast latitude, northeast longitude,
     * southwest latitude, southwest longitude, then zoom.
     */
    public final static String WEBCAM__URL_V2 = "https://webcamstravel.p.mashape.com/webcams/map/" +
            "%s,%s,%s,%s,%s?show=webcams:map,location,image,timelapse";

    /**
     * Together these four defaults span the whole globe, from -90/-180 to 90/180.
     */
    public final static String defaultLatNE = "90.00";
    public final static String defaultLonNE = "180.00";
    public final static String defaultLatSW = "-90.00";
    public final static String defaultLonSW = "-180.00";

    public final static String GET_WEBCAM_REQUEST_V2_TAG = "GET_WEBCAMS_REQUEST";

    /**
     * Make a GET request
     */
    public GetWebcamsRequestV2(String latNE,
                         String lonNE,
                         String latSW,
                         String lonSW,
                         String zoom,
                         Response.Listener<WebCamModelV2[]> listener, Response.ErrorListener errorListener) {

        super(Method.GET,
                //create URL for data request
                String.format(Locale.US, WEBCAM__URL_V2, latNE, lonNE, latSW, lonSW, zoom),
                null,
                listener,
                errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        // The returned map holds only the key header, so it is the only header this request sends.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(headerKey, headerValue );
        return params;
    }

    @Override
    protected Response<WebCamModelV2[]> parseNetworkResponse(NetworkResponse response) {
        String jsonString = null;
        try {
            // Decodes with the charset named in the response headers, and falls back to the
            // platform default when that charset is unsupported.
            jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            jsonString = new String(response.data);
        }

        WebCamModelV2[] result = null;
        if (jsonString != null){
            try{
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray jsonWebcams = jsonObject.optJSONObject("result").optJSONArray("webcams");

                // When there is no webcams array, the result stays null and null is still
                // delivered as a success.
                if (jsonWebcams != null){
                    result = new WebCamModelV2[jsonWebcams.length()];
                    for (int i = 0; i < jsonWebcams.length(); i++)
                    {
                        JSONObject jsonWebcam = jsonWebcams.getJSONObject(i);
                        WebCamModelV2 webCamModelV2 = WebCamModelV2.fromJson(jsonWebcam);
                        result[i] = webCamModelV2;
                    }
                }
            } catch (JSONException e) {
                // A parse failure is only logged. Entries filled before the failure are kept, and
                // the rest of the array stays null.
                Utils.logException(e);
            }
        }

        // Passing null as the cache entry means Volley keeps no cached copy of this reply.
        return Response.success(result, null);
    }
}
