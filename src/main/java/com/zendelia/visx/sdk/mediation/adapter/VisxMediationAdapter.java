/*
 * Contract for mediation adapters, which the backfilling handler finds by class name and creates
 * through a no-argument constructor.
 */
package com.zendelia.visx.sdk.mediation.adapter;

import android.content.Context;

import com.zendelia.visx.sdk.mediation.VISXMediationEventListener;

import java.util.Map;

public interface VisxMediationAdapter {
    void destroy();

    void loadAd(Map<String, String> parameter, Context context, VISXMediationEventListener eventListener);

    void show();
}
