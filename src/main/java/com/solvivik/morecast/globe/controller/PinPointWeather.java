package com.solvivik.morecast.globe.controller;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavan.maply.GlobeController;
import com.ixlavan.maply.Point2d;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.IconUtils;
import com.solvivik.morecast.common.UnitUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.globe.globeutils.GlobeUtils;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventGetBasicScreenDataSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModelV2;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.network.request.GetBasicScreenData;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows a draggable pin on the globe, a stalk up to an info box, and the weather fetched for the
 * pinned geo point.
 */
public class PinPointWeather {

    // These are the single pieces of the seamless pin-point feature
    private RelativeLayout rlPinPointLayout;
    private LinearLayout llPinPointInfo;
    private LinearLayout llPinPointWeatherInfo;
    private ImageView ivWeatherIcon;
    private ProgressBar pbPinPointLoadingIndicator;
    private ImageView dragView;
    private ImageView dragViewCenter;
    private View stalk;
    private ImageView stalkTriangle;
    private TextView tvPinPointLocation;
    private TextView tvPinPointCoordinates;
    private TextView tvPinPointTemperature;
    private Button btMore;
    private View rootView;
    private GlobeController globeController;
    private Point2d geoPoint;
    private Point2d screenPoint;
    /**
     * True only between drag location events and the end of the drag; while it is set, the drag
     * offset shifts the picked point.
     */
    private boolean dragging;

    // Display values for the pin-point feature
    private static float SIZE_DRAG_DP = 60;
    private static float SIZE_DROP_DP = 40;
    private static float ALPHA_DRAG = 0.50f;
    private static float ALPHA_DROP = 1.0f;
    private static long DRAG_ANIM_DURATION = 250;
    private static float STALK_MARGIN_DP = 20;
    private static float INFO_TOP_MARGIN_DP = 100;
    private static float STALK_HEIGHT_MIN_DP = 40;
    private static float STALK_HEIGHT_MAX_DP = 130;

    /**
     * Negative, so while dragging the globe point is read 80dp above the finger and the pin is not
     * hidden under it.
     */
    private static float DRAG_OFFSET_Y_DP = -80;
    private static float STALK_TRIANGLE_OFFSET_Y = -3;
    private static float STALK_OFFSET_X = -2.5f;
    private static float STALK_LINE_OFFSET_Y = -0f;

    private int sizeDrag;
    private int sizeDrop;
    private int stalkMargin;
    private int topMargin;

    private LocationModelV2 weatherData;
    private Activity parentActivity;
    private boolean visible;
    private String locationName;

    /**
     * Compared against the new dragging state so the size animation starts only when the state
     * flips, not on every move event.
     */
    private boolean previousDraggingState;
    private ValueAnimator dragViewAnimator;
    private int stalkHeightMin;
    private int stalkHeightMax;

    /**
     * Default constructor to initialize views and bind the listeners to them.
     * @param globeController The Maply GlobeController to receive input from.
     * @param parentActivity The parent activity of the pinpoint view.
     * @param rootView The root view.
     */
    public PinPointWeather(GlobeController globeController, Activity parentActivity, View rootView) {
        // The fields must be assigned before init(), because init() reads the globe position and
        // the views through them.
        this.parentActivity = parentActivity;
        this.rootView = rootView;
        this.globeController = globeController;
        rlPinPointLayout = (RelativeLayout) rootView.findViewById(R.id.rlPinPointLayout);
        llPinPointInfo = (LinearLayout) rlPinPointLayout.findViewById(R.id.llPinPointInfo);
        pbPinPointLoadingIndicator = (ProgressBar) rlPinPointLayout
                .findViewById(R.id.pbPinPointLoadingIndicator);
        llPinPointWeatherInfo = (LinearLayout) rlPinPointLayout
                .findViewById(R.id.llPinPointWeatherInfo);
        ivWeatherIcon = (ImageView) rlPinPointLayout.findViewById(R.id.ivWeatherIcon);
        dragView = (ImageView) rlPinPointLayout.findViewById(R.id.ivPinpointDragView);
        dragViewCenter = (ImageView) rlPinPointLayout.findViewById(R.id.ivPinpointDragViewCenter);
        stalk = rlPinPointLayout.findViewById(R.id.vPinPointStalk);
        stalkTriangle = (ImageView) rlPinPointLayout.findViewById(R.id.ivPinpointStalkTriangle);

        tvPinPointCoordinates = (TextView) rlPinPointLayout.findViewById(R.id.tvPinPointCoordinates);
        tvPinPointLocation = (TextView) rlPinPointLayout.findViewById(R.id.tvPinPointLocation);
        tvPinPointTemperature = (TextView) rlPinPointLayout
                .findViewById(R.id.tvPinPointTemperature);

        btMore = (Button) rlPinPointLayout.findViewById(R.id.btPinPointMore);

        init();
    }

    /**
     * Sets the pinpoint header area and more button on click listener, depending on the temperature being visible.
     */
    private void init() {
        llPinPointInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvPinPointTemperature.getVisibility() == View.VISIBLE) {
                    TrackingManager.get().trackClick("Globe More Tap");
                    ActivityUtils.openTabularFragmentFromPinpointGlobe(
                            PinPointWeather.this.parentActivity,
                            BaseGraphDetailView.TimeRange.RANGE_24H);
                }
            }
        });

        sizeDrag = (int) GlobeUtils.pxFromDp(SIZE_DRAG_DP);
        sizeDrop = (int) GlobeUtils.pxFromDp(SIZE_DROP_DP);
        stalkMargin = (int) GlobeUtils.pxFromDp(STALK_MARGIN_DP);
        topMargin = (int) GlobeUtils.pxFromDp(INFO_TOP_MARGIN_DP);
        stalkHeightMin = (int) GlobeUtils.pxFromDp(STALK_HEIGHT_MIN_DP);
        stalkHeightMax = (int) GlobeUtils.pxFromDp(STALK_HEIGHT_MAX_DP);

        // These bitmaps take their size from getWidth(); if the views are not laid out yet, a
        // width of 0 makes Bitmap.createBitmap throw.
        dragView.setImageBitmap(selectionCircle(dragView.getWidth()));

        dragViewCenter.setImageBitmap(centerCircle(dragViewCenter.getWidth()));

        stalkTriangle.setImageBitmap(stalkTriangle(stalkTriangle.getWidth()));
        stalkTriangle.setVisibility(View.INVISIBLE);

        // Set the geo and screen points before any listener can call updatePinPointViews, which
        // dereferences screenPoint.
        centerDragView();

        dragView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // The drag data is empty; the dragged view itself goes in as local state.
                    ClipData data = ClipData.newPlainText("", "");
                    View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder();
                    view.startDrag(data, shadowBuilder, view, 0);
                }
                // Returning false leaves the touch unconsumed, so other handlers on the view still
                // get the event.
                return false;
            }
        });

        // Installed on the root view so drag locations are reported in root coordinates wherever
        // the finger moves.
        dragView.getRootView().setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View dragView, DragEvent event) {
                View draggedView = (View) event.getLocalState();
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_LOCATION:
                        dragging = true;
                        // Old weather is cleared on every move, so the info box never shows data
                        // for a point the pin has left.
                        weatherData = null;

                        hidePinPointWeatherInfo();
                        updateGeoPositionFromScreenPosition(
                                new Point2d(event.getX(), event.getY()));
                        updateDragViewPosition(true);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        dragging = false;
                        // The weather request needs geoPoint; it stays null while the pin has
                        // never been placed on the globe.
                        if (geoPoint != null) {
                            updatePinPointWeather();
                        }
                        updateDragViewPosition(false);

                        TrackingManager.get().trackClick("Globe Pinpoint Move");
                        break;
                    default:
                        break;
                }
                // Returning false means no later drag events are accepted; moves still arrive
                // because the drag listener is installed on the root view.
                return false;
            }
        });

        hidePinPointWeatherInfo();
        setVisible(false);
    }

    /**
     * Sets the visibility of the pinpoint weather layout.
     * @param visible The new value of visible.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (visible) {
            rlPinPointLayout.setVisibility(View.VISIBLE);
            centerDragView();
            updatePinPointViews();
        } else {
            rlPinPointLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Gets the value of visible for the pin point weather layout.
     * @return the current value of visibility of the pinpoint weather layout.
     */
    public boolean getVisible() {
        return visible;
    }

    /**
     * Sets the location and the position of the drag view in the center of the screen on top of the globe view.
     */
    private void centerDragView() {
        // getPositionGeo is in radians (x = lon, y = lat), matching the conversions in the label
        // and the request.
        geoPoint = new Point2d(globeController.getPositionGeo().getX(),
                globeController.getPositionGeo().getY());

        updateSceenPositionFromGeoPosition();

        if (screenPoint != null) {
            // Puts the info box above the pin once, before updatePinPointViews clamps it next to
            // the stalk.
            llPinPointInfo.setX((int) (screenPoint.getX() - llPinPointInfo.getWidth() / 2));
            llPinPointInfo.setY((int) (screenPoint.getY() - llPinPointInfo.getHeight() / 2
                    - stalk.getHeight()));

            updateDragViewPosition(false);
            updateGeoPositionLabel();
        }
    }

    /**
     * Updates the position of the drag view on the globe based on the drag position and corresponding animations.
     * @param isDragging Whether or not the drag view is currently being moved by the user.
     */
    private void updateDragViewPosition(boolean isDragging) {
        // Each flip starts a new animator from the complement of the last one's value, so a
        // reversal resumes at the matching size. Example: stopping at 0.3 into grow-to-drag starts
        // shrink at 0.7.
        if (isDragging != previousDraggingState) {
            if (isDragging) {
                float previousAnimValue = 0;
                if (dragViewAnimator != null) {
                    // The previous animator is not cancelled; both keep writing the size until the
                    // old one ends.
                    previousAnimValue = 1.0f - (Float) dragViewAnimator.getAnimatedValue();
                }
                dragViewAnimator = ValueAnimator.ofFloat(previousAnimValue, 1.0f);
                dragViewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Linear blend between drop and drag size. Example: 40dp→60dp at fraction
                        // 0.5 gives 50dp.
                        int size = (int) (sizeDrop * (1.0f - animation.getAnimatedFraction())
                                + sizeDrag * animation.getAnimatedFraction());

                        dragView.getLayoutParams().width = size;
                        dragView.getLayoutParams().height = size;
                        // Every animation frame places all the pin pieces again, so they follow
                        // the size change.
                        updatePinPointViews();
                    }
                });
                dragViewAnimator.setDuration(DRAG_ANIM_DURATION);
                dragViewAnimator.start();
            } else {
                float previousAnimValue = 0;
                if (dragViewAnimator != null) {
                    previousAnimValue = 1.0f - (Float) dragViewAnimator.getAnimatedValue();
                }
                dragViewAnimator = ValueAnimator.ofFloat(previousAnimValue, 1.0f);
                dragViewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int size = (int) (sizeDrag * (1.0f - animation.getAnimatedFraction())
                                + sizeDrop * animation.getAnimatedFraction());

                        dragView.getLayoutParams().width = size;
                        dragView.getLayoutParams().height = size;
                        updatePinPointViews();
                    }
                });
                dragViewAnimator.setDuration(DRAG_ANIM_DURATION);
                dragViewAnimator.start();
            }
        } else {
            updatePinPointViews();
        }
        previousDraggingState = isDragging;
    }

    /**
     * Updates the pin-point view by setting its position, visibility, and size on screen as well as the position
     * of the drag and center views, the position of the triangle that appears at the bottom of the stalk and
     * elastically transforms the stalk-like connection between the drop view and the current information.
     */
    private void updatePinPointViews() {
        // The layout is requested so the size set by the animator takes effect; the width is read
        // straight from the layout params, which are already updated.
        dragView.requestLayout();
        int size = dragView.getLayoutParams().width;

        // Throws if screenPoint is still null; callers set it first through geo or screen updates.
        dragView.setX((int) (screenPoint.getX() - size / 2));
        dragView.setY((int) (screenPoint.getY() - size / 2));
        dragView.setVisibility(View.VISIBLE);

        dragViewCenter.setX((int) (screenPoint.getX() - dragViewCenter.getWidth() / 2));
        dragViewCenter.setY((int) (screenPoint.getY() - dragViewCenter.getHeight() / 2));
        dragViewCenter.setVisibility(View.VISIBLE);

        int stalkHeight = stalkHeightMax;

        double posY = screenPoint.getY() - size / 2;
        double infoViewPosY = posY - stalkHeight - llPinPointInfo.getHeight();
        // If the box would go above topMargin, the stalk shrinks so the box sits at topMargin, but
        // never below stalkHeightMin. Example: posY 300px, box 100px, margin 100px gives a stalk
        // of 100px.
        if (infoViewPosY < topMargin) {
            stalkHeight = (int) (posY - (topMargin + llPinPointInfo.getHeight()));
            if (stalkHeight < stalkHeightMin) {
                stalkHeight = stalkHeightMin;
            }
        }

        stalk.setX((int) screenPoint.getX() + STALK_OFFSET_X);
        stalk.setY((int) (screenPoint.getY() - stalkHeight + STALK_LINE_OFFSET_Y));
        // The bottom half of the circle is left out, so the stalk ends at the circle edge.
        stalk.getLayoutParams().height = stalkHeight - size / 2 - (int) STALK_LINE_OFFSET_Y;
        stalk.setVisibility(View.VISIBLE);

        stalkTriangle.setX(stalk.getX() - stalkTriangle.getWidth() / 2);
        stalkTriangle.setY(stalk.getY() + STALK_TRIANGLE_OFFSET_Y);
        // The triangle is placed but always kept invisible.
        stalkTriangle.setVisibility(View.INVISIBLE);

        // Center info display horizontally
        float posX = llPinPointInfo.getX() + llPinPointInfo.getWidth() / 2;
        float stalkX = stalk.getX() + stalk.getWidth() / 2;
        // Moves the box sideways only when the stalk would come within stalkMargin of its edge, so
        // the stalk stays under the box.
        if (stalkX > (posX + llPinPointInfo.getWidth() / 2 - stalkMargin)) {
            posX = stalkX - llPinPointInfo.getWidth() / 2 + stalkMargin;
        } else if (stalkX < posX - llPinPointInfo.getWidth() / 2 + stalkMargin) {
            posX = stalkX + llPinPointInfo.getWidth() / 2 - stalkMargin;
        }

        // This offset uses the coordinates label's width, not the box width.
        llPinPointInfo.setX((int) (posX - tvPinPointCoordinates.getWidth() / 2));
        llPinPointInfo.setY((int) (screenPoint.getY() - llPinPointInfo.getHeight() - stalkHeight));
        llPinPointInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Updates the selected geoposition from the given screen position on the globe.
     * @param pt The point on the screen; while dragging it is shifted up by the drag offset.
     */
    public void updateGeoPositionFromScreenPosition(Point2d pt) {
        double datx = pt.getX();
        double daty = pt.getY();
        float dragOffsetY = 0.f;
        if (dragging) {
            dragOffsetY = GlobeUtils.pxFromDp(DRAG_OFFSET_Y_DP);
        }

        // Only the point shifted by the offset is stored as screenPoint, so the pin is drawn where
        // the globe was sampled.
        Point2d dragPoint = new Point2d(datx, daty + dragOffsetY);
        Point2d point = globeController.geoPointFromScreen(dragPoint);
        // Off the globe (e.g. over space) the old geo and screen points are kept unchanged.
        if (point != null) {
            geoPoint = new Point2d(point);
            screenPoint = new Point2d(dragPoint);
            updateGeoPositionLabel();
        }
    }

    /**
     * Updates the geoposition label on the top right of the globe view.
     */
    private void updateGeoPositionLabel() {
        if (geoPoint != null) {
            // Radians to degrees; southern and western values come out negative with fixed N and E
            // suffixes.
            tvPinPointCoordinates.setText(
                    String.format("%.1f\u00B0 N, %.1f\u00B0 E",
                            (geoPoint.getY() * 180.0 / Math.PI),
                            (geoPoint.getX() * 180.0 / Math.PI)));
        }
    }

    /**
     * Updates the position based on the current geoposition.
     */
    public void updateSceenPositionFromGeoPosition() {
        updateSceenPositionFromGeoPosition(geoPoint);
    }

    /**
     * Updates the pinpoint position with the given geo position on the globe.
     * @param geoPosition The geoposition value on the globe. If it has no point on the screen, the drag view,
     *                    view center, stalk and info will not appear on the globe; if null nothing is changed.
     */
    public void updateSceenPositionFromGeoPosition(Point2d geoPosition) {
        if (geoPosition != null) {
            Point2d ptOnScreen = globeController.screenPointFromGeo(geoPosition);
            if (ptOnScreen != null) {
                this.screenPoint = new Point2d(ptOnScreen);
                updateDragViewPosition(false);
            } else {
                // The geo point is on the far side of the globe or off screen, so every pin piece
                // is hidden.
                dragView.setVisibility(View.INVISIBLE);
                dragViewCenter.setVisibility(View.INVISIBLE);
                stalk.setVisibility(View.INVISIBLE);
                stalkTriangle.setVisibility(View.INVISIBLE);
                llPinPointInfo.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Sets the pinpoint weather information visibility to hidden.
     */
    private void hidePinPointWeatherInfo() {
        pbPinPointLoadingIndicator.setVisibility(View.GONE);
        llPinPointWeatherInfo.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the icon's space, so the box does not jump in size.
        ivWeatherIcon.setVisibility(View.INVISIBLE);
        tvPinPointLocation.setVisibility(View.GONE);
        btMore.setVisibility(View.GONE);
    }

    /**
     * Creates the selection circle of the globe view containing a plain colored circle with a defined border and size.
     * @param size The size of the selection circle.
     * @return The bitmap containing the selection circle view for the given size.
     */
    private Bitmap selectionCircle(int size) {
        final float border = 2.5f; // border thickness in pixels
        int colorFill = 0x88FFFFFF;
        int colorLine = 0xFF000000;

        Bitmap outputBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);

        final Paint pnt1 = new Paint();
        pnt1.setAntiAlias(true);
        pnt1.setColor(colorFill);
        pnt1.setStyle(Paint.Style.FILL);
        // The radius is pulled in by half the border, so the stroke stays inside the bitmap.
        canvas.drawCircle(size / 2, size / 2, size / 2 - border / 2.0f, pnt1);

        pnt1.setColor(colorLine);
        pnt1.setStrokeWidth(border);
        pnt1.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(size / 2, size / 2, size / 2 - border / 2.0f, pnt1);

        return outputBitmap;
    }

    /**
     * Creates the center circle view for the pinpoint weather.
     * @param size The size of the center circle.
     * @return The bitmap containing the center circle view for the given size.
     */
    private Bitmap centerCircle(int size) {
        final int radiusFill = 6;
        final int colorFill = 0xFFF6A000;

        Bitmap outputBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);

        final Paint pnt1 = new Paint();
        pnt1.setAntiAlias(true);
        pnt1.setColor(colorFill);
        // The crosshair bitmap below is drawn over this dot, inset by borderSize on each side.
        canvas.drawCircle(size / 2 - 1, size / 2 - 1, radiusFill, pnt1);

        pnt1.setStyle(Paint.Style.FILL);
        Bitmap bmCrosshairs = BitmapFactory.decodeResource(MyApplication.get().getResources(),
                R.drawable.globe_crosshair);
        int borderSize = 4;
        canvas.drawBitmap(bmCrosshairs, new Rect(0, 0, bmCrosshairs.getWidth(), bmCrosshairs.getHeight()),
                new Rect(borderSize, borderSize, size - borderSize, size - borderSize), pnt1);

        return outputBitmap;
    }

    /**
     * Creates the triangle view for the pinpoint weather.
     * @param size The size of the triangle.
     * @return The bitmap containing the triangle view for the given size.
     */
    private Bitmap stalkTriangle(int size) {
        // Triangle pointing down, with a black inner triangle drawn inset by borderSize over the
        // faint fill.
        int colorFill = 0x44FFFFFF;

        Bitmap outputBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(outputBitmap);
        final Paint pnt1 = new Paint();
        pnt1.setAntiAlias(true);
        pnt1.setColor(colorFill);

        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(size, 0);
        path.lineTo(size / 2, size / 2);
        path.lineTo(0, 0);

        canvas.drawPath(path, pnt1);

        int borderSize = 4;
        int color2 = 0xFF000000;

        Paint pnt2 = new Paint();
        pnt2.setAntiAlias(true);
        pnt2.setColor(color2);

        Path path1 = new Path();
        path1.moveTo(borderSize, 0);
        path1.lineTo(size - borderSize, 0);
        path1.lineTo(size / 2, size / 2);
        path1.lineTo(borderSize, 0);

        canvas.drawPath(path1, pnt2);

        return outputBitmap;
    }

    /**
     * Updates the pinpoint weather information and sends getBasicScreenData requests to the server.
     */
    public void updatePinPointWeather() {
        pbPinPointLoadingIndicator.setVisibility(View.VISIBLE);

        // Throws when geoPoint or screenPoint is null; the drag-end path checks geoPoint, other
        // callers must set both first.
        updatePinPointViews();

        MapCoordinateModel modelCoordinate = new MapCoordinateModel();
        modelCoordinate.setLon(geoPoint.getX() * 180.0 / Math.PI);
        modelCoordinate.setLat(geoPoint.getY() * 180.0 / Math.PI);

        PoiPinpointModel model = new PoiPinpointModel();
        model.setPinpointCoordinate(modelCoordinate);
        getBasicScreenData(model);

        // Turns the globe to the pin over 0.75s and keeps the current height.
        globeController.animatePositionGeo(geoPoint.getX(), geoPoint.getY(),
                globeController.getPositionGeo().getZ(), 0.75);

        GeoCoderHelper.startGeoCoding(
                model.getPinpointCoordinate().getLat(),
                model.getPinpointCoordinate().getLon(),
                13.0f,
                new GeoCoderHelper.GeoCodeListener() {
                    @Override
                    public void onGeoCodeResult(final String name) {
                        // The geocoder result is posted to the view's thread before any view is
                        // touched.
                        tvPinPointLocation.post(new Runnable() {
                            @Override
                            public void run() {
                                locationName = name;
                                tvPinPointLocation.setText(locationName);
                                tvPinPointLocation.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
        );
    }

    /**
     * Registers the pinpoint weather object to the bus and sends a getBasicScreenData to the server.
     * @param model The model containing the coordinates of the pinpoint weather location.
     */
    private void getBasicScreenData(PoiPinpointModel model) {
        // Registers only once, so repeated requests do not register twice; the handlers unregister
        // after a single result.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        NetworkManager.get().getBasicScreenData(model);
    }

    /**
     * Displays the weather data using the drawable icons and variable data obtained from the server.
     */
    private void showWeatherData() {
        pbPinPointLoadingIndicator.setVisibility(View.GONE);

        // On failure weatherData is null, so only the spinner is hidden and the old info stays
        // hidden.
        if ((weatherData != null) && (weatherData.getBasicNowModel() != null)) {
            tvPinPointTemperature.setText(
                    FormatUtils.get().getTempValueWithUnitOneFixedComma(
                            UnitUtils.getTempValue(weatherData.getBasicNowModel().getTemp()),
                            MyApplication.get()));

            ivWeatherIcon.setImageResource(IconUtils.getWeatherStripeIcon(
                    weatherData.getBasicNowModel().getWxType(),
                    weatherData.getBasicNowModel().isDaylight()));

            llPinPointWeatherInfo.setVisibility(View.VISIBLE);
            ivWeatherIcon.setVisibility(View.VISIBLE);
            btMore.setVisibility(View.VISIBLE);

            updatePinPointViews();
        }
    }

    /**
     * Activates the pinpoint weather by setting its visibility and updating the screen and geo positions.
     * @param screenPoint The point on the screen.
     */
    public void activateWithPointOnScreen(Point2d screenPoint) {
        setVisible(true);
        updateGeoPositionFromScreenPosition(screenPoint);
        // Runs after the screen-to-geo update so the pin snaps to the point the globe reports,
        // without the drag offset.
        updateSceenPositionFromGeoPosition();
        updatePinPointWeather();
    }

    /**
     * Sets the value of the weather data based on the get details event.
     * @param event The get details success event containing weather LocationModel.
     */
    @Subscribe
    public void onGetBasicScreenDataSuccess(EventGetBasicScreenDataSuccess event) {
        weatherData = event.getData();
        DataProvider.get().setGlobePinpointModel(weatherData);
        showWeatherData();
        // Unregisters after the first success; while a request is in flight, only the failure of
        // the basic screen data request also unregisters.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows a debug message containing the failed request's class -simple- name.
     * @param event The network request failed event triggered by one of the sent -called- network requests.
     */
    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed event) {
        if (event.getMessage() != null) {
            Utils.log(event.getRequestClass().getSimpleName() + ": " + event.getMessage());
        }

        // Only the failure of the basic screen data request clears the weather and unregisters;
        // failures of other requests leave the pending request's result to arrive.
        if (event.getRequestClass().equals(GetBasicScreenData.class)) {
            weatherData = null;
            showWeatherData();
            EventBus.getDefault().unregister(this);
        }
    }

}
