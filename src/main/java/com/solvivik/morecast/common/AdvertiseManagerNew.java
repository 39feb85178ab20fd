/*
 * Puts banner ads into a caller's FrameLayout and paces fullscreen interstitials, using placements
 * and a banner cache owned by MyApplication. The small position reuses one sticky placement view
 * plus a remove-ads button; any other position takes one banner from the cache. startInterstitial
 * checks premium status, the enabled flag and a count kept per 24-hour window. Then
 * scheduleInterstitialCycle posts an InterstitialCycleTask after the configured delay. That task
 * and InterstitialShowTask either show the ad or schedule again, and they share retryCount and
 * interstitialShown with this class.
 */
package com.solvivik.morecast.common;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.taltator.addapptr.StickyBannerPlacement;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.tracking.TrackingManager;

public class AdvertiseManagerNew {

    /**
     * Built once in the static initializer below, so getInstance always returns the same object.
     */
    private static final AdvertiseManagerNew instance;

    public static final String AD_POSITION_MEDIUM = "morecastbanner";
    public static final String AD_POSITION_SMALL = "morecaststicky";

    /**
     * Copied into the sticky banner auto-reload flag each time the small banner is placed.
     */
    private boolean shouldShowStickyBanner = true;
    static {
        instance = new AdvertiseManagerNew();
    }

    /**
     * Static and package-visible so that InterstitialShowTask can reset it after a success and
     * count failed attempts against its limit.
     */
    static int retryCount = 0;

    /**
     * Once this is true, startInterstitial schedules nothing and InterstitialShowTask shows
     * nothing more until setInterstitialShown(false) is called.
     */
    boolean interstitialShown = false;

    private AdvertiseManagerNew() {

    }

    public static AdvertiseManagerNew getInstance(){
        return instance;
    }

    public void getAdvertisement(FrameLayout adContainer, Activity activity, String position) {
        loadAddApptrBanner(adContainer, activity, position);
    }

    public void stopAdvertisement(String position) {

        // Compared by reference, so callers must pass the AD_POSITION_SMALL constant itself.
        if (position == AD_POSITION_SMALL){
            MyApplication.get().setStickyBannerAutoReload(false);
        }
    }
    final void scheduleInterstitialCycle(Activity activity) {
        Utils.log("AATKIT show ad cycle");

        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one; the callers here call it on the UI thread.
        new Handler().postDelayed(new InterstitialCycleTask(this, activity), MyApplication.get()
                .getPreferenceHelper()
                .getInterstitialDelay());

    }

    public void loadAddApptrBanner(final FrameLayout adContainer, final Activity activity, final String position) {

        // All view changes, and the premium and position checks, happen on the UI thread at the
        // moment the runnable runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (MyApplication.get().getPreferenceHelper().isPremiumUser()) return;

                if (position == null) return;

                //Sticky Banner loading
                if (position == AD_POSITION_SMALL){

                    StickyBannerPlacement stickyBannerPlacement = MyApplication.get().getStickyBannerPlacement();

                    if (stickyBannerPlacement != null){

                        // Clears the container before adding, so repeated calls do not stack
                        // banners.
                        adContainer.removeAllViews();
                        adContainer.setVisibility(View.VISIBLE);

                        MyApplication.get().setStickyBannerAutoReload(shouldShowStickyBanner);
                        View placementView = stickyBannerPlacement.getPlacementView();
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                        // A View can have only one parent, so the shared sticky view is detached
                        // from its previous container first; otherwise addView throws
                        // IllegalStateException.
                        if (placementView.getParent() != null) ((ViewGroup) (placementView.getParent())).removeView(placementView);
                        adContainer.addView(placementView, params);

                        // Inflated without a parent and added after the banner, so the remove-ads
                        // button is drawn on top of it inside the FrameLayout.
                        View buttonContainer = activity.getLayoutInflater().inflate(R.layout.btn_remove_ads, null, false);
                        adContainer.addView(buttonContainer);

                        Button button = (Button) buttonContainer.findViewById(R.id.btn_remove_ads);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TrackingManager.get().trackClick("remove ads");
                                ActivityUtils.openRemoveAdsActivity(activity);
                            }
                        });

                    }
                }
                else {
                    if (MyApplication.get().getBannerCache() != null) {
                        // consume takes a banner out of the cache. When it returns null, the
                        // container is left as it was, neither cleared nor hidden.
                        FrameLayout cachedBanner = MyApplication.get().getBannerCache().consume();

                        if (cachedBanner != null) {

                            adContainer.removeAllViews();
                            adContainer.setVisibility(View.VISIBLE);

                            // Empties the cached banner's old parent so the banner can be attached
                            // to this container.
                            if (cachedBanner.getParent() != null) ((FrameLayout) (cachedBanner
                                    .getParent())).removeAllViews();

                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

                            adContainer.addView(cachedBanner, params);
                        }
                    } else {
                        // The container is hidden only when the app has no banner cache at all.
                        adContainer.setVisibility(View.GONE);
                    }
                }

            }
        });

    }

    public void startInterstitial(final Activity activity){

        if(MyApplication.get().getPreferenceHelper().isPremiumUser()) return;

        Utils.log("AATKIT SHOW INTERSTITIAL");

        if (MyApplication.get().getPreferenceHelper().isInterstitialEnabled()) {

            if(activity!=null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (!interstitialShown) {

                            // a new 24 hour window resets the interstitial count
                            if (System.currentTimeMillis()
                                    - MyApplication.get().getPreferenceHelper()
                                    .getInterstitialLastTime() > 86400000L
                                    || MyApplication.get().getPreferenceHelper()
                                    .getInterstitialLastTime() == 10) {
                                // The window start moves to now only on a reset, so each window
                                // spans 24 hours from its first request rather than rolling.
                                MyApplication.get().getPreferenceHelper()
                                        .setInterstitialLastTime(System.currentTimeMillis());
                                MyApplication.get().getPreferenceHelper()
                                        .setInterstitialCount(0);
                            } else if (MyApplication.get().getPreferenceHelper()
                                    .getInterstitialCount() >= MyApplication.get()
                                    .getPreferenceHelper()
                                    .getInterstitialFrequency()) {
                                // Inside a window, reaching the configured frequency stops here.
                                // For example, with frequency 3 and a count of 3, no cycle is
                                // scheduled.
                                return;
                            }

                            // Scheduling does not set interstitialShown; only a successful show
                            // does. So calls made before a show can each queue a cycle.
                            scheduleInterstitialCycle(activity);

                        }
                    }
                });
            }

        }
    }

    public boolean isInterstitialShown() {
        return interstitialShown;
    }

    public void setInterstitialShown(boolean shown) {
        interstitialShown = shown;
    }

    public void setShouldShowStickyBanner(boolean show) {

        //turn off the auto reload feature of AATKit
        if (show && !shouldShowStickyBanner){
            MyApplication.get().setStickyBannerAutoReload(false);
        }
        shouldShowStickyBanner = show;
    }

}
