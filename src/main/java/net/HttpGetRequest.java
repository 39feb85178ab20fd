/*
 * Performs one HTTPS GET. Query parameters are URL-encoded and appended to the base URL, and added
 * headers are set on the connection. The whole response body is read as UTF-8 text and returned
 * with the status code in an HttpResponse2. addHeader returns the request so headers can be
 * chained before execute.
 */
package net;

import com.google.firebase.crashlytics.internal.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class HttpGetRequest {

	private final String		url;
	private final Map					params;
	private final Map				headers;

	public HttpGetRequest(String url,  Map params) {
		this.url = url;
		this.params = params;
		this.headers = new HashMap();
	}

	/**
	 * Keys are written raw and values are UTF-8 URL-encoded; a null value gives an empty value.
	 * For a map iterating a="1 b" then c=null, the result is a=1+b&c=.
	 */
	private String  buildQuery(Map params) throws UnsupportedEncodingException {
		final StringBuilder query = new StringBuilder();

		Iterator<Map.Entry>        iterator = params.entrySet().iterator();
		if (!iterator.hasNext()) {
			return "";
		}
		Map.Entry         entry = null;
		// The first pair is written apart from the loop so that '&' goes only between pairs.
		entry = iterator.next();
		query
				.append((String) entry.getKey())
				.append("=")
				.append(entry.getValue() != null ? URLEncoder.encode((String) entry.getValue(), "UTF-8") : "");

		while (iterator.hasNext()) {
			entry = iterator.next();
			query
					.append("&")
					.append((String) entry.getKey())
					.append("=")
					.append(entry.getValue() != null ? URLEncoder.encode((String) entry.getValue(), "UTF-8") : "");
		}
		return query.toString();
	}

	private String appendQuery(String url,  Map params) throws UnsupportedEncodingException {
		String query = buildQuery(params);

		// Empty parameters leave the URL as it is. A URL that already holds '?' gets '&' unless it
		// ends with one, e.g. x?a=1 plus b=2 gives x?a=1&b=2.
		if (query.isEmpty()) {
			return url;
		} else {
			if (url.contains("?")) {
				String append = url.endsWith("&") ? "" : "&";
				return url + append + query;
			} else {
				return url + "?" + query;
			}
		}
	}

	private String readStream(InputStream stream) throws IOException {
		final Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
		final char[] buffer = new char[8192];
		int read=0;
		final StringBuilder sb = new StringBuilder();

		while ((read = reader.read(buffer)) != -1) {
			sb.append(buffer, 0, read);
		}
		return sb.toString();
	}

	public HttpResponse2 execute() throws IOException {
		HttpsURLConnection connection = null;
		InputStream        stream = null;
		String     body = null;
		int code=0;

		try {
			final String requestUrl = appendQuery(url, params);
			Logger.getLogger().i("GET Request URL: " +requestUrl);
			final URL urlObject = new URL(requestUrl);
			// The cast requires an https URL; a plain http URL fails with ClassCastException.
			connection = (HttpsURLConnection) urlObject.openConnection();

			connection.setReadTimeout(10000);
			connection.setConnectTimeout(10000);
			connection.setRequestMethod("GET");

			for (final Map.Entry  entry : (Set<Map.Entry>) headers.entrySet()) {
				connection.addRequestProperty((String) entry.getKey(), (String) entry.getValue());
			}

			connection.connect();
			code = connection.getResponseCode();
			// For error status codes getInputStream throws IOException, so the body is read only
			// on success.
			stream = connection.getInputStream();

			if (stream != null) {
				body = readStream(stream);
			}

		} finally {
			// Closing and disconnecting happen even when connecting or reading throws.
			if (stream != null) {
				stream.close();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}

		return new HttpResponse2(code, body);
	}


	public HttpGetRequest addHeader(String name, String value) {
		this.headers.put(name, value);
		return this;
	}

}
