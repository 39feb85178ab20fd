package com.solvivik.morecast.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class for every API request. It prefixes the base URL, serializes the subclass's own fields
 * with Gson as the body, deserializes the response into responseTypeClass, and sets an adjustable
 * priority.
 */
public abstract class MorecastRequest<ResponseType> extends Request<ResponseType> {

    /**
     * A count of k allows k+1 retries, because the check is "<=". With the defaults, a failed
     * request is retried 5 times and each timeout doubles: 60s, 120s, 240s and so on.
     */
    public class RetryPolicy implements com.android.volley.RetryPolicy {

        public static final int DEFAULT_MAX_RETRIES = 5;
        public static final int DEFAULT_MAX_TOKEN_RETRIES = 1;
        public static final float DEFAULT_BACKOFF_MULT = 1f;
        public static final int DEFAULT_TIMEOUT_MS = 60000;

        /** The current timeout in milliseconds. */
        private int mCurrentTimeoutMs;

        /** The current retry count. */
        private int mCurrentRetryCount;

        private int mCurrentTokenRetryCount;

        /** The maximum number of retries. */
        private final int mMaxNumRetries;

        private final int mMaxNumTokenRetries;

        /** The backoff multiplier for the policy. */
        private final float mBackoffMultiplier;

        /**
         * Constructs a new retry policy using the default timeouts.
         */
        public RetryPolicy() {
            this(MorecastRequest.RetryPolicy.DEFAULT_TIMEOUT_MS, MorecastRequest.RetryPolicy.DEFAULT_MAX_RETRIES, MorecastRequest.RetryPolicy.DEFAULT_MAX_TOKEN_RETRIES,
                    MorecastRequest.RetryPolicy.DEFAULT_BACKOFF_MULT);
        }

        public RetryPolicy(int initialTimeoutMs, int maxNumRetries, int maxTokenRetries, float backoffMultiplier) {
            mCurrentTimeoutMs = initialTimeoutMs;
            mMaxNumRetries = maxNumRetries;
            mMaxNumTokenRetries = maxTokenRetries;
            mBackoffMultiplier = backoffMultiplier;
        }

        /**
         * Returns the current timeout.
         */
        @Override
        public int getCurrentTimeout() {
            return mCurrentTimeoutMs;
        }

        /**
         * Returns the current retry count.
         */
        @Override
        public int getCurrentRetryCount() {
            return mCurrentRetryCount;
        }

        /**
         * Returns true if this policy has attempts remaining, false otherwise.
         */
        protected boolean hasAttemptRemaining() {
            return mCurrentRetryCount <= mMaxNumRetries;
        }

        protected boolean hasTokenAttemptRemaining() {
            return mCurrentTokenRetryCount <= mMaxNumTokenRetries;
        }

        /**
         * Counts the attempt and grows the timeout; throws the {@link com.android.volley.VolleyError} when no
         * attempts are left or the server answered with 403.
         *  @param error The {@link com.android.volley.VolleyError} that the request produced on the last attempt
         */
        @Override
        public void retry(VolleyError error) throws VolleyError {

            // A 403 is never retried. The token counter is incremented, but both branches throw,
            // so the count has no effect on the outcome.
            if (error.networkResponse != null && error.networkResponse.statusCode == 403) {
                mCurrentTokenRetryCount++;

                if (!hasTokenAttemptRemaining()) {
                    throw error;
                }
                throw error;
            }
            mCurrentRetryCount++;

            if (!hasAttemptRemaining()) {
                throw error;
            }
            // With a multiplier of 1, the timeout doubles on each retry. Over five retries the int
            // grows to 60000·2^5, which stays within range.
            mCurrentTimeoutMs += (mCurrentTimeoutMs * mBackoffMultiplier);
        }

    }

    private Response.Listener<ResponseType> listener;
    private Gson gson;
    private Class<ResponseType> responseTypeClass;
    
    private Priority mPriority = Priority.NORMAL;

    /**
     * The URL is built from the NetworkManager's server URL at construction time, so a later change
     * to the server URL does not affect a request that already exists.
     */
    protected MorecastRequest(int method, String endpoint, Class<ResponseType> responseTypeClass,
                              Response.Listener<ResponseType> listener, Response.ErrorListener errorListener) {
        super(method, NetworkManager.get().getServerUrl() + endpoint, errorListener);
        try {
            NetworkUtils.log("MorecastRequest.call. Class: " + getClass().getSimpleName() + ", Method: " + method +
                    ", URL: " + NetworkManager.get().getServerUrl() + endpoint);
        } catch (Exception ex) {
            NetworkUtils.log("EXCEPTION: " + ex.getMessage());
        }
        this.responseTypeClass = responseTypeClass;
        this.listener = listener;

        // The same builder settings are used for the response parser and for the body serializer.
        gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

        setRetryPolicy(new RetryPolicy());
    }

    /**
     * Takes an explicit base URL instead of the NetworkManager's.
     */
    protected MorecastRequest(int method, String baseUrl, String endpoint, Class<ResponseType> responseTypeClass,
                              Response.Listener<ResponseType> listener, Response.ErrorListener errorListener) {
        super(method, baseUrl + endpoint, errorListener);
        NetworkUtils.log("MorecastRequest.call. Class: " + getClass().getSimpleName() + ", Method: " + method +
                ", URL: " + baseUrl + endpoint);

        this.responseTypeClass = responseTypeClass;
        this.listener = listener;

        gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

        setRetryPolicy(new RetryPolicy());
    }

    protected void addAuthorizationHeader(Map<String, String> headers) throws AuthFailureError {

        String accessToken = NetworkManager.get().getAccessToken();
        NetworkUtils.log("MorecastRequest.addAuthorizationHeader. Class: " + getClass().getSimpleName());
        // An empty or missing token fails the request before it is sent, with an AuthFailureError.
        // deliverError then handles that error like a 403.
        if (accessToken != null && !accessToken.equals("")) {
            headers.put("Authorization", "Bearer " + accessToken);
        } else {
            throw new AuthFailureError("Could not get an access token");
        }

    }

    @Override
    public void deliverError(VolleyError error) {

        // This line assumes that error is not null and that networkResponse.data is present
        // whenever networkResponse is.
        NetworkUtils.logError(getClass().getSimpleName() + ".deliverError: " + error.toString() +
            (error.networkResponse != null ? " - msg: " + new String(error.networkResponse.data) : ""));

        // For authorization failures, every request except the token, signup, server and
        // alert-reaction classes listed here is parked for a replay and the token is refreshed.
        // The excluded classes are skipped so that a failed token request does not set off another
        // refresh. In every case the error listener is still notified.
        if (error instanceof AuthFailureError || (error.networkResponse != null && error.networkResponse.statusCode == 403)) {
            if (!getClass().equals(GetRefreshToken.class)
                    && !getClass().equals(RefreshAccessToken.class)
                    && !getClass().equals(PostSignupTemporary.class)
                    && !getClass().equals(GetServer.class)
                    && !getClass().equals(PatchAlertThanks.class)
                    && !getClass().equals(PatchAlertUnthanks.class)
                    && !getClass().equals(PatchAlertWebcamThanks.class)
                    && !getClass().equals(PatchAlertWebcamUnthanks.class)
                    && !getClass().equals(PostAlertComment.class)
                    && !getClass().equals(PostAlertComment.class)) {
                NetworkManager.get().addRequestToFailedList(this);
                NetworkManager.get().invalidateToken();
            }
            super.deliverError(error);
        } else {
            super.deliverError(error);
        }
    }

    /**
     * Volley drops the error listener when a request finishes, but a request parked during a token
     * refresh is sent again later, and its failure must still reach its listener.
     */
    @Override
    protected void onFinish() {
    }

    @Override
    protected void deliverResponse(ResponseType response) {
        if (listener != null)
            listener.onResponse(response);
    }

    /**
     * Form-encodes the map as key=value pairs joined by '&'. A trailing '&' is left at the end,
     * for example "a=1&b=2&".
     */
    protected byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // The checked exception is wrapped so that getBody can propagate it unchecked.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            NetworkUtils.log("MorecastRequest.getBody() Class: " + getClass().getSimpleName() +
                    " JSON: " + params.toString());
            return encodeParameters(params, getParamsEncoding());
        } else {

            // With no params, the request object itself becomes the JSON body. That is why
            // subclasses declare their payload as @Expose fields.
            return gson.toJson(this).getBytes();
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        Map<String, String> headers = new HashMap<String, String>();

        headers.put("Accept", "application/json; version=1");
        headers.put("Content-Type", "application/json");
        headers.put("User-Agent", NetworkManager.get().getUserAgentApp());
        headers.put("Accept-Language", NetworkManager.get().getLanguage());
        headers.put("X-Correlation-ID", NetworkManager.get().getCorrelationID());

        // The token is added last, and if it is missing, the whole header build fails.
        addAuthorizationHeader(headers);

        // the bearer token is left out of the log
        Map<String, String> loggedHeaders = new HashMap<String, String>(headers);
        loggedHeaders.remove("Authorization");
        NetworkUtils.log("MorecastRequest.getHeaders() Class: " + getClass().getSimpleName() +
                " REQUEST Headers: " + loggedHeaders.toString());

        return headers;
    }


    /**
     * isOngoingNotification selects the ongoing notification's user agent over the widget's. Otherwise this
     * matches getHeaders.
     */
    public Map<String, String> getWidgetHeaders(boolean isOngoingNotification) throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();

        headers.put("Accept", "application/json; version=1");
        if (isOngoingNotification) {
            headers.put("User-Agent", NetworkManager.get().getUserAgentOngoingNotification());
        } else {
            headers.put("User-Agent", NetworkManager.get().getUserAgentWidget());
        }
        headers.put("Content-Type", "application/json");
        headers.put("Accept-Language", NetworkManager.get().getLanguage());
        headers.put("X-Correlation-ID", NetworkManager.get().getCorrelationID());

        addAuthorizationHeader(headers);

        // the bearer token is left out of the log
        Map<String, String> loggedHeaders = new HashMap<String, String>(headers);
        loggedHeaders.remove("Authorization");
        NetworkUtils.log("MorecastRequest.getHeaders() Class: " + getClass().getSimpleName() +
                " REQUEST Headers: " + loggedHeaders.toString());
        
        return headers;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected Response<ResponseType> parseNetworkResponse(NetworkResponse response) {

        String jsonString;
        try {
            // The charset comes from the Content-Type header, which Volley defaults to ISO-8859-1.
            jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // fall back to the platform default charset
            jsonString = new String(response.data);
        }
        try {
            NetworkUtils.log("MorecastRequest.parseNetworkResponse. Class: " + getClass().getSimpleName());
            NetworkUtils.log("MorecastRequest.parseNetworkResponse. Response: " + jsonString);

            NetworkUtils.log("MorecastRequest.parseNetworkResponse Class: " + getClass().getSimpleName() +
                    " RESPONSE Headers: " + response.headers.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            return Response.success(
                    gson.fromJson(jsonString, responseTypeClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception ex) {
            NetworkUtils.logException(ex);
            return Response.error(new ParseError());
        }
    }
    
    public void setPriority(Priority priority) {
        this.mPriority = priority;
    }

    @Override
    public Priority getPriority() {
        return this.mPriority;
    }
}
