/*
 * Finds the nearest scrolling ancestor of a view, so effect code can attach to the container that
 * actually scrolls past the ad.
 */
package com.zendelia.visx.sdk.adview.effect;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

public class AnchorViewUtil {

    // Walks up the parents to the first ScrollView or RecyclerView
    public static View findAnchorView(View wrapper) {
        // The search starts at the direct parent, so the given view itself is never returned; a
        // null input is only logged and gives null.
        if (wrapper != null) {
            ViewGroup parent = (ViewGroup) wrapper.getParent();
            while (parent != null) {
                if (parent instanceof ScrollView || parent instanceof RecyclerView) {
                    return parent;
                }
                // A parent that is not a ViewGroup ends the climb, so null means no ScrollView or
                // RecyclerView sits above the view.
                parent = parent.getParent() instanceof ViewGroup ? (ViewGroup) parent.getParent() : null;
            }
        } else {
            Log.w("VISX_SDK --->", "Initial ViewGroup for auto-detect anchorView is null");
        }
        return null;
    }
}
