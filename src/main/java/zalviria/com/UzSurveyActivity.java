/*
 * Shows one survey URL taken from its launch Intent, either inside a WebView with JavaScript and a
 * bridge object, or by handing it to a browser and finishing. Its lifecycle calls report to the
 * UzLibInstance singleton: onStart and onStop register it by its toString, a non-presurvey launch
 * stops the current survey, and an abandoned pre-survey stops it on destroy. The static accessors
 * give the handler, client and listener classes built with this activity access to its private
 * fields.
 */
package zalviria.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;


/**
 * <body> <code>UzSurveyActivity</code> opens a web page in a webView that shows
 * the survey. When the host has to be hidden and the survey is not a
 * preSurvey, the URL is opened in a browser instead.
 * </body>
 * -----------------------------------------------------------
 */
public class UzSurveyActivity extends Activity {

	private WebView webView;
	private String url;
	private final Handler handler = new Handler();
	/**
	 * Set only through setSurveyCompleted; onDestroy reads it to decide whether an unfinished
	 * pre-survey ends the survey.
	 */
	private boolean surveyCompleted = false;
	private Context context;
	
	public boolean initialized = false;

	/**
	 * -----------------------------------------------------------
	 * <code>onConfigurationChanged</code>: logs the orientation change.
	 * 
	 * @param (Configuration newConfig)
	 *            Complete system configuration.
	 * -----------------------------------------------------------
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		UzLog.log("UzSurveyActivity", "Changing orientation");
	}

	
	private Handler messageHandler = new SurveyHandler(this);





	/**
	 * <body> Returns the <code>messageHandler</code> of the activity.
	 * </body>
	 * -----------------------------------------------------------
	 */
	public static Handler getMessageHandler(UzSurveyActivity instance) {
		return instance.messageHandler;
	}

	
	
	public static String setUrl (UzSurveyActivity instance, String theUrl) {
		instance.url = theUrl;
		return theUrl;
	}



	// marks the survey as completed, whatever value is passed
	public static boolean setSurveyCompleted (UzSurveyActivity instance, boolean completed) {
		instance.surveyCompleted = true;
		return true;
	}



	public static ProgressDialog getProgressDialog (UzSurveyActivity instance) {
		return null;
	}





	/**
	 * -----------------------------------------------------------
	 * <code>showErrorDialog</code>: error dialog for a bad survey URL.
	 * -----------------------------------------------------------
	 */
	public static void showErrorDialog (UzSurveyActivity instance, String errorMessage) {
		AlertDialog.Builder bld = new AlertDialog.Builder(instance);
		// An empty message falls back to the platform's bad-URL text; errorMessage must not be
		// null.
		if (errorMessage.equals(""))
			bld.setMessage(android.R.string.httpErrorBadUrl);
		else
			bld.setMessage(errorMessage);
		bld.setPositiveButton(android.R.string.yes,
				new ErrorDialogListener(instance));
		bld.show();
	}


	public static String getUrl (UzSurveyActivity instance) {
		return instance.url;
	}

	public static WebView getWebView (UzSurveyActivity instance) {
		return instance.webView;
	}

	public static Handler getHandler (UzSurveyActivity instance) {
		return instance.handler;
	}

	public static Context getContext(UzSurveyActivity instance) {
		return instance.context;
	}


	/**
	 * -----------------------------------------------------------
	 * <code>onCreate</code>: shows the survey URL in a webView. If it is not a
	 * preSurvey, the current survey is stopped first, and if the host has to
	 * be hidden the URL is opened in a browser and the activity finishes.
	 * 
	 * @param (Bundle savedInstanceState)
	 *            if the activity is being re-initialized after previously being
	 *            shut down then this Bundle contains the data it most recently
	 *            supplied in <code>onSaveInstanceState(Bundle)</code>. Note:
	 *            <u>Otherwise it is null.</u>
	 * -----------------------------------------------------------
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored so getContext can hand this activity to helper classes.
		this.context = this;

		Bundle extras = getIntent().getExtras();

		// The Intent must carry extras, and MY_URL is the page to show.
		String myURl = extras.getString(UzLibInstance.MY_URL);
		boolean isPresurvey = extras.getBoolean(UzLibInstance.IS_PRESURVEY);

		if (!isPresurvey) // stops survey before opening a new webView
			UzLibInstance.getInstance().stopSurvey();

		// The WebView branch runs for any pre-survey, or when HIDE_HOST is false or absent; only a
		// non-presurvey with HIDE_HOST true goes to the browser. For example, setNotification's
		// Intent sets HIDE_HOST but not IS_PRESURVEY, so that survey opens in a browser when the
		// host is hidden.
		if (isPresurvey
				|| !extras.getBoolean(UzLibInstance.HIDE_HOST, false) == true) {

			UzLog.log("UzSurveyActivity", "Extras bundle: *" + myURl + "*");

			// ----------- web content ----------------------------------------
			webView = new WebView(this);
			webView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			// createDialogLayout wraps the WebView so that it fades in.
			setContentView(
					UzLibInstance.getInstance().createDialogLayout(webView));
			
			WebSettings webSettings = webView.getSettings();
			// Appends a marker to the default user agent so requests from this WebView can be told
			// apart.
			webSettings.setUserAgentString(webSettings.getUserAgentString() + " Android Safari UZLIB");
			webSettings.setJavaScriptEnabled(true);
			webView.setWebChromeClient(new SurveyChromeClient(this));
			JsBridge bridge;
			// The same bridge object is registered under the JavaScript name Android and also
			// given to the WebViewClient.
			webView.addJavascriptInterface(bridge = new JsBridge(this, this), "Android");
			webView.setWebViewClient(new SurveyWebViewClient(this, bridge));

			UzLog.log("UzSurveyActivity", myURl);
			webView.loadUrl(myURl);
		} else {

			// OPEN A BROWSER WINDOW!!
			Uri uri = Uri.parse(myURl);
			UzLog.logInfo("UzSurveyActivity", "going to survey: " + myURl);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			// Finishing at once leaves only the browser; onDestroy still runs, but IS_PRESURVEY is
			// false here, so it does not stop the survey again.
			finish();

		}

	}


	/**
	 * -----------------------------------------------------------
	 * <code>onDestroy</code>: Destroyer method of this surveyActivity. If a
	 * preSurvey is closed before it is complete, the survey is stopped.
	 * -----------------------------------------------------------
	 */
	@Override
	protected void onDestroy() {
		Bundle extras = getIntent().getExtras();
		boolean isPresurvey = extras.getBoolean(UzLibInstance.IS_PRESURVEY,
				false);
		// A pre-survey closed before setSurveyCompleted was called ends the survey; completed
		// pre-surveys and non-presurveys are left alone.
		if (isPresurvey && !surveyCompleted)
			UzLibInstance.getInstance().stopSurvey();

		super.onDestroy();
	}


	/**
	 * -----------------------------------------------------------
	 * <code>onKeyDown</code>: on the "back" button asks the user whether to
	 * leave the survey.
	 * 
	 * @param (int keyCode)
	 *            A code that identifies the pressed key.
	 * @param (KeyEvent event)
	 *            The KeyEvent object that defines the button action.
	 * 
	 * @return <code>boolean</code> <code>true</code> for the back key,
	 *         otherwise the result of the default handling.
	 * -----------------------------------------------------------
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		UzLog.log("UzSurveyActivity", "onKeyDown event with keyCode " + keyCode);

		java.lang.System.gc();

		// Back is always consumed and never finishes the activity directly; only the OK button's
		// ExitDialogListener acts, and cancel just dismisses the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				// Puts a dialog here to exit application or back to application
				new AlertDialog.Builder(webView.getContext()).setIcon(
						android.R.drawable.ic_dialog_alert).setTitle("Exit")
						.setMessage("Are you sure you want to leave?")
						.setNegativeButton(android.R.string.cancel, null)
						.setPositiveButton(android.R.string.ok,
								new ExitDialogListener(this)).show();
			} catch (Exception e) {
				// If the dialog cannot be built, for example when webView is null, the error is
				// printed and back is still consumed.
				e.printStackTrace();
			}
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}


	/**
	 * -----------------------------------------------------------
	 * <code>onStart</code>: List an active <code>UzSurveyActivity</code>.
	 * -----------------------------------------------------------
	 */
	@Override
	public void onStart() {
		// Activity does not override toString, so each instance registers under its own identity
		// string, and onStop removes exactly that entry.
		UzLibInstance.getInstance().onStart(this.toString());
		UzLog.log("UzSurveyActivity", "ArticlesList onStart");
		super.onStart();
	}



	/**
	 * -----------------------------------------------------------
	 * <code>onStop</code>: Delist current <code>UzSurveyActivity</code> from
	 * the register of active activities.
	 * -----------------------------------------------------------
	 */
	@Override
	public void onStop() {
		// Every stop also starts a PostStopTask through UzLibInstance.onStop.
		UzLibInstance.getInstance().onStop(this.toString());
		UzLog.log("UzSurveyActivity", "ArticlesList onStop");
		super.onStop();
	}
}
