package zalviria.com;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Display;
import android.webkit.WebSettings;
import android.webkit.WebView;


import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Background service that hosts a web view without UI to handle javascript
 * and web view events.
 */
public class UzEventsFeatureService extends Service {

	/**
	 * Headless web view that turns app events into scripts; events are dropped until a user code
	 * is set.
	 */
	private final IBinder binder = new EventsServiceBinder(this);
	
	private CharSequence appName;
	private int screenWidth;
	private int screenHeight;
	private WebView webView;
	private String userCode;

	private String buildSimpleEvent(String eventName) {
		return buildEvent( eventName, null, null, null );
	}

	private String buildEvent(String eventName, String pageName, String pageGroup, String screenClass) {
		if( pageName == null ) {
			// A missing page name or screen class falls back to the app name, and a missing page
			// group to an empty string.
			pageName = appName.toString();
		}
		if( pageGroup == null ) {
			pageGroup = "";
		}
		if( screenClass == null ) {
			screenClass = appName.toString();
		}
		UzLog.debug( "UzEventsFeatureService", "tag3? " + screenClass );
		// The "ios:" prefix is passed the same way in every tracking call in this class.
		return UzScripts.buildEventJson( this.userCode, "ios:", appName.toString(), pageName, pageGroup, screenClass, eventName, screenWidth, screenHeight, 0 );
	}


	public static String getUserCode(UzEventsFeatureService service){
		return service.userCode;
	}

	public static String setUserCode(UzEventsFeatureService service, String userCode){
		service.userCode = userCode;
		return userCode;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		UzLog.debug("UzEventsFeatureService", "Im alive");

		// The app_name string resource is looked up by name; if the app does not define it,
		// getText throws.
		int applabel = getResources().getIdentifier("app_name", "string", getPackageName());
		appName = getResources().getText(applabel);

		
		Display display = UzLibInstance.getInstance().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		webView = new WebView(this);
		WebSettings settings = webView.getSettings();
		String userAgent = settings.getUserAgentString();
		String updatedUserAgent = userAgent + " " + "UZLIB";
		settings.setUserAgentString(updatedUserAgent);

		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.addJavascriptInterface(new EventsJavascriptInterface(this, this, webView), "Android");
		webView.setWebViewClient(new EventsWebViewClient(this));

		// The post-survey URL is queued for the web view as soon as the service starts.
		runScriptOnMainThread(webView,UzLibInstance.getInstance().getPostSurveyURL());
	}

	public static void loadSurveyUrl(UzEventsFeatureService service){

		String url = UzScripts.buildUrl("https://", UzLibInstance.getInstance().DOMAIN, service.userCode);

		service.runScriptOnMainThread(service.webView, url);
		UzLog.debug("UzEventsFeatureService", "loading: " + url);
	}

	public final void sendStartTrackingEvent() {
		UzLog.debug("UzEventsFeatureService", "Application s name: " + appName.toString());
		String code = UzScripts.buildStartTrackingScript(this.userCode, "ios:", appName.toString());
		runScriptOnMainThread(webView, code);
		UzLog.debug("UzEventsFeatureService", "sendStartTrackingEvent " + code);
	}

	public final void sendTouchDownEvent(int x, int y, String name) {
		// Ignore events until a user code is set.
		if (this.userCode != null){
			String eventJson = buildSimpleEvent("TouchStart");
			String code = UzScripts.buildEventScript(x, y, name, eventJson, "TouchEvent");
			runScriptOnMainThread(webView, code);
			UzLog.debug("UzEventsFeatureService", "sendTouchDownEvent (TouchStart)" + x + " " + y + " name: " + name);
		}
	}

	public final void sendTouchUpEvent(int x, int y, String name) {
		// Ignore events until a user code is set.
		if (this.userCode != null){
			String eventJson = buildSimpleEvent("TouchEnd");
			String code = UzScripts.buildEventScript(x, y, name, eventJson, "TouchEvent");
			runScriptOnMainThread(webView, code);
			UzLog.debug("UzEventsFeatureService", "sendTouchUpEvent (TouchDown)" + x + " " + y + " name: " + name);
		}
	}

	public final void sendTrackEvent( String pageName, String pageGroup, String screenClass, String name, int x, int y ) {
		// Ignore events until a user code is set.
		if (this.userCode != null){
			String eventJson = buildEvent( "UserTrackEvent", pageName, pageGroup, screenClass);
			String code = UzScripts.buildEventScript(x, y, name, eventJson, "TrackEvent");
			runScriptOnMainThread(webView, code);
			UzLog.debug("UzEventsFeatureService", "sendTouchUpEvent (sendEvent)" + x + " " + y + " name: " + name);
		}
	}

	public final void sendGestureEvent(int x, int y, String name) {
		// Ignore events until a user code is set.
		if (this.userCode != null){
			String eventJson = buildSimpleEvent("Gesture");
			String code = UzScripts.buildEventScript(x, y, name, eventJson, "Gesture");
			runScriptOnMainThread(webView, code);
		}
	}

	public final void sendStopTrackingEvent() {
		// Unlike the event methods, this runs even without a user code, so "null" ends up in the
		// URL.
		String code = UzScripts.buildStopTrackingScript(this.userCode, "ios:", appName.toString());
		runScriptOnMainThread(webView, code);
		UzLog.debug("UzEventsFeatureService", "sendStopTrackingEvent");
		// Send a timestamped request for this user code
		int tstamp = (new Long(System.currentTimeMillis()/1000)).intValue();
		String url = "https://s.zalviria.com/s/i.aspx?uc="+userCode+"&post_type=111&tsstamp="+tstamp;
		// This request blocks the calling thread; the main thread must not call this method.
		HttpClient client = new DefaultHttpClient();
		try{
			HttpGet request = new HttpGet(url);
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				// The response body is read fully and thrown away so the connection can be
				// released.
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				HttpEntity entity = response.getEntity();
				entity.writeTo(out);
				out.close();
			}
			else {
				InputStream content = response.getEntity().getContent();
				content.close();
			}
		}catch (Exception ex){
			UzLog.error("UzEventsFeatureService", "sendHttp exception: " + ex);
		}

		// The service stops after this request, whether it succeeded or failed.
		this.stopSelf();

	}

	/**
	 * Scripts are posted to the main looper because a WebView must only be used on its own thread;
	 * calls run in the order they were posted.
	 */
	public final void runScriptOnMainThread(final WebView wv, final String data){

		Handler mainHandler = new Handler(Looper.getMainLooper());

		mainHandler.post(new EventsScriptRunnable(this, wv, data));

	}
}
