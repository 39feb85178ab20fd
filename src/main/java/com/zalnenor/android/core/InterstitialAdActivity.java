/*
 * Shows a full-screen interstitial. The activity finds its presenter in InterstitialPresenter's
 * static map using the "requestId" intent extra, registers itself there under a weak reference,
 * and places the presenter's standalone ad view centered in its container. Error, skip and
 * completion callbacks finish the activity, then forward to the presenter's playback listener.
 * Back presses are honored only when the presenter allows cancelling. onDestroy unregisters the
 * activity, tells the presenter whether back was pressed, and restores the orientation captured in
 * onCreate.
 */
package com.zalnenor.android.core;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zalnenor.android.FeedAdError;
import com.zalnenor.android.FeedAdOptions;
import com.zalnenor.android.InterstitialAdPlaybackListener;
import com.zalnenor.android.R;
import com.zalnenor.android.StandaloneAdPlaybackListener;
import com.zalnenor.android.min.ActivityOrientation;
import com.zalnenor.android.min.InterstitialPresenter;

import java.lang.ref.WeakReference;

/**
 * Activity that shows a full screen interstitial. It must not be started manually.
 */
@FeedAdOptions(preventPlayback = true)
public class InterstitialAdActivity extends AppCompatActivity implements StandaloneAdPlaybackListener {
    /**
     * Captured before any layout work and restored in onDestroy.
     */
    public int originalOrientation;
    public String requestId;
    public InterstitialPresenter<?> presenter;
    public InterstitialAdPlaybackListener playbackListener;
    /**
     * Reset in onCreate and passed to presenter.onActivityDestroyed, so the presenter can tell a
     * back-press exit from the others.
     */
    public boolean backPressed;

    @Override
    public final void onBackPressed() {
        // When the presenter is not cancelable, the press is swallowed entirely: no cancel
        // callback fires and the activity stays.
        if (presenter != null && !presenter.isCancelable()) {
            // prevent backPressed if controller disallows interrupt
            return;
        }
        // Set before super.onBackPressed, which may finish the activity and lead to onDestroy
        // reading the flag.
        backPressed = true;
        if (playbackListener != null) {
            playbackListener.onCanceled();
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        backPressed = false;

        originalOrientation = ActivityOrientation.capture(this);

        requestId = getIntent().getStringExtra("requestId");
        // Finishes before registering anything; onDestroy then skips the map removal because
        // requestId is null.
        if (requestId == null) {
            Log.w("InterstitialAdActivity", "no request ID found. Do not start this activity manually.");
            finish();
            return;
        }

        presenter = (InterstitialPresenter<?>) InterstitialPresenter.presenters.get(requestId);
        // Finishing here leaves presenter null, so onDestroy does not call onActivityDestroyed.
        if (presenter == null) {
            Log.w("InterstitialAdActivity", "no presenter found for request ID " + requestId + ". Do not start this activity manually.");
            finish();
            return;
        }
        playbackListener = presenter.getPlaybackListener();

        // The weak reference lets the map hold the activity without keeping it alive.
        InterstitialPresenter.activities.put(requestId, new WeakReference<>(this));
        setContentView(R.layout.feedad_interstitial_dialog);

        FrameLayout adContainer = findViewById(R.id.ad_container);
        View adView = presenter.getAd().createStandaloneAdView(this, this);
        // Full width and content height, centered by gravity inside the container.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        adView.setLayoutParams(lp);
        adContainer.addView(adView);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (requestId != null) {
            InterstitialPresenter.activities.remove(requestId);
        }
        if (presenter != null) {
            presenter.onActivityDestroyed(backPressed);
        }
        ActivityOrientation.restore(this, originalOrientation);
    }

    @Override
    public final void onOpened() {
        if (playbackListener != null) {
            playbackListener.onOpened();
        }
    }

    @Override
    public final void onError(FeedAdError error) {
        // Each terminal callback finishes the activity before notifying the listener.
        finish();
        if (playbackListener != null) {
            playbackListener.onError(error);
        }
    }

    @Override
    public final void onSkipped() {
        finish();
        if (playbackListener != null) {
            playbackListener.onSkipped();
        }
    }

    @Override
    public final void onPlacementComplete() {
        finish();
        if (playbackListener != null) {
            playbackListener.onPlacementComplete();
        }
    }
}
