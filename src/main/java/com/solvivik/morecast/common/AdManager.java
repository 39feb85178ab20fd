/*
 * Singleton that runs ad consent, ad SDK start-up, banners and interstitials. initConsent obtains
 * the ConsentManager, and its dismissal callback calls startAds when consent allows requesting
 * ads. startAds initializes MobileAds once on a background thread. The completion is posted back
 * to the main looper, where initAds refreshes the stored privacy flag and tells the menu listener.
 * Banners go from showBanner through postBannerWhenReady to loadBanner on the UI thread, which
 * keeps the newest AdView of each kind for pauseBanner and resumeBanner. Interstitials go from
 * showInterstitial to a delayed AdShowRetryTask and InterstitialLoadTask, then to
 * loadInterstitial, which shows the ad as soon as it loads.
 */
package com.solvivik.morecast.common;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowMetrics;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.solvivik.morecast.MyApplication;

import app.home2.MenuFragment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handles ad consent, banner ads and interstitial ads.
 */
public class AdManager {
	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance.
	 */
	private static final AdManager instance = new AdManager();

	/**
	 * Assigned only in initConsent, while updateConsentState, requestConsent and
	 * onConsentFormDismissed read it, so initConsent has to run before any of them.
	 */
	private ConsentManager consentForm;

	/**
	 * getAndSet in startAds makes start-up happen once, even if more than one caller reaches it.
	 */
	private final AtomicBoolean adsStarted = new AtomicBoolean(false);

	private boolean canRequestAds = true;

	/**
	 * Newest banner for each kind, replaced on every loadBanner, so pause and resume act only on
	 * the latest one.
	 */
	private AdView stickyBanner;
	private AdView standardBanner;
	private InterstitialAd interstitialAd;
	private MenuFragment listener; // notified when the consent state is updated

	/**
	 * Set to true after an interstitial is shown and never cleared here, so showInterstitial,
	 * scheduleInterstitial and loadInterstitial stop after the first ad shown.
	 */
	private boolean interstitialShown = false;

	private AdManager() {
	}

	public static AdManager getInstance() {
		return instance;
	}


	private void initAds() {
		updateConsentState();
		MobileAds.b(true);
	}

	/**
	 * called when Ad networks initialisation completed
	 */
	private void onAdsInitialized(InitializationStatus initializationStatus) {
		// Posting to the main looper makes initAds, and with it the listener's menu update, run on
		// the main thread whatever thread delivers this callback.
		new Handler(Looper.getMainLooper()).post(this::initAds);
	}

	private void initMobileAds() {
		// Runs on the thread started by startAds and uses the application context, so no activity
		// is held.
		MobileAds.initialize(MyApplication.getInstance().getApplicationContext(), this::onAdsInitialized);
	}

	/**
	 * A form error is only logged, and a clean dismissal marks privacy options as required; in
	 * both cases ads start if the ConsentManager now allows requests.
	 */
	private void onConsentFormDismissed(FormError formError){
		if (formError != null) {
			CommonUtils.logInfo("ADMOb", String.format("%s: %s", formError.a(), formError.b()));
		} else {
			MyApplication.getInstance().getSettings().setPrivacyOptionsRequired(true);
		}

		if (consentForm.canRequestAds()) {
			CommonUtils.logInfo("ADMOB"," __ __ can request ads!");
			// startAds is guarded, so repeated dismissals do not initialize twice.
			startAds();
		}
	}

	final void scheduleInterstitial(Activity activity) {

		if(interstitialShown){
			return;
		}

		CommonUtils.logDebug("AATKIT show ad cycle");
		// new Handler() binds to the calling thread's looper; showInterstitial calls this inside
		// runOnUiThread, so the retry task is posted to the UI thread after the delay set in
		// settings.
		new Handler().postDelayed(new AdShowRetryTask(this,activity), MyApplication.getInstance().getSettings().getAdDelayMillis());
	}


	/**
	 * Show interstitial ad if conditions are met
	 */
	public void showInterstitial(Activity activity) {

		if(MyApplication.getInstance().getSettings().isAdsDisabled()){
			return;
		}

		CommonUtils.logDebug("AATKIT SHOW INTERSTITIAL");

		// Does nothing when interstitials are disabled or there is no activity to show in.
		if (MyApplication.getInstance().getSettings().isInterstitialEnabled() && activity != null) {

			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

				if (!interstitialShown) {

					// reset the counter once a day has passed, otherwise respect the frequency cap
					if (System.currentTimeMillis() - MyApplication.getInstance().getSettings().getLastInterstitialTimeMillis() > 86400000L || MyApplication.getInstance().getSettings().getLastInterstitialTimeMillis() == 10L) {
						// 86400000 ms is 24 hours: if the last stamp is 25 hours old, the time is
						// restamped now, the count goes back to 0 and scheduling goes ahead.
						MyApplication.getInstance().getSettings().setLastInterstitialTimeMillis(System.currentTimeMillis());
						MyApplication.getInstance().getSettings().setInterstitialViewCount(0L);
					} else {
						// Inside the same day, a count of 3 with a cap of 3 returns here without
						// scheduling.
						if (MyApplication.getInstance().getSettings().getInterstitialViewCount() >= MyApplication.getInstance().getSettings().getInterstitialFrequencyCap()) {
							CommonUtils.logInfo("AATKIT", "not showing ineterstitial due to freq cap");
							return;
						}
					}
					scheduleInterstitial(activity);
				} else {
					CommonUtils.logInfo("AATKIT", "fullscreen ad already shown");
				}

				}
			});
		}

	}


	/**
	 * check to see if we need to consent to advert privacy or not
     */
	public void updateConsentState(){
		// if isPrivacyOptionsRequired - means we need to offer an opportunity to withdraw consent
		MyApplication.getInstance().getSettings().setPrivacyOptionsRequired(consentForm.isPrivacyOptionsRequired());
		// The listener stays null until setListener, so a call made before that only stores the
		// flag.
		if(listener != null){
			listener.updateMenuVisibility();
		}
	}


	public void requestConsent(Activity activity){
		// if isPrivacyOptionsRequired - means we need to offer an opportunity to withdraw consent
		if(consentForm.isPrivacyOptionsRequired()){
			CommonUtils.logInfo("ADMOB"," __ __ privacy required!");
			// The dismissal callback is empty, so closing this form starts nothing; consent
			// changes are picked up only through the flow in initConsent.
			consentForm.showPrivacyOptionsForm(
					activity,
					new ConsentForm.OnConsentFormDismissedListener() {
						@Override
						public void onConsentFormDismissed(FormError formError) {
							// nothing to do when the privacy options form closes
						}
					});

		}

	}


	/**
	 * Works out the width in dp; on API 30 and later the current window bounds replace the display
	 * width, so multi-window sizes count. The sticky kind passes that width, and every other kind
	 * passes 320.
	 */
	public AdSize buildAdSize(Activity activity, String kind) {
		// Determine the screen width to use for the ad width.
		Resources resources = activity.getApplicationContext().getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		int screenWidth = displayMetrics.widthPixels;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
			Rect bounds = metrics.getBounds();
			int windowWidth = bounds.width();

			screenWidth = windowWidth;
		}

		float widthPixels = screenWidth;
		float density = displayMetrics.density;

		// Truncating cast: a 1080 px window at density 2.75 gives 392.7, so 392 dp.
		int adWidth = (int) (widthPixels / density);
		return kind == "morecaststicky" ? AdSize.a(activity.getApplicationContext(), adWidth) : AdSize.b(activity.getApplicationContext(), 320);
	}


	public void showBanner(FrameLayout frameLayout, Activity activity, String adId){
		postBannerWhenReady(frameLayout,activity,adId);
	}


	public void startAds() {
		// getAndSet returns the old value, so only the first caller sees false and carries on.
		if (adsStarted.getAndSet(true)) {
			return;
		}

		RequestConfiguration configuration = new RequestConfiguration.Builder()
				.a();

		MobileAds.setRequestConfiguration(configuration);
		new Thread(this::initMobileAds).start();
	}

	public void loadBanner(FrameLayout frameLayout, Activity activity, String kind) {

		final BaseAdView adView = new AdView(activity.getApplicationContext());
		// The ad unit is chosen by kind, with the same test used for sizing and for storing the
		// reference.
		adView.setAdUnitId(kind == "morecaststicky" ? "ca-app-pub-0000000000000000/0000000001" : "ca-app-pub-0000000000000000/0000000002");

		AdSize adSize = buildAdSize(activity, kind);

		adView.setAdSize(adSize);

		// Center the banner in its container.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER);
		params.setMargins(0, CommonUtils.scaleToScreenDensity(0), 0, 0);
		// Replaces the TOP | CENTER set in the constructor, so the banner is centered on both
		// axes.
		params.gravity = Gravity.CENTER;

		// Start loading the ad in the background.
		frameLayout.removeAllViews();
		// removeAllViews just before this means repeated loads leave a single banner in the
		// container.
		frameLayout.addView(adView, params);
		adView.loadAd(new AdRequest.Builder().k());
		if (kind == "morecaststicky") {
			// Keeps the view for pause and resume; an earlier banner of the same kind is only
			// dropped from the field.
			stickyBanner = (AdView) adView;
		} else {
			standardBanner = (AdView) adView;
		}
	}


	public void postBannerWhenReady(FrameLayout frameLayout, Activity a, String kind) {
		a.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// Settings and kind are checked when the runnable runs on the UI thread, not when
				// it is posted; a null kind loads nothing.
				if (MyApplication.getInstance().getSettings().isAdsDisabled()) {
					return;
				}

				if (kind == null) {
					return;
				}

				loadBanner(frameLayout, a, kind);
			}
		});

	}


	public void pauseBanner(String kind) {
		BaseAdView adView = kind == "morecaststicky" ? stickyBanner: standardBanner;
		// Nothing happens if no banner of that kind has been loaded yet.
		if (adView != null) {
			adView.c();
		}
	}


	public void resumeBanner(String kind) {
		BaseAdView adView = kind == "morecaststicky" ? stickyBanner: standardBanner;
		if (adView != null) {
			adView.d();
		}
	}

	public void setListener(MenuFragment listener) {
		this.listener = listener;
	}

	/**
	 * Loads an interstitial ad and shows it as soon as it is loaded
	 * @param activity - activity to show the ad in
	 */
	public void loadInterstitial(Activity activity) {

		// Stops further loads once an interstitial has been shown.
		if(interstitialShown){
			return;
		}

		AdRequest adRequest = new AdRequest.Builder().k();

		InterstitialAd.load(MyApplication.getInstance().getApplicationContext(), "ca-app-pub-0000000000000000/0000000003", adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd interstitialAd) {
						// The interstitialAd reference will be null until
						// an ad is loaded.
						AdManager.this.interstitialAd = interstitialAd;
						CommonUtils.logInfo("MyActivity", "onAdLoaded");
						// The parameter hides the field, which was just assigned from it; the ad
						// is shown on the activity the load was started for.
						if(interstitialAd != null) {

							interstitialAd.show(activity);
							interstitialShown = true;
						} else {
							CommonUtils.logInfo("TAG", "The interstitial ad wasn't ready yet.");
						}

					}
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						CommonUtils.logInfo("MyActivity", loadAdError.toString());
						// A failed load clears the stored ad; nothing here retries it.
						AdManager.this.interstitialAd = null;
					}
				});
	}

	public void initConsent(Activity activity){
		// Uses the application context; the lambda sends every consent-form outcome to
		// onConsentFormDismissed, which can start ads.
		consentForm = ConsentManager.getInstance(MyApplication.getInstance().getApplicationContext());
		consentForm.requestConsent(activity, formError -> {
			onConsentFormDismissed(formError);
		});
	}
}
