package app.ads;

import com.google.android.gms.ads.AdLoadCallback;

/**
 * Adds nothing to AdLoadCallback; RewardedAdLoadTask takes it as the load callback.
 */
public abstract class AdLoaderBase extends AdLoadCallback {
}
