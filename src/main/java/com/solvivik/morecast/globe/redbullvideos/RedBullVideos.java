/*
 * Runs the globe's video layer. It requests clustered locations and a video list, and the replies
 * come back through EventBus handlers, so subscribeToEventBus has to run before the requests. A
 * location reply starts a background thread that fetches every thumbnail on a four-thread pool and
 * turns each one into a marker bitmap. That thread waits on a latch, then posts to the UI thread,
 * where markers are built and shown or hidden to match the globe menu. Video replies fill a
 * horizontal list whose endless scroll listener asks for the next page. init,
 * setRbLocationProgress, setEventListCallback and then setRedBullListLayer must be called before
 * any reply arrives, because the handlers use those objects.
 */
package com.solvivik.morecast.globe.redbullvideos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.morecast.weather.R;
import com.ixlavan.maply.ComponentObject;
import com.ixlavan.maply.GlobeController;
import com.ixlavan.maply.MaplyBaseController;
import com.ixlavan.maply.MarkerInfo;
import com.ixlavan.maply.Point2d;
import com.ixlavan.maply.ScreenMarker;
import com.solvivik.morecast.common.MorecastLog;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.globe.controller.GlobeMenu;
import com.solvivik.morecast.globe.globeutils.GlobeScreenMarkersBitmapHelper;
import com.solvivik.morecast.globe.globeutils.GlobeUtils;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.event.EventGetRedBullLocationsSuccess;
import com.solvivik.morecast.network.event.EventGetRedBullVideosSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * All redbull network calls and layers are bundled in this class.
 * Most of the initializations are done in init().
 *
 */
public class RedBullVideos implements View.OnClickListener {
    private GlobeController controller;
    private Context mContext;
    private static final String ICON_PREVIEW_KEY = "RB_ICON_PROCESSED_PREVIEW";
    /**
     * Pixel sizes are computed once at class load, so GlobeUtils must be usable by then.
     */
    private static final int ICON_WIDTH = (int) GlobeUtils.pxFromDp(42);
    private static final int ICON_HEIGHT = (int) GlobeUtils.pxFromDp(32);
    private static final int MARKER_HEIGHT = (int) GlobeUtils.pxFromDp(64);
    private static final int MARKER_WIDHT = (int) GlobeUtils.pxFromDp(85);
    /**
     * Replaced by each non-empty location reply; both marker building and getLocationById read it.
     */
    private ArrayList<RedBullVideoLocationModel> locations;
    private GlobeScreenMarkersBitmapHelper redbullBitmapHelper;
    private MarkerInfo markerInfo;
    private ComponentObject redbullObj;
    /**
     * The single highlighted marker added by updateMarker; each new highlight removes the one
     * before it.
     */
    private ComponentObject redbullSelectedObj;

    private static final String ICON_PREVIEW_SELECTED_KEY = "RB_ICON_PROCESSED_SELECTED_PREVIEW";
    private ArrayList<RedBullVideoModel> videos;
    /**
     * Set to true by selectMarker and back to false by deselectRedbullEvent.
     */
    private boolean isDetailVideos = false;


    private RelativeLayout redBullListLayer;
    private GlobeMenu globeMenu;
    private RedbullEventAdapter redbullEventAdapter;
    private RecyclerView rvRedbullEventList;
    private FloatingActionButton recyclerViewCloseBtn;
    private TextView tvListLocationTitle;
    private ImageView ivListLocationBackButton;
    /**
     * Records whether the last request was a next-page fetch; the video reply handler uses it to
     * choose between replacing and appending items.
     */
    private boolean isNext;
    private EndlessRecyclerOnScrollListener scrollListener;
    /**
     * The next-page link from the latest video reply, passed as the whole request path when the
     * list scrolls near its end.
     */
    private String nextLink;
    private RedbullEventAdapter.RedbullEventListCallback eventListCallback;
    /**
     * Becomes true once every thumbnail download has been tried, or at once on an empty reply;
     * showRedBullLayer uses it to choose between the spinner and the markers.
     */
    private boolean locationsLoadingComplete;
    private ProgressBar rbLocationProgress;
    private ImageLoader.ImageCache imageCache;
    /**
     * Holds the finished marker bitmaps under getThumbnailProcessedCacheKey. Pool threads fill it
     * under its own lock, and updateMarkers reads it and then clears it.
     */
    private HashMap<String, Bitmap> locationIcons;
    private CountDownLatch imageLoadingLatch;

    public void init(GlobeController controller, Context context, GlobeMenu globeMenu) {
        this.controller = controller;
        mContext = context;
        this.globeMenu = globeMenu;

        imageCache = NetworkManager.get().getImageCache();
        videos = new ArrayList<>();
        locations = new ArrayList<>();
        locationIcons = new HashMap<>();
        redbullBitmapHelper = new GlobeScreenMarkersBitmapHelper(ICON_HEIGHT, ICON_WIDTH, ICON_HEIGHT/2, true);

        markerInfo = new MarkerInfo();
        // The normal markers get priority 1200 and importance 10, lower than the 1300 and 11 that
        // updateMarker gives the highlighted marker.
        markerInfo.setDrawPriority(1200);
        markerInfo.setLayoutImportance(10);

        // Starts as false so showRedBullLayer shows the spinner until the location reply has been
        // handled.
        locationsLoadingComplete = false;
    }

    /**
     * Loads both the red bull event locations, and the events themselves.
     */
    public void loadRedBullLocationsAndVideos() {
        // The reply is handled in onEventGetRedBullLocationsSuccess; this call does not wait for
        // it.
        NetworkManager.get().callGenericRequest("/app/media/redbull/clustered", new EventGetRedBullLocationsSuccess(null));

        // The full video list is requested at the same time, without waiting for the locations.
        getRedBullVideos(null, false);
    }

    @Subscribe
    public void onEventGetRedBullLocationsSuccess(EventGetRedBullLocationsSuccess eventGetRedBullLocationsSuccess) {
        RedBullVideoLocationModel[] redBullEventLoc = eventGetRedBullLocationsSuccess.getLocations();
        if (redBullEventLoc != null && redBullEventLoc.length > 0) {
            locations = new ArrayList<>(Arrays.asList(redBullEventLoc));
            MorecastLog.log("RedBull locations call ok: " + locations.size());
            // A non-empty reply replaces the list and starts the thumbnail downloads; loading is
            // marked complete only after they finish.
            updateMarkersWithImages();
        } else {
            // An empty or null reply marks loading complete at once so the spinner goes away; the
            // old location list is kept.
            locationsLoadingComplete = true;
            redbullLocationsReceived();
            MorecastLog.log("RedBull locations call returned empty array!");
        }
    }

    @Subscribe
    public void onEventGetRedBullVideosSuccess(EventGetRedBullVideosSuccess eventGetRedBullVideosSuccess) {
        RedBullVideosResponse videosResponse = eventGetRedBullVideosSuccess.getVideosResponse();

        videos = videosResponse.getData();
        nextLink = videosResponse.getNext();
        // Uses the isNext value stored when the request was made: a first page replaces the list
        // items and a later page is appended.
        videosReceived(isNext);
        MorecastLog.log("RedBull locations call returned empty array!");
    }

    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed eventNetworkRequestFailed) {
        if (eventNetworkRequestFailed.getMessage() != null) {
            MorecastLog.log(eventNetworkRequestFailed.getRequestClass().getSimpleName() + ": " + eventNetworkRequestFailed.getMessage());
        }
    }

    private Bitmap getRbVideoPreviewIcon(RedBullVideoLocationModel redbullEvent) {
        return locationIcons.get(getThumbnailProcessedCacheKey(redbullEvent));
    }

    private String getThumbnailProcessedCacheKey(RedBullVideoLocationModel redbullEvent) {
        // For a thumbnail "x.jpg" the key is "x.jpg_RB_ICON_PROCESSED_PREVIEW".
        return String.format("%s_%s", redbullEvent.getThumbnailURL(), ICON_PREVIEW_KEY);
    }

    private static Bitmap getBitmapFromURL(String url, ImageLoader.ImageCache cache) {
        // The download below blocks until it finishes, so calling from the main thread fails fast
        // with an exception instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("getBitmapFromUrl() is a sync network call - it has to be called from a thread.");
        }

        // On a cache hit for the raw URL no network call is made.
        Bitmap bitmap = cache.getBitmap(url); // Load from cache
        if (bitmap == null) {
            // Then load it online
            try {
                URL imageURL = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) imageURL.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();

                // decodeStream returns null if the bytes are not an image.
                bitmap = BitmapFactory.decodeStream(input);

                cache.putBitmap(url, bitmap);
            } catch (Exception e) {
                MorecastLog.log(e);
                bitmap = null;
            }
        }
        return bitmap;
    }

    private void loadRedbullVideoIcon(RedBullVideoLocationModel redBullVideoLocationModel) {
        Bitmap previewBitmap = getBitmapFromURL(redBullVideoLocationModel.getThumbnailURL(), imageCache);

        if (previewBitmap != null) {
            // Up to four pool threads write to the HashMap at once, and HashMap is not
            // thread-safe, so each put is synchronized on the map.
            synchronized (locationIcons) {
                // The raw thumbnail and the event count are drawn into the marker bitmap, which is
                // stored under the processed key, not the raw URL.
                locationIcons.put(getThumbnailProcessedCacheKey(redBullVideoLocationModel), redbullBitmapHelper.makeRedbullPreviewBitmap(previewBitmap, redBullVideoLocationModel.getNumEvents()));
            }
        } else {
            // No icon is stored, so updateMarkers leaves this location off the globe.
            MorecastLog.log("Failed to load image for: " + redBullVideoLocationModel.getThumbnailURL());
        }
    }

    private void updateMarkersWithImages() {
        // A separate thread does the latch wait so the event handler that called this method is
        // not blocked.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ScheduledExecutorService executorService = Executors.newScheduledThreadPool(4);
                // One count for each location: with 10 locations, await returns after the 10th
                // countDown. The reply handler only comes here when the list is non-empty.
                final CountDownLatch imageLoadingLatch = new CountDownLatch(locations.size());

                for (final RedBullVideoLocationModel redBullVideoEventLocation : locations) {
                    executorService.schedule(new Runnable() {
                        @Override
                        public void run() {
                            loadRedbullVideoIcon(redBullVideoEventLocation);
                            // countDown runs after every attempt, failed downloads included, so
                            // the wait ends once each location has been tried.
                            imageLoadingLatch.countDown();
                        }
                    }, 0L, TimeUnit.SECONDS);
                }
                // Already scheduled tasks still run; the pool threads end afterwards
                executorService.shutdown();

                try {
                    imageLoadingLatch.await();
                } catch (InterruptedException e) {
                    MorecastLog.log(e);
                    // The interrupt flag is set again, and the code goes on to mark loading
                    // complete using whatever icons did load.
                    Thread.currentThread().interrupt();
                }

                locationsLoadingComplete = true;

                redbullLocationsReceived();
            }
        }).start();
    }

    /**
     * Builds one marker for each location that has a finished icon, puts the new set in place of
     * the old one, and leaves it disabled until redbullLocationsReceived decides whether to show
     * it.
     */
    private void updateMarkers() {
        ArrayList<ScreenMarker> redbullVideoMarkers = new ArrayList<>();

        for (RedBullVideoLocationModel redBullVideoLocation : locations) {

            if (getRbVideoPreviewIcon(redBullVideoLocation) != null) {

                ScreenMarker redbullVideoMarker = new ScreenMarker();
                redbullVideoMarker.size = new Point2d(MARKER_WIDHT, MARKER_HEIGHT);
                redbullVideoMarker.loc = Point2d.FromDegrees(redBullVideoLocation.getLon(), redBullVideoLocation.getLat());
                redbullVideoMarker.userObject = redBullVideoLocation;
                redbullVideoMarker.selectable = true;
                // The 32 dp offset is half of the 64 dp marker height.
                redbullVideoMarker.offset = new Point2d(0, GlobeUtils.pxFromDp(32));
                redbullVideoMarker.image = getRbVideoPreviewIcon(redBullVideoLocation);
                redbullVideoMarkers.add(redbullVideoMarker);

            }
        }

        // The new set is added before the old one is removed, so there is no moment with no
        // markers.
        ComponentObject newRedbullObj = controller.addScreenMarkers(redbullVideoMarkers, markerInfo, MaplyBaseController.ThreadMode.ThreadCurrent);

        if (redbullObj != null) {
            controller.removeObject(redbullObj, MaplyBaseController.ThreadMode.ThreadCurrent);
        }

        redbullObj = newRedbullObj;
        controller.disableObject(redbullObj, MaplyBaseController.ThreadMode.ThreadCurrent);
        // Icons are dropped once the markers hold them; a later rebuild before new downloads would
        // find none and add no markers.
        locationIcons.clear();

        redbullLocationsReceived();
    }

    private void redbullLocationsReceived() {
        // Posting to the progress view moves the work to the UI thread, since the loader thread
        // calls this; rbLocationProgress must be set by then.
        rbLocationProgress.post(new Runnable() {
            @Override
            public void run() {
                rbLocationProgress.setVisibility(View.GONE);

                // Whether markers show follows the menu toggle at the moment the post runs.
                if (globeMenu.isRedbullVisible()) {
                    showRedbullLocations();
                } else {
                    hideRedbullLocations();
                }
            }
        });
    }

    public void deleteMarkers() {
        if (controller != null) {
            controller.removeObject(redbullObj, MaplyBaseController.ThreadMode.ThreadCurrent);
        }
    }

    private void videosReceived(boolean isNext) {
        if (!isNext) {
            // On a first page the scroll listener's count is reset so endless scrolling starts
            // over for the new list.
            scrollListener.setPreviousTotal(0);
            redbullEventAdapter.setItems(videos);
            if (videos.size() == 1) {
                // A list with exactly one video opens it at once, without waiting for a tap.
                startVideo(videos.get(0));
            }
        } else {
            redbullEventAdapter.addItems(videos);
        }
    }

    public void getRedBullVideos(String location, boolean isNext) {
        MorecastLog.log("getting rbvideos");
        this.isNext = isNext;

        String url;
        // A first page builds a path, filtered by cluster when a location id is given; id "42"
        // gives "/app/media/redbull?cluster_id=42". For a next page, location already holds the
        // full next link.
        if(!isNext) {
            if(location != null) {
                url = "/app/media/redbull?cluster_id=" + location;
            } else {
                url = "/app/media/redbull";
            }
        } else {
            url = location;
        }
        NetworkManager.get().callGenericRequest(url, new EventGetRedBullVideosSuccess(null));

    }

    public void updateMarker(final ScreenMarker marker, Context context) {
        final ArrayList<ScreenMarker> redbullEventMarker = new ArrayList<>();
        if (marker != null) {
            // Volley can call onResponse first with a null bitmap when the image is not cached,
            // and again once it has loaded; the null check below skips the first call.
            NetworkManager.get().getImageLoader().get(((RedBullVideoLocationModel) marker.userObject).getThumbnailURL(), new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    MorecastLog.log("MARKER IMAGE ERROR " + volleyError.getMessage());
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
                    if (imageContainer.getBitmap() != null) {
                        ScreenMarker screenMarker = new ScreenMarker();
                        screenMarker.size = marker.size;
                        screenMarker.loc = marker.loc;
                        screenMarker.userObject = marker.userObject;
                        screenMarker.selectable = true;
                        screenMarker.offset = marker.offset;
                        MorecastLog.log("MARKER IMAGE RESPONSE");
                        screenMarker.image = redbullBitmapHelper.makeRedbullPreviewSelectedBitmap(imageContainer.getBitmap(), ((RedBullVideoLocationModel) marker.userObject).getNumEvents());

                        redbullEventMarker.add(screenMarker);

                        // This local MarkerInfo hides the field and gives the highlight a higher
                        // priority and importance than the normal markers.
                        MarkerInfo markerInfo = new MarkerInfo();
                        markerInfo.setDrawPriority(1300);
                        markerInfo.setLayoutImportance(11);

                        ComponentObject markerObj = controller.addScreenMarkers(redbullEventMarker, markerInfo, MaplyBaseController.ThreadMode.ThreadCurrent);

                        // The new highlight is added before the previous one is removed, so only
                        // one stays on the globe.
                        if (redbullSelectedObj != null) {
                            controller.removeObject(redbullSelectedObj, MaplyBaseController.ThreadMode.ThreadCurrent);
                        }

                        redbullSelectedObj = markerObj;
                    }
                }
            });

        } else {
            // A null marker only clears the current highlight.
            if (redbullSelectedObj != null) {
                controller.removeObject(redbullSelectedObj, MaplyBaseController.ThreadMode.ThreadCurrent);
            }
        }
    }

    public RedBullVideoLocationModel getLocationById(String locationId){
        for(RedBullVideoLocationModel location:locations){
            // Linear scan that returns the first location with this id, or null if there is none.
            if(location.getId().equals(locationId)){
                return location;
            }
        }
        return null;
    }

    public void startVideo(RedBullVideoModel redbullEvent) {
        TrackingManager.get().trackClick("RedBull Content Selected");
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Opens the video URL with ACTION_VIEW in whatever app handles it.
        i.setData(Uri.parse(redbullEvent.getVideoUrl()));
        mContext.startActivity(i);
    }

    public void selectMarker(RedBullVideoLocationModel redbullEvent) {
        // Asks for the first page of this cluster's videos; the title and back button change
        // before the reply arrives.
        getRedBullVideos(redbullEvent.getId(), false);
        isDetailVideos = true;
        tvListLocationTitle.setText(redbullEvent.getName());
        ivListLocationBackButton.setVisibility(View.VISIBLE);
    }

    public void deselectRedbullEvent() {
        // Passing null clears the highlighted marker.
        updateMarker(null, mContext);
        rvRedbullEventList.scrollToPosition(0);
        tvListLocationTitle.setText(mContext.getResources().getText(R.string.morecast_red_bull_all_videos));
        ivListLocationBackButton.setVisibility(View.GONE);
        getRedBullVideos(null, false);
        controller.animatePositionGeo(controller.getPositionGeo().getX(), controller.getPositionGeo().getY(), 1.025f, 1.2f);
        isDetailVideos = false;

    }

    private void initRedBullLayouts() {
        rvRedbullEventList = (RecyclerView) redBullListLayer.findViewById(R.id.rvRedbullEventList);
        tvListLocationTitle = (TextView) redBullListLayer.findViewById(R.id.tvListLocationTitle);
        ivListLocationBackButton = (ImageView) redBullListLayer.findViewById(R.id.ivListLocationBackButton);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvRedbullEventList.setLayoutManager(linearLayoutManager);

        recyclerViewCloseBtn = (FloatingActionButton) redBullListLayer.findViewById(R.id.recyclerViewCloseBtn);
        recyclerViewCloseBtn.setOnClickListener(this);
        ivListLocationBackButton.setOnClickListener(this);

        rvRedbullEventList.setHasFixedSize(true);
        rvRedbullEventList.setScrollbarFadingEnabled(true);

        // Each load-more fetches the stored next link with isNext true, so the reply is appended
        // to the list.
        scrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                getRedBullVideos(getNextLink(), true);
            }
        };


        rvRedbullEventList.addOnScrollListener(scrollListener);

        // The adapter takes the callback stored at this moment, so setEventListCallback must come
        // before setRedBullListLayer.
        redbullEventAdapter = new RedbullEventAdapter(getVideos(), eventListCallback);
        rvRedbullEventList.setAdapter(redbullEventAdapter);
    }

    public void showRedBullLayer() {

        redBullListLayer.setAlpha(1f);

        // The target height is 1.7 times the large-banner dimension, cut down to an int; a 100 px
        // banner gives 170 px.
        expand(redBullListLayer, (int) ((mContext.getResources().getDimension(R.dimen.advertise_large_banner_height)) * 1.7));
        redbullEventAdapter.setItems(getVideos());

        // If loading is already done the markers show now; otherwise the spinner stays until
        // redbullLocationsReceived hides it.
        if (isLocationsLoadingComplete()) {
            rbLocationProgress.setVisibility(View.GONE);
            showRedbullLocations();
        } else {
            rbLocationProgress.setVisibility(View.VISIBLE);
        }
    }

    public boolean isDetailVideos() {
        return isDetailVideos;
    }
    public boolean isLocationsLoadingComplete() {
        return locationsLoadingComplete;
    }
    public void showRedbullLocations() {
        // An existing marker set is just enabled; without one, updateMarkers builds it, and its
        // post then enables it.
        if (redbullObj != null) {
            controller.enableObject(redbullObj, MaplyBaseController.ThreadMode.ThreadCurrent);
        } else {
            updateMarkers();
        }
    }

    public void hideRedbullLocations() {
        if (redbullObj != null)
            controller.disableObject(redbullObj, MaplyBaseController.ThreadMode.ThreadCurrent);
    }

    public void subscribeToEventBus() {
        // EventBus throws when the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unsubscribeFromEventBus() {
        EventBus.getDefault().unregister(this);
    }

    public void setRedBullListLayer(RelativeLayout redBullListLayer) {
        this.redBullListLayer = redBullListLayer;
        initRedBullLayouts();
    }

    public String getNextLink() {
        return nextLink;
    }

    public ArrayList<RedBullVideoModel> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<RedBullVideoModel> videos) {
        this.videos = videos;
    }

    public void setEventListCallback(RedbullEventAdapter.RedbullEventListCallback eventListCallback) {
        this.eventListCallback = eventListCallback;
    }

    public void setRbLocationProgress(ProgressBar rbLocationProgress) {
        this.rbLocationProgress = rbLocationProgress;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing resets the list to all videos, hides the markers, collapses the panel and
            // updates the globe menu.
            case R.id.recyclerViewCloseBtn:
                deselectRedbullEvent();
                hideRedbullLocations();
                collapse(redBullListLayer);
                globeMenu.closeMenu();
                globeMenu.updateMenu();
                break;
            case R.id.ivListLocationBackButton:
                deselectRedbullEvent();
                break;
        }
    }
    /**
     * Shrinks the view's height in a straight line while fading it out over 350 ms, and hides it
     * early once it drops below a sixth of its starting height. Starting at 300 px it is 150 px
     * halfway through, and it is hidden once the height falls below 50 px.
     */
    public void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();
        v.getLayoutParams().height = initialHeight;
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.setAlpha(1-interpolatedTime);
                if (interpolatedTime >= 1) {
                    v.setVisibility(View.GONE);
                } else if (v.getLayoutParams().height > 0){
                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    if (v.getLayoutParams().height < initialHeight/6) {
                        v.setVisibility(View.GONE);
                        v.getLayoutParams().height = 0;
                    }
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end listener sets the final hidden, zero-height state no matter which frame
                // ran last.
                v.setAlpha(0);
                v.setVisibility(View.GONE);
                v.getLayoutParams().height = 0;
            }
        });
        a.setDuration(350);
        v.startAnimation(a);
    }
    public void expand(final View v, final int targtetHeight) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The view starts visible at height 0 so it can grow from nothing.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The height grows in a straight line toward the target, 85 px halfway to a target
                // of 170 px, and on the last frame it switches to WRAP_CONTENT so the view ends at
                // its content height.
                v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int)(targtetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(350);
        v.startAnimation(a);
    }
}
