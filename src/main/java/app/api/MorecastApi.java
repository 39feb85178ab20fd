/*
 * Sends the app's backend and image requests through one Volley queue and reports their outcomes.
 * Most public methods build one request with an anonymous success listener and an anonymous error
 * listener, add it to the queue from getRequestQueue, and then report an endpoint label to the
 * optional tracker. Success listeners post a typed event on EventDispatcher. Several of them first
 * store the result in the UserSession singleton, so subscribers read the data there rather than
 * from the event. Failures become EventNetworkRequestFailed, which carries a class and the
 * VolleyError. The widget and ongoing-notification methods instead use listeners supplied by their
 * WidgetRequest. The queue, bitmap cache, image loader and pending-request list are all created in
 * one block on first use, so the getters and list methods depend on that call having happened.
 */
package app.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.util.LruCache;
import android.widget.ImageView;

import bus.EventDispatcher;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.solvivik.morecast.network.event.EventAddLocationSuccess;
import com.solvivik.morecast.network.event.EventGetHomeScreenListDataSuccess;
import com.solvivik.morecast.network.event.EventGetSearchDataSuccess;
import com.solvivik.morecast.network.event.EventGetTopLocationsSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.model.AlertModelNew;
import com.solvivik.morecast.common.Favorites;
import com.solvivik.morecast.model.FourteenDaysModel;
import com.solvivik.morecast.network.model.LinkAccountModel;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.PromotionCodeModel;
import com.solvivik.morecast.network.model.ReverseGeoCodeModel;
import com.solvivik.morecast.model.TickerModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.base.LocationModelV2;
import com.solvivik.morecast.network.model.base.MorecastResponse;
import com.solvivik.morecast.model.community.CommunityLeaderBoardResponse;
import com.solvivik.morecast.model.community.CommunityTile;
import com.solvivik.morecast.model.graph.detail.GraphDetailModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.network.model.map.MapPoiFeatureModel;
import com.solvivik.morecast.model.search.SearchApiItemModel;
import com.solvivik.morecast.network.model.search.TopLocationApiItemModel;
import com.solvivik.morecast.model.tabular.TabularModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.network.request.DeleteAlert;
import com.solvivik.morecast.network.request.DeleteNotificationPushSubscription;
import com.solvivik.morecast.network.request.DeletePushSubscription;
import com.solvivik.morecast.network.request.DeleteUnfollowUser;
import com.solvivik.morecast.network.request.DeleteUserLocation;
import com.solvivik.morecast.network.request.DeleteUserProfile;
import com.solvivik.morecast.network.request.GenericRequest;
import com.solvivik.morecast.network.request.GetAlert;
import com.solvivik.morecast.network.request.GetAndroidSettings;
import com.solvivik.morecast.network.request.GetBasicScreenData;
import com.solvivik.morecast.network.request.GetCommunityHomeScreenData;
import com.solvivik.morecast.network.request.GetCommunityLeaderboard;
import com.solvivik.morecast.network.request.GetFourteenDaysData;
import com.solvivik.morecast.network.request.GetGraphDetailData;
import com.solvivik.morecast.network.request.GetHomeScreenDataV3;
import com.solvivik.morecast.network.request.GetHomeScreenListData;
import com.solvivik.morecast.network.request.GetLiveTickers;
import com.solvivik.morecast.network.request.GetNearbyWebcams;
import com.solvivik.morecast.network.request.GetOnGoingNotificationData;
import com.solvivik.morecast.network.request.GetPosts;
import com.solvivik.morecast.network.request.GetPostsFollowing;
import com.solvivik.morecast.network.request.GetPostsMine;
import com.solvivik.morecast.network.request.GetPromotionCode;
import com.solvivik.morecast.network.request.GetRefreshToken;
import com.solvivik.morecast.network.request.GetReverseGeocode;
import com.solvivik.morecast.network.request.GetRouteInfo;
import com.solvivik.morecast.network.request.GetRouteStepInfo;
import com.solvivik.morecast.network.request.GetSearchData;
import com.solvivik.morecast.network.request.GetServer;
import com.solvivik.morecast.network.request.GetSurvey;
import com.solvivik.morecast.network.request.GetTabularData;
import com.solvivik.morecast.network.request.GetTopLocations;
import com.solvivik.morecast.network.request.GetUserProfile;
import com.solvivik.morecast.network.request.GetWebcamAlert;
import com.solvivik.morecast.network.request.GetWebcamClusters;
import com.solvivik.morecast.network.request.GetWebcams;
import com.solvivik.morecast.network.request.GetWidgetDataAdvancedNowWeek;
import com.solvivik.morecast.network.request.GetWidgetDataBasicNow;
import com.solvivik.morecast.network.request.GetWidgetDataBasicNowWeek;
import com.solvivik.morecast.network.request.MorecastRequest;
import com.solvivik.morecast.network.request.PatchAlertReport;
import com.solvivik.morecast.network.request.PatchAlertThanks;
import com.solvivik.morecast.network.request.PatchAlertUnthanks;
import com.solvivik.morecast.network.request.PatchAlertWebcamThanks;
import com.solvivik.morecast.network.request.PatchAlertWebcamUnthanks;
import com.solvivik.morecast.network.request.PatchNotificationPushSubscription;
import com.solvivik.morecast.network.request.PatchProfile;
import com.solvivik.morecast.network.request.PatchProfileLinkAccountFacebook;
import com.solvivik.morecast.network.request.PatchProfileLinkAccountTwitter;
import com.solvivik.morecast.network.request.PatchProfileUnlinkAccountFacebook;
import com.solvivik.morecast.network.request.PatchProfileUnlinkAccountTwitter;
import com.solvivik.morecast.network.request.PatchUserPictures;
import com.solvivik.morecast.network.request.PostAlert;
import com.solvivik.morecast.network.request.PostAlertComment;
import com.solvivik.morecast.network.request.PostAlertWebcamComment;
import com.solvivik.morecast.network.request.PostFollowUser;
import com.solvivik.morecast.network.request.PostNotificationPushSubscription;
import com.solvivik.morecast.network.request.PostPromotionCodeUpdate;
import com.solvivik.morecast.network.request.PostPushSubscription;
import com.solvivik.morecast.network.request.PostShare;
import com.solvivik.morecast.network.request.PostSignupSocialNetwork;
import com.solvivik.morecast.network.request.PostSignupTemporary;
import com.solvivik.morecast.network.request.PostSurvey;
import com.solvivik.morecast.network.request.PostUserLocation;
import com.solvivik.morecast.network.request.RefreshAccessToken;
import com.solvivik.morecast.network.request.WidgetRequest;
import com.solvivik.morecast.network.response.AlertModel;
import com.solvivik.morecast.network.response.CommentResponse;
import com.solvivik.morecast.network.response.FollowResponse;
import com.solvivik.morecast.network.response.IdResponse;
import com.solvivik.morecast.network.response.PostPushSubscriptionResponse;
import com.solvivik.morecast.network.response.PostUserLocationResponse;
import com.solvivik.morecast.network.response.ServerModel;
import com.solvivik.morecast.network.response.ShareResponse;
import com.solvivik.morecast.network.response.SignupModel;
import com.solvivik.morecast.network.response.TokenModel;

import events.AlertLoadedEvent;
import events.TabularDataEvent;
import events.WebcamClustersEvent;
import events.WebcamsEvent;
import events.LocationModelEvent;
import events.AlertReportedEvent;
import events.AlertThankedEvent;
import events.AlertUnthankedEvent;
import events.WebcamThankedEvent;
import events.WebcamUnthankedEvent;
import events.NotificationSubscriptionEvent;
import events.FacebookLinkedEvent;
import events.PatchLinkTwitterSuccessEvent;
import events.PatchProfileSuccessEvent;
import events.FacebookUnlinkedEvent;
import events.PatchUnlinkTwitterSuccessEvent;
import events.PatchUserPicturesSuccessEvent;
import events.AlertCommentEvent;
import events.AlertPostedEvent;
import events.PostAlertWebcamCommentEvent;
import events.FollowEvent;
import events.NotificationSubscribedEvent;
import events.PromotionCodeUpdatedEvent;
import events.PushSubscribedEvent;
import events.ShareEvent;
import events.SocialSignupEvent;
import events.PostSurveyEvent;
import events.PromotionCodeEvent;
import events.DeleteUnfollowUserEvent;
import events.TokenRefreshedEvent;
import events.DeleteUserProfileSuccessEvent;
import events.TemporarySignupEvent;
import events.AlertLoadedForEditEvent;
import events.UserProfileUpdatedEvent;
import events.AlertDetailEvent;
import events.UserProfileLoadedEvent;
import events.AndroidSettingsEvent;
import events.BasicScreenDataEvent;
import events.CommunityHomeEvent;
import events.LeaderboardEvent;
import events.ForecastSuccessEvent;
import events.GraphDetailEvent;
import events.ImageLoadedEvent;
import events.NearbyWebcamsEvent;
import events.FollowingProfilesEvent;
import events.PostsMineEvent;
import events.PostsEvent;
import events.ReverseGeoCodeEvent;
import events.RouteInfoEvent;
import events.RouteStepEvent;
import events.ServerEvent;
import events.GetSurveyEvent;
import events.AlertDeletedEvent;
import events.NotificationUnsubscribedEvent;
import events.PushUnsubscribedEvent;
import events.LocationDeletedEvent;
import events.GenericResponseEvent;

import session.UserSession;

import app.community.TimeLocationUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class MorecastApi {

    /**
     * Null until getRequestQueue first runs. Every request method goes through that getter, but
     * cancelRequests reads this field directly.
     */
    private RequestQueue requestQueue;
    /**
     * Built in the same block as the queue and backed by imageCache, so it stays null until
     * getRequestQueue has run once.
     */
    private ImageLoader imageLoader;

    /**
     * In-memory bitmap store used only through imageLoader. Images fetched with loadImage do not
     * pass through it.
     */
    private ImageLoader.ImageCache imageCache;

    /**
     * Handed to Volley when the queue is built. It is held for as long as this instance lives.
     */
    private Context context;

    /**
     * Raw list that addRequest appends to and cancelRequests drains. It is null until
     * getRequestQueue runs, and in that window addRequest drops requests without any error.
     */
    private List pendingRequests;

    /**
     * Optional. While it is null, trackEndpoint does nothing and requests are still sent.
     */
    private RequestTracker tracker;

    /**
     * Stores only the context. No queue, socket factory or cache exists until the first request or
     * an explicit getRequestQueue call.
     */
    public MorecastApi(Context context) {
        this.context = context;
    }

    // Builds a socket factory that validates certificates with the platform's default trust store.
    private SSLSocketFactory createSocketFactory() {
        // Stays null, and is returned as null, when building the context fails. HurlStack then
        // receives null as its socket factory.
        SSLSocketFactory sslSocketFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, null, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            return sslSocketFactory;
        }
    }

    /**
     * Called after each request is added, so it counts submissions, not successes. The label is
     * usually a format pattern with %s placeholders rather than the resolved URL, so different
     * calls can report the same string: getAlert, getAlertDetails and getWebcamAlert all report
     * "/community/alerts/%s". sendGenericRequest, loadImage and deleteNotificationSubscription
     * pass concrete values instead.
     */
    private void trackEndpoint(String endpoint) {
        if (this.tracker != null && endpoint != null) {
            this.tracker.track(endpoint);
        }
    }

    /**
     * Fetches the alerts of the given user under the given filter. Success posts PostsMineEvent
     * carrying the decoded array unchanged. The tracked label keeps the %s placeholder instead of
     * the user id.
     */
    public void getUserAlerts(String userId, String filter) {
        GetPostsMine request = new GetPostsMine(userId, filter, new Response.Listener<AlertModel[]>() {
            @Override
            public void onResponse(AlertModel[] response) {
                EventDispatcher.getDefault().post(new PostsMineEvent(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GetPostsMine.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/alerts/user/%s");
    }

    /**
     * Takes no arguments, so anything that identifies the user must come from inside
     * GetPromotionCode. Success wraps the model in PromotionCodeEvent.
     */
    public void getPromotionCode() {
        GetPromotionCode request = new GetPromotionCode(new Response.Listener<PromotionCodeModel>() {
            @Override
            public void onResponse(PromotionCodeModel response) {
                EventDispatcher.getDefault().post(new PromotionCodeEvent(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GetPromotionCode.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/promocodes/get_code");
    }

    /**
     * Success writes the new TokenModel into UserSession before posting TokenRefreshedEvent. That
     * order lets subscribers read the fresh token as soon as the event arrives, since the event
     * itself carries no payload. refreshAccessToken follows the same pattern with a different
     * request class.
     */
    public void requestRefreshToken(String refreshToken, String userId) {
        GetRefreshToken request = new GetRefreshToken(refreshToken, userId, new Response.Listener<TokenModel>() {
            @Override
            public void onResponse(TokenModel response) {
                UserSession.getInstance().setTokenModel(response);
                EventDispatcher.getDefault().post(new TokenRefreshedEvent());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GetRefreshToken.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/auth/token");
    }

    /**
     * Lazily builds the queue on a HurlStack that uses createSocketFactory. The pending list,
     * bitmap cache and image loader are created in the same branch, so all four exist together or
     * not at all. Later calls return the stored queue and skip the branch.
     */
    public RequestQueue getRequestQueue() {
        if (this.requestQueue == null) {
            HurlStack stack = new HurlStack(null, createSocketFactory());
            this.requestQueue = Volley.newRequestQueue(this.context, stack);
            // Creating the list here, and nowhere else, is why addRequest and cancelRequests stay
            // no-ops until the queue exists.
            this.pendingRequests = new ArrayList();
            this.imageCache = new ImageLoader.ImageCache() {
                // LruCache's default sizeOf counts entries, so the limit is 100 bitmaps whatever
                // their byte size. For example, the 101st distinct key evicts the least recently
                // used bitmap.
                private final LruCache lruCache = new LruCache(100);

                @Override
                public Bitmap getBitmap(String key) {
                    // The cast is needed because the LruCache is raw. A miss returns null, which
                    // ImageLoader treats as not cached and fetches from the network.
                    return (Bitmap) this.lruCache.get(key);
                }

                @Override
                public void putBitmap(String key, Bitmap bitmap) {
                    this.lruCache.put(key, bitmap);
                }
            };
            this.imageLoader = new ImageLoader(this.requestQueue, this.imageCache);
        }
        return this.requestQueue;
    }

    /**
     * Success posts ReverseGeoCodeEvent with the decoded model. The argument is named alertId, and
     * it is passed straight to GetReverseGeocode.
     */
    public void reverseGeocode(String alertId) {
        GetReverseGeocode request = new GetReverseGeocode(alertId, new Response.Listener<ReverseGeoCodeModel>() {
            @Override
            public void onResponse(ReverseGeoCodeModel response) {
                EventDispatcher.getDefault().post(new ReverseGeoCodeEvent(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GetReverseGeocode.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/maps/reverse-geocode/%s");
    }

    /**
     * The response is delivered as a raw JSONObject inside RouteInfoEvent, so parsing is left to
     * the subscriber. The three string arguments go to GetRouteInfo in the order received.
     */
    public void getRouteInfo(String startCoord, String endCoord, String routeType) {
        GetRouteInfo request = new GetRouteInfo(startCoord, endCoord, routeType, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                EventDispatcher.getDefault().post(new RouteInfoEvent(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GetRouteInfo.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/maps/route-info/%s");
    }

    /**
     * Forwards the route id, step index, current position, midpoint coordinate and route type to
     * GetRouteStepInfo. Success posts the decoded feature array in RouteStepEvent. The tracked
     * label has three placeholders matching the id, index and type.
     */
    public void getRouteStepInfo(String routeId, int routeStepIndex, MapCoordinateModel position, MapCoordinateModel routeInfo_50percent, String routeType) {
        GetRouteStepInfo request = new GetRouteStepInfo(routeId, routeStepIndex, position, routeInfo_50percent, routeType, new Response.Listener<MapPoiFeatureModel[]>() {
            @Override
            public void onResponse(MapPoiFeatureModel[] response) {
                EventDispatcher.getDefault().post(new RouteStepEvent(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GetRouteStepInfo.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/maps/routing/%s/%d/%s");
    }

    /**
     * The includeGeocoding flag and language are passed through unchanged. Success posts
     * EventGetSearchDataSuccess, and failure reports GetSearchData as the failing class.
     */
    public void search(String content, boolean includeGeocoding, String lang) {
        GetSearchData request = new GetSearchData(content, includeGeocoding, lang, new Response.Listener<SearchApiItemModel>() {
            @Override
            public void onResponse(SearchApiItemModel response) {
                EventDispatcher.getDefault().post(new EventGetSearchDataSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GetSearchData.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/app/search/%s?geocoding=%s");
    }

    /**
     * Success stores the ServerModel in UserSession and only then posts an empty ServerEvent, so
     * subscribers must read the session to get the result. On failure the session's server model
     * is left as it was.
     */
    public void getServer(Location position) {
        GetServer request = new GetServer(position, new Response.Listener<ServerModel>() {
            @Override
            public void onResponse(ServerModel response) {
                UserSession.getInstance().setServerModel(response);
                EventDispatcher.getDefault().post(new ServerEvent());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GetServer.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/app/server");
    }

    /**
     * Success hands the string array to GetSurveyEvent without checking its length or contents.
     */
    public void getSurvey(String alertId) {
        GetSurvey request = new GetSurvey(alertId, new Response.Listener<String[]>() {
            @Override
            public void onResponse(String[] response) {
                EventDispatcher.getDefault().post(new GetSurveyEvent(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GetSurvey.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/survey/%s");
    }

    /**
     * The request covers the whole PoiPinpointModel. The tracked label depends on isPinPoint:
     * pinpoint models report the pinpoint-info pattern and others report poi-info, both asking for
     * the four tabular sets.
     */
    public void getTabularData(PoiPinpointModel poiPinpointModel) {
        GetTabularData request = new GetTabularData(poiPinpointModel, new Response.Listener<TabularModel>() {
            @Override
            public void onResponse(TabularModel response) {
                EventDispatcher.getDefault().post(new TabularDataEvent(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GetTabularData.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint(poiPinpointModel.isPinPoint() ? "/met/v2/pinpoint-info/%s?sets=forecast_tabular_24h,forecast_tabular_3d,forecast_tabular_9d,forecast_tabular_14d" : "/met/v2/poi-info/%s?sets=forecast_tabular_24h,forecast_tabular_3d,forecast_tabular_9d,forecast_tabular_14d");
    }

    /**
     * Success stores the SignupModel in UserSession before posting an empty TemporarySignupEvent.
     * postSignupSocialNetwork does not touch the session and instead puts its model in the event.
     */
    public void signupTemporary() {
        PostSignupTemporary request = new PostSignupTemporary(new Response.Listener<SignupModel>() {
            @Override
            public void onResponse(SignupModel response) {
                UserSession.getInstance().setSignupModel(response);
                EventDispatcher.getDefault().post(new TemporarySignupEvent());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(PostSignupTemporary.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/signup");
    }

    /**
     * Success posts no event. The result is visible only through UserSession's storm and live
     * ticker fields.
     */
    public void getLiveTickers(String serverUrl, String lang) {
        GetLiveTickers request = new GetLiveTickers(serverUrl, lang, new Response.Listener<TickerModel[]>() {
            @Override
            public void onResponse(TickerModel[] response) {
                // Both tickers are reset before the loop, so a ticker type missing from the new
                // response does not survive from an earlier call. An empty array leaves both null.
                UserSession.getInstance().setStormTicker(null);
                UserSession.getInstance().setLiveTicker(null);
                for (int i = 0; i < response.length; i++) {
                    // Entries that are null or have no message are skipped.
                    if (response[i] != null && response[i].getMessage() != null) {
                        // The type is matched without regard to case, and any other type is
                        // ignored. If the array holds two entries of one type, the later one wins.
                        if (response[i].getType().equalsIgnoreCase("stormtracker")) {
                            UserSession.getInstance().setStormTicker(response[i]);
                        } else if (response[i].getType().equalsIgnoreCase("liveticker")) {
                            UserSession.getInstance().setLiveTicker(response[i]);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure also clears both tickers, so after a failed call the session never shows
                // stale tickers.
                UserSession.getInstance().setStormTicker(null);
                UserSession.getInstance().setLiveTicker(null);
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GetLiveTickers.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/app/tickers/%s");
    }

    /**
     * The allCaps argument goes unchanged to GetTopLocations. The tracked label shows it filling a
     * country query parameter.
     */
    public void getTopLocations(String allCaps) {
        GetTopLocations request = new GetTopLocations(allCaps, new Response.Listener<TopLocationApiItemModel>() {
            @Override
            public void onResponse(TopLocationApiItemModel response) {
                EventDispatcher.getDefault().post(new EventGetTopLocationsSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GetTopLocations.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/app/locations/top?country=%s");
    }

    /**
     * Success posts AlertLoadedEvent with the decoded AlertModel. getAlert and getAlertDetails
     * post different events for the same label.
     */
    public void getWebcamAlert(String id) {
        GetWebcamAlert request = new GetWebcamAlert(id, new Response.Listener<AlertModel>() {
            @Override
            public void onResponse(AlertModel response) {
                EventDispatcher.getDefault().post(new AlertLoadedEvent(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GetWebcamAlert.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/alerts/%s");
    }

    /**
     * Sends the bounding corners, categories, language, zoom index and the preselected webcams
     * array. The response is typed as plain Object, so WebcamClustersEvent passes it on uncast and
     * the subscriber must know its shape.
     */
    public void getWebcamClusters(String southWestCoord, String northeastCoord, String categories, String lang, int zoomIndex, JSONArray preselectedWebcamsArray) {
        GetWebcamClusters request = new GetWebcamClusters(southWestCoord, northeastCoord, categories, lang, zoomIndex, preselectedWebcamsArray, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                EventDispatcher.getDefault().post(new WebcamClustersEvent(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GetWebcamClusters.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/maps/webcams");
    }

    /**
     * Like getWebcamClusters but with a JSONObject of extra parameters and no zoom index. It
     * reports the same "/maps/webcams" label as getWebcamClusters and getNearbyWebcams, so the
     * tracker cannot tell them apart.
     */
    public void getWebcams(String southWestCoord, String northeastCoord, String categories, String lang, JSONObject params) {
        GetWebcams request = new GetWebcams(southWestCoord, northeastCoord, categories, lang, params, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                EventDispatcher.getDefault().post(new WebcamsEvent(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GetWebcams.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/maps/webcams");
    }

    /**
     * No listeners are created here. The WidgetRequest supplies its own response and error
     * interceptors, so the outcome goes wherever the caller routes it rather than necessarily to
     * EventDispatcher. The label again depends on isPinPoint.
     */
    public void getWidgetAdvancedNowWeek(WidgetRequest widgetRequest) {
        GetWidgetDataAdvancedNowWeek request = new GetWidgetDataAdvancedNowWeek(widgetRequest.getPoiPinpointModel(), widgetRequest.getResponseIntercepter(), widgetRequest.getErrorIntercepter());
        getRequestQueue().add(request);
        trackEndpoint(widgetRequest.getPoiPinpointModel().isPinPoint() ? "/met/v2/pinpoint-info/%s?sets=advanced_now,week&type=%s" : "/met/v2/poi-info/%s?sets=advanced_now,week&type=%s");
    }

    /**
     * Differs from the other widget methods only in also passing the WidgetRequest's tag to the
     * request. The tracked label names only the basic_now set.
     */
    public void getWidgetBasicNow(WidgetRequest widgetRequest) {
        GetWidgetDataBasicNow request = new GetWidgetDataBasicNow(widgetRequest.getPoiPinpointModel(), widgetRequest.getTag(), widgetRequest.getResponseIntercepter(), widgetRequest.getErrorIntercepter());
        getRequestQueue().add(request);
        trackEndpoint(widgetRequest.getPoiPinpointModel().isPinPoint() ? "/met/v2/pinpoint-info/%s?sets=basic_now&type=%s" : "/met/v2/poi-info/%s?sets=basic_now&type=%s");
    }

    /**
     * Same shape as getWidgetAdvancedNowWeek. The request class and tracked sets are basic_now and
     * week.
     */
    public void getWidgetBasicNowWeek(WidgetRequest widgetRequest) {
        GetWidgetDataBasicNowWeek request = new GetWidgetDataBasicNowWeek(widgetRequest.getPoiPinpointModel(), widgetRequest.getResponseIntercepter(), widgetRequest.getErrorIntercepter());
        getRequestQueue().add(request);
        trackEndpoint(widgetRequest.getPoiPinpointModel().isPinPoint() ? "/met/v2/pinpoint-info/%s?sets=basic_now,week&type=%s" : "/met/v2/poi-info/%s?sets=basic_now,week&type=%s");
    }

    /**
     * Success replaces the session's location list and chooses the active location. The final
     * parameter is not read inside the listener.
     */
    public void getHomeScreenData(final String serverURL, String lang) {
        GetHomeScreenDataV3 request = new GetHomeScreenDataV3(serverURL, lang, new Response.Listener<LocationModel[]>() {
            @Override
            public void onResponse(LocationModel[] response) {
                // Arrays.asList gives a fixed-size view, so it is copied into a real ArrayList
                // before it is stored in the session, where it may later be changed.
                ArrayList<LocationModel> locationModelArrayList = new ArrayList<>(Arrays.asList(response));
                UserSession.getInstance().setLocationModels(locationModelArrayList);
                LocationModel active = TimeLocationUtils.findActiveLocation(locationModelArrayList);
                // Falls back to the first location when no active one is found, or when the found
                // one has no basic-now model. The session therefore always gets a location with
                // data when TimeLocationUtils can supply one.
                if (active == null || active.getBasicNowModel() == null) {
                    active = TimeLocationUtils.firstLocation(locationModelArrayList);
                }
                UserSession.getInstance().setActiveLocation(active);
                // The event carries the original array, not the session's list copy.
                EventDispatcher.getDefault().post(new LocationModelEvent(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GetHomeScreenDataV3.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/app/v3/homescreen/%s");
    }

    /**
     * Loads the signed-in user's profile. Success stores it in UserSession and posts an empty
     * UserProfileUpdatedEvent. getUserProfile uses the same request class for other users but
     * leaves the session alone.
     */
    public void getOwnProfile() {
        GetUserProfile request = new GetUserProfile(new Response.Listener<UserProfileModel>() {
            @Override
            public void onResponse(UserProfileModel response) {
                UserSession.getInstance().setUserProfile(response);
                EventDispatcher.getDefault().post(new UserProfileUpdatedEvent());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GetUserProfile.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/profile");
    }

    /**
     * The profile of the given user travels inside UserProfileLoadedEvent and is not stored
     * anywhere. This keeps another user's profile from overwriting the signed-in user's session
     * data.
     */
    public void getUserProfile(String userId) {
        GetUserProfile request = new GetUserProfile(userId, new Response.Listener<UserProfileModel>() {
            @Override
            public void onResponse(UserProfileModel response) {
                EventDispatcher.getDefault().post(new UserProfileLoadedEvent(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GetUserProfile.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/profile");
    }

    /**
     * The server's MorecastResponse body is ignored, and success posts an empty
     * AlertReportedEvent. The tracked label ends with a slash and has no placeholder for the id.
     */
    public void reportAlert(String id) {
        PatchAlertReport request = new PatchAlertReport(id, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventDispatcher.getDefault().post(new AlertReportedEvent());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(PatchAlertReport.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/alerts/report/");
    }

    /**
     * Success posts an empty AlertThankedEvent. The label is shared with thankWebcamAlert, even
     * though the request classes differ.
     */
    public void thankAlert(String id) {
        PatchAlertThanks request = new PatchAlertThanks(id, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventDispatcher.getDefault().post(new AlertThankedEvent());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(PatchAlertThanks.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/alerts/thanks/");
    }

    /**
     * Appends to the list later replayed by cancelRequests. Null requests are ignored, and nothing
     * happens before getRequestQueue has created the list. Duplicates are kept, so a request added
     * twice is re-added twice.
     */
    public void addRequest(MorecastRequest req) {
        List list = this.pendingRequests;
        if (list != null && req != null) {
            list.add(req);
        }
    }

    /**
     * The counterpart of thankAlert. Success posts an empty AlertUnthankedEvent.
     */
    public void unthankAlert(String id) {
        PatchAlertUnthanks request = new PatchAlertUnthanks(id, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventDispatcher.getDefault().post(new AlertUnthankedEvent());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(PatchAlertUnthanks.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/alerts/thanks-remove/");
    }

    /**
     * The coordinate is not sent with the request. It is kept in a final local so the success
     * listener can attach it to the response before posting EventAddLocationSuccess. The constant
     * false fills PostUserLocation's fourth argument.
     */
    public void addUserLocation(String poiId, String name, String lang, MapCoordinateModel location) {
        final MapCoordinateModel model = location;
        PostUserLocation request = new PostUserLocation(poiId, name, lang, false, new Response.Listener<PostUserLocationResponse>() {
            @Override
            public void onResponse(PostUserLocationResponse response) {
                response.setCoordinateModel(model);
                EventDispatcher.getDefault().post(new EventAddLocationSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(PostUserLocation.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/user-locations");
    }

    /**
     * Success posts an empty WebcamThankedEvent. It reports the same tracking label as thankAlert.
     */
    public void thankWebcamAlert(String id) {
        PatchAlertWebcamThanks request = new PatchAlertWebcamThanks(id, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventDispatcher.getDefault().post(new WebcamThankedEvent());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(PatchAlertWebcamThanks.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/alerts/thanks/");
    }

    /**
     * Success writes the response body into the caller's own event object and posts that same
     * instance. Passing one event to two calls means the later response overwrites the earlier
     * body.
     */
    public void sendGenericRequest(int method, String baseUrl, String endpoint, final GenericResponseEvent event, String body, Map headerMap) {
        GenericRequest request = new GenericRequest(method, baseUrl, endpoint, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                event.setResponse(response);
                EventDispatcher.getDefault().post(event);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GenericRequest.class, error));
            }
        });
        // Body and headers are set after construction but before the request is queued, which is
        // the last point before the queue can dispatch it.
        request.setBodyString(body);
        request.setHeaderMap(headerMap);
        getRequestQueue().add(request);
        // The raw endpoint string is tracked, so the label here is a concrete path rather than a
        // placeholder pattern.
        trackEndpoint(endpoint);
    }

    /**
     * The counterpart of thankWebcamAlert. It shares its tracking label with unthankAlert.
     */
    public void unthankWebcamAlert(String id) {
        PatchAlertWebcamUnthanks request = new PatchAlertWebcamUnthanks(id, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventDispatcher.getDefault().post(new WebcamUnthankedEvent());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(PatchAlertWebcamUnthanks.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/alerts/thanks-remove/");
    }

    /**
     * Discards pending requests without sending them. Before getRequestQueue has run, the list is
     * null and this does nothing.
     */
    public void clearRequests() {
        List list = this.pendingRequests;
        if (list != null) {
            list.clear();
        }
    }

    /**
     * Passes the unique id, push token, language and endpoint through unchanged. Success posts an
     * empty NotificationSubscriptionEvent.
     */
    public void patchNotificationSubscription(String uniqueId, String pushToken, String language, String endpoint) {
        PatchNotificationPushSubscription request = new PatchNotificationPushSubscription(uniqueId, pushToken, language, endpoint, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventDispatcher.getDefault().post(new NotificationSubscriptionEvent());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(PatchNotificationPushSubscription.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/profile/manage-subscription");
    }

    /**
     * Success posts an empty AlertDeletedEvent. The tracked label is the alerts collection path
     * with no id.
     */
    public void deleteAlert(String alertId) {
        DeleteAlert request = new DeleteAlert(alertId, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventDispatcher.getDefault().post(new AlertDeletedEvent());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(DeleteAlert.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/alerts");
    }

    /**
     * Forwards all twelve profile fields positionally, so the argument order must match
     * PatchProfile's constructor exactly. Success posts an empty PatchProfileSuccessEvent.
     */
    public void patchProfile(String firstName, String secondName, String bio, String email, String twitterUser, String twitterLinkSecret, String twitterLinkToken, String fbLinkSecret, String fbLinkToken, String password, String passwordRepeat, String uuid) {
        PatchProfile request = new PatchProfile(firstName, secondName, bio, email, twitterUser, twitterLinkSecret, twitterLinkToken, fbLinkSecret, fbLinkToken, password, passwordRepeat, uuid, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventDispatcher.getDefault().post(new PatchProfileSuccessEvent());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(PatchProfile.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/profile");
    }

    /**
     * Success posts NotificationUnsubscribedEvent. It is one of the few methods that appends the
     * actual id to the tracked label.
     */
    public void deleteNotificationSubscription(String subscriptionUniqueId) {
        DeleteNotificationPushSubscription request = new DeleteNotificationPushSubscription(subscriptionUniqueId, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventDispatcher.getDefault().post(new NotificationUnsubscribedEvent());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(DeleteNotificationPushSubscription.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/profile/manage-subscription/" + subscriptionUniqueId);
    }

    /**
     * The whole LinkAccountModel is handed to the request. Success posts an empty
     * FacebookLinkedEvent, and the tracked label is shared by all four link and unlink methods.
     */
    public void linkFacebookAccount(LinkAccountModel linkAccountModel) {
        PatchProfileLinkAccountFacebook request = new PatchProfileLinkAccountFacebook(linkAccountModel, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventDispatcher.getDefault().post(new FacebookLinkedEvent());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(PatchProfileLinkAccountFacebook.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/profile/link-account");
    }

    /**
     * Success posts an empty PushUnsubscribedEvent. The tracked label matches the one used by
     * postPushSubscription.
     */
    public void deletePushSubscription(String uniqueId) {
        DeletePushSubscription request = new DeletePushSubscription(uniqueId, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventDispatcher.getDefault().post(new PushUnsubscribedEvent());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(DeletePushSubscription.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/profile/push-subscription");
    }

    /**
     * Same flow as linkFacebookAccount, with the Twitter request class and
     * PatchLinkTwitterSuccessEvent.
     */
    public void linkTwitterAccount(LinkAccountModel linkAccountModel) {
        PatchProfileLinkAccountTwitter request = new PatchProfileLinkAccountTwitter(linkAccountModel, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventDispatcher.getDefault().post(new PatchLinkTwitterSuccessEvent());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(PatchProfileLinkAccountTwitter.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/profile/link-account");
    }

    /**
     * Passes the token and the id to remove. Success posts an empty DeleteUnfollowUserEvent.
     */
    public void unfollowUser(String token, String followRemoveId) {
        DeleteUnfollowUser request = new DeleteUnfollowUser(token, followRemoveId, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventDispatcher.getDefault().post(new DeleteUnfollowUserEvent());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(DeleteUnfollowUser.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/follow/%s");
    }

    /**
     * Success posts an empty FacebookUnlinkedEvent, and failure names
     * PatchProfileUnlinkAccountFacebook.
     */
    public void unlinkFacebookAccount(LinkAccountModel linkAccountModel) {
        PatchProfileUnlinkAccountFacebook request = new PatchProfileUnlinkAccountFacebook(linkAccountModel, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventDispatcher.getDefault().post(new FacebookUnlinkedEvent());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(PatchProfileUnlinkAccountFacebook.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/profile/link-account");
    }

    /**
     * Takes a numeric location id, unlike most methods here, which take string ids. Success posts
     * an empty LocationDeletedEvent.
     */
    public void deleteUserLocation(int locationId) {
        DeleteUserLocation request = new DeleteUserLocation(locationId, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventDispatcher.getDefault().post(new LocationDeletedEvent());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(DeleteUserLocation.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/user-locations");
    }

    /**
     * Mirrors unlinkFacebookAccount for the Twitter request class and
     * PatchUnlinkTwitterSuccessEvent.
     */
    public void unlinkTwitterAccount(LinkAccountModel linkAccountModel) {
        PatchProfileUnlinkAccountTwitter request = new PatchProfileUnlinkAccountTwitter(linkAccountModel, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventDispatcher.getDefault().post(new PatchUnlinkTwitterSuccessEvent());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(PatchProfileUnlinkAccountTwitter.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/profile/link-account");
    }

    /**
     * Uses a raw Response.Listener, so the response arrives as Object and is ignored. Success
     * posts an empty DeleteUserProfileSuccessEvent.
     */
    public void deleteUserProfile() {
        DeleteUserProfile request = new DeleteUserProfile(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                EventDispatcher.getDefault().post(new DeleteUserProfileSuccessEvent());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(DeleteUserProfile.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/profile");
    }

    /**
     * Sends the full image and the thumbnail in one request. The tracked label is the request
     * class name rather than a path.
     */
    public void patchUserPictures(Bitmap bitmap, final Bitmap thumbnailImage) {
        PatchUserPictures request = new PatchUserPictures(bitmap, thumbnailImage, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventDispatcher.getDefault().post(new PatchUserPicturesSuccessEvent());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(PatchUserPictures.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("PatchUserPictures");
    }

    // Re-queues the pending requests aimed at the current server, then clears the list.
    public void cancelRequests() {
        List list = this.pendingRequests;
        if (list != null) {
            if (list.size() > 0) {
                for (int i = 0; i < this.pendingRequests.size(); i++) {
                    // Only requests whose URL contains the current server URL from ServerConfig
                    // are re-queued. A request built against an earlier server string is dropped
                    // when the list is cleared. The requestQueue field is non-null here, because
                    // pendingRequests is created only alongside it.
                    if (((MorecastRequest) this.pendingRequests.get(i)).getUrl().contains(ServerConfig.getInstance().getServerUrl())) {
                        this.requestQueue.add((Request) this.pendingRequests.get(i));
                    }
                }
                clearRequests();
            }
        }
    }

    /**
     * Passes the title, description, coordinates, token, image line and bitmap in order. Success
     * posts AlertPostedEvent with the IdResponse.
     */
    public void postAlert(final String title, final String description, final String latlng, final String token, final String imageLine, final Bitmap image) {
        PostAlert request = new PostAlert(title, description, latlng, token, imageLine, image, new Response.Listener<IdResponse>() {
            @Override
            public void onResponse(IdResponse response) {
                EventDispatcher.getDefault().post(new AlertPostedEvent(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(PostAlert.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/alerts");
    }

    /**
     * Success posts AlertDetailEvent. getAlertDetails sends the same GetAlert request but posts
     * AlertLoadedForEditEvent, so the caller picks the event by picking the method.
     */
    public void getAlert(String id) {
        GetAlert request = new GetAlert(id, new Response.Listener<AlertModel>() {
            @Override
            public void onResponse(AlertModel response) {
                EventDispatcher.getDefault().post(new AlertDetailEvent(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GetAlert.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/alerts/%s");
    }

    /**
     * Success posts AlertCommentEvent carrying the CommentResponse.
     */
    public void postAlertComment(String alertId, String message, String srtVictims) {
        PostAlertComment request = new PostAlertComment(alertId, message, srtVictims, new Response.Listener<CommentResponse>() {
            @Override
            public void onResponse(CommentResponse response) {
                EventDispatcher.getDefault().post(new AlertCommentEvent(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(PostAlertComment.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/alerts/%s/comment");
    }

    /**
     * Shares its request class and tracking label with getAlert. Only the success event differs.
     */
    public void getAlertDetails(String alertId) {
        GetAlert request = new GetAlert(alertId, new Response.Listener<AlertModel>() {
            @Override
            public void onResponse(AlertModel response) {
                EventDispatcher.getDefault().post(new AlertLoadedForEditEvent(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GetAlert.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/alerts/%s");
    }

    /**
     * Same shape as postAlertComment, with the webcam request class and
     * PostAlertWebcamCommentEvent.
     */
    public void postWebcamAlertComment(String alertId, String message, String xmlAlert) {
        PostAlertWebcamComment request = new PostAlertWebcamComment(alertId, message, xmlAlert, new Response.Listener<CommentResponse>() {
            @Override
            public void onResponse(CommentResponse response) {
                EventDispatcher.getDefault().post(new PostAlertWebcamCommentEvent(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(PostAlertWebcamComment.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/alerts/%s/comment");
    }

    /**
     * The settings arrive as a raw JSONObject inside AndroidSettingsEvent. The given server URL is
     * passed to the request, but the tracked label is fixed.
     */
    public void getAndroidSettings(String serverUrl) {
        GetAndroidSettings request = new GetAndroidSettings(serverUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                EventDispatcher.getDefault().post(new AndroidSettingsEvent(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GetAndroidSettings.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/app/settings/android");
    }

    /**
     * Success posts FollowEvent with the decoded FollowResponse array.
     */
    public void followUser(String id, String followId) {
        PostFollowUser request = new PostFollowUser(id, followId, new Response.Listener<FollowResponse[]>() {
            @Override
            public void onResponse(FollowResponse[] response) {
                EventDispatcher.getDefault().post(new FollowEvent(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(PatchUserPictures.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/follow/%s");
    }

    /**
     * Success posts BasicScreenDataEvent with a LocationModelV2. The label is chosen by isPinPoint
     * and lists the basic, advanced and week sets.
     */
    public void getBasicScreenData(final PoiPinpointModel poiPinpointModel) {
        GetBasicScreenData request = new GetBasicScreenData(poiPinpointModel, new Response.Listener<LocationModelV2>() {
            @Override
            public void onResponse(LocationModelV2 response) {
                EventDispatcher.getDefault().post(new BasicScreenDataEvent(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GetBasicScreenData.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint(poiPinpointModel.isPinPoint() ? "/met/v2/pinpoint-info/%s?sets=basic_now,basic_48h,advanced,week" : "/met/v2/poi-info/%s?sets=basic_now,basic_48h,advanced,week");
    }

    /**
     * The one-argument form sends only the push token. postNotificationSubscriptionWithPlatform
     * passes four values to the same request class and posts the same event.
     */
    public void postNotificationSubscription(String pushToken) {
        PostNotificationPushSubscription request = new PostNotificationPushSubscription(pushToken, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventDispatcher.getDefault().post(new NotificationSubscribedEvent());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(PostNotificationPushSubscription.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/profile/manage-subscription");
    }

    /**
     * Sends the saved location ids, a coordinate and a language. Success posts CommunityHomeEvent
     * with the tile array.
     */
    public void getCommunityHomeScreen(ArrayList<String> savedLocationIds, MapCoordinateModel coordinateModel, String lang) {
        GetCommunityHomeScreenData request = new GetCommunityHomeScreenData(savedLocationIds, coordinateModel, lang, new Response.Listener<CommunityTile[]>() {
            @Override
            public void onResponse(CommunityTile[] response) {
                EventDispatcher.getDefault().post(new CommunityHomeEvent(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GetCommunityHomeScreenData.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/homescreen?%s");
    }

    /**
     * Shares request class, success event and tracking label with postNotificationSubscription, so
     * subscribers cannot tell which form completed.
     */
    public void postNotificationSubscriptionWithPlatform(String uniqueId, String pushToken, String language, String endpoint) {
        PostNotificationPushSubscription request = new PostNotificationPushSubscription(uniqueId, pushToken, language, endpoint, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventDispatcher.getDefault().post(new NotificationSubscribedEvent());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(PostNotificationPushSubscription.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/profile/manage-subscription");
    }

    /**
     * Success posts LeaderboardEvent with the decoded response for the given language.
     */
    public void getCommunityLeaderboard(String lang) {
        GetCommunityLeaderboard request = new GetCommunityLeaderboard(lang, new Response.Listener<CommunityLeaderBoardResponse>() {
            @Override
            public void onResponse(CommunityLeaderBoardResponse response) {
                EventDispatcher.getDefault().post(new LeaderboardEvent(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GetCommunityLeaderboard.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/leaders");
    }

    /**
     * The success response is a plain string passed into PromotionCodeUpdatedEvent.
     */
    public void updatePromotionCode(String code) {
        PostPromotionCodeUpdate request = new PostPromotionCodeUpdate(code, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                EventDispatcher.getDefault().post(new PromotionCodeUpdatedEvent(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(String.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/promocodes/update");
    }

    /**
     * Success builds Favorites from a sorted copy of the locations and stores it in UserSession
     * before posting the event.
     */
    public void getHomeScreenList(String token) {
        GetHomeScreenListData request = new GetHomeScreenListData(token, new Response.Listener<LocationModel[]>() {
            @Override
            public void onResponse(LocationModel[] response) {
                ArrayList<LocationModel> array = new ArrayList<>(Arrays.asList(response));
                // Sorting relies on LocationModel's natural ordering. Only the copy is sorted, so
                // the event's array keeps server order while Favorites sees the sorted order.
                Collections.sort(array);
                Favorites favorites = new Favorites(array);
                UserSession.getInstance().setFavorites(favorites);
                EventDispatcher.getDefault().post(new EventGetHomeScreenListDataSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GetHomeScreenListData.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/app/v3/homescreen/list/%s");
    }

    /**
     * The subscribe flag travels in the request. Subscribing and unsubscribing both post
     * PushSubscribedEvent with the response.
     */
    public void postPushSubscription(String token, boolean subscribe) {
        PostPushSubscription request = new PostPushSubscription(token, subscribe, new Response.Listener<PostPushSubscriptionResponse>() {
            @Override
            public void onResponse(PostPushSubscriptionResponse response) {
                EventDispatcher.getDefault().post(new PushSubscribedEvent(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(PostPushSubscription.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/profile/push-subscription");
    }

    /**
     * Success posts ForecastSuccessEvent with the fourteen-day model. The label is chosen by
     * isPinPoint.
     */
    public void getFourteenDays(PoiPinpointModel poiPinpointModel) {
        GetFourteenDaysData request = new GetFourteenDaysData(poiPinpointModel, new Response.Listener<FourteenDaysModel>() {
            @Override
            public void onResponse(FourteenDaysModel response) {
                EventDispatcher.getDefault().post(new ForecastSuccessEvent(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GetFourteenDaysData.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint(poiPinpointModel.isPinPoint() ? "/met/v2/pinpoint-info/%s?sets=14days" : "/met/v2/poi-info/%s?sets=14days");
    }

    /**
     * Forwards all eleven sharing arguments positionally. Success posts ShareEvent with the
     * ShareResponse.
     */
    public void postShare(String postLine, final boolean fb, final boolean twitter, final boolean email, final Bitmap image, final String mailTitle, final String mailText, final String fbTitle, final String twitterText, final String twitterLinkUrl, final String shareId) {
        PostShare request = new PostShare(postLine, fb, twitter, email, image, mailTitle, mailText, fbTitle, twitterText, twitterLinkUrl, shareId, new Response.Listener<ShareResponse>() {
            @Override
            public void onResponse(ShareResponse response) {
                EventDispatcher.getDefault().post(new ShareEvent(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(PostShare.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/share");
    }

    /**
     * Success posts GraphDetailEvent. The tracked label, chosen by isPinPoint, lists the meteogram
     * and sunrise sets.
     */
    public void getGraphDetail(PoiPinpointModel poiPinpointModel) {
        GetGraphDetailData request = new GetGraphDetailData(poiPinpointModel, new Response.Listener<GraphDetailModel>() {
            @Override
            public void onResponse(GraphDetailModel response) {
                EventDispatcher.getDefault().post(new GraphDetailEvent(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GetGraphDetailData.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint(poiPinpointModel.isPinPoint() ? "/met/v2/pinpoint-info/%s?sets=meteogram_24h,meteogram_3d,meteogram_9d,meteogram_14d,sun_set_rise_3d" : "/met/v2/poi-info/%s?sets=meteogram_24h,meteogram_3d,meteogram_9d,meteogram_14d,sun_set_rise_3d");
    }

    /**
     * Unpacks the provider, link id, token and token secret from the model instead of passing the
     * model itself. Success posts SocialSignupEvent without storing anything in UserSession.
     */
    public void postSignupSocialNetwork(LinkAccountModel linkAccountModel) {
        PostSignupSocialNetwork request = new PostSignupSocialNetwork(linkAccountModel.getProvider(), linkAccountModel.getLinkId(), linkAccountModel.getLinkToken(), linkAccountModel.getLinkTokenSecret(), new Response.Listener<SignupModel>() {
            @Override
            public void onResponse(SignupModel response) {
                EventDispatcher.getDefault().post(new SocialSignupEvent(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(PostSignupSocialNetwork.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/signup");
    }

    /**
     * Adds a plain Volley ImageRequest straight to the queue, bypassing imageLoader, so the result
     * is not put into imageCache. In Volley a width or height of 0 means no limit on that side.
     * The target object is carried into ImageLoadedEvent so subscribers can match each bitmap to
     * its requester. The full URL is tracked.
     */
    public void loadImage(String url, final Object target, int width, int height, ImageView.ScaleType scaleType, Bitmap.Config compression) {
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                EventDispatcher.getDefault().post(new ImageLoadedEvent(response, target));
            }
        }, width, height, scaleType, compression, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(ImageRequest.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint(url);
    }

    /**
     * Sends the id, survey line, numeric answer and suggestion. Success posts an empty
     * PostSurveyEvent.
     */
    public void postSurvey(String id, String surveyLine, int answerValue, String suggestion) {
        PostSurvey request = new PostSurvey(id, surveyLine, answerValue, suggestion, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventDispatcher.getDefault().post(new PostSurveyEvent());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(PostSurvey.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/survey/%s");
    }

    /**
     * Returns null until getRequestQueue has run, because the loader is created there.
     */
    public ImageLoader getImageLoader() {
        return this.imageLoader;
    }

    /**
     * Same session update and event as requestRefreshToken, but it sends only the refresh key
     * through the RefreshAccessToken request class.
     */
    public void refreshAccessToken(String refreshKey) {
        RefreshAccessToken request = new RefreshAccessToken(refreshKey, new Response.Listener<TokenModel>() {
            @Override
            public void onResponse(TokenModel response) {
                UserSession.getInstance().setTokenModel(response);
                EventDispatcher.getDefault().post(new TokenRefreshedEvent());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(RefreshAccessToken.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/auth/token");
    }

    /**
     * Passes the location, zoom and the JSON of coordinates already loaded. Success posts
     * NearbyWebcamsEvent with an untyped response.
     */
    public void getNearbyWebcams(Location location, int currentZoom, JSONObject webcamsLoadedCoordinatesJson) {
        GetNearbyWebcams request = new GetNearbyWebcams(location, currentZoom, webcamsLoadedCoordinatesJson, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                EventDispatcher.getDefault().post(new NearbyWebcamsEvent(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GetNearbyWebcams.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/maps/webcams");
    }

    /**
     * Takes effect from the next submission on. Passing null turns tracking off without affecting
     * requests.
     */
    public void setTracker(RequestTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Like the widget methods, it relies entirely on the WidgetRequest's interceptors for its
     * outcome. The label is chosen by isPinPoint and names the basic_now and basic_48h sets.
     */
    public void getOngoingNotification(WidgetRequest widgetRequest) {
        GetOnGoingNotificationData request = new GetOnGoingNotificationData(widgetRequest.getPoiPinpointModel(), widgetRequest.getResponseIntercepter(), widgetRequest.getErrorIntercepter());
        getRequestQueue().add(request);
        trackEndpoint(widgetRequest.getPoiPinpointModel().isPinPoint() ? "/met/v2/pinpoint-info/%s?sets=basic_now,basic_48h&type=%s" : "/met/v2/poi-info/%s?sets=basic_now,basic_48h&type=%s");
    }

    /**
     * The tags fragment is forwarded to GetPosts. Success posts PostsEvent with the AlertModelNew,
     * and the tracked label is the class name.
     */
    public void getPosts(String tagsUrlPart) {
        GetPosts request = new GetPosts(tagsUrlPart, new Response.Listener<AlertModelNew>() {
            @Override
            public void onResponse(AlertModelNew amn) {
                EventDispatcher.getDefault().post(new PostsEvent(amn));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GetPosts.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("GetPosts");
    }

    /**
     * Success posts FollowingProfilesEvent with the profile array. The tracked label is shared
     * with followUser and unfollowUser.
     */
    public void getPostsFollowing(GetPostsFollowing.FollowDisplayMode displayMode, String filterString, String userId) {
        GetPostsFollowing request = new GetPostsFollowing(displayMode, filterString, userId, new Response.Listener<UserProfileModel[]>() {
            @Override
            public void onResponse(UserProfileModel[] profiles) {
                EventDispatcher.getDefault().post(new FollowingProfilesEvent(profiles));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventDispatcher.getDefault().post(new EventNetworkRequestFailed(GetPostsFollowing.class, error));
            }
        });
        getRequestQueue().add(request);
        trackEndpoint("/community/follow/%s");
    }
}
