package app.ads;

import E1.e_2;

/**
 * Adds nothing to e_2; RewardedAdLoadTask takes it as the load callback.
 */
public abstract class AdLoaderBase extends e_2 {
}
