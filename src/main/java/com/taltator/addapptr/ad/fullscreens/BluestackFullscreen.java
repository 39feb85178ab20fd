/*
 * Adapts the Bluestack SDK to the FullscreenAd contract. load splits the key on ':' into an
 * optional format tag, an app id and a unit id, initializes the SDK through BluestackHelper, and
 * sets up either a rewarded-video object or an interstitial factory for the placement
 * "/appId/unitId". Listener objects created during load turn the SDK's load, failure, appearance,
 * reward and click callbacks into the base class's notify calls. showInternal and unloadInternal
 * work on whichever field load filled, checking the interstitial factory first.
 */
package com.taltator.addapptr.ad.fullscreens;

import android.app.Activity;
import android.util.Log;

import com.PinkiePie;
import com.taltator.addapptr.AATKitReward;
import com.taltator.addapptr.BannerSize;
import com.taltator.addapptr.ad.FullscreenAd;
import com.taltator.addapptr.ad.networkhelpers.BluestackHelper;
import com.taltator.addapptr.module.Logger;
import com.taltator.addapptr.module.TargetingInformation;
import com.soltebex.MAdvertiseRewardedVideo;
import com.soltebex.SolteBexFactory;
import com.soltebex.listener.MAdvertiseRewardedVideoListener;
import com.soltebex.listener.MNGClickListener;
import com.soltebex.listener.MNGInterstitialListener;
import com.soltebex.models.MAdvertiseVideoReward;

public class BluestackFullscreen extends FullscreenAd {

    /**
     * Set only when the key's format tag is RewardedVideo; otherwise it stays null, and
     * showInternal and unloadInternal use that null to choose the interstitial path.
     */
    MAdvertiseRewardedVideo mAdvertiseRewardedVideo;
    SolteBexFactory solteBexInterstitialAdsFactory;

    @Override
    public boolean load(Activity activity, String key, BannerSize size, TargetingInformation targetingInformation) {

        super.load(activity, key, size, targetingInformation);

        // Accepted layouts are "appId:unitId" and "format:appId:unitId"; any parts after the third
        // are ignored.
        String[] args = key.split(":");

        if (args.length < 2) {
            if (Logger.isLoggable(Log.WARN))
                Logger.w(BluestackFullscreen.class, "Not enough arguments for Bluestack config! Check your network key configuration.");
            notifyListenerThatAdFailedToLoad("AdId does not have two required parts");
            return false;
        }

        String appId;
        String unitId;
        String adType = "Fullscreen";
        // Check what type of format we are interested in and parse the key accordingly
        if (args.length == 2) {
            appId = args[0];
            unitId = args[1];
        } else {
            adType = args[0];
            appId = args[1];
            unitId = args[2];
        }

        // Any exception here is reported as a load failure with its message, and load returns
        // false. This includes BluestackHelper rejecting a second, different app id.
        try {
            BluestackHelper.initialize(activity, appId);
            String mngPlacementId = String.format("/%s/%s", appId, unitId);
            BluestackHelper.createMngPreference(activity, targetingInformation);

            // The match ignores case. Any other tag, such as "Fullscreen" or a misspelling, falls
            // through to the interstitial factory.
            if (adType.equalsIgnoreCase("RewardedVideo")) {
                mAdvertiseRewardedVideo = new MAdvertiseRewardedVideo(activity);
                mAdvertiseRewardedVideo.setPlacementId(mngPlacementId);
                mAdvertiseRewardedVideo.setRewardedVideoListener(createMAdvertiseRewardedVideoListener());
                PinkiePie.DianePie();
            } else {
                solteBexInterstitialAdsFactory = new SolteBexFactory(activity);
                solteBexInterstitialAdsFactory.setPlacementId(mngPlacementId);
                solteBexInterstitialAdsFactory.setInterstitialListener(createMngInterstitialListener());
                solteBexInterstitialAdsFactory.setClickListener(createMngClickListener());
                PinkiePie.DianePie();
            }
            // True only means the request was set up; whether the ad loaded arrives later through
            // the listener callbacks.
            return true;
        } catch (Exception e) {
            notifyListenerThatAdFailedToLoad(e.getMessage());
            return false;
        }
    }

    @Override
    protected boolean showInternal() {
        // The interstitial factory takes precedence if it is set. Otherwise the rewarded video is
        // tried, and each path needs its SDK object to report ready.
        if (solteBexInterstitialAdsFactory != null && solteBexInterstitialAdsFactory.isInterstitialReady()) {
            // For interstitials, the pause and shown notifications are sent here, right after the
            // show call. For rewarded video they come later, from onRewardedVideoAppeared.
            if (PinkiePie.DianePieNull()) {
                notifyListenerPauseForAd();
                notifyListenerThatAdIsShown();
                return true;
            }
        } else if (mAdvertiseRewardedVideo != null && mAdvertiseRewardedVideo.isRewardedVideoReady()) {
            // The SDK's own show result is returned unchanged.
            return mAdvertiseRewardedVideo.showRewardedVideo();
        }
        return false;
    }

    @Override
    protected void unloadInternal() {
        // Fields are nulled after release, so a later showInternal finds nothing ready and returns
        // false.
        if (solteBexInterstitialAdsFactory != null) {
            solteBexInterstitialAdsFactory.releaseMemory();
            solteBexInterstitialAdsFactory = null;
        }
        else if (mAdvertiseRewardedVideo != null) {
            mAdvertiseRewardedVideo.releaseMemory();
            mAdvertiseRewardedVideo = null;
        }
    }

    /**
     * Interstitial clicks are forwarded without a pause notification; the native adapter sends
     * one.
     */
    private MNGClickListener createMngClickListener() {
        return new MNGClickListener() {
            @Override
            public void onAdClicked() {
                notifyListenerThatAdWasClicked();
            }
        };
    }

    private MNGInterstitialListener createMngInterstitialListener() {
        return new MNGInterstitialListener() {

            @Override
            public void interstitialDidLoad() {
                notifyListenerThatAdWasLoaded();
            }

            @Override
            public void interstitialDidFail(Exception e) {
                notifyListenerThatAdFailedToLoad(e.getLocalizedMessage());
            }

            @Override
            public void interstitialDisappear() {

            }
        };
    }

    private MAdvertiseRewardedVideoListener createMAdvertiseRewardedVideoListener() {
        return new MAdvertiseRewardedVideoListener() {

            @Override
            public void onRewardedVideoLoaded() {
                notifyListenerThatAdWasLoaded();
            }

            @Override
            public void onRewardedVideoError(Exception e) {
                notifyListenerThatAdFailedToLoad(e.getLocalizedMessage());
            }

            @Override
            public void onRewardedVideoAppeared() {
                notifyListenerPauseForAd();
                notifyListenerThatAdIsShown();
            }

            @Override
            public void onRewardedVideoCompleted(MAdvertiseVideoReward reward) {
                // The amount becomes a string by concatenation, so type "coins" with amount 10
                // gives AATKitReward("coins", "10"). A null reward still counts as earned and is
                // passed on as null.
                if (reward != null) {
                    notifyListenerThatUserEarnedIncentive(new AATKitReward(reward.getType(), reward.getAmount() + ""));
                } else { // in case reward is null
                    notifyListenerThatUserEarnedIncentive(null);
                }
            }

            @Override
            public void onRewardedVideoClosed() {

            }

            @Override
            public void onRewardedVideoClicked() {
                notifyListenerThatAdWasClicked();
            }
        };
    }
}
