/*
 * Creates a GET request for a URL and its query parameters.
 */
package net;

import java.util.Map;

public class HttpRequestFactory {


	public HttpGetRequest create(String url, Map<String, String> params) {
		return new HttpGetRequest(url, params);
	}
}
