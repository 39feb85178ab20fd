package zalviria.com;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;


/**
 * Background service that hosts a web view without UI to handle javascript
 * and web view events.
 */
public class InterceptDialogService extends Service {

	/**
	 * Runs the intercept page in a web view with no UI, using the JSON payload from the start
	 * intent.
	 */
	private WebView webView;
	private String jsonPayload;
	private WebChromeClient chromeClient;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {

		
		webView = new WebView(this);
		chromeClient = new InterceptServiceChromeClient(this);
		// The web view is fully set up before super.onCreate, and before any start command can
		// load a page.
		webView.setWebChromeClient(chromeClient);
		
		WebSettings settings = webView.getSettings();
		String userAgent = settings.getUserAgentString();
		String updatedUserAgent = userAgent + " " + "UZLIB";
		settings.setUserAgentString(updatedUserAgent);

		settings.setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new InterceptServiceJavascriptInterface(this, this, webView), "Android");
		webView.setWebViewClient( new InterceptServiceWebViewClient(this));
		
		
		
		super.onCreate();
        
    }
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		if (intent == null){
			// A null intent means the system restarted the service; nothing is loaded then.
			return Service.START_STICKY_COMPATIBILITY;
		}
		
		// The payload is stored before the load, so the page's script bridge can read it through
		// getJsonPayload.
		jsonPayload = intent.getStringExtra("json");
		
		// Each start command loads the base page again and replaces the previous payload.
		webView.loadDataWithBaseURL("https://s.zalviria.com", UzScripts.BASE_HTML, "text/html", "utf-8", "https://s.zalviria.com");
		
		return Service.START_STICKY;
	}
	
	public static String getJsonPayload(InterceptDialogService service){
		return service.jsonPayload;
	}
}
