/*
 * Answers widget requests from the on-disk cache first and fetches fresh data only when the cached
 * copy is stale or a forced refresh is set. addRequest reads the cache, delivers any model it
 * finds, then dispatches to DataManager by response type and records the request in
 * pendingRequests. A later equal request attaches to the recorded one as an observer.
 * onWidgetDataLoadSuccess hands the finished request to removeRequest, which clears the entry so
 * the next equal request is dispatched again.
 */
package app.api;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.CacheStorage;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.model.base.LocationModelAdvancedNowWeek;
import com.solvivik.morecast.model.base.LocationModelBase;
import com.solvivik.morecast.model.base.LocationModelBasicNow;
import com.solvivik.morecast.model.base.LocationModelBasicNowBasic48H;
import com.solvivik.morecast.model.base.LocationModelBasicNowWeek;
import com.solvivik.morecast.network.request.WidgetRequest;

import holders.WidgetRequestHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import q6.c_2;
import q6.i_2;

/**
 * Class that manages request execution so that no new request is started if an "equal" is already in progress.
 */
public class RequestManager {

    /**
     * Requests accepted by addRequest and not yet removed; each entry is the one that later equal
     * requests attach to as observers.
     */
    private List pendingRequests = Collections.synchronizedList(new ArrayList());

    private static RequestManager instance;

    /**
     * Lazily creates the single instance; synchronized so two first callers cannot each construct
     * their own.
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get an instance and the call below runs only
     * once, for the first getInstance call.
     */
    private RequestManager() {
        c_2.c().n(this);
    }

    private boolean isBasic48HRequest(WidgetRequest widgetRequest) {
        if (widgetRequest.getResponseTypeClass() == LocationModelBasicNowBasic48H.class) {
            return true;
        }

        return false;
    }

    private boolean isAdvancedWeekRequest(WidgetRequest widgetRequest) {
        if (widgetRequest.getResponseTypeClass() == LocationModelAdvancedNowWeek.class) {
            return true;
        }
        return false;
    }

    /**
     * True for both the basic and the advanced week types, so for an advanced-week request
     * buildWidgetKey receives both week flags as true.
     */
    private boolean isBasicWeekRequest(WidgetRequest widgetRequest) {
        if (widgetRequest.getResponseTypeClass() == LocationModelBasicNowWeek.class) {
            return true;
        }

        return (widgetRequest.getResponseTypeClass() == LocationModelAdvancedNowWeek.class);
    }


    /**
     * Any failure, from a cache read, a cast or a DataManager call, is caught and logged, so
     * callers never see an exception.
     */
    public void addRequest(WidgetRequest widgetRequest) {
        try {
            // The key combines the location model with the three type flags; the same key is used
            // for the timestamp and for the cached file below.
            String cachedKey =
                    CacheStorage.buildWidgetKey(widgetRequest.getPoiPinpointModel(), isBasicWeekRequest(widgetRequest), isAdvancedWeekRequest(widgetRequest), isBasic48HRequest(widgetRequest));
            long cachedTime = MyApplication.get().getPreferenceHelper().getCacheTimestamp(cachedKey);
            Object savedObject =
                    CacheStorage.readFile(CacheStorage.buildWidgetKey(widgetRequest.getPoiPinpointModel(), isBasicWeekRequest(widgetRequest), isAdvancedWeekRequest(widgetRequest), isBasic48HRequest(widgetRequest)));

            LocationModelBase cachedModel = null;
            if (savedObject instanceof LocationModelBase) cachedModel = (LocationModelBase) savedObject;

            // A now-only request with no cache of its own falls back to the file under the
            // basic-week key, built as (model, true, false, false). If that file holds something
            // other than a LocationModelBasicNow, the cast throws and the outer catch ends the
            // call without a refresh.
            if (widgetRequest.getResponseTypeClass() == LocationModelBasicNow.class && cachedModel == null) {
                savedObject =
                        CacheStorage.readFile(CacheStorage.buildWidgetKey(widgetRequest.getPoiPinpointModel(), true, isAdvancedWeekRequest(widgetRequest), isBasic48HRequest(widgetRequest)));
                cachedModel = (LocationModelBasicNow) savedObject;
            }

            // The cached model is delivered before any refresh decision, so the request gets a
            // model even when no fetch follows.
            if (cachedModel != null) {
                cachedModel.setLoadedFromFile(true);
                widgetRequest.deliverResponse(cachedModel);
            }

            // Example: a timestamp 600000 ms old (10 minutes) gives diffCache below 840000, so
            // nothing is fetched unless a forced refresh is set; at 900000 ms (15 minutes) a fetch
            // is allowed.
            long diffCache = System.currentTimeMillis() - cachedTime;

            // cached data older than 14 minutes is refreshed
            boolean hasEnoughTimePassedSinceCacheRead = (diffCache >= 840000L);
            boolean shouldRefreshData = MyApplication.get().shouldForceRefresh();

            boolean shouldAddRequest = (shouldRefreshData || hasEnoughTimePassedSinceCacheRead);

            // A pinpoint request is sent only once its coordinate is known; a non-pinpoint request
            // needs no coordinate.
            if ((!widgetRequest.getPoiPinpointModel().isPinPoint() || widgetRequest.getPoiPinpointModel().getPinpointCoordinate() != null)
                    && shouldAddRequest) {

                // A request equal by coordinates and needed data sets to a pending one becomes its
                // observer, and the early return means no second network call and no new list
                // entry.
                for (WidgetRequest savedWidgetRequest : (List<WidgetRequest>) pendingRequests) {
                    if (savedWidgetRequest.equalsWithCoordinatesAndNeededDataSets(widgetRequest)) {
                        savedWidgetRequest.addObserver(widgetRequest);
                        CommonUtils.logDebug("Widget Request Added. (Matched with coordinates AND dataset): " + widgetRequest.toString());
                        return;
                    }

                }
                // Each of the four response types goes to its own DataManager method; any other
                // type reaches none of them but is still added to pendingRequests below.
                if (widgetRequest.getResponseTypeClass() == LocationModelBasicNow.class) {
                    DataManager.getInstance().requestWidgetUpdate(widgetRequest);
                    CommonUtils.logDebug("WidgetRequest with LOCATIONModelBASICNow added.");
                } else if (widgetRequest.getResponseTypeClass() == LocationModelBasicNowWeek.class) {
                    DataManager.getInstance().requestWidgetConfig(widgetRequest);
                    CommonUtils.logDebug("WidgetRequest with LocationModelBasicNowWeek added.");
                } else if (widgetRequest.getResponseTypeClass() == LocationModelBasicNowBasic48H.class) {
                    DataManager.getInstance().requestWidget(widgetRequest);
                    CommonUtils.logDebug("WidgetRequest with LocationModelBasicNowBasic48H added.");
                } else if (widgetRequest.getResponseTypeClass() == LocationModelAdvancedNowWeek.class) {
                    DataManager.getInstance().requestWidgetData(widgetRequest);
                    CommonUtils.logDebug("WidgetRequest with LocationModelAdvancedNowWeek added.");
                }

                // Added only after dispatch, so if the DataManager call throws, the catch skips
                // this line and the request is not left pending.
                pendingRequests.add(widgetRequest);
            }
        } catch (Throwable e) {
            CommonUtils.logMessage("Could not add widget request due to: " + e);
        }
    }

    /**
     * Removes every pending entry equal to the given request, not just the first; removing through
     * the iterator keeps the traversal valid while deleting.
     */
    public void removeRequest(WidgetRequest request) {
        Iterator<WidgetRequest> it = pendingRequests.iterator();
        while (it.hasNext()) {
            WidgetRequest savedWidgetRequest = (WidgetRequest) it.next();
            if (savedWidgetRequest.equalsWithCoordinatesAndNeededDataSets(request)) {
                CommonUtils.logDebug("Widget Request Removed");
                it.remove();
            }
        }

        CommonUtils.logDebug("Post removeWidgetRequest widgetRequestsNetworkInProgress List: " + pendingRequests.toString());
    }

    @i_2
    public void onWidgetDataLoadSuccess(WidgetRequestHolder holder) {
        // The holder's value must be a WidgetRequest or the cast throws; removing it lets the next
        // equal addRequest dispatch a fresh fetch instead of attaching to a finished one.
        WidgetRequest request = (WidgetRequest) holder.getValue();
        removeRequest(request);
    }

}
