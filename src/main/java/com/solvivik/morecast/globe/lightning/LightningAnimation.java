/*
 * Plays lightning strikes on a globe. init requests the strike data and waits on the event bus;
 * the success handler sets the constant shader uniforms, fixes the base time and reports back
 * through ILightningAnimation. After that, each updateAnimation call turns the strikes in a time
 * window into three marker batches (dot, ring, flash), each carrying per-vertex start, dwell and
 * intensity values for its shader, and then removes batches whose last strike has expired.
 * updateShaders pushes the wall clock to the shaders, and clearing all lightnings resets the base
 * time that markers and shaders share. addLightnings and updateAnimation need a successful init
 * first, because the data source and expirationMap are set only in the success handler.
 */
package com.solvivik.morecast.globe.lightning;

import android.graphics.Bitmap;

import com.ixlavan.maply.ComponentObject;
import com.ixlavan.maply.GlobeController;
import com.ixlavan.maply.MaplyBaseController;
import com.ixlavan.maply.MarkerInfo;
import com.ixlavan.maply.Point2d;
import com.ixlavan.maply.ScreenMarker;
import com.ixlavan.maply.VertexAttribute;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.globe.globeutils.GlobeUtils;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.event.EventGetLightningSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.request.GenericRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LightningAnimation {

    /**
     * Formatted into the request path in init.
     */
    private static int MAX_LIGHTNINGS_PER_RECORD = 200;
    /**
     * Upper bound of the random gap added between consecutive strikes in one batch.
     */
    private static long MAX_RANDOM_INTERVAL = 500; //in milliseconds

    private GlobeController mapController;
    private boolean initDone;
    private LightningDataSource lightningDataSource;
    /**
     * Set at the start of each updateAnimation and used as "now" when checking expirations.
     */
    private Date currentTime;
    /**
     * Wall-clock milliseconds that marker start offsets are measured from. setBaseTime passes the
     * same value to all three shaders.
     */
    private long baseTime;
    ILightningAnimation lightningAnimationInterface;
    /**
     * Marker bitmaps, created on first use in addLightnings and reused by every later batch.
     */
    Bitmap dotBitmapImage = null;
    Bitmap outerRingBitmapImage = null;
    Bitmap lightningFlashBitmapImage = null;
    /**
     * Dot and ring sizes in pixels, converted from 18 dp and 164 dp in initLightningAnimation.
     */
    float minSize;
    float maxSize;

    /**
     * This map is used to keep track of remove the ComponentObjects of older lightning records.
     */
    private LinkedHashMap<Long, List<ComponentObject>> expirationMap;

    /**
     * Only stores the controller; nothing is loaded or registered until init.
     */
    public LightningAnimation(GlobeController mapController) {
        this.mapController = mapController;
        initDone = false;
    }

    /**
     * Registration comes before the request, so the handlers are in place when the result is
     * posted. The outcome arrives as EventGetLightningSuccess or EventNetworkRequestFailed, and
     * either handler unregisters again.
     */
    public void init(ILightningAnimation lightningAnimationInterface) {
        EventBus.getDefault().register(this);
        this.lightningAnimationInterface = lightningAnimationInterface;

        NetworkManager.get().callGenericRequest(String.format("/maps/lightning/%d", MAX_LIGHTNINGS_PER_RECORD),
                new EventGetLightningSuccess(null));
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEventGetLightningSuccess(EventGetLightningSuccess event) {
        // These steps run in order so that the uniforms, expirationMap and base time all exist
        // before the listener hears of success and can call updateAnimation.
        lightningDataSource = event.getLightningDataSource();
        initLightningAnimation();
        setBaseTime();
        initDone = true;
        lightningAnimationInterface.onInitSuccess();
        // unregister from Eventbus as we don't need to listen on lightning requests anymore.
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed event) {
        // Only the request class is compared, so any failed GenericRequest counts as the lightning
        // request failing.
        if (!GenericRequest.class.equals(event.getRequestClass())) {
            return;
        }
        if (event.getMessage() != null) {
            Utils.log(event.getRequestClass().getSimpleName() + ": " + event.getMessage());
        }
        // Keeps isInitDone false after a failure.
        initDone = false;
        lightningAnimationInterface.onInitFailure();
        // unregister from Eventbus as we don't need to listen on lightning requests anymore.
        EventBus.getDefault().unregister(this);
    }

    private void initLightningAnimation() {
        //set shader values that are constant
        minSize = GlobeUtils.pxFromDp(18);
        maxSize = GlobeUtils.pxFromDp(164);
        LightningShader.getLightningDotShader(mapController).setUniform("u_minScale", 1.0);
        LightningShader.getLightningDotShader(mapController).setUniform("u_midScale", 1.0);
        LightningShader.getLightningDotShader(mapController).setUniform("u_maxScale", 1.0);
        LightningShader.getLightningDotShader(mapController).setUniform("u_fadetype", 1);
        LightningShader.getLightningRingShader(mapController).setUniform("u_minScale", 1.0);
        LightningShader.getLightningRingShader(mapController).setUniform("u_midScale", 0.5);
        LightningShader.getLightningRingShader(mapController).setUniform("u_maxScale", 0.01);
        LightningShader.getLightningRingShader(mapController).setUniform("u_fadetype", 1);
        LightningShader.getLightningFlashShader(mapController).setUniform("u_minScale", 1.0);
        LightningShader.getLightningFlashShader(mapController).setUniform("u_midScale", 0.5);
        LightningShader.getLightningFlashShader(mapController).setUniform("u_maxScale", 0.1);
        LightningShader.getLightningFlashShader(mapController).setUniform("u_fadetype", 0);

        //this is used to keep track of when to remove temporary component objects
        expirationMap = new LinkedHashMap<>();
    }

    /**
     * Null until the data has arrived.
     */
    public Date getAnimationStartDate() {
        return (lightningDataSource != null) ? lightningDataSource.getDataStartDate() : null;
    }

    public Date getAnimationEndDate() {
        return (lightningDataSource != null) ? lightningDataSource.getDataEndDate() : null;
    }

    /**
     * This method adds a batch of lightnings between the given dates to the map.
     * It also makes sure that the lightnings get removed after {@link Lightning#LIGHTNING_LIFE} milliseconds.
     *
     * @param dragStartDate The start time
     * @param dragEndDate   The end time
     */
    public void addLightnings(Date dragStartDate, Date dragEndDate) {
        // Strikes whose start time lies in the window, both ends included, in the data source's
        // start-time order.
        ArrayList<Lightning> lightnings = lightningDataSource.getLightningsForInterval(dragStartDate, dragEndDate);

        long longestExpirationTime = 0;
        // Each batch starts from now. Every strike below is pushed later by a random 0-500 ms gap
        // that adds up, so the strikes in a batch appear one after another.
        long currTime = (new Date()).getTime();

        ArrayList<ScreenMarker> smDots = new ArrayList<>();
        ArrayList<ScreenMarker> smRings = new ArrayList<>();
        ArrayList<ScreenMarker> smFlashes = new ArrayList<>();

        for (Lightning lightning : lightnings) {
            float a_intensity = (float) Math.log10(lightning.getIntensity());
            a_intensity = (a_intensity > Lightning.maxIntensity) ? 2.0f : a_intensity / Lightning.maxIntensity; //normalize and clip
            // Example: with currTime at baseTime + 1000 and random gaps of 100, 300 and 50, the
            // strikes start at offsets 1100, 1400 and 1450, and longestExpirationTime ends at
            // baseTime + 3450.
            currTime += makeRandomTimeInterval();
            // Kept relative to baseTime because a float cannot hold a full epoch millisecond value
            // exactly; the offset stays small while baseTime is recent.
            float a_timeStart = currTime - baseTime;
            float a_dwellTime = Lightning.LIGHTNING_LIFE;
            // Tracks the latest end in the batch, so the batch is removed only after its last
            // strike has finished.
            if ((currTime + Lightning.LIGHTNING_LIFE) > longestExpirationTime) {
                longestExpirationTime = (currTime + Lightning.LIGHTNING_LIFE);
            }

            //-- Dot --//
            ScreenMarker dotImage = new ScreenMarker();
            // This one bitmap is shared by the dots of every batch.
            if (dotBitmapImage == null) {
                dotBitmapImage = Lightning.dotBitmap();
            }
            dotImage.image = dotBitmapImage;
            dotImage.loc = Point2d.FromDegrees(lightning.getLongitude(), lightning.getLatitude());
            // The dot is drawn at the minimum size and lasts the full LIGHTNING_LIFE.
            dotImage.size = new Point2d(minSize, minSize);
            dotImage.vertexAttributes = makeVertexAttributes(a_timeStart, a_dwellTime, a_intensity);
            smDots.add(dotImage);

            //-- Ring --//
            ScreenMarker outerRing = new ScreenMarker();
            if (outerRingBitmapImage == null) {
                outerRingBitmapImage = Lightning.outerRingBitmap();
            }
            outerRing.image = outerRingBitmapImage;
            outerRing.loc = Point2d.FromDegrees(lightning.getLongitude(), lightning.getLatitude());
            // The ring is drawn at maxSize and lasts 0.75 of the lifetime, 1500 ms with the
            // default of 2000.
            outerRing.size = new Point2d(maxSize, maxSize);
            outerRing.vertexAttributes = makeVertexAttributes(a_timeStart, a_dwellTime * 0.75f, a_intensity);
            smRings.add(outerRing);

            //-- Flash --//
            ScreenMarker flash = new ScreenMarker();
            if (lightningFlashBitmapImage == null) {
                lightningFlashBitmapImage = Lightning.lightningFlashBitmap();
            }
            flash.image = lightningFlashBitmapImage;
            flash.loc = Point2d.FromDegrees(lightning.getLongitude(), lightning.getLatitude());
            // The flash is 1.5 times the ring size and lasts a quarter of the lifetime, 500 ms by
            // default.
            flash.size = new Point2d(1.5 * maxSize, 1.5 * maxSize);
            flash.vertexAttributes = makeVertexAttributes(a_timeStart, a_dwellTime * 0.25f, a_intensity);
            smFlashes.add(flash);
        }
        List<ComponentObject> compObjects = new ArrayList<>();
        // Each element type goes in as one batch with its own marker info, which gives one
        // ComponentObject per type; ThreadCurrent adds them on the calling thread.
        compObjects.add(mapController.addScreenMarkers(smDots, makeMarkerInfo(Lightning.LightningElement.LightningElementDot), MaplyBaseController.ThreadMode.ThreadCurrent));
        compObjects.add(mapController.addScreenMarkers(smRings, makeMarkerInfo(Lightning.LightningElement.LightningElementRing), MaplyBaseController.ThreadMode.ThreadCurrent));
        compObjects.add(mapController.addScreenMarkers(smFlashes, makeMarkerInfo(Lightning.LightningElement.LightningElementFlash), MaplyBaseController.ThreadMode.ThreadCurrent));

        synchronized (expirationMap) {
            // Keyed by the batch's expiry time, so updateAnimation can remove all three components
            // together once that time has passed. An empty window still stores three empty batches
            // under key 0, and the next update removes them.
            expirationMap.put(longestExpirationTime, compObjects);
        }
    }


    /**
     * Adds the strikes of the given window and then drops expired batches. When start equals end,
     * everything is cleared and the base time is reset before adding.
     */
    public void updateAnimation(Date dragStartDate, Date dragEndDate) {
        currentTime = new Date();

        if (dragStartDate.equals(dragEndDate)) {
            clearLightnings();
        }

        addLightnings(dragStartDate, dragEndDate);

        synchronized (expirationMap) {
            Iterator<Map.Entry<Long, List<ComponentObject>>> it = expirationMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Long, List<ComponentObject>> pair = it.next();
                // The comparison uses the time captured before adding. Batches added in this call
                // expire at currTime plus the lifetime, which is later, so they are kept.
                if (currentTime.getTime() > pair.getKey()) {
                    mapController.removeObjects(pair.getValue(), MaplyBaseController.ThreadMode.ThreadCurrent);
                    it.remove();
                }
            }
        }
    }

    private MarkerInfo makeMarkerInfo(Lightning.LightningElement element) {
        // Visible across the whole 0-10 visibility range; each element type gets its own shader
        // and draw priority.
        MarkerInfo mi = new MarkerInfo();
        mi.setMinVis(0.0f);
        mi.setMaxVis(10.0f);
        switch (element) {
            case LightningElementDot:
                mi.setDrawPriority(1002);   //dot above rings and flashes
                mi.setShader(LightningShader.getLightningDotShader(mapController));
                break;
            case LightningElementRing:
                mi.setDrawPriority(1001);   //ring below dots, above flashes
                mi.setShader(LightningShader.getLightningRingShader(mapController));
                break;
            case LightningElementFlash:
                mi.setDrawPriority(1000);   //flash below ring / dots
                mi.setShader(LightningShader.getLightningFlashShader(mapController));
                break;
        }

        return mi;
    }

    /**
     * Packs the per-strike start offset, duration and intensity as named float vertex attributes
     * for the element's shader.
     */
    private ArrayList<VertexAttribute> makeVertexAttributes(float startTIme, float dwellTime, float intensity) {
        VertexAttribute startTimeAttr = new VertexAttribute("a_startTime");
        startTimeAttr.setFloat(startTIme);
        VertexAttribute dwellTimeAttr = new VertexAttribute("a_dwellTime");
        dwellTimeAttr.setFloat(dwellTime);
        VertexAttribute intensityAttr = new VertexAttribute("a_intensity");
        intensityAttr.setFloat(intensity);
        ArrayList<VertexAttribute> vertAttrs = new ArrayList<VertexAttribute>();
        vertAttrs.add(startTimeAttr);
        vertAttrs.add(dwellTimeAttr);
        vertAttrs.add(intensityAttr);
        return vertAttrs;
    }

    /**
     * Removes every batch whatever its expiry time.
     */
    public void clearLightnings() {
        //remove all Lightnings
        synchronized (expirationMap) {
            Iterator<Map.Entry<Long, List<ComponentObject>>> it = expirationMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Long, List<ComponentObject>> pair = it.next();
                mapController.removeObjects(pair.getValue(), MaplyBaseController.ThreadMode.ThreadCurrent);
                it.remove();
            }
        }
        //reset baseTime, because there are no lightnings to be displayed so it is ok to reeinitalize it
        setBaseTime();
    }

    public void updateShaders() {
        //pass the current time to the shaders
        long currTime = (new Date()).getTime();
        LightningShader.getLightningDotShader(mapController).setTime(currTime);
        LightningShader.getLightningRingShader(mapController).setTime(currTime);
        LightningShader.getLightningFlashShader(mapController).setTime(currTime);
    }

    private long makeRandomTimeInterval() {
        // Rounded to a whole number from 0 to 500 ms.
        return Math.round(Math.random() * LightningAnimation.MAX_RANDOM_INTERVAL);
    }

    /**
     * Marker start offsets are measured from this value, so it must be set before markers are
     * added; the shaders get the same origin.
     */
    private void setBaseTime() {
        baseTime = new Date().getTime();
        LightningShader.getLightningDotShader(mapController).setBaseTime(baseTime);
        LightningShader.getLightningRingShader(mapController).setBaseTime(baseTime);
        LightningShader.getLightningFlashShader(mapController).setBaseTime(baseTime);
    }

    /**
     * True only after the data has loaded successfully.
     */
    public boolean isInitDone() {
        return initDone;
    }

    /**
     * Outcome of init, reported from the event handlers.
     */
    public interface ILightningAnimation {
        void onInitSuccess();

        void onInitFailure();
    }
}
