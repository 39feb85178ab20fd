/*
 * Runnable that stores a context, an ad unit id, a g_2 request holder and an AdLoaderBase
 * callback. When run, it builds an Fr from the context and unit id and calls d with request.a()
 * and the callback. An IllegalStateException from that is passed to iq.c(context).a with the label
 * "RewardedAd.load" rather than rethrown.
 */
package app.ads;

import E1.g_2;

import android.content.Context;

import com.google.android.gms.internal.ads.Fr;
import com.google.android.gms.internal.ads.iq;

final class RewardedAdLoadTask implements Runnable {
    private final Context context;
    private final String adUnitId;
    private final g_2 adRequest;
    private final AdLoaderBase callback;

    RewardedAdLoadTask(Context context, String adUnitId, g_2 adRequest, AdLoaderBase callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The fields are copied into locals so that the load call and the catch block use the same
        // values.
        AdLoaderBase adLoaderBase = this.callback;
        g_2 request = this.adRequest;
        Context context = this.context;
        String adUnitId = this.adUnitId;
        try {
            new Fr(context, adUnitId).d(request.a(), adLoaderBase);
        } catch (IllegalStateException e) {
            iq.c(context).a(e, "RewardedAd.load");
        }
    }
}
