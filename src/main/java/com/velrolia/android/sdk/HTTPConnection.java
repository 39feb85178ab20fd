/*
 * Performs the SDK's HTTP GET traffic: ad requests that parse a JSON body into an AdDAO, generic
 * fetches that return the response entity, image downloads, and a network-availability check. A
 * single shared instance keeps one cookie list. Each instance request copies that list into a
 * per-call cookie store and then replaces the list with the store's contents after the response,
 * so cookies carry from one call to the next. The static image helpers use their own
 * AndroidHttpClient and ignore that cookie list. Failures are logged and turned into a default
 * AdDAO, null, or a partly written file rather than thrown.
 */
package com.velrolia.android.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.Environment;

import com.velrolia.android.sdk.cookie.PersistentCookieStore;
import com.velrolia.android.sdk.dao.AdDAO;
import com.velrolia.android.sdk.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class HTTPConnection {
	
	/**
	 * Stays null until the first getInstance call creates it; every later call returns this same
	 * object.
	 */
	private static HTTPConnection instance = null;
	
	/**
	 * Host authority without a scheme; the parameterized adRequest adds "http" and a path to it.
	 */
	private String url;
	
	/**
	 * Fed into each instance request's cookie store and replaced by that store's contents once the
	 * response arrives. It is public, so callers can read or edit it between requests.
	 */
	public List<Cookie> cookies = new ArrayList<Cookie>();
	
	/**
	 * Only getRequest sets this, and it does so even when the status is not 200; adRequest leaves
	 * it unchanged.
	 */
	private HttpResponse httpResponse;
	
	private HTTPConnection() {
		this.url = "mobile.adfarm1.velrolia.com";
	}
		
	/**
	 * Only the first call sets the URL; later changes made with setUrl last for the life of the
	 * process.
	 */
	public static HTTPConnection getInstance() {
        if (instance == null) {
            instance = new HTTPConnection();
            instance.setUrl("mobile.adfarm1.velrolia.com");
        }
        return instance;
    }
	
	public void setUrl( String url )
	{
		this.url = url;
	}
	
	public HttpResponse getLastResponse() {
		return this.httpResponse;
	}

	public AdDAO adRequest(Context context, String sourceId, String type, String site, int width, int height, String isp, String wpt, String section, String userAgent)
	{
		Uri.Builder builder = new Uri.Builder().scheme("http").authority(url);
		builder.path(type + "/banner");
	    builder.appendQueryParameter("sid", sourceId);
	    builder.appendQueryParameter("wpt", wpt);
	    
		if (!site.equals("")) {
			builder.appendQueryParameter("keyword", site);
		}

		if (!section.equals("")) {
			builder.appendQueryParameter("p["+section+"]", "");
		}
		
		return adRequest (context, builder.build().toString(), userAgent);
	}

	
	/**
	 * Never returns null: on any failure, or on a non-200 or empty response, the caller gets the
	 * AdDAO created at the start.
	 */
	public AdDAO adRequest(Context context, String url, String userAgent)
	{	
		AdDAO ad = new AdDAO ();
		HttpClient client = new DefaultHttpClient();
		InputStream is = null;
		Log.d( "[adserver] Request url: " + url );
		
		try {
			HttpGet request = new HttpGet(new URI(url));
			HttpContext httpContext = new BasicHttpContext();
			// The persistent store is created anew on each call, and the in-memory cookies are
			// added on top of it.
			CookieStore cookieStore = new PersistentCookieStore(context);
			httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

			for( Cookie cookie : cookies )
				cookieStore.addCookie(cookie);
			

			// Appends a space and the fixed text "4.18" to the caller's agent, so "Agent" becomes
			// "Agent 4.18".
			request.setHeader( "User-Agent", userAgent + " " + Integer.toString(4) + ".18");
			request.setHeader( "Content-Type", "application/x-www-form-urlencoded; charset=utf-8" );
			request.addHeader( "Accept", "application/json" );
			
			for( Header header : request.getAllHeaders() )
				Log.d( "[adserver] Request header: " +  header.getName() + "=" + header.getValue() );

			HttpResponse response = client.execute(request, httpContext);
			// The cookies are taken before the status is checked, so cookies set by error
			// responses are kept as well.
			cookies = cookieStore.getCookies();
			Log.d( "[adserver] Response: " + response.getStatusLine().toString() );
			
			for( Header header : response.getAllHeaders() )
				Log.d( "[adserver] Response header: " + header.getName() + "=" + header.getValue() );
			
			int status = response.getStatusLine().getStatusCode();

			// If everything is ok with the status code, proceed
			HttpEntity entity = response.getEntity();

			if (status == HttpStatus.SC_OK && entity != null) {
				is = entity.getContent();
				String jsonStr = inputStreamToString(is);
				
				if (!jsonStr.equals("")) {
					try {
						JSONObject json_data = new JSONObject(jsonStr);
						ad = new AdDAO (json_data);
					}
					catch(JSONException e) {
						// When the JSON cannot be parsed, the default ad is returned with the
						// parser's message placed in options.body.
						ad.options.body = e.getMessage();
					}
				}
			}
		}
		catch (Exception e) {
			// This also catches a malformed URL (URISyntaxException) and network errors; the ad
			// built so far is returned.
			Log.e(e);
		}
		finally {
			try {
				if (is != null) {
	            	is.close();
				}
			} catch (Exception e) {
				Log.e(e);
			}
		}
		
		return ad;
	}
	
	public HttpEntity getRequest (Context context, Uri uri) {
		return getRequest(context, uri, new HashMap<String, String>());
	}
	
	/**
	 * Uses a non-persistent BasicCookieStore, so only the in-memory list is sent. The entity is
	 * returned unread and unclosed, so the caller must consume it. Null means a failure or a
	 * non-200 status, but getLastResponse still shows the response in the non-200 case.
	 */
	public HttpEntity getRequest (Context context, Uri uri, HashMap<String, String> headers) {
		HttpClient client = new DefaultHttpClient();
		HttpResponse response = null;
		HttpEntity entity = null;
		
		HttpContext httpContext = new BasicHttpContext();
		CookieStore cookieStore = new BasicCookieStore();
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

		for( Cookie cookie : cookies )
			cookieStore.addCookie(cookie);
		
		try {
			HttpGet request = new HttpGet(new URI(uri.toString()));
			
			for (String key : headers.keySet())
				request.addHeader(key, headers.get(key));
			
			response = client.execute(request, httpContext);
			this.httpResponse = response;
			cookies = cookieStore.getCookies();
			
			int status = response.getStatusLine().getStatusCode();
			entity = response.getEntity();

			if (status != HttpStatus.SC_OK || entity == null) {
				entity = null;
			}
		}
		catch (Exception e) {
			Log.e(e);
		}
		
		return entity;
	}
	
	/**
	 * Joins lines with no separator, so a body of "a\nb" becomes "ab". It reads with the platform
	 * default charset, and closing the reader also closes the stream.
	 */
	public static String inputStreamToString(InputStream is) throws IOException {
		String line = "";
		StringBuilder total = new StringBuilder();
		// Wrap a BufferedReader around the InputStream
		BufferedReader rd = new BufferedReader(new InputStreamReader(is), 1024);
		// Read response until the end
		while ((line = rd.readLine()) != null) { 
			total.append(line); 
		}
		
		rd.close();
		// Return full string
		return total.toString();
	}
	
	/**
	 * Returns false without querying connectivity when ACCESS_NETWORK_STATE is not granted.
	 * Otherwise it returns true only when there is an active network that is connected or
	 * connecting.
	 */
	public static boolean isOnline(Context context) {
		boolean online = false;

		// Permission is granted
		if( context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			online = connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
		}
		// Permission is denied
		else {
			online = false;
		}
		
		return online;
	}
	
	/**
	 * Replaces only the in-memory list; no cookie store is changed.
	 */
	public void clearCookies() {
		this.cookies = new ArrayList<Cookie>();
	}
		
	/**
	* Downloads a file from a given URI. It can then be used for e.g. an ImageView.
	*
	* @param url The URL to fetch the file from
	* @return A File object of the requested file
	*/
	static File downloadAndStoreImage(String url) {
		File file = null;
		// create an instance of the AndroidHttpClient
		AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
		final HttpGet getRequest = new HttpGet(url);

		try {
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				Log.d("Error " + statusCode + " while retrieving bitmap from " + url);
				return null;
			}

			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = null;
				try {
					inputStream = entity.getContent();
					// The file name is everything from the last "/" onward, so ".../img/a.png"
					// gives "/a.png", which resolves as a child of Pictures. A URL with no "/"
					// makes substring throw, which the outer catch logs, and the method returns
					// null.
					file = writeFileToPicturesDir(url.substring(url.lastIndexOf("/"), url.length()), inputStream);
				}
				finally {
					if (inputStream != null) {
						inputStream.close();
					}
					// the entity is closed
					entity.consumeContent();
				}
			}
		}
		catch (Exception e) {
			// Could provide a more explicit error message for IOException or IllegalStateException
			getRequest.abort();
			Log.d("Error while retrieving bitmap from " + url, e.toString());
		}
		finally {
			if (client != null) {
				// close the client
				client.close();
			}
		}
		
		return file;
	}
		
	/**
	 * The decoded image is returned only after the finally block has closed the stream and
	 * consumed the entity. decodeStream yields null for data it cannot decode.
	 */
	static Bitmap downloadBitmap(String url) {
		// create an instance of the AndroidHttpClient
		AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
		final HttpGet getRequest = new HttpGet(url);

		try {
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				Log.d("Error " + statusCode + " while retrieving bitmap from " + url);
				return null;
			}
			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = null;
				try {
					inputStream = entity.getContent();
					Bitmap image =  BitmapFactory.decodeStream(inputStream);	
	
					return image;
				}
				finally {
					if (inputStream != null) {
						inputStream.close();
					}
					// the entity is closed
					entity.consumeContent();
				}
			}
		}
		catch (Exception e) {
			// Could provide a more explicit error message for IOException or IllegalStateException
			getRequest.abort();
			Log.d("Error while retrieving bitmap from " + url, e.toString());
		}
		finally {
			if (client != null) {
				// close the client
				client.close();
			}
		}
		
		return null;
	}


	/**
	 * Writes the received bitmap to the device's /Pictures directory via an OutputStream.
	 *
	 * @param inputStream The received files inputStream
	 * @return the fully specified path of the written file.
	 */
	private static File writeFileToPicturesDir(String filename, InputStream inputStream) {
		// Writes to the external storage root's Pictures folder; mkdir creates only that one
		// directory level.
		File dir = Environment.getExternalStorageDirectory();
		File picturesDir = new File(dir, "Pictures");
		if (!picturesDir.exists()) {
			picturesDir.mkdir();
		}
		File outputFile = new File(picturesDir, filename);
		if (outputFile != null) {
			write(outputFile, inputStream);
		}
		return outputFile;
	}

	/**
	 * Copies the stream in 1024-byte chunks. Errors are logged and not rethrown, so
	 * writeFileToPicturesDir still returns the File even when the copy failed partway.
	 */
	private static void write(File f, InputStream is) {
		OutputStream os;
		try {
			os = new BufferedOutputStream( new FileOutputStream(f), 1024 );
			byte[] buff = new byte[1024];
			int len;
			while( ( len = is.read( buff ) ) != -1 ) {
				os.write( buff, 0, len );
			}
			if( os != null ) {
				os.close();
			}
		} 
		catch (FileNotFoundException e) {            
			Log.e(e);
		}
		catch (IOException e) {
			Log.e(e);
		}
	}

}
