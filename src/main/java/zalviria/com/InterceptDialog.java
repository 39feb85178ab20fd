package zalviria.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;


/**
 * Activity that shows the intercept web page inside a transparent, undimmed dialog and keeps its
 * size across rotations.
 */
public class InterceptDialog extends Activity {

	private Dialog dialog;
	/**
	 * Default intercept size, used until setInterceptSize is called.
	 */
	private int interceptWidth = 296;
	private int interceptHeight = 446;
	private int currentOrientation;
	private WebView webView;
	private final Handler mainHandler = new Handler();

	private WebChromeClient chromeClient = new InterceptChromeClient(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(savedInstanceState != null) {
			// On recreation the controller is restored from the instance kept by
			// onRetainNonConfigurationInstance.
			UzLibInstance.getInstance().interceptController = (InterceptController)getLastNonConfigurationInstance();
		}

		CookieSyncManager.createInstance(this);
		currentOrientation	= getResources().getConfiguration().orientation;

		Bundle extras = getIntent().getExtras();
		// The MY_URL extra must be present; if it or the extras bundle is missing, this throws.
		String url = extras.getString("MY_URL");
		UzLog.debug("InterceptDialog", "Extras bundle: *" + url + "*");

		webView = new WebView(this);
		webView.setWebChromeClient(chromeClient);
		
		// The dialog is only built for an empty URL; onConfigurationChanged uses the dialog, so it
		// needs this branch to have run.
		if (url.equals("")) {
		
			super.onCreate(savedInstanceState);
			// requestWindowFeature must run before any content is set on the window.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

			Window window = getWindow();
			window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

			window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.setContentView(UzLibInstance.getInstance().createDialogLayout(webView));
			dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

			Window dialogWindow = dialog.getWindow();
			dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

			dialogWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

			dialog.setOnCancelListener(new InterceptCancelListener(this));

		}

		WebSettings settings = webView.getSettings();
		String userAgent = settings.getUserAgentString();
		// The UZLIB suffix marks requests as coming from this web view.
		String updatedUserAgent = userAgent + " " + "UZLIB";
		settings.setUserAgentString(updatedUserAgent);

		settings.setJavaScriptEnabled(true);

		// The script bridge is added before the page loads, so the page can reach it as "Android".
		webView.addJavascriptInterface(new InterceptJavascriptInterface(this, InterceptDialog.this, webView), "Android");

		webView.setWebViewClient(new InterceptWebViewClient(this));

		// The page is loaded from an inline string, with s.zalviria.com as its origin.
		webView.loadDataWithBaseURL("https://s.zalviria.com", UzScripts.BASE_HTML, "text/html", "utf-8", "https://s.zalviria.com");

	}

	private final Handler messageHandler = new InterceptMessageHandler(this);


	@Override
	public void onStart() {
		UzLibInstance.getInstance().onStart(this.toString());		
		super.onStart();
	}

	@Override
	public void onStop() {
		UzLibInstance.getInstance().onStop(this.toString());
		UzLog.debug("InterceptDialog", "InterceptDialog onStop");
		super.onStop();
	}

	/**
	 * The new size is only applied on the next orientation change.
	 */
	public final void setInterceptSize(int width, int height){

		UzLog.debug("InterceptDialog", "setting intercept width:" + width + " intercept height: " + height);

		this.interceptWidth = width;
		this.interceptHeight = height;

	}

	/**
	 * Posts the given data for the web view to the main thread.
	 */
	public final void postLoadData(final WebView wv, final String data){

		// A new handler on the main looper lets this be called from any thread.
		Handler mainHandler = new Handler(Looper.getMainLooper());

		mainHandler.post(new InterceptLoadDataRunnable(this, wv, data));

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		UzLog.debug("InterceptDialog", "onConfigurationChanged " + interceptWidth + " " + interceptHeight);

		LinearLayout.LayoutParams paramz = (LinearLayout.LayoutParams)webView.getLayoutParams();

		// The stored orientation keeps a repeated change to the same orientation from scaling the
		// width twice. Example: a width of 296 becomes 444 in landscape.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && currentOrientation != Configuration.ORIENTATION_LANDSCAPE){
			UzLog.debug("InterceptDialog", "Changing orientation to landscape!!");
			paramz.width = (int)(interceptWidth * 1.5);
			paramz.height = interceptHeight;
			currentOrientation = Configuration.ORIENTATION_LANDSCAPE;
		}

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && currentOrientation != Configuration.ORIENTATION_PORTRAIT){
			UzLog.debug("InterceptDialog", "Changing orientation to portrait!!");
			// Scales back down in portrait: a width of 444 becomes 296. Casting to int rounds
			// down, so the result can drift below the start value.
			paramz.width = (int)((double)interceptWidth / 1.5);
			paramz.height = interceptHeight;
			currentOrientation = Configuration.ORIENTATION_PORTRAIT;
		}

		webView.setLayoutParams(paramz);

		((LinearLayout)webView.getParent()).removeView(webView);

		dialog.setContentView(UzLibInstance.getInstance().createDialogLayout(webView));
		// The dialog stays hidden until the relayout runnable has finished.
		dialog.hide();

		new Thread(new InterceptRelayoutRunnable(this)).start();

	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Keeps the controller alive across a configuration change; onCreate reads it back.
		return UzLibInstance.getInstance().interceptController;
	}

	// Always switches to landscape, whatever orientation is passed.
	public static int setOrientationLandscape(InterceptDialog interceptDialog, int orientation) {
		interceptDialog.currentOrientation = Configuration.ORIENTATION_LANDSCAPE;
		return Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * The static accessors below expose private fields to the helper classes of this package.
	 */
	public static Handler getMessageHandler(InterceptDialog interceptDialog) {
		return interceptDialog.messageHandler;
	}

	public static void showErrorDialog(InterceptDialog interceptDialog, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(interceptDialog);
		// An empty message falls back to the system bad-URL text.
		if (message.equals("")) {
			builder.setMessage(android.R.string.httpErrorBadUrl);
		}
		else {
			builder.setMessage(message);
		}
		builder.setPositiveButton(android.R.string.yes, new ErrorDialogClickListener(interceptDialog));
		builder.show();
	}

	public static WebView getWebView(InterceptDialog interceptDialog) {
		return interceptDialog.webView;
	}

	public static ProgressDialog getProgressDialog(InterceptDialog interceptDialog) {
		// Always returns null; there is no progress dialog.
		return null;
	}

	public static int getInterceptWidth(InterceptDialog interceptDialog) {
		return interceptDialog.interceptWidth;
	}

	public static int getInterceptHeight(InterceptDialog interceptDialog) {
		return interceptDialog.interceptHeight;
	}

	public static Dialog getDialog(InterceptDialog interceptDialog) {
		return interceptDialog.dialog;
	}

	public static Handler getMainHandler(InterceptDialog interceptDialog) {
		return interceptDialog.mainHandler;
	}
}
