/*
 * Animates a plane image flying across the globe through a fixed list of waypoints, keeping the
 * camera on the plane and then moving the camera to a final view. startAnimation picks one of two
 * mirrored routes, loads the image and registers the object with the globe controller, which then
 * calls activeUpdate each frame. Each frame, refreshAirplane eases a velocity toward the current
 * target, moves and redraws the marker, and advances to the next waypoint on arrival or timeout.
 * After the last waypoint, removeAnimation unregisters the object and the callback fires;
 * stopAnimation ends early without the callback.
 */
package com.solvivik.morecast.globe.redbull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixlavan.maply.ActiveObject;
import com.ixlavan.maply.ComponentObject;
import com.ixlavan.maply.GlobeController;
import com.ixlavan.maply.MaplyBaseController;
import com.ixlavan.maply.MarkerInfo;
import com.ixlavan.maply.Point2d;
import com.ixlavan.maply.ScreenMarker;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;

import java.util.ArrayList;
import java.util.Date;

public class RedBullPlane implements ActiveObject {
    /**
     * Callback run once when the plane has passed its last waypoint; it is not run when
     * stopAnimation ends the flight early.
     */
    public interface IRedbullPlaeAnimation {
        public void onAnimtionDone();
    }

    /**
     * Static, so every instance shares it: each started animation flies the route it names and
     * then flips it, so consecutive runs alternate between the two routes.
     */
    private static int routePicked = 0;                             // 0 or 1
    private static float nextWaypointDistance = 8.0f;               // distance in degrees to waypoint to consider handled
    /**
     * Amount by which the applied impulse moves toward the target impulse on each frame, in
     * degrees per frame.
     */
    private static float IMPULSE_STEP = 0.015f;

    /**
     * The target impulse is the remaining distance in degrees times PLANE_IMPULSE. Any nonzero
     * target smaller in magnitude than PLANE_MIN_IMPULSE is raised to it, so the plane never
     * crawls near a waypoint.
     */
    private static float PLANE_IMPULSE = 0.024f;
    private static float PLANE_MIN_IMPULSE = 0.230f;


    /**
     * Final camera view, given in degrees and converted to radians when the camera is animated
     * there.
     */
    private static float FINAL_LON = 12.0f;
    private static float FINAL_LAT = 50.0f;
    private static float FINAL_HEIGHT = 0.5f;
    private static float FINAL_TIME = 1.80f;

    private ArrayList<Point2d> waypoints;   // list of waypoints (degrees)
    private int currentWaypointIndex;   // current target waypoint

    private GlobeController globeController;


    private Point2d startPoint;
    private Point2d planePosition;
    private Point2d currentTarget;

    private IRedbullPlaeAnimation animationInterface;

    private Bitmap airplaneImage;       // image used
    private float airplaneImageSize;        // size of image on screen
    private ComponentObject airplaneObject;     // the Maply object
    private ScreenMarker airplaneMarker;        // the Maply marker object
    private Point2d lastPlanePosition;

    private float rotation;

    private boolean shouldUpdate;
    private boolean shouldFollow;
    private MarkerInfo markerInfo;
    private float zoomMax;
    private float minSize;
    private float maxSize;
    /**
     * Per-waypoint timeout in milliseconds, matched to waypoints by index. Once this much time has
     * passed since the last waypoint change, the current waypoint counts as reached even if the
     * plane is still far from it.
     */
    private ArrayList<Long> arrivalTimes;

    /**
     * Velocity added to the position on each frame; it eases toward the target impulse by
     * IMPULSE_STEP.
     */
    private double applyImpulseX;
    private double applyImpulseY;

    /**
     * Wall-clock time of the last waypoint change. The value -1 means not started yet, and the
     * first refresh sets it.
     */
    private long previousTime;

    private boolean animationInProgress;


    public RedBullPlane(GlobeController globeController, float zoomMax, float minSize, float maxSize) {
        this.globeController = globeController;
        this.zoomMax = zoomMax;
        this.minSize = minSize;
        this.maxSize = maxSize;
        animationInProgress = false;
    }

    public void startAnimation(IRedbullPlaeAnimation animationInterface) {
        // Calls made while an animation is already running are ignored. The callback may be null.
        if(!animationInProgress) {
            animationInProgress = true;
            this.animationInterface = animationInterface;

            waypoints = new ArrayList<>();
            arrivalTimes = new ArrayList<>();

            // Route 0 enters at 85 degrees west on the equator and exits toward the east; route 1
            // mirrors it from 85 degrees east. Both routes pass the same two middle waypoints.
            if (routePicked == 0) {
                startPoint = new Point2d(-85, 0);
                waypoints.add(new Point2d(18.75, 45.25));
                waypoints.add(new Point2d(15.75, 50.25));
                waypoints.add(new Point2d(60, 30));

                arrivalTimes.add(8800L);
                arrivalTimes.add(400L);
                arrivalTimes.add(4500L);

                routePicked = 1;
                previousTime = -1L;
            } else if (routePicked == 1) {
                startPoint = new Point2d(85, 0);
                waypoints.add(new Point2d(18.75, 45.25));
                waypoints.add(new Point2d(15.75, 50.25));
                waypoints.add(new Point2d(-60, 30));

                arrivalTimes.add(7800L);
                arrivalTimes.add(480L);
                arrivalTimes.add(4800L);

                routePicked = 0;
                previousTime = -1L;
            }

            currentWaypointIndex = 0;

            applyImpulseY = 0.0;
            applyImpulseX = 0.0;

            planePosition = startPoint;
            currentTarget = waypoints.get(currentWaypointIndex);

            airplaneObject = null;
            airplaneImage = BitmapFactory.decodeResource(MyApplication.get().getResources(), R.drawable.globe_redbull_airplane);
            // Once registered, the controller calls activeUpdate every frame until removeAnimation
            // unregisters the object.
            globeController.addActiveObject(this);

            rotation = 0.0f;
            shouldUpdate = true;

            shouldFollow = true;

            markerInfo = new MarkerInfo();
            markerInfo.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            markerInfo.setDrawPriority(1200);

            // Size goes from maxSize at camera height 0 to minSize at height zoomMax. For example,
            // height 0.5 with zoomMax 2 gives 0.25*minSize + 0.75*maxSize.
            float sizePercentage = ((float) globeController.getPositionGeo().getZ() / zoomMax);
            airplaneImageSize = (float) ((minSize * sizePercentage) + (maxSize * (1.0 - sizePercentage)));
        }
    }

    private void refreshAirplane() {
        if(animationInProgress) {
            double distX = currentTarget.getX() - planePosition.getX();
            double distY = currentTarget.getY() - planePosition.getY();

            double targetImpulseX = distX * PLANE_IMPULSE;
            double targetImpulseY = distY * PLANE_IMPULSE;

            // With three waypoints, only the last one (index 2) gets the tripled pull toward it.
            if (currentWaypointIndex >= (waypoints.size() - 1)) {
                targetImpulseX = PLANE_IMPULSE * distX * 3.0;
                targetImpulseY = PLANE_IMPULSE * distY * 3.0;
            }

            // Example: 5 degrees away gives 5*0.024 = 0.12, which is raised to 0.23. A target of
            // exactly 0 is left as it is.
            if (targetImpulseX > 0.0 && targetImpulseX < PLANE_MIN_IMPULSE) {
                targetImpulseX = PLANE_MIN_IMPULSE;
            }

            if (targetImpulseX < 0.0 && targetImpulseX > -PLANE_MIN_IMPULSE) {
                targetImpulseX = -PLANE_MIN_IMPULSE;
            }

            if (targetImpulseY > 0.0 && targetImpulseY < PLANE_MIN_IMPULSE) {
                targetImpulseY = PLANE_MIN_IMPULSE;
            }

            if (targetImpulseY < 0.0 && targetImpulseY > -PLANE_MIN_IMPULSE) {
                targetImpulseY = -PLANE_MIN_IMPULSE;
            }

            // The impulse ramps toward the target by one step per frame. A target of 2.4 (100
            // degrees away) takes 160 frames to reach from rest. Because both checks run in turn,
            // a value less than one step below the target is raised and then lowered again, so it
            // settles within one step of the target.
            if (applyImpulseX < targetImpulseX) {
                applyImpulseX += IMPULSE_STEP;
            }

            if (applyImpulseX > targetImpulseX) {
                applyImpulseX -= IMPULSE_STEP;
            }

            if (applyImpulseY < targetImpulseY) {
                applyImpulseY += IMPULSE_STEP;
            }

            if (applyImpulseY > targetImpulseY) {
                applyImpulseY -= IMPULSE_STEP;
            }

            // The previous position is kept so the heading can be computed from this frame's
            // movement.
            lastPlanePosition = new Point2d(planePosition.getX(), planePosition.getY());
            planePosition = new Point2d(planePosition.getX() + applyImpulseX, planePosition.getY() + applyImpulseY);

            // Distance to the waypoint is measured after the move.
            double tx = waypoints.get(currentWaypointIndex).getX() - planePosition.getX();
            double ty = waypoints.get(currentWaypointIndex).getY() - planePosition.getY();

            if (previousTime < 0L) {
                previousTime = new Date().getTime();
            }

            if ((Math.abs(tx) < nextWaypointDistance && Math.abs(ty) < nextWaypointDistance)
                    || ((new Date().getTime() - previousTime) > arrivalTimes.get(currentWaypointIndex))) {
                currentWaypointIndex++;
                previousTime = new Date().getTime();

                // With three waypoints this holds as soon as the index reaches 1, after the first
                // waypoint. The camera stops following and animates to the final view.
                if (currentWaypointIndex >= (waypoints.size() - 2) && shouldFollow) {
                    shouldFollow = false;
                    globeController.animatePositionGeo(FINAL_LON * Math.PI / 180.0, FINAL_LAT * Math.PI / 180.0, FINAL_HEIGHT, FINAL_TIME);
                }

                // Past the last waypoint, the plane is removed and the callback runs. The return
                // skips redrawing a marker that was just removed.
                if (currentWaypointIndex >= waypoints.size()) {
                    shouldUpdate = false;
                    removeAnimation();

                    if (animationInterface != null) {
                        animationInterface.onAnimtionDone();
                    }
                    return;
                }

                currentTarget = waypoints.get(currentWaypointIndex);
            }

            // Once the camera stops following, the image shrinks by 1% per frame until it is no
            // larger than a third of minSize plus maxSize.
            if (!shouldFollow) {
                if (airplaneImageSize > (minSize + maxSize) / 3.0f) {
                    airplaneImageSize *= 0.99f;
                }
            } else {
                float sizePercentage = ((float) globeController.getPositionGeo().getZ() / zoomMax);
                airplaneImageSize = (float) ((minSize * sizePercentage) + (maxSize * (1.0 - sizePercentage)));
            }

            // The heading in radians comes from this frame's movement in degrees, measured from
            // the positive longitude axis.
            rotation = (float) angleBetween(lastPlanePosition, planePosition);

            if (airplaneMarker == null) {
                airplaneMarker = new ScreenMarker();
            }

            airplaneMarker.image = airplaneImage;
            airplaneMarker.size = new Point2d(airplaneImageSize, airplaneImageSize);
            airplaneMarker.loc = Point2d.FromDegrees(planePosition.getX(), planePosition.getY());
            airplaneMarker.rotation = rotation;

            // The marker is rebuilt each frame. The old component object is removed before the new
            // one is added, so only one plane is drawn.
            if (airplaneObject != null) {
                globeController.removeObject(airplaneObject, MaplyBaseController.ThreadMode.ThreadCurrent);
                airplaneObject = null;
            }

            airplaneObject = globeController.addScreenMarker(airplaneMarker, markerInfo, MaplyBaseController.ThreadMode.ThreadCurrent);

            if (shouldFollow) {
                // The camera is kept centred on the plane, using the radian location the marker
                // uses, at height 0.25.
                globeController.setPositionGeo(airplaneMarker.loc.getX(), airplaneMarker.loc.getY(), 0.25);
            }
        }
    }


    @Override
    public void activeUpdate() {
        if(shouldUpdate) {
            refreshAirplane();
        }
    }

    @Override
    public boolean hasChanges() {
        return shouldUpdate;
    }

    // get rotation between 2 points, return radians
    private double angleBetween(Point2d start, Point2d end) {
        return Math.atan2(end.getY() - start.getY(), end.getX() - start.getX());
    }

    /**
     * Clears updating, deletes the drawn plane and unregisters from the controller. Resetting
     * animationInProgress lets startAnimation run again.
     */
    private void removeAnimation() {
        shouldUpdate = false;

        if (airplaneObject != null) {
            globeController.removeObject(airplaneObject, MaplyBaseController.ThreadMode.ThreadCurrent);
            airplaneObject = null;
        }

        globeController.removeActiveObject(RedBullPlane.this);
        animationInProgress = false;
    }

    /**
     * Draws a 100-pixel launcher icon at each waypoint, converting degrees to radians by hand. It
     * needs waypoints filled by startAnimation, and it replaces the markerInfo that the plane
     * marker uses.
     */
    private void testAddWaypoints() {
        markerInfo = new MarkerInfo();
        markerInfo.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        markerInfo.setDrawPriority(1001);

        Bitmap icon = BitmapFactory.decodeResource(MyApplication.get().getResources(), R.drawable.ic_launcher);

        for(int i = 0; i < waypoints.size(); i++) {
            ScreenMarker sc = new ScreenMarker();

            sc.loc = new Point2d(((waypoints.get(i).getX() * Math.PI) / 180.0), ((waypoints.get(i).getY() * Math.PI) / 180.0));

            sc.image = icon;
            sc.size = new Point2d(100, 100);
            globeController.addScreenMarker(sc, markerInfo, MaplyBaseController.ThreadMode.ThreadCurrent);
        }
    }

    /**
     * Ends a running flight at once without calling the completion callback.
     */
    public void stopAnimation() {
        if(animationInProgress) {
            removeAnimation();
        }
    }

    public boolean isAnimationInProgress() {
        return animationInProgress;
    }
}
