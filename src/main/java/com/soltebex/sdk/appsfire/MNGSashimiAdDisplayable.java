/*
 * Loads a native ad's image assets and supplies the views that display it. When metadata arrives,
 * onMetadataLoaded starts one download for the first icon URL and one for the main image URL; each
 * success stores the URL the downloader returns and sets a flag, and notifyIfReady reports the ad
 * as loaded once both flags are set. A download failure or a missing asset reports a load failure
 * instead. The views built by the create methods are kept in fields so that a new view, loadAd or
 * destroy releases the previous one, and a preloaded flag makes loadAd return without doing
 * anything.
 */
package com.soltebex.sdk.appsfire;

import android.content.Context;

import com.PinkiePie;
import com.soltebex.sdk.appsfire.download.AssetDownloader;
import com.soltebex.sdk.appsfire.layout.SashimiLayout;
import com.soltebex.sdk.nativead.MNGNativeAd;
import com.soltebex.sdk.perf.request.MNGRequestAdResponse;
import com.soltebex.sdk.perf.util.MNGAdSize;

public class MNGSashimiAdDisplayable extends MNGNativeAd {

    private Context context;

    private SashimiAdView displayable;
    private SashimiVideoAdView videoDisplayable;
    private boolean preloaded;

    public MNGSashimiAdDisplayable(Context context, String publisherId) {
        super(context, publisherId);
        this.context = context;
    }

    private void releaseDisplayables() {
        if (videoDisplayable != null) {
            videoDisplayable.release();
        }
        if (displayable != null) {
            displayable.release();
        }
    }

    private void failLoad(String error) {
        notifyLoadAdFailed(new Exception(error));
    }

    /**
     * Both flags must be true before notifyAdLoaded is called; they are cleared at the start of
     * onMetadataLoaded and again after notifying, so each load starts from false.
     */
    private boolean mainImageLoaded, iconLoaded;
    private String mainImageUrl, iconUrl;

    /**
     * Each download callback calls this, so the notification comes from whichever download
     * finishes second. Clearing the flags before notifying means that a repeated success callback
     * for one asset cannot notify again.
     */
    private void notifyIfReady() {
        if (mainImageLoaded && iconLoaded) {
            mainImageLoaded = iconLoaded = false;
            notifyAdLoaded();
        }
    }

    /**
     * Only one SashimiAdView is kept for both styles, so creating an extended or a minimal view
     * releases whichever view was created before; callers should not go on using the older view.
     */
    public SashimiAdView createExtendedDisplayable(MNGAdSize size) {
        if (displayable != null) {
            displayable.release();
        }
        displayable = new SashimiAdView(context, this, size, SashimiLayout.Style.Extended);
        return displayable;
    }

    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    public SashimiAdView createMinimalDisplayable(MNGAdSize size) {
        if (displayable != null) {
            displayable.release();
        }
        displayable = new SashimiAdView(context, this, size, SashimiLayout.Style.Minimal);
        return displayable;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * The video view is tracked apart from displayable, so creating one does not release the
     * other.
     */
    public SashimiVideoAdView createVideoDisplayable() {
        if (videoDisplayable != null) {
            videoDisplayable.release();
        }

        videoDisplayable = new SashimiVideoAdView(context, this);
        return videoDisplayable;
    }

    @Override
    public void destroy() {
        releaseDisplayables();
        super.destroy();
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    @Override
    public void loadAd() {
        // While preloaded is set, the current views are kept and nothing is released.
        if (preloaded) {
            return;
        }
        releaseDisplayables();
        PinkiePie.DianePie();
    }

    @Override
    protected void onMetadataLoaded() {
            final MNGRequestAdResponse adResponse = getAdResponse();
            mainImageLoaded = iconLoaded = false;
            // Both a non-empty main image URL and at least one icon URL are required; if either is
            // missing, control falls through to the failure below. Only the first icon URL is
            // downloaded.
            if (adResponse.getMainImageUrl() != null && adResponse.getMainImageUrl().length() != 0) {
                if (adResponse.getIconUrls() != null && adResponse.getIconUrls().length != 0) {

                    AssetDownloader.getInstance().download(context, adResponse.getIconUrls()[0], new AssetDownloader.Listener() {
                        @Override
                        public void onFailure(Exception error) {
                            // Each listener reports its own failure, so if both downloads fail,
                            // failLoad runs twice; if one fails and the other succeeds,
                            // notifyAdLoaded is never reached.
                            failLoad(error.getMessage());
                        }

                        @Override
                        public void onSuccess(final String url) {
                            iconUrl = url;
                            iconLoaded = true;
                            notifyIfReady();
                        }
                    });


                    AssetDownloader.getInstance().download(context, adResponse.getMainImageUrl(), new AssetDownloader.Listener() {
                        @Override
                        public void onFailure(Exception error) {
                            failLoad(error.getMessage());
                        }

                        @Override
                        public void onSuccess(final String url) {
                            mainImageUrl = url;
                            mainImageLoaded = true;
                            notifyIfReady();
                        }
                    });

                    return; // we return here, we don't want to notify just yet
                }
            }
            failLoad("Missing image asset.");
    }
}
