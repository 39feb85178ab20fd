/*
 * Loads two event feeds, local and global, over the app's request queue and keeps one marker list
 * per feed. It puts one of those lists on the globe as clustered, selectable screen markers. Each
 * response calls initEvents, which rebuilds that feed's markers and the shared markerInfo and
 * cluster generator. enableEvents and disableEvents swap the marker object on the globe, and
 * globalEvents picks which list is shown. eventClicked fills a preview view, moves the camera and
 * wires the "more" button to RedBullEventActivity. updateEventViewPosition keeps that preview over
 * the selected event.
 */
package com.solvivik.morecast.globe.redbull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixlavan.maply.BasicClusterGenerator;
import com.ixlavan.maply.ComponentObject;
import com.ixlavan.maply.GlobeController;
import com.ixlavan.maply.MaplyBaseController;
import com.ixlavan.maply.MarkerInfo;
import com.ixlavan.maply.Point2d;
import com.ixlavan.maply.Point3d;
import com.ixlavan.maply.ScreenMarker;
import com.ixlavan.maply.SelectedObject;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.globe.globeutils.GlobeUtils;
import com.solvivik.morecast.network.request.GetRedBullEvents;

import java.util.ArrayList;
import java.util.Arrays;

public class RedBullEvents {

    /**
     * Lower-case search text used by makeDisplayEventName to see whether a name already contains
     * the prefix below.
     */
    private static final String REDBULL_EVENTS_SEARCH = "red bull";
    private static final String REDBULL_EVENTS_PREFIX = "Red Bull ";

    // marker image size
    private static final int REDBULL_MARKER_ICON_SIZE_WIDTH = 64;
    private static final int REDBULL_MARKER_ICON_SIZE_HEIGHT = 48;
    /**
     * A distance in dp below the screen centre. getMarkerCenterYOffset turns it into a geographic
     * span that eventClicked uses to shift the camera.
     */
    private static final float REDBUL_MARKER_CENTER_Y_OFFSET = 120f;
    private static final int REDBULL_MARKER_DRAW_PRIORITY = 1010;
    private static final float REDBULL_MARKER_LAYOUT_IMPORTANCE = 1.0f;

    private static final int REDBULL_PREVIEW_STALK_TRIANGLE_SIZE = 64;

    // cluster group values
    private static final int REDBULL_CLUSTER_ID = 1;
    private static final int REDBULL_CLUSTER_COLOR = Color.argb( 255, 255, 0, 0 );
    private static final int REDBULL_CLUSTER_ICON_SIZE = 64;

    private GlobeController globeController;
    private Activity activity;
    private View eventPreview;
    private float eventPreviewWidth;
    private float eventPreviewHeight;
    private boolean eventPreviewActive;
    private TextView tvPreviewEventName;
    private TextView tvPreviewEventPlace;
    private TextView tvPreviewEventStartDate;
    private Button btMore;

    /**
     * Marker lists built by initEvents from eventsGlobal and eventsLocal respectively.
     * enableEvents hands one of them to the globe.
     */
    private ArrayList<ScreenMarker> redbullMarkersGlobal;
    private ArrayList<ScreenMarker> redbullMarkersLocal;

    private ArrayList<RedBullEventModel> eventsGlobal;
    private ArrayList<RedBullEventModel> eventsLocal;

    private MarkerInfo markerInfo;
    /**
     * Handle for the markers currently on the globe. It is null after disableEvents, and it is
     * removed before any new set is added.
     */
    private ComponentObject eventsObj;
    private BasicClusterGenerator basicClusterGenerator;

    private boolean globalEvents;
    private boolean enabled;

    private RedBullEventModel selectedEvent;

    /**
     * Both requests go out at construction, and their responses arrive asynchronously in either
     * order. Each one replaces its event list and rebuilds its markers. An error is only logged,
     * which leaves that feed's list empty. Local events are the default selection.
     */
    public RedBullEvents( GlobeController globeController, Activity activity, View eventPreview ) {

        this.globeController = globeController;
        this.activity = activity;
        this.eventPreview = eventPreview;
        this.eventPreviewWidth = eventPreview.getWidth();
        eventPreviewHeight = eventPreview.getHeight();
        this.tvPreviewEventName = (TextView) eventPreview.findViewById( R.id.tvPreviewEventName );
        this.tvPreviewEventPlace = (TextView) eventPreview.findViewById( R.id.tvPreviewEventPlace );
        this.tvPreviewEventStartDate = (TextView) eventPreview.findViewById( R.id.tvPreviewEventStartDate );
        this.btMore = (Button) eventPreview.findViewById( R.id.btRedBullEventsMore );

        redbullMarkersGlobal = new ArrayList<>();
        redbullMarkersLocal = new ArrayList<>();

        // The request created with false feeds eventsLocal.
        GetRedBullEvents localRedbullEvents = new GetRedBullEvents( new Response.Listener<RedBullEventModel[]>() {
            @Override
            public void onResponse( RedBullEventModel[] response ) {
                Utils.log( "REDBULL received: " + response.length + " events. LOCAL!" );
                eventsLocal = new ArrayList<RedBullEventModel>( Arrays.asList( response ) );
                initEvents( false );
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse( VolleyError error ) {
                Utils.log( error.getLocalizedMessage() );
            }
        }, false );
        MyApplication.get().addRequestToQueue( localRedbullEvents );

        // The request created with true feeds eventsGlobal.
        GetRedBullEvents globalRedbullEvents = new GetRedBullEvents( new Response.Listener<RedBullEventModel[]>() {
            @Override
            public void onResponse( RedBullEventModel[] response ) {
                Utils.log( "REDBULL received: " + response.length + " events. GLOBAL!" );
                eventsGlobal = new ArrayList<RedBullEventModel>( Arrays.asList( response ) );
                initEvents( true );
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse( VolleyError error ) {
                Utils.log( error.getLocalizedMessage() );
            }
        }, true );
        MyApplication.get().addRequestToQueue( globalRedbullEvents );


        globalEvents = false;

    }

    /**
     * Rebuilds the marker list for one feed from its event list. Each call also replaces
     * markerInfo and basicClusterGenerator, so whichever response came last supplies them. Both
     * feeds configure them identically.
     */
    private void initEvents( boolean global ) {

        // event marker data
        ArrayList<ScreenMarker> markers = ( global ) ?  redbullMarkersGlobal : redbullMarkersLocal;
        ArrayList<RedBullEventModel> events = ( global ) ?  eventsGlobal : eventsLocal;

        // get markers data
        Bitmap logo = BitmapFactory.decodeResource( MyApplication.get().getResources(), R.drawable.globe_marker_redbull );

        // define cluster group
        basicClusterGenerator = new BasicClusterGenerator( new int[]{REDBULL_CLUSTER_COLOR}, REDBULL_CLUSTER_ID, new Point2d( REDBULL_CLUSTER_ICON_SIZE, REDBULL_CLUSTER_ICON_SIZE ), globeController, activity );
        globeController.addClusterGenerator( basicClusterGenerator );

        markerInfo = new MarkerInfo();
        markerInfo.setDrawPriority( REDBULL_MARKER_DRAW_PRIORITY );
        markerInfo.setClusterGroup( REDBULL_CLUSTER_ID );
        markerInfo.setLayoutImportance( REDBULL_MARKER_LAYOUT_IMPORTANCE );

        // make sure it doesn't duplicate
        markers.clear();
        for ( int i = 0; i < events.size(); i++ ) {
            RedBullEventModel event = events.get( i );

            // Null slots left by parseEvents for unreadable elements are skipped.
            if ( event != null ) {
                ScreenMarker redbullMarker = new ScreenMarker();
                // Longitude comes first. The stored point is in radians, which is what the
                // trigonometry in cameraPositionForDeclusteringSelection and the camera calls work
                // with.
                redbullMarker.loc = Point2d.FromDegrees( event.getLongitude(), event.getLatitude() );
                redbullMarker.image = logo;
                redbullMarker.size = new Point2d( GlobeUtils.pxFromDp( REDBULL_MARKER_ICON_SIZE_WIDTH ), GlobeUtils.pxFromDp( REDBULL_MARKER_ICON_SIZE_HEIGHT ) );
                redbullMarker.offset = new Point2d( 0, GlobeUtils.pxFromDp( REDBULL_MARKER_ICON_SIZE_HEIGHT ) );
                redbullMarker.selectable = true;
                // Attaching the model lets a selected marker be mapped back to its event.
                redbullMarker.userObject = event;
                markers.add( redbullMarker );
            }

        }

    }

    public void enableEvents( long delay ) {
        // The current global flag is captured now. A setGlobalEvents call made during the delay
        // does not change which list this call shows.
        enableEvents( delay, isGlobalEvents() );
    }

    public void enableEvents( long delay, final boolean global ) {

        // Posting to the main looper runs the marker swap on the main thread after the given delay
        // in milliseconds.
        Handler handler = new Handler( MyApplication.get().getMainLooper() );
        handler.postDelayed( new Runnable() {
            @Override
            public void run() {
                enableEvents( global );
            }
        }, delay );

    }

    public void enableEvents() {
        enableEvents( isGlobalEvents() );
    }

    /**
     * The old marker object is removed first, so two sets never stack on the globe. Markers are
     * taken from the list as it is at this call. A feed that arrives later shows only after
     * enableEvents runs again.
     */
    public void enableEvents( boolean global ) {

        if ( eventsObj != null ) {
            globeController.removeObject( eventsObj, MaplyBaseController.ThreadMode.ThreadCurrent );
        }

        eventsObj = globeController.addScreenMarkers( global ? redbullMarkersGlobal : redbullMarkersLocal, markerInfo, MaplyBaseController.ThreadMode.ThreadCurrent );

        enabled = true;

    }

    public void disableEvents() {

        // Hiding the preview here means a popup never stays on screen for markers that are gone.
        removeEventPreview();

        if ( eventsObj != null ) {
            globeController.removeObject( eventsObj, MaplyBaseController.ThreadMode.ThreadCurrent );
        }

        // Setting this to null stops a later enableEvents from removing an object that was already
        // removed.
        eventsObj = null;

        enabled = false;

    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Builds the bounding box of the selected markers' radian locations and returns its centre
     * with a camera height. The height starts as the great-circle angle between the box's two
     * corners, from the spherical law of cosines, and is then limited by currHeight and minHeight.
     * For example, corners (0,0) and (0,0.1) give 0.1. With currHeight 2.0 and minHeight 0.2, the
     * result is 0.2.
     */
    public static Point3d cameraPositionForDeclusteringSelection( SelectedObject[] selectedObjects, float minHeight, double currHeight ) {

        double minYpos = Double.MAX_VALUE;
        double maxYpos = Double.MAX_VALUE * -1;
        double minXpos = Double.MAX_VALUE;
        double maxXpos = Double.MAX_VALUE * -1;

        for ( SelectedObject obj : selectedObjects ) {
            ScreenMarker marker = (ScreenMarker) obj.selObj;
            if ( marker != null ) {

                if ( marker.loc.getX() <= minXpos ) {
                    minXpos = marker.loc.getX();
                }
                if ( marker.loc.getX() >= maxXpos ) {
                    maxXpos = marker.loc.getX();
                }
                if ( marker.loc.getY() <= minYpos ) {
                    minYpos = marker.loc.getY();
                }
                if ( marker.loc.getY() >= maxYpos ) {
                    maxYpos = marker.loc.getY();
                }

            }
        }

        Point2d point1 = new Point2d( minXpos, minYpos );
        Point2d point2 = new Point2d( maxXpos, maxYpos );

        double distance = Math.acos( Math.sin( point1.getY() ) * Math.sin( point2.getY() ) + Math.cos( point1.getY() ) * Math.cos( point2.getY() ) * Math.cos( point2.getX() - point1.getX() ) );

        double targetHeight = distance;

        // A spread at or above currHeight falls back to half of it; for example currHeight 2.0 gives
        // 1.0.
        if ( targetHeight >= currHeight ) {
            targetHeight = currHeight * 0.5f; // use half of the current zoom level
        }
        if ( targetHeight < minHeight ) { // make sure its not too close
            targetHeight = minHeight;
        }

        return new Point3d( ( minXpos + maxXpos ) / 2, ( minYpos + maxYpos ) / 2, targetHeight );
    }

    /**
     * When markers are shown, they are swapped to the chosen list at once. This also hides any
     * open preview, through disableEvents.
     */
    public void setGlobalEvents( boolean globalEvents ) {
        this.globalEvents = globalEvents;

        // mark and reset markers
        if ( enabled ) { // only if enabled, no point to do it otherwise
            disableEvents();
            enableEvents( globalEvents );
        }

    }

    public boolean isGlobalEvents() {
        return globalEvents;
    }

    /**
     * Fills the preview from the model and moves the camera to the event at its current height
     * over 0.5 seconds. The latitude is shifted by getMarkerCenterYOffset so the marker lands off
     * the screen centre. The button listener is replaced on each click and captures this model, so
     * "more" always opens the last clicked event.
     */
    public void eventClicked( final RedBullEventModel eventModel, final Activity activity ) {

        if ( eventModel != null ) {

            eventPreviewActive = true;
            selectedEvent = eventModel;

            tvPreviewEventName.setText( makeDisplayEventName( eventModel ) );
            tvPreviewEventPlace.setText( eventModel.getPlace() );
            if ( eventModel.getStartDate() != null ) {
                tvPreviewEventStartDate.setText( FormatUtils.getFormatMessageCenterDate().format( eventModel.getStartDate() ) );
            }
            else {
                tvPreviewEventStartDate.setText( "" );
            }

            // move to position
            globeController.animatePositionGeo( ( eventModel.getLongitude() * Math.PI / 180f ), ( ( eventModel.getLatitude() * Math.PI / 180f ) - getMarkerCenterYOffset() ), globeController.getPositionGeo().getZ(), 0.5f );

            btMore.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    Intent intent = new Intent( activity, RedBullEventActivity.class );
                    intent.putExtra( RedBullEventActivity.EXTRA_REDBULL_EVENT, eventModel );
                    activity.startActivity( intent );
                }
            } );

            // The position is computed from the current camera, so the preview follows the marker
            // only when this is called again after the view changes.
            updateEventViewPosition();
        }

    }

    /**
     * Centres the preview horizontally on the event and puts its bottom edge half an icon height
     * above the event's screen point. For example, a point at (500,800), a 200x100 preview and a
     * 96 px icon give x=400 and y=800-100-48=652. When no screen point is returned, the preview is
     * hidden with GONE.
     */
    public void updateEventViewPosition() {

        if ( selectedEvent != null && eventPreviewActive ) {

            Point2d eventScreenLocation = globeController.screenPointFromGeo( Point2d.FromDegrees( selectedEvent.getLongitude(), selectedEvent.getLatitude() ) );

            if ( eventScreenLocation != null ) {
                eventPreview.setVisibility( View.VISIBLE );
                eventPreview.setX( (float) eventScreenLocation.getX() - ( eventPreview.getWidth() / 2 ) );
                eventPreview.setY( (float) eventScreenLocation.getY() - ( eventPreview.getHeight() ) - ( GlobeUtils.pxFromDp( REDBULL_MARKER_ICON_SIZE_HEIGHT ) / 2 ) );
            }
            else {
                eventPreview.setVisibility( View.GONE );
            }

        }

    }

    private double getMarkerCenterYOffset() {

        // Finds the geographic y of the screen centre and of a point 120 dp below it, at the
        // current camera. Their difference is how far the camera must move for the marker to
        // appear that far from the centre.
        Point2d pointCenter = globeController.geoPointFromScreen( new Point2d( globeController.getViewSize().getX() / 2.0, globeController.getViewSize().getY() / 2.0 ) );
        Point2d pointOffset = globeController.geoPointFromScreen( new Point2d( globeController.getViewSize().getX() / 2.0, ( globeController.getViewSize().getY() / 2.0 ) + GlobeUtils.pxFromDp( REDBUL_MARKER_CENTER_Y_OFFSET ) ) );
        return pointOffset.getY() - pointCenter.getY();
    }

    public void removeEventPreview() {
        eventPreview.setVisibility( View.INVISIBLE );
        // Clearing the flag stops updateEventViewPosition from showing the preview again until the
        // next eventClicked.
        eventPreviewActive = false;
    }

    /**
     * Adds the prefix only to hosted events whose name lacks it in any letter case. For example,
     * hosted "Air Race" becomes "Red Bull Air Race", while "RED BULL Rampage" and any non-hosted
     * name stay unchanged.
     */
    private String makeDisplayEventName( RedBullEventModel eventModel ) {

        String eventName = eventModel.getName();

        if ( eventModel.isRedbullHosted() && !eventModel.getName().toLowerCase().contains( REDBULL_EVENTS_SEARCH ) ) {
            eventName = REDBULL_EVENTS_PREFIX + eventModel.getName();
        }

        return eventName;
    }

}
