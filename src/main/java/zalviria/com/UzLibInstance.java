/*
 * Holds the survey library's process-wide state in one eagerly created instance and drives a
 * survey session through it. init stores the host Activity as context, loads the survey domain
 * from an asset properties file, writes display density and storage availability into UzManager,
 * and creates the InterceptController. startActivity then launches the intercept task once per
 * session. While a session runs, tracked activities forward touches through sendEvent to a bound
 * events service. stopSurvey resets the session flags and lists, and closedApp either ends the
 * session or, for a post-survey with a URL and a finished pre-survey, posts a notification that
 * reopens the survey.
 */
package zalviria.com;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.webkit.WebView;
import android.widget.LinearLayout;


import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Random;

/**
 * UzLibInstance
 * 
 * Singleton entry point of the survey library.
 */

public class UzLibInstance {

	/**
	 * Event type codes for the touch overload of sendEvent; ANSWER_INTERCEPT_DIALOG shares the
	 * value 0 with TOUCH_DOWN_EVENT.
	 */
	static final int ANSWER_INTERCEPT_DIALOG = 0;
	static final int GESTURE = 2;
	static final int TOUCH_DOWN_EVENT = 0;
	static final int TOUCH_UP_EVENT = 1;
	/**
	 * Intent extra keys shared with UzSurveyActivity; HIDE_HOST and MY_URL are written by
	 * setNotification and read back in UzSurveyActivity.onCreate.
	 */
	static final String HIDE_HOST = "HIDE_HOST";
	static final String MAINCLASS_NAME = "MAINCLASS_NAME";
	static final String MY_URL = "MY_URL";
	static final String IS_PRESURVEY = "IS_PRESURVEY";
	static final String DIALOG_MESSAGE = "DIALOG_MESSAGE";
	static final String DIALOG_MESSAGE_OK = "DIALOG_MESSAGE_OK";
	static final String DIALOG_MESSAGE_CANCEL = "DIALOG_MESSAGE_CANCEL";
	public static final String PROTOCOL = "https://";
	/**
	 * Not final: init replaces it with the value from the properties asset, and that value is also
	 * the fallback the next time the file or key is missing.
	 */
	public static String DOMAIN = "cdn4.survey-host.example";

	/**
	 * Passed to bindService in startEventsService; startEventsService does not assign
	 * eventsService itself, so until it is set, events are logged and dropped.
	 */
	private ServiceConnection mConnection = new EventsServiceConnection(this);
	private ActivityTracker trackManager;
	public UzEventsFeatureService eventsService;
	private Context context = null;

	/**
	 * Created at class load, and the constructor is private, so getInstance always returns this
	 * object and every field below is shared by all callers.
	 */
	private static UzLibInstance INSTANCE = new UzLibInstance();
	

	
	/**
	 * string to handle LogCat
	 */
	private static final String LOGTAG = "UzLibInstance";

	private String myId;
	/**
	 * Session flags: alreadyDone and interceptProcessRunning gate startActivity, closedApplication
	 * silences showInterceptGUI and closedApp, and trackingEvents gates sendEvent; stopSurvey
	 * resets all of them.
	 */
	private boolean alreadyDone = false;
	private boolean closedApplication = false;
	private boolean interceptProcessRunning = false;
	private boolean trackingEvents = false;
	private ConfigurationBuilder config;

	private String postSurveyDialogCancelButton = "";

	public String json;
	public InterceptController interceptController;
	public ArrayList startedActivities = new ArrayList();
	ArrayList subscribedToEventsActivities = new ArrayList();
	private String welcomeURL = "";
	/**
	 * Set by showInterceptGUI and cleared by neither stopSurvey nor init, so the intercept dialog
	 * service is started at most once for this instance.
	 */
	private boolean showedOnce = false;
	private boolean showedPostSurvey;
	private boolean preSurveyComplete = false;
	/**
	 * Last position and data seen by the touch overload of sendEvent; attached to each
	 * category/action event.
	 */
	private TouchData lastTouch;



	private UzLibInstance() {
	}



	/**
	 * closedApp
	 */
	public final void closedApp() {

		// Once a branch has marked the app closed, further calls do nothing; if neither branch
		// runs, closedApplication stays false and a later call can try again.
		if (!closedApplication) {
			UzLog.log(LOGTAG, "Closed App! Processing postSurvey popUp");
			if (!isPostSurvey()) { // If is not a post-survey stop associated
									// survey
				stopSurvey();
				closedApplication = true; // in order to mark that the app is
											// right onClose
			}

			// The post-survey path needs all of: not yet shown, a post-survey state, a non-empty
			// welcome URL and a finished or absent pre-survey. For example, a state with preSurvey
			// 1 whose pre-survey was never marked complete falls through and nothing is posted.
			if (!showedPostSurvey && isPostSurvey() && (welcomeURL != null && !welcomeURL.equals("")) && isPreSurveyCompleted()) {
				// The notification reads its message and hide-host flag from interceptController
				// state; stopSurvey runs only afterwards.
				setNotification();
				stopSurvey();
				showedPostSurvey = true;
				closedApplication = true; // in order to mark that the app is
											// right onClose
			}
		}

	}



	/**
	 * getDomainFromPropertiesFile
	 */
	private String getDomainFromPropertiesFile() {
		// Requires init to have set context first.
		AssetManager assetManager = context.getResources().getAssets();
		String domain = DOMAIN;
		try {
			InputStream inputStream = assetManager.open("zalviria.properties");
			Properties properties = new Properties();
			properties.load(inputStream);
			UzLog.log(LOGTAG, "Properties File Loaded: " + properties.size());
			// A missing UZ_DOMAIN key yields null and falls back to the current DOMAIN; a missing
			// asset file does the same through the IOException branch.
			domain = properties.getProperty("UZ_DOMAIN");
			if (domain == null)
				domain = DOMAIN;
		} catch (IOException e) {
			UzLog.log(LOGTAG, "Failed to open properties file");
			domain = DOMAIN;
		}

		return domain;
	}



	/**
	 * Returns the singleton instance of this class.
	 * 
	 * @return Instance of UzLibInstance
	 */
	public static UzLibInstance getInstance() {
		return INSTANCE;
	}



	/**
	 * isPreSurveyCompleted
	 */
	private boolean isPreSurveyCompleted() {
		boolean res = false;
		// With no controller or state the result is false. With a preSurvey of 0 or less there is
		// nothing to wait for, so it is true; otherwise it is whatever setPreSurveyComplete last
		// stored.
		if (interceptController != null && interceptController.state != null) {

			res = interceptController.state.preSurvey > 0 ? preSurveyComplete
					: true;
		}
		return res;
	}



	/**
	 * createDialogLayout
	 */
	public ViewGroup createDialogLayout(WebView webView) {
		// Wraps the given WebView in a full-size vertical layout whose children fade in; requires
		// the context set by init.
		LinearLayout layout = new LinearLayout(context);
		layout
				.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(webView);

		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(1000);
		animation.setInterpolator(new AccelerateInterpolator());
		set.addAnimation(animation);

		// The 0.25 delay is a fraction of the 1000 ms animation per child index; the single
		// WebView sits at index 0, so its fade starts at once.
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.25f);
		layout.setLayoutAnimation(controller);

		layout.setPersistentDrawingCache(ViewGroup.PERSISTENT_ALL_CACHES);

		return layout;
	}



	/**
	 * getDefaultDisplay
	 * 
	 * @return Display
	 */
	protected Display getDefaultDisplay() {
		// Precondition: context must be an Activity, or the cast throws ClassCastException; before
		// init it is null.
		return ((Activity) context).getWindowManager().getDefaultDisplay();
	}



	/**
	 * @return the dialogMessage
	 */
	public String getDialogMessage() {
		// This and the two accessors below read interceptController.state directly, so a
		// controller and its state must already exist.
		return interceptController.state.dialogMessage;
	}



	/**
	 * @return the dialogOk
	 */
	public String getDialogOk() {
		return interceptController.state.dialogOk;
	}



	public boolean getHideHost() {
		return interceptController.state.hideHost;
	}



	public String getPostSurveyURL() {
		return welcomeURL;
	}



	/**
	 * init
	 */
	public UzLibInstance init(Context newContext, String id) {
		// Uses ConfigurationBuilder.defaultBuild(); the three-argument overload does the work.
		return init(newContext, id, ConfigurationBuilder.defaultBuild());
	}



	public UzLibInstance init(Context newContext, String id,
			ConfigurationBuilder configuration) {
		
		// configuration must not be null, because its fields are read before anything else.
		UzLog.useLogs = configuration.useLogs;
		this.config = configuration;
		
		UzLog.log(LOGTAG, "************ INIT ****************");
		UzLog.log(LOGTAG, "************ v 2.7.2.7 ****************");

		myId = id;

		if (context != null) { // If was previously initialized
			// Re-initialising only logs the old and new context, and only while no session is
			// active; the new context always replaces the old one.
			if (!alreadyDone)
				UzLog.log(LOGTAG, "init last context " + context
						+ " current context " + newContext);
		}
		context = newContext;

		UzManager.getInstance().context = newContext;

		UzManager.getInstance().setEnabled(true);

		// Must follow the context assignment, because the properties are read from that context's
		// assets.
		DOMAIN = getDomainFromPropertiesFile();

		// The controller is created only on the first init, so a later init with a different id
		// keeps the original controller and its id.
		if (interceptController == null) {
			interceptController = new InterceptController(myId);
		}
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(
				metrics);

		Activity activity = (Activity) newContext;
		// A device counts as a tablet when its screen layout size class is large or xlarge.
		boolean largeTablet = (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		boolean normalTablet = (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
		boolean tablet = (largeTablet == true || normalTablet == true) ? true
				: false;
		int toTdiv = 0;

		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(
				displayMetrics);

		// The divisor is 150 for phones and for tablets reporting 120 dpi, and 100 for other
		// tablets.
		toTdiv = (tablet == false || displayMetrics.densityDpi == 120) ? 150
				: 100;

		// Density is the divisor over the mean of xdpi and ydpi, computed in float. Example: a
		// phone with xdpi and ydpi of 320 gives 150 / 320.0 = 0.46875, and a tablet at 160 and 160
		// gives 100 / 160.0 = 0.625.
		UzManager.density = toTdiv / (((metrics.xdpi + metrics.ydpi) / 2.0f));

		// storageState is 1 only when external storage is reported mounted, and it also drives
		// setStorageAvailable below.
		UzManager.storageState = (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) ? 1 : 0;
		if (UzManager.storageState == 1) {
			// getExternalFilesDir can return null even while storage is mounted; only a non-null
			// external directory is created and stored in UzManager.externalDir.
			File f = context.getExternalFilesDir(null);
			if (f == null) {
				f = context.getFilesDir();
			} else {
				f.mkdirs();
				UzManager.externalDir = f;
			}
		}
		ConnectivityChangeBroadcastReceiver.updateConnectivityState(context);

		UzManager.getInstance().setStorageAvailable(
				UzManager.storageState > 0 ? true : false);
		// Returns the singleton so calls can be chained.
		return INSTANCE;
	}



	// /METHODS FOR TEST PURPOSES --------------------------------------------
	public UzLibInstance initForTest(Context newContext, String id) {
		return init(newContext, id);
	}



	public boolean isPostSurvey() {
		// Null-safe: false when there is no controller or state, so closedApp can call it before
		// any intercept has run.
		return ((interceptController != null && interceptController.state != null) && interceptController.state.postSurvey > 0);
	}



	/**
	 * isPreSurvey
	 */
	public boolean isPreSurvey() {
		// Unlike isPostSurvey, this dereferences the controller and its state without checks.
		return interceptController.state.preSurvey > 0;
	}



	public void onStart(String activityName) {
		// Activities are recorded by name; the same name can be added more than once, and each
		// onStop removes one occurrence.
		startedActivities.add(activityName);
	}



	public void onStop(String activityName) {
		if (!startedActivities.remove(activityName)) {
			UzLog.log(LOGTAG, "Activity not started? " + activityName);
		}
		// A PostStopTask runs on a new thread after every stop, including stops of names that were
		// never recorded.
		new Thread(new PostStopTask(this)).start();
	}



	public void sendEvent(int eventType, int x, int y, String data) {
		// trackingEvents is set only by startEventsService, which creates lastTouch first, so
		// lastTouch is never null inside this block.
		if (trackingEvents) {
			// lastTouch is updated before the service check, so the position is kept even when the
			// event is dropped; an unknown eventType also updates it and then only logs.
			lastTouch.x = x;
			lastTouch.y = y;
			lastTouch.data = data;
			if (eventsService != null) {
				switch (eventType) {
				case TOUCH_DOWN_EVENT:
					eventsService.sendTouchDownEvent(x, y, data);
					// is a down eventTouch
					break;
				case TOUCH_UP_EVENT:
					eventsService.sendTouchUpEvent(x, y, data);
					// is an up eventTouch
					break;
				case GESTURE:
					eventsService.sendGestureEvent(x, y, data);
					// is a gesture
					break;
				}
				UzLog.log(LOGTAG, "sendingEvent to Service");
			} else {
				UzLog.log(LOGTAG, "Events service is null!");
			}
		}

	}



	public void sendEvent(String category, String action, String data) {
		if (trackingEvents) {
			if (eventsService != null) {
				// Each tracked event carries the data and coordinates of the latest touch; before
				// any touch these are the empty string and 0, 0 set in startEventsService.
				eventsService.sendTrackEvent(category, action, data, lastTouch.data,
						lastTouch.x, lastTouch.y);
			} else {
				UzLog.log(LOGTAG, "Events service is null!");
			}
		}
	}



	/**
	 * setNotification
	 */
	@SuppressWarnings({ "deprecation" })
	public void setNotification() {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Uses the host application's icon and label, so context must belong to the app being
		// surveyed.
		int icon = context.getApplicationInfo().icon;

		CharSequence tickerText = this.getDialogMessage();
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);

		Context context_ctx = context.getApplicationContext();
		int stringId = context.getApplicationInfo().labelRes;
		CharSequence contentTitle = context.getString(stringId);
		CharSequence contentText = this.getDialogMessage();

		Intent notificationIntent = new Intent(context,
				UzSurveyActivity.class);
		notificationIntent.putExtra(HIDE_HOST, getHideHost());
		notificationIntent.putExtra(MY_URL, welcomeURL);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The request code is random in [0, 100000), so successive notifications usually get
		// distinct PendingIntents; if two codes collide, FLAG_UPDATE_CURRENT replaces the older
		// extras.
		PendingIntent contentIntent = PendingIntent
				.getActivity(context, new Random().nextInt(100000),
						notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification
				.setLatestEventInfo(context_ctx, contentTitle, contentText,
						contentIntent);

		final int HELLO_ID = 17337;

		// Tapping removes the notification, and an update to it does not alert again.
		notification.flags = Notification.FLAG_AUTO_CANCEL
				| Notification.FLAG_ONLY_ALERT_ONCE;
		// The welcome URL is the tag, so a second notification for the same URL replaces the
		// first, while different URLs stack.
		mNotificationManager.notify(welcomeURL, HELLO_ID, notification);
	}



	public void setPreSurveyComplete(boolean preSurveyComplete) {
		this.preSurveyComplete = preSurveyComplete;
	}



	/**
	 * setVideoBlock
	 */
	public void setVideoBlock(boolean setVideoLocked) {
		UzManager.getInstance().setVideoBlocked(setVideoLocked);
	}



	public void setWelcomeUrl(String url) {
		welcomeURL = url;
	}



	public void showInterceptGUI(String jsonStr) {

		// Once the app is marked closed, intercept requests are ignored until startActivity clears
		// the flag.
		if (closedApplication) { // If the app is closed at this moment look nothing
			// else to do here
		} else {
			if (!showedOnce) { // If the dialogs box has been showed once, don't
				// show again
				showedOnce = true;

				Intent interceptIntent = new Intent(context, InterceptDialogService.class);

				interceptIntent.putExtra("json", jsonStr);
				context.startService(interceptIntent);
			}
		}
	}



	public boolean startActivity() {
		boolean res = false;
		UzLog.log(LOGTAG, "startActivity " + alreadyDone);
		// Needs init first. Only the call that actually starts an intercept returns true; later
		// calls return false until stopSurvey clears alreadyDone and interceptProcessRunning.
		if (context != null) {
			UzLog.log(LOGTAG, "i_content != null");
			if (!alreadyDone) {
				UzLog.log(LOGTAG, "already_one false");
				if (!interceptProcessRunning) {
					// Reopens the session so closedApp and showInterceptGUI act again.
					closedApplication = false;
					interceptProcessRunning = true;
					UzLog.log(LOGTAG, "going to startIntercept");
					startIntercept();
					alreadyDone = true;
					res = true;
				}
			}
		}
		return res;
	}



	public void startEventsService() {
		// lastTouch is reset to 0, 0 and empty data before trackingEvents is set, which keeps
		// sendEvent from reading a null or stale touch.
		lastTouch = new TouchData();
		lastTouch.x = 0;
		lastTouch.y = 0;
		lastTouch.data = "";
		Intent intent = new Intent(context, UzEventsFeatureService.class);
		// BIND_AUTO_CREATE starts the service if needed; the connection callback comes later, so
		// events sent right after this call may be dropped while eventsService is still null.
		context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		trackingEvents = true;
	}



	/**
	 * startIntercept
	 */
	public void startIntercept() {

		// config is set by init, so init must run before the intercept is started.
		if (config.useAsynctaskWithThreadPool) {
			new ThreadPoolInterceptTask(interceptController).executeOnThreadPool(new Void[0]);
		} else {
			new InterceptAsyncTask(interceptController).execute();
		}

	}



	/**
	 * stopSurvey
	 */
	public void stopSurvey() {
		// The stop event is sent only if tracking was started and the service is connected; the
		// reference is then dropped, so no later event reaches it.
		if (trackingEvents) {
			if (eventsService != null) {
				eventsService.sendStopTrackingEvent();
				eventsService = null;
			}
		}
		alreadyDone = false;
		closedApplication = true;
		interceptProcessRunning = false;
		// The lists are replaced with new empty lists rather than cleared, so a reference taken
		// earlier keeps its old contents.
		startedActivities = null;
		startedActivities = new ArrayList();
		subscribedToEventsActivities = null;
		subscribedToEventsActivities = new ArrayList();
		trackingEvents = false;
		UzManager.getInstance().reset();
	}



	public void trackActivity(Activity activity) {
		// Activities whose local class name starts with the library package are skipped, so the
		// library's own screens are not tracked.
		if (!activity.getLocalClassName().startsWith("zalviria.com")) {
			UzLog.log(LOGTAG, "activity tracked "
					+ activity.getLocalClassName());
			if (trackManager == null) {
				trackManager = new ActivityTracker();
			}
			UzManager.getInstance().attachActivity(activity);
			// lazily create the touch and scale detectors of the tracker
			if (trackManager.primaryTouchListener == null) {
				// These objects are built with the first tracked activity and reused for every
				// later one, keeping that first activity as their context.
				trackManager.primaryTouchListener = new TouchGestureListener(activity,
						trackManager.primaryTouchHandler);
			}
			if (trackManager.secondaryTouchListener == null) {
				trackManager.secondaryTouchListener = new TouchGestureListener(activity,
						trackManager.secondaryTouchHandler);
			}
			if (trackManager.scaleDetector == null) {
				trackManager.scaleDetector = new ScaleGestureDetector(activity,
						trackManager.scaleListener);
			}
			Window window = activity.getWindow();
			// Replacing the window callback routes this activity's input through
			// TrackingWindowCallback with the shared tracker.
			window.setCallback(new TrackingWindowCallback(trackManager, activity, window));
		}
	}
}
