/*
 * Base Volley request for the Morecast API. It builds the full URL from a server URL plus an API
 * path, adds JSON and bearer-token headers, and parses the response body with Gson into the class
 * passed to the constructor. The body is either the form-encoded getParams map or the request
 * object itself as JSON. Parsed results go to the listener; errors are logged, and timeouts are
 * tracked, before Volley passes them on. Each instance installs its own retry policy, which
 * retries ordinary errors with a growing timeout and, on a 403, invalidates the access token and
 * retries up to ten times.
 */
package com.solvivik.morecast.network.base;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.appwidget.UserProfileManager;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.tracking.TrackingManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Based on GSON Request to de-serialize POJO,
 * @param <ResponseType>
 */
abstract public class MorecastRequest<ResponseType> extends Request<ResponseType> {
	private Gson gson;  
	private Class<ResponseType> responseTypeClass;
	private Response.Listener<ResponseType> listener;
	/**
	 * Returned by getPriority and changed by setPriority; starts as NORMAL.
	 */
	private Priority mPriority = Priority.NORMAL;

	/**
	 * The URL is the preferences server URL followed directly by apicall, with no separator added
	 * between them.
	 */
	protected MorecastRequest(int method, String apicall, Class<ResponseType> clazz, Response.Listener<ResponseType> listener, Response.ErrorListener en) {
		super(method, MyApplication.get().getPreferenceHelper().getServerUrl() + apicall, en);
		Utils.log("MorecastRequest.call. Class: " + getClass().getName() + ", Method: " + method + ", URL: " + MyApplication.get().getPreferenceHelper().getServerUrl() + apicall);
		responseTypeClass = clazz;
		this.listener = listener;
		gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
		// Installs the inner RetryPolicy rather than Volley's default, so the 403 token handling
		// applies to every request built here.
		setRetryPolicy(new RetryPolicy());
	}

	/**
	 * Same as above, but the caller supplies the server URL instead of reading it from
	 * preferences.
	 */
	protected MorecastRequest(int method, String serverUrl, String apicall, Class<ResponseType> clazz, Response.Listener<ResponseType> listener, Response.ErrorListener en) {
		super(method, serverUrl + apicall, en);
		Utils.log("MorecastRequest.call. Class: " + getClass().getName() + ", Method: " + method + ", URL: " + serverUrl + apicall);
		responseTypeClass = clazz;
		this.listener = listener;
		gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
		setRetryPolicy(new RetryPolicy());
	}

	/**
	 * Builds the URL from the primary unresponsive server URL in preferences instead of the normal
	 * server URL.
	 */
	protected MorecastRequest(int method, String apicall, Class<ResponseType> clazz, Response.Listener<ResponseType> listener, Response.ErrorListener en, boolean withPrimaryUnresponsiveServerUrl) {
		super(method, MyApplication.get().getPreferenceHelper().getPrimaryUnresponsiveServerUrl() + apicall, en);
		Utils.log("MorecastRequest.call. Class: " + getClass().getName() + ", Method: " + method + ", URL: " + MyApplication.get().getPreferenceHelper().getPrimaryUnresponsiveServerUrl() + apicall);
		responseTypeClass = clazz;
		this.listener = listener;
		gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
		setRetryPolicy(new RetryPolicy());
	}
	
	@Override protected void deliverResponse(ResponseType response) {
		// With no listener, the parsed response is dropped.
		if (listener != null) listener.onResponse(response);

	}

	protected void addAuthorizationHeader(Map<String, String> headers) throws AuthFailureError {
		// Reads the token manager's current value each time headers are built, so an attempt made
		// after the retry policy invalidates the token reads it again.
		String accessToken = MyApplication.get().getTokenManager().getAccessToken();
		Utils.log("MorecastRequest.addAuthorizationHeader. Class: " + getClass().getName());
		// An empty token stops header building with AuthFailureError instead of sending a bare
		// "Bearer " header.
		if (accessToken.equals("")) {
			throw new AuthFailureError("Could not get an access token");
		}
		headers.put("Authorization", "Bearer " + accessToken);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Accept", "application/json; version=1");
		headers.put("User-Agent", "Morecast Android HTTPClient App 3.6.2 (3006002)");
		headers.put("Content-Type", "application/json");
		headers.put("Accept-Language", MyApplication.get().getAcceptLanguage());
		headers.put("X-Correlation-ID", MyApplication.get().getCorrelationID());
		addAuthorizationHeader(headers);
		Utils.log("MorecastRequest.getHeaders() Class: " + getClass().getName() + " REQUEST Headers: " + headers.keySet().toString());
		return headers;
	}

	public Map<String, String> getWidgetHeaders(boolean isNotification) throws AuthFailureError {
		// When no user profile is loaded, asks UserProfileManager for it; the returned value is
		// not used here.
		if(MyApplication.get().getUserProfile()==null){
			UserProfileManager.getInstance().getUserProfile();
		}else
			Utils.log("GetWidgetDataBasicNowWeek.UserProfile exists!");
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Accept", "application/json; version=1");
		// Only the User-Agent differs between notification and widget calls; the other headers
		// match getHeaders.
		if(isNotification){
			headers.put("User-Agent", "Morecast Android HTTPClient OngoingNotification 3.6.2 (3006002)");
		}else{
			headers.put("User-Agent", "Morecast Android HTTPClient Widget 3.6.2 (3006002)");
		}
		headers.put("Content-Type", "application/json");
		headers.put("Accept-Language", MyApplication.get().getAcceptLanguage());
		headers.put("X-Correlation-ID", MyApplication.get().getCorrelationID());
		addAuthorizationHeader(headers);
		Utils.log("MorecastRequest.getHeaders() Class: " + getClass().getName() + " REQUEST Headers: " + headers.keySet().toString());
		return headers;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// A non-empty getParams map takes precedence; for example {q="a b"} becomes the bytes of
		// "q=a+b&" in the params encoding.
		Map<String, String> params = getParams();
		if (params != null && params.size() > 0) {
			Utils.log("MorecastRequest.getBody() Class: " + getClass().getName() + " JSON: " + params.toString());
			return encodeParameters(params, getParamsEncoding());
		}
		// Otherwise the request object itself becomes the JSON body; because of the Expose filter,
		// a request with no @Expose fields sends "{}".
		String json = gson.toJson(this);
		return json.getBytes();
	}

	/**
	 * Each pair is appended as URL-encoded key=value followed by '&', leaving a trailing '&'; an
	 * empty map gives an empty array, and an unknown encoding name is rethrown as
	 * RuntimeException.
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
			throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
		}
	}


	@Override
	protected Response<ResponseType> parseNetworkResponse(NetworkResponse networkResponse) {
		//FULL DUMP OF RESPONSE
		String json = null;
		try {
			// Decodes with the charset parsed from the response headers; an unsupported charset
			// name falls back to the platform default.
			json = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
		} catch (UnsupportedEncodingException e) {
			json = new String(networkResponse.data);
		}
		// The logging is wrapped so that a failure while logging cannot stop parsing.
		try {
			Utils.log("MorecastRequest.parseNetworkResponse. Class: " + getClass().getName());
			Utils.log("MorecastRequest.parseNetworkResponse. Response: " + json);
			Utils.log("MorecastRequest.parseNetworkResponse Class: " + getClass().getName() + " RESPONSE Headers: " + networkResponse.headers.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Parse the response into an object Returned from the server
			ResponseType result = gson.fromJson(json, responseTypeClass);
			// The cache entry derived from the response headers lets Volley cache the parsed
			// result.
			return Response.success(result, HttpHeaderParser.parseCacheHeaders(networkResponse));
		} catch (IncompatibleClassChangeError e) {
			Utils.logException(e);
			Utils.logError("IncompatibleClassChangeError: " + responseTypeClass.getSimpleName());
			return Response.error(new ParseError());
		}
	}

	@Override
	protected VolleyError parseNetworkError(VolleyError volleyError) {
		return super.parseNetworkError(volleyError);
	}

	@Override
	public void deliverError(VolleyError error) {
		// Appends the raw error body when the error carries a network response.
		Log.e("deliverError",error.toString() + (error.networkResponse != null ? " - msg: " + new String(error.networkResponse.data) : ""));

		// Timeouts are tracked under the concrete request's simple class name before normal error
		// delivery.
		if (error instanceof TimeoutError) {
			TrackingManager.get().trackTimeout(getClass().getSimpleName());
		}
		super.deliverError(error);
	}

	@Override
	public Priority getPriority() {
		return mPriority;
	}

	public void setPriority(Priority priority) {
		mPriority = priority;
	}

	/**
	 * Shadows Volley's RetryPolicy interface inside this class. It keeps separate counters for 403
	 * responses and for all other errors, so token retries never use up the ordinary retries or
	 * raise the timeout.
	 */
	public class RetryPolicy implements com.android.volley.RetryPolicy {

		/**
		 * The current timeout in milliseconds.
		 */
		private int mCurrentTimeoutMs;

		/**
		 * The current retry count.
		 */
		private int mCurrentRetryCount;

		/**
		 * Counts 403 responses only; it is independent of mCurrentRetryCount.
		 */
		private int mCurrentTokenRetryCount;

		/**
		 * The maximum number of attempts.
		 */
		private final int mMaxNumRetries;
		private final int mMaxNumTokenRetries;

		/**
		 * The backoff multiplier for the policy.
		 */
		private final float mBackoffMultiplier;

		/**
		 * The default socket timeout in milliseconds
		 */
		public static final int DEFAULT_TIMEOUT_MS = 60000;

		/**
		 * The default number of retries
		 */
		public static final int DEFAULT_MAX_RETRIES = DefaultRetryPolicy.DEFAULT_MAX_RETRIES;
		/**
		 * Because hasTokenAttemptRemaining uses <=, ten 403 retries are allowed and the eleventh
		 * 403 is thrown.
		 */
		public static final int DEFAULT_MAX_TOKEN_RETRIES = 10;

		/**
		 * The default backoff multiplier
		 */
		public static final float DEFAULT_BACKOFF_MULT = 1f;


		/**
		 * Constructs a new retry policy using the default timeouts.
		 */
		public RetryPolicy() {
			// With multiplier 1, the timeout doubles on each normal retry: 60000, then 120000
			// ms.
			this(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_MAX_TOKEN_RETRIES, DEFAULT_BACKOFF_MULT);
		}

		/**
		 * Constructs a new retry policy.
		 * @param initialTimeoutMs The initial timeout for the policy.
		 * @param maxNumRetries The maximum number of retries.
		 * @param maxNumTokenRetries The maximum number of retries after a 403 response.
		 * @param backoffMultiplier Backoff multiplier for the policy.
		 */
		public RetryPolicy(int initialTimeoutMs, int maxNumRetries, int maxNumTokenRetries, float backoffMultiplier) {
			mCurrentTimeoutMs = initialTimeoutMs;
			mMaxNumRetries = maxNumRetries;
			mMaxNumTokenRetries = maxNumTokenRetries;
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
		 * A 403 response invalidates the access token and counts against the token retries,
		 * any other error counts against the normal retries and increases the timeout.
		 */
		@Override
		public void retry(VolleyError error) throws VolleyError {
			// The 403 check needs a network response; timeouts and connection errors have none, so
			// they take the ordinary branch.
			if (error.networkResponse != null && error.networkResponse.statusCode == 403) {
				mCurrentTokenRetryCount++;
				if (!hasTokenAttemptRemaining()) {
					throw error;
				} else {
					// Invalidates the token so the next attempt's headers read it again; the
					// timeout stays unchanged.
					MyApplication.get().getTokenManager().invalidateToken();
				}
			} else {
				mCurrentRetryCount++;
				if (!hasAttemptRemaining()) {
					throw error;
				} else {
					// The compound assignment narrows the float sum back to int.
					mCurrentTimeoutMs += (mCurrentTimeoutMs * mBackoffMultiplier);
				}
			}
		}

		/**
		 * Returns true if this policy has attempts remaining, false otherwise.
		 */
		protected boolean hasAttemptRemaining() {
			// Checked after incrementing, so with Volley's default maximum of 1, the first retry
			// passes (1 <= 1) and the second ordinary error is thrown.
			return mCurrentRetryCount <= mMaxNumRetries;
		}

		/**
		 * Returns true if this policy has token attempts remaining, false otherwise.
		 */
		protected boolean hasTokenAttemptRemaining() {
			return mCurrentTokenRetryCount <= mMaxNumTokenRetries;
		}
	}


}
