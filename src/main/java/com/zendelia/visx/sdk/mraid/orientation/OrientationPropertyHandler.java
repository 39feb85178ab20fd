/*
 * Applies the orientation a creative asks for to the host activity by changing its requested
 * orientation. The manager is called once in the constructor and reset() sets the defaults.
 * applyOrientation() then reads the public fields. It saves the activity's first requested
 * orientation, then forces portrait or landscape, or locks the screen to its current orientation.
 */
package com.zendelia.visx.sdk.mraid.orientation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Surface;

import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.util.display.DisplayUtil;

/**
 * Handles orientation property change requests sent from MRAID creatives.
 */
public class OrientationPropertyHandler {

    /**
     * Supplies the context, which applyOrientation casts to Activity, so it must hold an Activity
     * when that method runs.
     */
    public final VisxAdSDKManager manager;

    public String orientation;
    public boolean enabled;
    public int savedOrientation;

    public boolean locked;

    public OrientationPropertyHandler(VisxAdSDKManager manager) {
        this.manager = manager;
        reset();
    }

    public final void reset() {
        orientation = "none";
        enabled = true;
        // -999 is a sentinel that applyOrientation checks before it records the activity's own
        // orientation.
        savedOrientation = -999; //no value has been saved yet
        locked = false;
    }

    public void applyOrientation() {
        // Nothing changes only for the default pair, enabled with "none"; "none" with enabled
        // false falls through to lock the current orientation.
        if (enabled && orientation.equals("none")) {
            return;
        }

        Activity activity = (Activity) manager.context;
        // Saves only once, so repeated calls keep the activity's original request rather than one
        // this class set.
        if (savedOrientation == -999) {
            savedOrientation = activity.getRequestedOrientation();
        }

        if (orientation.equals("portrait")) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }

        if (orientation.equals("landscape")) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            return;
        }

        // Any orientation string other than "portrait" or "landscape" ends up here and locks the
        // screen at its present rotation.
        int rotation = DisplayUtil.getDisplay(activity).getRotation();

        // True when the device's natural orientation is portrait: unrotated and taller than wide,
        // or turned 90/270 degrees and wider than tall. Example: a phone at ROTATION_90 showing
        // 1920x1080 is wider than tall, so this is true and the switch requests LANDSCAPE.
        boolean naturalPortrait = (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && DisplayUtil.getScreenHeight(activity) > DisplayUtil.getScreenWidth(activity)
                || (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && DisplayUtil.getScreenHeight(activity) < DisplayUtil.getScreenWidth(activity);

        int requestedOrientation;
        switch (rotation) {
            case Surface.ROTATION_0:
                requestedOrientation = naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case Surface.ROTATION_90:
                requestedOrientation = naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            case Surface.ROTATION_180:
                requestedOrientation = naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            case Surface.ROTATION_270:
                requestedOrientation = naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            // Rotation only takes the four Surface constants, so this fallback to portrait is
            // defensive.
            default:
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
        }
        activity.setRequestedOrientation(requestedOrientation);
    }
}
