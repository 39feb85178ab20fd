/*
 * Measures how much of an ad view is visible and, when that share changes, passes an
 * mraid.exposureChange(...) string to the view's c method. updateExposure derives the percentage
 * from the global visible rectangle and publishes only values differing from the last published
 * one, so repeated calls with unchanged visibility send nothing.
 */
package com.zendelia.visx.sdk.adview.viewability;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.zendelia.visx.sdk.adview.effect.AnchorViewUtil;
import com.zendelia.visx.sdk.adview.webview.VisxAdView;
import com.zendelia.visx.sdk.util.display.DisplayUtil;

public final class ViewabilityManager {

    public double exposedPercentage;
    /**
     * Starts as NaN, which never equals any number, so the first non-NaN measurement is always
     * published.
     */
    public double lastExposedPercentage = Double.NaN;
    /**
     * Keeps the unclamped ratio from the last visible measurement; it is not reset when the view
     * becomes invisible.
     */
    public double rawPercentage = 0;

    public final Point getAnchorOffset(final View view) {
        // Both arrays start at {0, 0}, so with no anchor view the result is the view's own screen
        // position; a view at (40, 600) with an anchor at (0, 200) gives (40, 400).
        final int[] viewCoordinates = new int[2];
        final int[] anchorViewCoordinates = new int[2];
        view.getLocationOnScreen(viewCoordinates);
        final View anchorView = AnchorViewUtil.a(view);
        if (anchorView != null) {
            anchorView.getLocationOnScreen(anchorViewCoordinates);
        }
        final float offsetX = viewCoordinates[0] - anchorViewCoordinates[0];
        final float offsetY = viewCoordinates[1] - anchorViewCoordinates[1];
        return new Point((int) offsetX, (int) offsetY);
    }

    public void updateExposure(VisxAdView v) {

        final Rect rect = new Rect();
        boolean isVisibleOnScreen = v.getGlobalVisibleRect(rect);

        if (isVisibleOnScreen) {

            // Visible area over full area: a 300x250 view with a 300x125 visible rectangle gives
            // 37500 / 75000 * 100 = 50.0. A zero-sized view yields NaN (skipped below) or
            // Infinity, which the clamp turns into 100.
            exposedPercentage = (double) (rect.height() * rect.width()) / (v.getHeight() * v.getWidth()) * 100.0;
            rawPercentage = exposedPercentage;

            if (exposedPercentage >= 100) {
                exposedPercentage = 100;
            }
        } else {
            exposedPercentage = 0;
        }
            // only update exposure change property if exposure percentage is different
            // from last published exposure percentage
            if (!Double.isNaN(exposedPercentage) && (exposedPercentage != lastExposedPercentage)) {
                // remember last published exposure percentage
                lastExposedPercentage = exposedPercentage;
                v.setExposedPercentage(exposedPercentage);
                Rect visibleRect = new Rect();
                v.getLocalVisibleRect(visibleRect);
                // if ad view is not visible report exposure change without visible area
                if (exposedPercentage == 0) {
                    v.c(
                            "mraid.exposureChange(" + exposedPercentage +
                             ", null, null);"
                    );
                    // if exposed area is visible report it together with the exposure percentage
                } else {
                    int anchorOffsetY = getAnchorOffset(v).y;
                    // A negative converted anchor offset is reported as y 0; otherwise the
                    // converted offset itself is used as y.
                    if(DisplayUtil.b(anchorOffsetY, v.getContext())<0){
                        v.c(
                                "mraid.exposureChange(" + exposedPercentage + ", " +
                                        "{'x':" + DisplayUtil.b(visibleRect.left, v.getContext()) + ", " +
                                        "'y':" + 0 + ", " +
                                        "'width':" + DisplayUtil.b(visibleRect.width(), v.getContext()) + ", " +
                                        "'height':" + DisplayUtil.b(visibleRect.height(), v.getContext()) + "}, " +
                                        "null);"
                        );
                    }else {
                        v.c(
                                "mraid.exposureChange(" + exposedPercentage + ", " +
                                        "{'x':" + DisplayUtil.b(visibleRect.left, v.getContext()) + ", " +
                                        "'y':" + DisplayUtil.b(anchorOffsetY, v.getContext()) + ", " +
                                        "'width':" + DisplayUtil.b(visibleRect.width(), v.getContext()) + ", " +
                                        "'height':" + DisplayUtil.b(visibleRect.height(), v.getContext()) + "}, " +
                                        "null);"
                        );
                    }

                }
            }
        }
    }
