/*
 * Handles widget data loads: each incoming request is first answered from its on-disk cache. Then,
 * if the cached data is old enough or the app is in the foreground, the request is either attached
 * to a matching in-flight request or fired through NetworkManager and kept in a shared list. The
 * list holds in-flight requests until an EventWidgetDataLoadSuccess arrives on the EventBus, which
 * removes every matching entry. The response type class of a request selects both its cache file
 * name flags and the NetworkManager call.
 */
package com.solvivik.morecast.network;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.FilePersistenceManager;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.event.EventWidgetDataLoadSuccess;
import com.solvivik.morecast.model.base.LocationModelAdvancedNowWeek;
import com.solvivik.morecast.model.base.LocationModelBase;
import com.solvivik.morecast.model.base.LocationModelBasicNow;
import com.solvivik.morecast.model.base.LocationModelBasicNowBasic48H;
import com.solvivik.morecast.model.base.LocationModelBasicNowWeek;
import com.solvivik.morecast.network.request.WidgetRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WidgetRequestCollector {

    public static final long WIDGET_IN_APP_REFRESH_THRESHOLD = 60000; // 1 minute

    /**
     * Holds requests whose network call is in flight; entries are matched by coordinates and
     * needed data sets rather than by identity.
     */
    private List<WidgetRequest> widgetRequests = Collections.synchronizedList(new ArrayList<WidgetRequest>());

	private static WidgetRequestCollector instance;
	
	/**
	 * Registering here means the handler below receives events from the moment the singleton first
	 * exists; nothing in this class unregisters it.
	 */
	private WidgetRequestCollector() {
        EventBus.getDefault().register(this);
	}

    private boolean isBasicNowBasic48H(WidgetRequest req) {
        if (req.getResponseTypeClass() == LocationModelBasicNowBasic48H.class) {
            return true;
        }
        return false;
    }

    private boolean isAdvancedNowWeek(WidgetRequest req) {
        if (req.getResponseTypeClass() == LocationModelAdvancedNowWeek.class) {
            return true;
        }
        return false;
    }

    /**
     * True for both the basic and the advanced now-week types, so an advanced now-week request
     * sets both this flag and the advanced flag in the cache file name.
     */
    private boolean isNowWeek(WidgetRequest req) {
        if(req.getResponseTypeClass() == LocationModelBasicNowWeek.class){
            return true;
        }
        if (req.getResponseTypeClass() == LocationModelAdvancedNowWeek.class) {
            return true;
        }
        return false;
    }

	/**
	 * Creates the instance under the class lock on the first call, so concurrent first calls
	 * cannot register two collectors with the EventBus.
	 */
	public static WidgetRequestCollector get() {
		synchronized (WidgetRequestCollector.class) {
			if(instance == null) {
				instance = new WidgetRequestCollector();
			}
			return instance;
		}		
	}
	
	
	/**
	 * Never throws: any failure is logged by the closing catch, and the steps after the failing
	 * one are skipped.
	 */
	public void addWidgetRequest(WidgetRequest widgetRequest) {
        try {
            // The flags come from the response type; for example, a LocationModelAdvancedNowWeek
            // request yields now-week true, advanced true and 48h false.
            String fileName = FilePersistenceManager.generateWidgetCacheFileName(widgetRequest.getPoiPinpointModel(), isNowWeek(widgetRequest), isAdvancedNowWeek(widgetRequest), isBasicNowBasic48H(widgetRequest));
            long lastWidgetCallTimeStamp = MyApplication.get().getPreferenceHelper().getWidgetCacheTime(fileName);

            LocationModelBase oldResult = null;
            Object oldObject = FilePersistenceManager.readObjectFromFile(FilePersistenceManager.generateWidgetCacheFileName(widgetRequest.getPoiPinpointModel(), isNowWeek(widgetRequest), isAdvancedNowWeek(widgetRequest), isBasicNowBasic48H(widgetRequest)));
            if (oldObject instanceof LocationModelBase) {
                oldResult = (LocationModelBase) oldObject;
            }
            // fallback for widgets -> if old data is available for now week, we can provide those immediately
            if (widgetRequest.getResponseTypeClass() == LocationModelBasicNow.class && oldResult == null) {
                // Reads the file keyed with the now-week flag forced to true; if it holds another
                // type, the cast throws and ends in the closing catch before any network call.
                oldResult = (LocationModelBasicNow) FilePersistenceManager.readObjectFromFile(FilePersistenceManager.generateWidgetCacheFileName(widgetRequest.getPoiPinpointModel(), true, isAdvancedNowWeek(widgetRequest), isBasicNowBasic48H(widgetRequest)));
            }

            // Cached data is delivered before any network decision, so one request can receive a
            // cached response and later a fresh one.
            if (oldResult != null) {
                oldResult.setLoadedFromFile(true);
                // delivering response
                widgetRequest.deliverResponse(oldResult);
            }

            // outside the app the cached data is refreshed only when it is at least 14 minutes old
            boolean smallerThanTimeFrame = (System.currentTimeMillis() - lastWidgetCallTimeStamp) < 840000L;
            // For example, a last call 10 minutes ago gives 600000 < 840000, so no request is made
            // outside the app; at 15 minutes, 900000 is not smaller, so one is made.
            boolean mustDoHttpRequest = !smallerThanTimeFrame;
            // inside the app we always make the http request
            if (MyApplication.get().isActivityInForeGround()) {
                mustDoHttpRequest = true;
            }
            // pinpoint requests can only be made when the pinpoint coordinates are available
            if (widgetRequest.getPoiPinpointModel().isPinPoint()) {
                if (widgetRequest.getPoiPinpointModel().getPinpointCoordinate() == null) {
                    mustDoHttpRequest = false;
                }
            }

            if (mustDoHttpRequest) {
                // search if we have an equal one in queue -> match coordinates and dataset then it is equal
                for (WidgetRequest permanentRequest : widgetRequests) {
                    if (permanentRequest.equalsWithCoordinatesAndNeededDataSets(widgetRequest)) {
                        // its already in the queue -> add observer
                        permanentRequest.addObserver(widgetRequest);
                        Utils.log("Widget Request Added. (Matched with coordinates AND dataset): " + widgetRequest.toString());
                        return;
                    }
                }
                // new request -> fire it and remember it until it has been loaded
                if (widgetRequest.getResponseTypeClass() == LocationModelBasicNow.class) {
                    NetworkManager.get().getWidgetDataBasicNow(widgetRequest);
                    Utils.log("WidgetRequest with LOCATIONModelBASICNow added.");
                } else if (widgetRequest.getResponseTypeClass() == LocationModelBasicNowWeek.class) {
                    NetworkManager.get().getWidgetDataBasicNowWeek(widgetRequest);
                    Utils.log("WidgetRequest with LocationModelBasicNowWeek added.");
                } else if (widgetRequest.getResponseTypeClass() == LocationModelBasicNowBasic48H.class) {
                    NetworkManager.get().getOnGoingNotificationData(widgetRequest);
                    Utils.log("WidgetRequest with LocationModelBasicNowBasic48H added.");
                } else if (widgetRequest.getResponseTypeClass() == LocationModelAdvancedNowWeek.class) {
                    NetworkManager.get().getWidgetDataAdvancedNowWeek(widgetRequest);
                    Utils.log("WidgetRequest with LocationModelAdvancedNowWeek added.");
                }
                // Stays until a matching EventWidgetDataLoadSuccess removes it; until then it
                // absorbs duplicate requests.
                widgetRequests.add(widgetRequest);
            }
        } catch (Throwable e) {
            Utils.logError("Could not add widget request due to: "+e);
        }
	}

    /**
     * The event's data is the finished request, used only as the key for removal.
     */
    @Subscribe
    public void onWidgetDataLoadSuccess(EventWidgetDataLoadSuccess event) {
        removeWidgetRequest(event.getData());
    }

	
	/**
	 * Removes every entry that matches by coordinates and needed data sets, not only the same
	 * object; iterator.remove keeps the loop valid while entries are dropped.
	 */
	public void removeWidgetRequest(WidgetRequest widgetRequest) {
		for (Iterator<WidgetRequest> iterator = widgetRequests.iterator(); iterator.hasNext();) {
			WidgetRequest currentRequest = iterator.next();
			if(currentRequest.equalsWithCoordinatesAndNeededDataSets(widgetRequest)) {
				Utils.log("Widget Request Removed");
				iterator.remove();
			}
		}
		Utils.log("Post removeWidgetRequest widgetRequestsNetworkInProgress List: "+widgetRequests.toString());
	}	

}
