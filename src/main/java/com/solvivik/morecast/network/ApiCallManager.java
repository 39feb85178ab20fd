/*
 * Sends the app's server calls through one Volley request queue per instance, which is created
 * lazily. Each request method builds a request object, attaches a success and an error listener,
 * enqueues it and, in most cases, reports an endpoint string to an optional tracker. Results
 * arrive asynchronously. Success listeners post a call-specific EventBus event, some after first
 * writing the payload into the DataProvider singleton. Error listeners mostly post an
 * EventNetworkRequestFailed tagged with a class, while widget and ongoing-notification calls hand
 * both outcomes to interceptors carried by a WidgetRequest. The image cache, image loader and
 * failed-request list only exist after getRequestQueue first runs, and every request method runs
 * it.
 */
package com.solvivik.morecast.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.DataEvent;
import com.solvivik.morecast.network.event.EventAddLocationSuccess;
import com.solvivik.morecast.network.event.EventDeleteAlertSuccess;
import com.solvivik.morecast.network.event.EventDeleteLocationSuccess;
import com.solvivik.morecast.network.event.EventDeleteNotificationPushSubscriptionSuccess;
import com.solvivik.morecast.network.event.EventDeletePushSubscriptionSuccess;
import com.solvivik.morecast.network.event.EventDeleteUnfollowUserSuccess;
import com.solvivik.morecast.network.event.EventDeleteUserProfileSuccess;
import com.solvivik.morecast.network.event.EventGetAlertOnePostSuccess;
import com.solvivik.morecast.network.event.EventGetAlertSuccess;
import com.solvivik.morecast.network.event.EventGetAndroidSettings;
import com.solvivik.morecast.network.event.EventGetBasicScreenDataSuccess;
import com.solvivik.morecast.network.event.EventGetCommunityHomescreenDataSuccess;
import com.solvivik.morecast.network.event.EventGetCommunityLeaderboardSuccess;
import com.solvivik.morecast.network.event.EventGetFourteenDaysDaysDataSuccess;
import com.solvivik.morecast.network.event.EventGetGlobeIntroVideoIdSuccess;
import com.solvivik.morecast.network.event.EventGetGraphDataDetailSuccess;
import com.solvivik.morecast.network.event.EventGetHomeScreenListDataSuccess;
import com.solvivik.morecast.network.event.EventGetImageSuccess;
import com.solvivik.morecast.network.event.EventGetNearbyWebcamsSuccess;
import com.solvivik.morecast.network.event.EventGetPopupWebViewContentSuccess;
import com.solvivik.morecast.network.event.EventGetPostsFollowingSuccess;
import com.solvivik.morecast.network.event.EventGetPostsMineSuccess;
import com.solvivik.morecast.network.event.EventGetPostsSuccess;
import com.solvivik.morecast.network.event.EventGetRadarLayersSuccess;
import com.solvivik.morecast.network.event.EventGetReverseGeoCodeSuccess;
import com.solvivik.morecast.network.event.EventGetRouteInfoSuccess;
import com.solvivik.morecast.network.event.EventGetRouteStepInfoSuccess;
import com.solvivik.morecast.network.event.EventGetSearchDataSuccess;
import com.solvivik.morecast.network.event.EventGetServerSuccess;
import com.solvivik.morecast.network.event.EventGetSurveySuccess;
import com.solvivik.morecast.network.event.EventGetTabularDataSuccess;
import com.solvivik.morecast.network.event.EventGetTopLocationsSuccess;
import com.solvivik.morecast.network.event.EventGetWebcamAlertSuccess;
import com.solvivik.morecast.network.event.EventGetWebcamRatingSuccess;
import com.solvivik.morecast.network.event.EventGetWebcamsSuccess;
import com.solvivik.morecast.network.event.EventLocationModelUpdated;
import com.solvivik.morecast.network.event.EventMigrateWetterTVLocationSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.event.EventPatchAlertReportSuccess;
import com.solvivik.morecast.network.event.EventPatchAlertThanksSuccess;
import com.solvivik.morecast.network.event.EventPatchAlertUnthanksSuccess;
import com.solvivik.morecast.network.event.EventPatchAlertWebcamThanksSuccess;
import com.solvivik.morecast.network.event.EventPatchAlertWebcamUnthanksSuccess;
import com.solvivik.morecast.network.event.EventPatchNotificationPushSubscriptionSuccess;
import com.solvivik.morecast.network.event.EventPatchProfileLinkAccountFacebookSuccess;
import com.solvivik.morecast.network.event.EventPatchProfileLinkAccountTwitterSuccess;
import com.solvivik.morecast.network.event.EventPatchProfileSuccess;
import com.solvivik.morecast.network.event.EventPatchProfileUnlinkAccountFacebookSuccess;
import com.solvivik.morecast.network.event.EventPatchProfileUnlinkAccountTwitterSuccess;
import com.solvivik.morecast.network.event.EventPatchUserPicturesSuccess;
import com.solvivik.morecast.network.event.EventPatchWebcamRatingSuccess;
import com.solvivik.morecast.network.event.EventPostAlertCommentSuccess;
import com.solvivik.morecast.network.event.EventPostAlertSuccess;
import com.solvivik.morecast.network.event.EventPostAlertWebcamCommentSuccess;
import com.solvivik.morecast.network.event.EventPostFollowUserSuccess;
import com.solvivik.morecast.network.event.EventPostNotificationPushSubscriptionSuccess;
import com.solvivik.morecast.network.event.EventPostPromotionCodeUpdateSuccess;
import com.solvivik.morecast.network.event.EventPostPushSubscriptionSuccess;
import com.solvivik.morecast.network.event.EventPostShareSuccess;
import com.solvivik.morecast.network.event.EventPostSignupSocialNetworkSuccess;
import com.solvivik.morecast.network.event.EventPostSurveySuccess;
import com.solvivik.morecast.network.event.EventPromotionCodeSuccess;
import com.solvivik.morecast.network.event.EventRefreshTokenSuccess;
import com.solvivik.morecast.network.event.EventSignupTemporarySuccess;
import com.solvivik.morecast.network.event.EventUserProfileUpdated;
import com.solvivik.morecast.network.event.EventUserProfileWithIdUpdated;
import com.solvivik.morecast.network.model.AlertModelNew;
import com.solvivik.morecast.common.Favorites;
import com.solvivik.morecast.model.FourteenDaysModel;
import com.solvivik.morecast.network.model.LinkAccountModel;
import com.solvivik.morecast.network.model.MigrateWetterTVLocationModelMap;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.PopupWebViewContentModel;
import com.solvivik.morecast.network.model.PromotionCodeModel;
import com.solvivik.morecast.network.model.RadarResponseModel;
import com.solvivik.morecast.network.model.ReverseGeoCodeModel;
import com.solvivik.morecast.model.TickerModel;
import com.solvivik.morecast.model.settings.AndroidSettingsModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.base.LocationModelExtendedNowWeek;
import com.solvivik.morecast.model.base.LocationModelV2;
import com.solvivik.morecast.network.model.base.MorecastResponse;
import com.solvivik.morecast.model.community.CommunityLeaderBoardResponse;
import com.solvivik.morecast.model.community.CommunityTile;
import com.solvivik.morecast.model.graph.detail.GraphDetailModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.network.model.map.MapPoiFeatureModel;
import com.solvivik.morecast.model.map.WebcamRatingModel;
import com.solvivik.morecast.model.map.WebcamRatingPatchModel;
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
import com.solvivik.morecast.network.request.GetExtendedNowWeekModel;
import com.solvivik.morecast.network.request.GetFourteenDaysData;
import com.solvivik.morecast.network.request.GetGlobeIntroVideoID;
import com.solvivik.morecast.network.request.GetGraphDetailData;
import com.solvivik.morecast.network.request.GetHomeScreenDataV3;
import com.solvivik.morecast.network.request.GetHomeScreenListData;
import com.solvivik.morecast.network.request.GetLiveTickers;
import com.solvivik.morecast.network.request.GetMigrateLocationsFromOldWetterTV;
import com.solvivik.morecast.network.request.GetNearbyWebcams;
import com.solvivik.morecast.network.request.GetOnGoingNotificationData;
import com.solvivik.morecast.network.request.GetPopupWebViewContent;
import com.solvivik.morecast.network.request.GetPosts;
import com.solvivik.morecast.network.request.GetPostsFollowing;
import com.solvivik.morecast.network.request.GetPostsMine;
import com.solvivik.morecast.network.request.GetPromotionCode;
import com.solvivik.morecast.network.request.GetRadarLayers;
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
import com.solvivik.morecast.network.request.GetWebcamRating;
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
import com.solvivik.morecast.network.request.PatchWebcamRating;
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
import com.solvivik.morecast.network.utils.NetworkUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Holds a single queue, image loader, image cache and failed-request list, all created together on
 * the first getRequestQueue call and never replaced. A second ApiCallManager would build its own
 * separate queue. The class-wide warning suppression covers the raw Listener, raw ArrayList and
 * raw MorecastRequest types used below.
 */
@SuppressWarnings("ALL")
public class ApiCallManager {

    // ----------------------------------
    // MEMBERS
    // ----------------------------------
    private RequestQueue requestQueue;
    /**
     * Built over the same queue and imageCache inside getRequestQueue. It stays null until that
     * method has run, so getImageLoader can return null if no request has been made yet.
     */
    private ImageLoader imageLoader;
    /**
     * Backed by an LruCache capped at 100 entries, counted per bitmap rather than by bytes. It is
     * null before getRequestQueue first runs.
     */
    private ImageLoader.ImageCache imageCache;
    /**
     * Optional sink for endpoint tracking. While it is null, trackApiCall does nothing, and calls
     * made before setTrackerInterface are never reported afterwards.
     */
    private IAPITrackerInterface trackerInterface;
    /**
     * Used only to create the Volley queue on first use. Nothing touches the network until a
     * request method runs.
     */
    private Context context;
    /**
     * Holds requests handed to addRequestsToFailedList until executeFailedRequestsAgain replays
     * them. The list is created together with the queue, so requests added before the first
     * getRequestQueue call are dropped without notice.
     */
    private List<MorecastRequest<Response>> failedRequests;

    // ----------------------------------
    // CONSTRUCTORS
    // ----------------------------------
    /**
     * Construct the api call manager for Volley usage.
     * @param c
     *            The context used to create the request queue.
     */
    public ApiCallManager(Context c) {
        // Stores the context only. The queue, cache and loader are built later, inside
        // getRequestQueue.
        context = c;
    }

    // ----------------------------------
    // PRIVATE METHODS
    // ----------------------------------

    /**
     * Socket factory for the request queue, using the platform's default certificate validation.
     * @return javax.net.ssl.SSLSocketFactory, or null if it could not be created
     */
    private SSLSocketFactory createSslSocketFactory() {
        // A failure while obtaining or initialising the context falls through to the catch below,
        // and the method then yields null instead of throwing.
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // Passing null key managers and trust managers makes SSLContext use the installed
            // defaults, so certificate checks are the platform's own. The SecureRandom supplies
            // randomness for handshakes.
            sslContext.init(null, null, new SecureRandom());
            return sslContext.getSocketFactory();
        }
        catch (Exception ex) {
            // A null factory is handed straight to HurlStack in getRequestQueue. HurlStack then
            // leaves HTTPS connections with their default socket factory.
            return null;
        }
    }

    /**
     * Check and track the api calls.
     * @param url
     *            The url to check and track.
     */
    private void trackApiCall(String url) {
        // Both checks must pass: tracking stays off until a sink is set, and callers such as
        // callGenericRequest or getImage may pass a null string. The string is forwarded verbatim,
        // so most callers send templates whose %s placeholders stay unfilled, grouping calls by
        // endpoint rather than by id.
        if (trackerInterface != null && url != null) {
            trackerInterface.trackApiCall(url);
        }
    }

    // ----------------------------------
    // PUBLIC METHODS
    // ----------------------------------

    public void addRequestsToFailedList(MorecastRequest request){
        // The list is null until getRequestQueue has run, so a request reported earlier is
        // discarded rather than stored, and a null request is ignored. Duplicates are not checked,
        // so the same request added twice is re-queued twice by executeFailedRequestsAgain.
        if (failedRequests != null && request != null) {
            failedRequests.add(request);
        }
    }
    /**
     * Add user location.
     * @param name
     *            Name of the new user location.
     * @param coordinate
     *            Coordinate string of the new user location.
     * @param pinpointName
     *            Pinpoint name of the new user location.
     * @param coordinateModel
     *            Coordinate model set on the response.
     */
    public void addUserLocation(String name, String coordinate, String pinpointName, final MapCoordinateModel coordinateModel) {
        // The literal false goes unchanged to PostUserLocation; only the three strings vary per
        // call.
        PostUserLocation postUserLocation = new PostUserLocation(name, coordinate, pinpointName, false,
                new Response.Listener<PostUserLocationResponse>() {
                    @Override
                    public void onResponse(PostUserLocationResponse response) {
                        // The coordinate model the caller already holds is attached to the server
                        // response before posting. Subscribers therefore receive it alongside the
                        // new location's data without a second lookup.
                        response.setCoordinateModel(coordinateModel);
                        EventBus.getDefault().post(new EventAddLocationSuccess(response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Most error listeners here tag the failure with a class so subscribers can tell
                // which call failed; this one uses PostUserLocation.
                EventBus.getDefault().post(new EventNetworkRequestFailed(PostUserLocation.class, error));
            }
        });
        // Enqueueing through getRequestQueue creates the queue on first use. Tracking follows
        // right after, at send time, so the tracker counts a call whether or not it later
        // succeeds.
        getRequestQueue().add(postUserLocation);
        // Tracked under the same path as deleteUserLocation, so adding and removing a location
        // look alike to the tracker.
        trackApiCall("/community/user-locations");
    }

    /**
     * Generic call of a request URL.
     * @param dataEvent
     *            DataEvent instance with event type
     * @param bodyString
     *            String or serialized JSON body for request
     */
    public void callGenericRequest(int method, String baseURL, final String trackingApiString, final DataEvent dataEvent,
            final String bodyString, final Map<String, String> headerMap) {
        // GenericRequest receives the caller's method constant and URL, and the tracking string
        // goes to the request as well as to trackApiCall below.
        GenericRequest genericRequest = new GenericRequest(method, baseURL, trackingApiString,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The caller's own DataEvent instance is filled with the raw response
                        // string and posted, so its runtime type decides which subscribers hear
                        // it. Reusing one DataEvent for two calls lets the later response
                        // overwrite the earlier data on that shared object.
                        dataEvent.setData(response);
                        EventBus.getDefault().post(dataEvent);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are not posted as the caller's DataEvent but as a failure tagged
                // GenericRequest. A subscriber therefore cannot tell from the class alone which
                // generic call failed.
                EventBus.getDefault().post(new EventNetworkRequestFailed(GenericRequest.class, error));
            }
        });
        // Body and headers are set after construction but before enqueueing, because once the
        // request sits in the queue a network thread may read them at any moment.
        genericRequest.setBodyString(bodyString);
        genericRequest.setHeaderMap(headerMap);
        getRequestQueue().add(genericRequest);
        // The caller-supplied string is tracked; trackApiCall skips it when it is null.
        trackApiCall(trackingApiString);
    }

    /**
     * Only empties the list; requests already re-added to the queue keep running. Before the queue
     * exists the list is null and this does nothing.
     */
    public void clearFailedRequestsList(){
        if (failedRequests != null) {
            failedRequests.clear();
        }
    }

    /**
     * Requests a migration of the locations stored under the given id and posts the returned map
     * on success. Unlike most calls here, it reports nothing to the tracker.
     */
    public void convertWetterTVid(String wtvId ) {
        GetMigrateLocationsFromOldWetterTV getMigrateLocationsFromOldWetterTV = new GetMigrateLocationsFromOldWetterTV(
                wtvId, new Response.Listener<MigrateWetterTVLocationModelMap>() {
            @Override
            public void onResponse(MigrateWetterTVLocationModelMap response) {
                EventBus.getDefault().post(new EventMigrateWetterTVLocationSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetMigrateLocationsFromOldWetterTV.class, error));
            }
        });
        getRequestQueue().add(getMigrateLocationsFromOldWetterTV);
    }

    /**
     * Delete alert from user.
     * @param alertId
     *            Alert ID number.
     */
    public void deleteAlert(String alertId) {
        // The response body is ignored and the success event carries no payload. Subscribers must
        // remember which alert they asked to delete.
        DeleteAlert deleteAlert = new DeleteAlert(alertId, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventBus.getDefault().post(new EventDeleteAlertSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(DeleteAlert.class, error));
            }
        });
        getRequestQueue().add(deleteAlert);
        // postAlert tracks the same path, so the tracker cannot tell deletion from creation by
        // this string.
        trackApiCall("/community/alerts");
    }

    /**
     * Removes the subscription of the given type and posts a success event without payload.
     */
    public void deleteNotificationPushSubscription(String type) {
        DeleteNotificationPushSubscription deleteNotificationPushSubscription = new DeleteNotificationPushSubscription(
                type, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventBus.getDefault().post(new EventDeleteNotificationPushSubscriptionSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(DeleteNotificationPushSubscription.class, error));
            }
        });
        getRequestQueue().add(deleteNotificationPushSubscription);
        // Unlike the fixed templates tracked elsewhere, the type is concatenated into the tracked
        // path, so each subscription type appears as its own entry.
        trackApiCall("/community/profile/manage-subscription/" + type);
    }

    /**
     * Removes the push registration identified by the token; success carries no payload.
     */
    public void deletePushSubscription(String pushSubscriptionToken) {
        DeletePushSubscription deletePushSubscription = new DeletePushSubscription(pushSubscriptionToken,
                new Response.Listener<MorecastResponse>() {
                    @Override
                    public void onResponse(MorecastResponse response) {
                        EventBus.getDefault().post(new EventDeletePushSubscriptionSuccess());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(DeletePushSubscription.class, error));
            }
        });
        getRequestQueue().add(deletePushSubscription);
        // Tracked under the same path as postPushSubscription.
        trackApiCall("/community/profile/push-subscription");
    }

    /**
     * Unfollow a user in the follow/unfollow model.
     * @param publicUserId
     *            Public ID of the user to unfollow.
     * @param queryParams
     *            Query string added to the request path.
     */
    public void deleteUnfollowUser(String publicUserId, String queryParams) {
        // The user id and query string go unchanged to the request. Success posts an event without
        // payload and discards the response body.
        DeleteUnfollowUser deleteUnfollowUser = new DeleteUnfollowUser(publicUserId, queryParams, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventBus.getDefault().post(new EventDeleteUnfollowUserSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(DeleteUnfollowUser.class, error));
            }
        });
        getRequestQueue().add(deleteUnfollowUser);
        // postFollowUser and getPostsFollowing track the same template, so follow, unfollow and
        // follower lists share one tracker entry.
        trackApiCall("/community/follow/%s");
    }

    /**
     * Delete location the user picked for his list.
     * @param userLocationId
     *            User location ID number.
     */
    public void deleteUserLocation(int userLocationId) {
        // The numeric location id is passed to the request. Because the success event has no
        // payload, callers that keep their own location list need to update or reload it
        // themselves.
        DeleteUserLocation deleteUserLocation = new DeleteUserLocation(userLocationId, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventBus.getDefault().post(new EventDeleteLocationSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(DeleteUserLocation.class, error));
            }
        });
        getRequestQueue().add(deleteUserLocation);
        // Shares the tracked path with addUserLocation.
        trackApiCall("/community/user-locations");
    }

    /**
     * Delete a user profile.
     */
    public void deleteUserProfile() {
        // The listener is typed Object, so whatever the request parses is accepted and ignored.
        // Subscribers get an event without payload.
        DeleteUserProfile deleteUserProfile = new DeleteUserProfile(new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                EventBus.getDefault().post(new EventDeleteUserProfileSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(DeleteUserProfile.class, error));
            }
        });
        getRequestQueue().add(deleteUserProfile);
        // Tracked under the same path as loadUserProfile and patchProfile.
        trackApiCall("/community/profile");
    }

    /**
     * Replays stored failures. It does nothing while the list is null (queue not yet built) or
     * empty. failedRequests is created only inside getRequestQueue, together with requestQueue, so
     * a non-null list guarantees that the direct field access below finds a queue.
     */
    public void executeFailedRequestsAgain(){
        if (failedRequests != null && failedRequests.size() > 0)
        {
            for (int i = 0; i < failedRequests.size(); i++) {

                // Only requests whose URL contains the current server URL from NetworkManager are
                // re-queued. For example, with two stored entries, one aimed at the current server
                // and one at a different host, just the first is added, and both vanish when the
                // list is cleared below.
                if( failedRequests.get(i).getUrl().contains(NetworkManager.get().getServerUrl()) )
                    requestQueue.add(failedRequests.get(i));
            }
            // Clearing runs after the loop, so entries skipped because their host no longer
            // matches are dropped for good rather than kept for a later replay.
            clearFailedRequestsList();
        }
    }

    /**
     * Get alert just specified by the alert public ID.
     * @param publicAlertId
     *            Alert public ID number.
     */
    public void getAlert(String publicAlertId) {
        // Fetches one alert by its public id and posts the parsed model as EventGetAlertSuccess.
        GetAlert getAlert = new GetAlert(publicAlertId, new Response.Listener<AlertModel>() {
            @Override
            public void onResponse(AlertModel response) {
                EventBus.getDefault().post(new EventGetAlertSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetAlert.class, error));
            }
        });
        getRequestQueue().add(getAlert);
        trackApiCall("/community/alerts/%s");
    }

    /**
     * Get alert just specified by the alert public ID.
     * @param publicAlertId
     *            Alert public ID number.
     */
    public void getAlertOnePost(String publicAlertId) {
        // Builds the very same GetAlert request as getAlert; only the posted event type differs.
        // Subscribers can therefore tell this load apart from getAlert's by event class alone.
        GetAlert getAlert = new GetAlert(publicAlertId, new Response.Listener<AlertModel>() {
            @Override
            public void onResponse(AlertModel response) {
                EventBus.getDefault().post(new EventGetAlertOnePostSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetAlert.class, error));
            }
        });
        getRequestQueue().add(getAlert);
        // Tracked identically to getAlert, so the tracker sees no difference between the two.
        trackApiCall("/community/alerts/%s");
    }

    /**
     * Get Android settings from server.
     * @param queryParams
     *            Query string added to the settings path, may be empty.
     */
    public void getAndroidSettings(String queryParams) {
        // The query string goes unchanged to the request. The parsed settings travel only in the
        // event and are not stored here.
        GetAndroidSettings getAndroidSettings = new GetAndroidSettings(queryParams, new Response.Listener<AndroidSettingsModel>() {
            @Override
            public void onResponse(AndroidSettingsModel response) {
                EventBus.getDefault().post(new EventGetAndroidSettings(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetAndroidSettings.class, error));
            }
        });
        getRequestQueue().add(getAndroidSettings);
        trackApiCall("/app/settings/android");
    }

    /**
     * Get home screen data for pinpoint or POI.
     * @param poiPinpointModel
     *            Pinpoint or POI model.
     */
    public void getBasicScreenData(final PoiPinpointModel poiPinpointModel) {
        // Requests data for one place and posts the parsed LocationModelV2. poiPinpointModel must
        // be non-null, since it is also queried after enqueueing to pick the tracked template.
        GetBasicScreenData getBasicScreenData = new GetBasicScreenData(poiPinpointModel, new Response.Listener<LocationModelV2>() {
            @Override
            public void onResponse(LocationModelV2 response) {
                EventBus.getDefault().post(new EventGetBasicScreenDataSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetBasicScreenData.class, error));
            }
        });
        getRequestQueue().add(getBasicScreenData);
        // isPinPoint chooses between the pinpoint and POI template. Both list the same sets, so
        // only the path segment differs in tracking.
        trackApiCall(poiPinpointModel.isPinPoint() ?
                "/met/v2/pinpoint-info/%s?sets=basic_now,basic_48h,advanced,week"
                : "/met/v2/poi-info/%s?sets=basic_now,basic_48h,advanced,week");
    }

    /**
     * Get community homescreen data.
     * @param tileTypes
     *            Tile types to load, in order.
     * @param mapCoordinateModel
     *            Map coordinate model.
     * @param countryCode
     *            Country code, may be empty.
     */
    public void getCommunityHomescreenData(ArrayList<String> tileTypes, MapCoordinateModel mapCoordinateModel,
            String countryCode) {
        // The tile type list, coordinate model and country code go unchanged to the request, and
        // the returned tile array is posted as-is.
        GetCommunityHomeScreenData getCommunityHomeScreenData = new GetCommunityHomeScreenData(tileTypes,
                mapCoordinateModel, countryCode, new Response.Listener<CommunityTile[]>() {
            @Override
            public void onResponse(CommunityTile[] response) {
                EventBus.getDefault().post(new EventGetCommunityHomescreenDataSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetCommunityHomeScreenData.class, error));
            }
        });
        getRequestQueue().add(getCommunityHomeScreenData);
        // The query placeholder stays unfilled, so all home-screen tile loads share one tracker
        // entry.
        trackApiCall("/community/homescreen?%s");
    }

    /**
     * Get community leader board.
     * @param query
     *            Query string added to the leaders path, may be null.
     */
    public void getCommunityLeaderboard(String query) {
        // The query goes unchanged to the request. The parsed leaderboard travels only in the
        // event.
        GetCommunityLeaderboard getCommunityLeaderboard = new GetCommunityLeaderboard(query,
                new Response.Listener<CommunityLeaderBoardResponse>() {
            @Override
            public void onResponse(CommunityLeaderBoardResponse response) {
                EventBus.getDefault().post(new EventGetCommunityLeaderboardSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetCommunityLeaderboard.class, error));
            }
        });
        getRequestQueue().add(getCommunityLeaderboard);
        trackApiCall("/community/leaders");
    }

    /**
     * Loads list data for the given coordinates, stores it as the app's favorites, then announces
     * it. Storing comes first, so handlers of the event that read DataProvider already find the
     * new favorites.
     */
    public void getFavoriteLocations(final String coordinates) {
        GetHomeScreenListData getHomeScreenListData = new GetHomeScreenListData(coordinates, new Response
                .Listener<LocationModel[]>() {
            @Override
            public void onResponse(LocationModel[] response) {
                // Copying the response into a new ArrayList means the sort below reorders only the
                // copy, and the array posted in the event keeps the server's order.
                // Collections.sort relies on the elements' own compareTo.
                ArrayList list = new ArrayList<>(Arrays.asList(response));
                Collections.sort(list);

                Favorites favorites = new Favorites(list);
                // The sorted copy becomes the Favorites held by DataProvider, replacing any
                // earlier set.
                DataProvider.get().setFavorites(favorites);
                // The event carries the unsorted response array, not the Favorites object.
                // Subscribers that need the sorted order read it from DataProvider.
                EventBus.getDefault().post(new EventGetHomeScreenListDataSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetHomeScreenListData.class, error));
            }
        });
        getRequestQueue().add(getHomeScreenListData);
        // getFavoriteLocationsForWtv tracks this same template.
        trackApiCall("/app/v3/homescreen/list/%s");
    }

    /**
     * Same flow as getFavoriteLocations, except the request is built from a leading true flag and
     * the id instead of coordinates. The result is sorted, stored and posted in the same way, so
     * subscribers cannot tell the two sources apart by event.
     */
    public void getFavoriteLocationsForWtv(String wtvId) {
        GetHomeScreenListData getHomeScreenListData = new GetHomeScreenListData(true, wtvId, new Response
                .Listener<LocationModel[]>() {
            @Override
            public void onResponse(LocationModel[] response) {
                // Again only the copy is sorted; the posted array keeps the server's order.
                ArrayList list = new ArrayList<>(Arrays.asList(response));
                Collections.sort(list);

                Favorites favorites = new Favorites(list);
                DataProvider.get().setFavorites(favorites);
                EventBus.getDefault().post(new EventGetHomeScreenListDataSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetHomeScreenListData.class, error));
            }
        });
        getRequestQueue().add(getHomeScreenListData);
        trackApiCall("/app/v3/homescreen/list/%s");
    }

    /**
     * Get 14 days forecast data for pinpoint or POI.
     * @param poiPinpointModel
     *            Pinpoint or POI model.
     */
    public void getFourteenDaysData(final PoiPinpointModel poiPinpointModel) {
        // Posts the parsed fourteen-day model; nothing is stored in DataProvider.
        GetFourteenDaysData getFourteenDaysData = new GetFourteenDaysData(
                poiPinpointModel, new Response.Listener<FourteenDaysModel>() {
            @Override
            public void onResponse(FourteenDaysModel response) {
                EventBus.getDefault().post(new EventGetFourteenDaysDaysDataSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetFourteenDaysData.class, error));
            }
        });
        getRequestQueue().add(getFourteenDaysData);
        // The template is chosen by isPinPoint, so poiPinpointModel must not be null.
        trackApiCall(poiPinpointModel.isPinPoint() ? "/met/v2/pinpoint-info/%s?sets=14days" :
                "/met/v2/poi-info/%s?sets=14days");
    }

    /**
     * Fetches a string from the server and posts it unchanged in the success event; no parsing
     * happens here.
     */
    public void getGlobeIntroVideoId() {
        GetGlobeIntroVideoID getGlobeIntroVideoID = new GetGlobeIntroVideoID(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                EventBus.getDefault().post(new EventGetGlobeIntroVideoIdSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetGlobeIntroVideoID.class, error));
            }
        });
        getRequestQueue().add(getGlobeIntroVideoID);
        trackApiCall("/app/settings/globe-intro-video");
    }

    /**
     * Get graph data for pinpoint or POI.
     * @param poiPinpointModel
     *            Pinpoint or POI model.
     */
    public void getGraphDetailData(final PoiPinpointModel poiPinpointModel) {
        // The parsed graph detail model is posted only through the event.
        GetGraphDetailData getGraphDetailData = new GetGraphDetailData(poiPinpointModel,
                new Response.Listener<GraphDetailModel>() {
                    @Override
                    public void onResponse(GraphDetailModel response) {
                        EventBus.getDefault().post(new EventGetGraphDataDetailSuccess(response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetGraphDetailData.class, error));
            }
        });
        getRequestQueue().add(getGraphDetailData);
        // As in the other forecast calls, the place type picks the tracked template and the set
        // list is identical in both.
        trackApiCall(poiPinpointModel.isPinPoint() ?
                "/met/v2/pinpoint-info/%s?sets=meteogram_24h,meteogram_3d,meteogram_9d,meteogram_14d,sun_set_rise_3d" :
                "/met/v2/poi-info/%s?sets=meteogram_24h,meteogram_3d,meteogram_9d,meteogram_14d,sun_set_rise_3d");
    }

    /**
     * Get an image from the server.
     * @param url
     *            Image URL to get.
     * @param tag
     *            Tag to assign to the image.
     * @param maxWidth
     *            Max width allowed to the image.
     * @param maxHeight
     *            Max height allowed to the image.
     * @param scaleType
     *            scaleType allowed for the image.
     * @param decodeConfig
     *            decodeConfig allowed for the image.
     */
    public void getImage(final String url, final Object tag, int maxWidth, int maxHeight,
            ImageView.ScaleType scaleType, Bitmap.Config decodeConfig) {
        // A plain Volley ImageRequest decodes the body into a Bitmap. The result fits within
        // maxWidth by maxHeight according to scaleType, with decodeConfig as the pixel format;
        // passing zero for both dimensions decodes at natural size.
        ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                // All image results share one event type, so the caller's tag is echoed back in
                // the event to let a subscriber match each bitmap to the request that asked for
                // it.
                EventBus.getDefault().post(new EventGetImageSuccess(response, tag));
            }
        }, maxWidth, maxHeight, scaleType, decodeConfig, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are tagged with Volley's ImageRequest class, not with a project request
                // class.
                EventBus.getDefault().post(new EventNetworkRequestFailed(ImageRequest.class, error));
            }
        });
        // This path goes around imageLoader, so bitmaps fetched here are never put into
        // imageCache.
        getRequestQueue().add(imageRequest);
        // The full image URL is tracked rather than a template, so each distinct image becomes its
        // own tracked entry.
        trackApiCall(url);
    }

    /**
     * Volley Image Cache accessor.
     * @return Volley internal image cache.
     */
    public ImageLoader.ImageCache getImageCache() {
        // Null until getRequestQueue has run once; after that it is always the same
        // LruCache-backed instance.
        return imageCache;
    }

    /**
     * Volley Image Loader accessor.
     * @return Volley internal image loader.
     */
    public ImageLoader getImageLoader() {
        // Null until getRequestQueue has run once; the loader shares the queue and imageCache
        // built there.
        return imageLoader;
    }

    /**
     * Get nearby webcams.
     * @param location
     *            The location from which to get the near webcams.
     * @param limit
     *            Maximum number of webcams to get.
     * @param requestBody
     *            JSON object passed with the request.
     */
    public void getNearbyWebcams(Location location, int limit, JSONObject requestBody) {
        // With the raw Listener type, the response reaches the event as an untyped Object whose
        // shape GetNearbyWebcams decides.
        GetNearbyWebcams getNearbyWebcams = new GetNearbyWebcams(
                location,
                limit,
                requestBody,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        EventBus.getDefault().post(new EventGetNearbyWebcamsSuccess(response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetNearbyWebcams.class, error));
            }
        });
        getRequestQueue().add(getNearbyWebcams);
        // Tracked under the same path as getWebcams and patchWebcamRating.
        trackApiCall("/maps/webcams");
    }

    /**
     * Get ongoing notification data for pinpoint or POI.
     */
    public void getOnGoingNotificationData(WidgetRequest widgetRequest) {
        // Response and error handling come from the WidgetRequest's interceptors, so nothing is
        // posted on EventBus here. The code that built the WidgetRequest receives the result.
        GetOnGoingNotificationData getOnGoingNotificationData = new GetOnGoingNotificationData(
                widgetRequest.getPoiPinpointModel(), widgetRequest.getResponseIntercepter(),
                widgetRequest.getErrorIntercepter());
        getRequestQueue().add(getOnGoingNotificationData);
        // Both widgetRequest and its PoiPinpointModel must be non-null, since they are
        // dereferenced to pick the tracked template; the placeholders stay unfilled.
        trackApiCall(widgetRequest.getPoiPinpointModel().isPinPoint() ?
                "/met/v2/pinpoint-info/%s?sets=basic_now,basic_48h&type=%s"
                : "/met/v2/poi-info/%s?sets=basic_now,basic_48h&type=%s");
    }

    /**
     * Get popup web view content.
     * @param mapCoordinateModel
     *            Map coordinate model (not passed on to the request).
     * @param countryCode
     *            Country code.
     */
    public void getPopupWebViewContent(MapCoordinateModel mapCoordinateModel, String countryCode) {
        // The first argument is a literal null, so the request is built identically for any
        // mapCoordinateModel; only countryCode and the listeners differ per call.
        GetPopupWebViewContent getPopupWebViewContent = new GetPopupWebViewContent(null,
                countryCode, new Response.Listener<PopupWebViewContentModel[]>() {
            @Override
            public void onResponse(PopupWebViewContentModel[] response) {
                EventBus.getDefault().post(new EventGetPopupWebViewContentSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetPopupWebViewContent.class, error));
            }
        });
        getRequestQueue().add(getPopupWebViewContent);
        trackApiCall("/app/web-content/active?%s");
    }

    /**
     * Get alerts and posts.
     * @param pageUrl
     *            Url of the page of posts to load.
     */
    public void getPosts(final String pageUrl) {
        // The page URL goes unchanged to the request, and the parsed page is posted as-is.
        GetPosts getPosts = new GetPosts(pageUrl, new Response.Listener<AlertModelNew>() {
            @Override
            public void onResponse(AlertModelNew response) {
                EventBus.getDefault().post(new EventGetPostsSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetPosts.class, error));
            }
        });
        getRequestQueue().add(getPosts);
        // A fixed label is tracked instead of the page URL, so every page counts as one entry.
        trackApiCall("GetPosts");
    }

    /**
     * Get following user accounts.
     * @param followDisplayMode
     *            Follow display mode.
     * @param publicUserId
     *            Public ID number of the user.
     * @param queryParams
     *            Query string added to the request path.
     */
    public void getPostsFollowing(GetPostsFollowing.FollowDisplayMode followDisplayMode,
            String publicUserId, String queryParams) {
        // Display mode, user id and query string go to the request together. The returned profile
        // array is posted unchanged.
        GetPostsFollowing getPostsFollowing = new GetPostsFollowing(
                followDisplayMode, publicUserId, queryParams,
                new Response.Listener<UserProfileModel[]>() {
            @Override
            public void onResponse(UserProfileModel[] response) {
                EventBus.getDefault().post(new EventGetPostsFollowingSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetPostsFollowing.class, error));
            }
        });
        getRequestQueue().add(getPostsFollowing);
        trackApiCall("/community/follow/%s");
    }

    /**
     * Get user's own posts.
     * @param publicUserId
     *            Public user ID.
     * @param lastModified
     *            Last modified time of the last loaded alert.
     */
    public void getPostsMine(final String publicUserId, String lastModified) {
        // Both the user id and lastModified go to the request. The returned alert array is posted
        // unchanged, so merging it with posts already loaded is left to subscribers.
        GetPostsMine getPostsMine = new GetPostsMine(publicUserId, lastModified,
                new Response.Listener<AlertModel[]>() {
            @Override
            public void onResponse(AlertModel[] response) {
                EventBus.getDefault().post(new EventGetPostsMineSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetPostsMine.class, error));
            }
        });
        getRequestQueue().add(getPostsMine);
        trackApiCall("/community/alerts/user/%s");
    }

    /**
     * Get promotion code.
     */
    public void getPromotionCode() {
        // Fetches the promotion code model and posts it in EventPromotionCodeSuccess.
        GetPromotionCode getPromotionCode = new GetPromotionCode(new Response.Listener<PromotionCodeModel>() {
            @Override
            public void onResponse(PromotionCodeModel response) {
                EventBus.getDefault().post(new EventPromotionCodeSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This failure is tagged with PromotionCodeModel.class rather than the request
                // class, so a subscriber filtering failures must match that class to catch it.
                EventBus.getDefault().post(new EventNetworkRequestFailed(PromotionCodeModel.class, error));
            }
        });
        getRequestQueue().add(getPromotionCode);
        trackApiCall("/promocodes/get_code");
    }

    /**
     * Get radar layers and times.
     * @param mapKey
     *            Key of the radar map.
     */
    public void getRadarLayers(String mapKey) {
        // The map key is passed through. The returned layer array is posted and not stored.
        GetRadarLayers getRadarLayers = new GetRadarLayers(mapKey, new Response.Listener<RadarResponseModel[]>() {
            @Override
            public void onResponse(RadarResponseModel[] response) {
                EventBus.getDefault().post(new EventGetRadarLayersSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetRadarLayers.class, error));
            }
        });
        getRequestQueue().add(getRadarLayers);
        trackApiCall("/maps/video-layers/meta/");
    }

    /**
     * Get a new access and refresh token from the authentication server.
     * @param username
     *            User name for the password grant.
     */
    public void getRefreshToken(String username, String password) {
        // Username and password go to GetRefreshToken. On success, the returned tokens replace the
        // TokenModel held in DataProvider.
        GetRefreshToken getRefreshToken = new GetRefreshToken(username, password, new Response.Listener<TokenModel>() {
            @Override
            public void onResponse(TokenModel response) {
                // Storing before posting means handlers of EventRefreshTokenSuccess already find
                // the new token in DataProvider.
                DataProvider.get().setTokenModel(response);
                // refreshAccessToken posts the same event without payload, so subscribers cannot
                // tell a password grant from a refresh by event.
                EventBus.getDefault().post(new EventRefreshTokenSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetRefreshToken.class, error));
            }
        });
        getRequestQueue().add(getRefreshToken);
        trackApiCall("/community/auth/token");
    }

    /**
     * Volley request queue accessor.
     * @return Request queue to add additional requests.
     */
    public RequestQueue getRequestQueue() {
        // Builds the queue and everything that depends on it in one step; later calls return the
        // existing queue. Because every request method goes through this accessor, the image
        // cache, loader and failed list exist from the first request on.
        if (requestQueue == null) {
            // HurlStack's first argument is a null URL rewriter, so URLs are used as given. The
            // second is the socket factory from createSslSocketFactory, which may be null.
            requestQueue = Volley.newRequestQueue(context, new HurlStack(null, createSslSocketFactory()));
            // Created here together with the queue; executeFailedRequestsAgain relies on that
            // pairing when it uses requestQueue directly.
            failedRequests = new ArrayList<MorecastRequest<Response>>();
            imageCache = new ImageLoader.ImageCache() {
                // LruCache sizes entries with sizeOf, which counts 1 per entry unless overridden.
                // This cache therefore holds at most 100 bitmaps whatever their byte size,
                // evicting the least recently used key first.
                private final LruCache<String, Bitmap> lruCache = new LruCache<>(100);

                @Override
                public Bitmap getBitmap(String url) {
                    // ImageLoader passes its own cache key here, built from the URL together with
                    // the requested dimensions. A miss returns null, and ImageLoader then fetches
                    // over the network.
                    return lruCache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    // ImageLoader calls this after a network load. Once 100 entries are held, each
                    // put may evict the least recently used one.
                    lruCache.put(url, bitmap);
                }
            };
            // The loader shares this queue, so its image requests are dispatched alongside the API
            // calls.
            imageLoader = new ImageLoader(requestQueue, imageCache);
        }
        return requestQueue;
    }

    /**
     * Get location name from a set of coordinates (reverse geocoding).
     * @param latitudeLongitude
     *            Latitude and longitude to use in the retrieval
     */
    public void getReverseGeocode(String latitudeLongitude) {
        // The coordinates go to the request as one string. The parsed place is posted, not stored.
        GetReverseGeocode getReverseGeocode = new GetReverseGeocode(latitudeLongitude, new Response.Listener<ReverseGeoCodeModel>() {
            @Override
            public void onResponse(ReverseGeoCodeModel response) {
                EventBus.getDefault().post(new EventGetReverseGeoCodeSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetReverseGeocode.class, error));
            }
        });
        getRequestQueue().add(getReverseGeocode);
        trackApiCall("/maps/reverse-geocode/%s");
    }

    /**
     * Get route info.
     * @param coordinates
     *            Coordinates of the route.
     * @param travelMode
     *            Travel mode.
     * @param startTime
     *            Start time of the route.
     */
    public void getRouteInfo(String coordinates, String travelMode, String startTime) {
        // The response stays a raw JSONObject and is posted unparsed, leaving its interpretation
        // to subscribers.
        GetRouteInfo getRouteInfo = new GetRouteInfo(coordinates, travelMode, startTime,
                new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                EventBus.getDefault().post(new EventGetRouteInfoSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetRouteInfo.class, error));
            }
        });
        getRequestQueue().add(getRouteInfo);
        trackApiCall("/maps/route-info/%s");
    }

    /**
     * Get route step info.
     * @param time
     *            Time of the step.
     * @param zoom
     *            Zoom level of the map.
     * @param southWest
     *            South-west corner of the map area.
     * @param northEast
     *            North-east corner of the map area.
     * @param poiIds
     *            IDs of the route's places, may be empty.
     */
    public void getRouteStepInfo(String time, int zoom, MapCoordinateModel southWest,
            MapCoordinateModel northEast, String poiIds) {
        // Time, zoom, both corners and the id list go through unchanged. The returned feature
        // array is posted as-is.
        GetRouteStepInfo getGetRouteStepInfo = new GetRouteStepInfo(time, zoom,
                southWest, northEast, poiIds,
                new Response.Listener<MapPoiFeatureModel[]>() {
            @Override
            public void onResponse(MapPoiFeatureModel[] response) {
                EventBus.getDefault().post(new EventGetRouteStepInfoSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetRouteStepInfo.class, error));
            }
        });
        getRequestQueue().add(getGetRouteStepInfo);
        // The tracked template keeps all three placeholders unfilled, so every routing step counts
        // as one entry.
        trackApiCall("/maps/routing/%s/%d/%s");
    }

    /**
     * Get search nearby locations data.
     * @param searchParam
     *            Search query value to fetch the API.
     * @param addGeo
     *            True if geo content should be added to the response.
     * @param coordinates
     *            Coordinates to search around.
     */
    public void getSearchData(String searchParam, boolean addGeo, String coordinates) {
        // The search text, the geo flag and the coordinates go to the request together. The parsed
        // result is posted only through the event.
        GetSearchData getSearchData = new GetSearchData(searchParam, addGeo, coordinates, new Response.Listener<SearchApiItemModel>() {
            @Override
            public void onResponse(SearchApiItemModel response) {
                EventBus.getDefault().post(new EventGetSearchDataSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetSearchData.class, error));
            }
        });
        getRequestQueue().add(getSearchData);
        trackApiCall("/app/search/%s?geocoding=%s");
    }

    /**
     * Determine server by location.
     * @param location
     *            The location from which to determine the best server.
     */
    public void getServer(Location location) {
        // The device location goes to the request. On success, the ServerModel replaces the one in
        // DataProvider before EventGetServerSuccess is posted, so handlers can read it at once.
        GetServer getServer = new GetServer(location, new Response.Listener<ServerModel>() {
            @Override
            public void onResponse(ServerModel response) {
                DataProvider.get().setServerModel(response);
                EventBus.getDefault().post(new EventGetServerSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetServer.class, error));
            }
        });
        getRequestQueue().add(getServer);
        trackApiCall("/app/server");
    }

    /**
     * Get survey.
     * @param surveyId
     *            Survey ID.
     */
    public void getSurvey(String surveyId) {
        // The survey arrives as a plain String array and is posted as-is.
        GetSurvey getSurvey = new GetSurvey(surveyId, new Response.Listener<String[]>() {
            @Override
            public void onResponse(String[] response) {
                EventBus.getDefault().post(new EventGetSurveySuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetSurvey.class, error));
            }
        });
        getRequestQueue().add(getSurvey);
        trackApiCall("/community/survey/%s");
    }

    /**
     * Get tabular data for pinpoint or POI.
     * @param poiPinpointModel
     *            Pinpoint or POI model.
     */
    public void getTabularData(final PoiPinpointModel poiPinpointModel) {
        // Same shape as the other forecast calls: the parsed model is posted and nothing is
        // stored.
        GetTabularData getTabularData = new GetTabularData(poiPinpointModel, new Response.Listener<TabularModel>() {
            @Override
            public void onResponse(TabularModel response) {
                EventBus.getDefault().post(new EventGetTabularDataSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetTabularData.class, error));
            }
        });
        getRequestQueue().add(getTabularData);
        trackApiCall(poiPinpointModel.isPinPoint() ?
                "/met/v2/pinpoint-info/%s?sets=forecast_tabular_24h,forecast_tabular_3d,forecast_tabular_9d,forecast_tabular_14d"
                : "/met/v2/poi-info/%s?sets=forecast_tabular_24h,forecast_tabular_3d,forecast_tabular_9d,forecast_tabular_14d");
    }

    /**
     * Get a temporary valid user.
     */
    public void getTempUser() {
        // No arguments are needed. The returned SignupModel is stored in DataProvider first and
        // then an event without payload is posted, so subscribers must read the model from
        // DataProvider.
        PostSignupTemporary postSignupTemporary = new PostSignupTemporary(
                new Response.Listener<SignupModel>() {
                    @Override
                    public void onResponse(SignupModel response) {
                        DataProvider.get().setSignupModel(response);
                        EventBus.getDefault().post(new EventSignupTemporarySuccess());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventBus.getDefault().post(new EventNetworkRequestFailed(PostSignupTemporary.class, error));
                    }
                });
        getRequestQueue().add(postSignupTemporary);
        trackApiCall("/community/signup");
    }

    /**
     * Get the stormtracker/liveticker.
     * @param coordinates
     *            Coordinates of the location.
     * @param activeLocationId
     *            ID of the active location.
     */
    public void getTickers(String coordinates, String activeLocationId) {
        // Coordinates and active location id go to the request. On success nothing is posted; the
        // tickers land only in DataProvider.
        GetLiveTickers getLiveTickers = new GetLiveTickers(coordinates, activeLocationId, new Response.Listener<TickerModel[]>() {
            @Override
            public void onResponse(TickerModel[] response) {
                // Both slots are cleared before the scan, so a ticker type missing from the new
                // response does not survive from an earlier call.
                DataProvider.get().setStormTrackerModel(null);
                DataProvider.get().setLiveTickerModel(null);
                // Worked case: a response with a stormtracker entry that has a message and a
                // liveticker entry whose message is null fills only the storm tracker slot, and
                // the live ticker stays null. If two entries share a type, the later one wins.
                for (int i = 0; i < response.length; i++) {
                    // Null entries and entries without a message are skipped. The type itself is
                    // not null-checked, so an entry with a message is expected to carry a type.
                    if (response[i] != null && response[i].getMessage() != null) {
                        // Types are compared without regard to case, and any other type value is
                        // ignored.
                        if (response[i].getType().equalsIgnoreCase("stormtracker")) {
                            DataProvider.get().setStormTrackerModel(response[i]);
                        }
                        else if (response[i].getType().equalsIgnoreCase("liveticker")) {
                            DataProvider.get().setLiveTickerModel(response[i]);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed call also clears both slots, so earlier tickers never outlive an error.
                // Only this failure path posts an event.
                DataProvider.get().setStormTrackerModel(null);
                DataProvider.get().setLiveTickerModel(null);
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetLiveTickers.class, error));
            }
        });
        getRequestQueue().add(getLiveTickers);
        trackApiCall("/app/tickers/%s");
    }

    /**
     * Get top locations.
     * @param shortCountry
     *            Short code country to get top locations.
     */
    public void getTopLocations(String shortCountry) {
        // The country code goes to the request, and the parsed top-location model is posted
        // without being stored.
        GetTopLocations getTopLocations = new GetTopLocations(shortCountry, new Response.Listener<TopLocationApiItemModel>() {
            @Override
            public void onResponse(TopLocationApiItemModel response) {
                EventBus.getDefault().post(new EventGetTopLocationsSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetTopLocations.class, error));
            }
        });
        getRequestQueue().add(getTopLocations);
        trackApiCall("/app/locations/top?country=%s");
    }

    /**
     * Get alert attached to a Webcam.
     * @param publicAlertId
     *            Public alert ID.
     */
    public void getWebcamAlert(String publicAlertId) {
        // Same flow as getAlert, but with GetWebcamAlert and its own success event, so webcam
        // alerts and regular alerts reach different subscribers.
        GetWebcamAlert getWebcamAlert = new GetWebcamAlert(publicAlertId, new Response.Listener<AlertModel>() {
            @Override
            public void onResponse(AlertModel response) {
                EventBus.getDefault().post(new EventGetWebcamAlertSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetWebcamAlert.class, error));
            }
        });
        getRequestQueue().add(getWebcamAlert);
        // Shares the tracked template with getAlert and getWebcamRating.
        trackApiCall("/community/alerts/%s");
    }

    /**
     * Get the rating of a Webcam.
     * @param publicWebcamId
     *            Public webcam ID.
     */
    public void getWebcamRating(String publicWebcamId) {
        // Posts the parsed rating; patchWebcamRating writes a rating back.
        GetWebcamRating getWebcamRating = new GetWebcamRating(publicWebcamId, new Response.Listener<WebcamRatingModel>() {
            @Override
            public void onResponse(WebcamRatingModel response) {
                EventBus.getDefault().post(new EventGetWebcamRatingSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetWebcamRating.class, error));
            }
        });
        getRequestQueue().add(getWebcamRating);
        trackApiCall("/community/alerts/%s");
    }

    /**
     * Get webcams that match the location and zoom criteria.
     * @param north
     *            North map coordinates from which to get the webcams.
     * @param east
     *            East map coordinates from which to get the webcams.
     * @param south
     *            South map coordinates from which to get the webcams.
     * @param west
     *            West map coordinates from which to get the webcams.
     * @param zoom
     *            The zoom in which to get the webcams in respect to the map.
     * @param requestBody
     *            JSON object passed with the request.
     */
    public void getWebcams(String north, String east,
            String south, String west,
            int zoom, JSONObject requestBody) {
        // The four bounds stay strings and travel with zoom and the JSON body. As in
        // getNearbyWebcams, the raw listener posts the response as an untyped Object.
        GetWebcams getWebcams = new GetWebcams(north, east,
                south, west, zoom, requestBody,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        EventBus.getDefault().post(new EventGetWebcamsSuccess(response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetWebcams.class, error));
            }
        });
        getRequestQueue().add(getWebcams);
        trackApiCall("/maps/webcams");
    }

    /**
     * As in the other widget calls, response and error go to the WidgetRequest's interceptors
     * rather than to EventBus. The place type picks the tracked template.
     */
    public void getWidgetDataAdvancedNowWeek(WidgetRequest widgetRequest) {
        GetWidgetDataAdvancedNowWeek getWidgetData = new GetWidgetDataAdvancedNowWeek(
                widgetRequest.getPoiPinpointModel(), widgetRequest.getResponseIntercepter(),
                widgetRequest.getErrorIntercepter());
        getRequestQueue().add(getWidgetData);
        trackApiCall(widgetRequest.getPoiPinpointModel().isPinPoint() ?
                "/met/v2/pinpoint-info/%s?sets=advanced_now,week&type=%s"
                : "/met/v2/poi-info/%s?sets=advanced_now,week&type=%s");
    }

    /**
     * Unlike the other widget calls, this one also hands the WidgetRequest's tag to the request.
     * The interceptors still receive the result.
     */
    public void getWidgetDataBasicNow(WidgetRequest widgetRequest) {
        GetWidgetDataBasicNow getWidgetDataBasicNow = new GetWidgetDataBasicNow(
                widgetRequest.getPoiPinpointModel(), widgetRequest.getTag(),
                widgetRequest.getResponseIntercepter(), widgetRequest.getErrorIntercepter());
        getRequestQueue().add(getWidgetDataBasicNow);
        trackApiCall(widgetRequest.getPoiPinpointModel().isPinPoint() ?
                "/met/v2/pinpoint-info/%s?sets=basic_now&type=%s"
                : "/met/v2/poi-info/%s?sets=basic_now&type=%s");
    }

    /**
     * Same wiring as getWidgetDataAdvancedNowWeek; only the request class and the tracked set
     * names differ.
     */
    public void getWidgetDataBasicNowWeek(WidgetRequest widgetRequest) {
        GetWidgetDataBasicNowWeek getWidgetData = new GetWidgetDataBasicNowWeek(
                widgetRequest.getPoiPinpointModel(), widgetRequest.getResponseIntercepter(),
                widgetRequest.getErrorIntercepter());
        getRequestQueue().add(getWidgetData);
        trackApiCall(widgetRequest.getPoiPinpointModel().isPinPoint() ?
                "/met/v2/pinpoint-info/%s?sets=basic_now,week&type=%s"
                : "/met/v2/poi-info/%s?sets=basic_now,week&type=%s");
    }

    /**
     * Builds the request from raw latitude and longitude rather than from a PoiPinpointModel.
     */
    public void loadExtendedNowWeekModel(double latitude, double longitude) {
        GetExtendedNowWeekModel getExtendedNowWeekModel = new GetExtendedNowWeekModel
                (latitude, longitude, new Response.Listener<LocationModelExtendedNowWeek>() {
            @Override
            public void onResponse(LocationModelExtendedNowWeek response) {
                // Success is only stored in DataProvider and no success event is posted, so
                // anything waiting for this result must read DataProvider.
                DataProvider.get().setLocationModelExtendedNowWeek(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetExtendedNowWeekModel.class, error));
            }
        });
        getRequestQueue().add(getExtendedNowWeekModel);
        trackApiCall("/met/v2/pinpoint-info/%s?sets=extended_now,homescr_7d_6h");
    }

    /**
     * Get extended now week model with health data.
     * @param latitude
     *            Latitude of location.
     * @param longitude
     *            Longitude of location.
     */
    public void loadExtendedNowWeekModelWithHealth(double latitude, double longitude){
        // Identical to loadExtendedNowWeekModel apart from the leading true flag given to the
        // request. Both write the same DataProvider slot, so whichever response arrives last wins.
        GetExtendedNowWeekModel getExtendedNowWeekModel = new GetExtendedNowWeekModel(true, latitude, longitude, new Response.Listener<LocationModelExtendedNowWeek>() {
            @Override
            public void onResponse(LocationModelExtendedNowWeek response) {
                DataProvider.get().setLocationModelExtendedNowWeek(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetExtendedNowWeekModel.class, error));
            }
        });
        getRequestQueue().add(getExtendedNowWeekModel);
        // Tracked with the same string as the variant without the flag.
        trackApiCall("/met/v2/pinpoint-info/%s?sets=extended_now,homescr_7d_6h");
    }

    /**
     * Get location data.
     * @param coordinates
     *            Coordinates of the location.
     * @param activeLocationId
     *            ID of the active location.
     */
    public void loadLocationModel(String coordinates, String activeLocationId) {
        // Loads the location list and brings DataProvider's list and current model up to date with
        // it before announcing the update.
        GetHomeScreenDataV3 getHomeScreenDataV3 = new GetHomeScreenDataV3 (coordinates, activeLocationId, new Response.Listener<LocationModel[]>() {
            @Override
            public void onResponse(LocationModel[] response) {
                ArrayList list = new ArrayList<>(Arrays.asList(response));
                // The full list is stored first, replacing the previous location data.
                DataProvider.get().setLocationModelData(list);
                // Reset location model
                LocationModel model = NetworkUtils.getActiveLocationModelFromList(list);
                // The active model is used only if it exists and has basic now data; otherwise the
                // first list entry is stored instead. For example, if the active entry lacks its
                // basic now part, the first entry becomes the current location model.
                if (model != null && model.getBasicNowModel() != null) {
                    DataProvider.get().setLocationModel(model);
                }
                else {
                    model = NetworkUtils.getFirstModelFromList(list);
                    // Whatever getFirstModelFromList returns is stored without a further check.
                    DataProvider.get().setLocationModel(model);
                }
                // The event is posted only after both DataProvider writes, so subscribers already
                // see the new list and model; it carries the raw response array.
                EventBus.getDefault().post(new EventLocationModelUpdated(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetHomeScreenDataV3.class, error));
            }
        });
        getRequestQueue().add(getHomeScreenDataV3);
        trackApiCall("/app/v3/homescreen/%s");
    }

    /**
     * Get share location data.
     * @param coordinates
     *            Coordinates of the location.
     * @param activeLocationId
     *            ID of the active location.
     */
    public void loadShareLocationModel(String coordinates, String activeLocationId) {
        // Sends the same GetHomeScreenDataV3 request as loadLocationModel but leaves DataProvider
        // untouched. Subscribers get the same event type, so they cannot tell this load from
        // loadLocationModel's by event class.
        GetHomeScreenDataV3 getHomeScreenDataV3 = new GetHomeScreenDataV3(coordinates, activeLocationId, new Response.Listener<LocationModel[]>() {
            @Override
            public void onResponse(LocationModel[] response) {

                EventBus.getDefault().post(new EventLocationModelUpdated(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetHomeScreenDataV3.class, error));
            }
        });
        getRequestQueue().add(getHomeScreenDataV3);
        // Tracked the same as loadLocationModel.
        trackApiCall("/app/v3/homescreen/%s");
    }


    /**
     * Get the user's profile.
     */
    public void loadUserProfile() {
        // Without an id, the returned profile is stored in DataProvider and an event without
        // payload follows, so handlers read the profile from DataProvider.
        GetUserProfile getUserProfile = new GetUserProfile(new Response.Listener<UserProfileModel>() {
            @Override
            public void onResponse(UserProfileModel response) {
                DataProvider.get().setUserProfile(response);
                EventBus.getDefault().post(new EventUserProfileUpdated());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetUserProfile.class, error));
            }
        });
        getRequestQueue().add(getUserProfile);
        trackApiCall("/community/profile");
    }

    /**
     * Get the user's profile.
     * @param publicUserId
     *            Public ID number of the user.
     */
    public void loadUserProfile(String publicUserId) {
        // With an id, the profile is not stored and travels only in EventUserProfileWithIdUpdated,
        // so loading another profile leaves the stored one intact.
        GetUserProfile getUserProfile = new GetUserProfile(publicUserId, new Response.Listener<UserProfileModel>() {
            @Override
            public void onResponse(UserProfileModel response) {
                EventBus.getDefault().post(new EventUserProfileWithIdUpdated(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetUserProfile.class, error));
            }
        });
        getRequestQueue().add(getUserProfile);
        // Tracked under the same path as the overload without arguments.
        trackApiCall("/community/profile");
    }

    /**
     * Patch alert reported.
     * @param publicAlertId
     *            Public alert ID.
     */
    public void patchAlertReport(String publicAlertId) {
        // The response body is ignored and the success event has no payload.
        PatchAlertReport patchAlertReport = new PatchAlertReport(publicAlertId, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventBus.getDefault().post(new EventPatchAlertReportSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PatchAlertReport.class, error));
            }
        });
        getRequestQueue().add(patchAlertReport);
        // The tracked path ends in a slash with no id, unlike the %s templates used elsewhere.
        trackApiCall("/community/alerts/report/");
    }

    /**
     * Patch alert thanks.
     * @param publicAlertId
     *            Public alert ID.
     */
    public void patchAlertThanks(String publicAlertId) {
        // Posts a success event without payload, so the caller keeps track of which alert was
        // thanked.
        PatchAlertThanks patchAlertThanks = new PatchAlertThanks(publicAlertId, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventBus.getDefault().post(new EventPatchAlertThanksSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PatchAlertThanks.class, error));
            }
        });
        getRequestQueue().add(patchAlertThanks);
        // Tracked under the same path as patchAlertWebcamThanks.
        trackApiCall("/community/alerts/thanks/");
    }

    /**
     * Patch alert not thanks.
     * @param publicAlertId
     *            Public alert ID.
     */
    public void patchAlertUnthanks(String publicAlertId) {
        // Reverses a thank; as in patchAlertThanks, success carries nothing.
        PatchAlertUnthanks patchAlertUnthanks = new PatchAlertUnthanks(publicAlertId, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventBus.getDefault().post(new EventPatchAlertUnthanksSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PatchAlertUnthanks.class, error));
            }
        });
        getRequestQueue().add(patchAlertUnthanks);
        // Shared with patchAlertWebcamUnthanks.
        trackApiCall("/community/alerts/thanks-remove/");
    }

    /**
     * Patch alert webcam thanks.
     * @param publicWebcamId
     *            Public Webcam ID.
     */
    public void patchAlertWebcamThanks(String publicWebcamId) {
        // Webcam counterpart of patchAlertThanks, with its own request and event class.
        PatchAlertWebcamThanks patchAlertWebcamThanks = new PatchAlertWebcamThanks(publicWebcamId, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventBus.getDefault().post(new EventPatchAlertWebcamThanksSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PatchAlertWebcamThanks.class, error));
            }
        });
        getRequestQueue().add(patchAlertWebcamThanks);
        trackApiCall("/community/alerts/thanks/");
    }

    /**
     * Patch alert webcam not thanks.
     * @param publicWebcamId
     *            Public Webcam ID.
     */
    public void patchAlertWebcamUnthanks(String publicWebcamId) {
        // Webcam counterpart of patchAlertUnthanks, with its own request and event class.
        PatchAlertWebcamUnthanks patchAlertWebcamUnthanks = new PatchAlertWebcamUnthanks(publicWebcamId, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventBus.getDefault().post(new EventPatchAlertWebcamUnthanksSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PatchAlertWebcamUnthanks.class, error));
            }
        });
        getRequestQueue().add(patchAlertWebcamUnthanks);
        trackApiCall("/community/alerts/thanks-remove/");
    }

    /**
     * Patch notification push subscription.
     * @param type
     *            Subscription type.
     * @param time
     *            Notification time.
     * @param timeZone
     *            Time zone.
     * @param coordinates
     *            Coordinates of the location.
     */
    public void patchNotificationPushSubscription(String type, String time, String timeZone,
            String coordinates) {
        // All four values are strings passed in the given order. Success posts only an event
        // without payload.
        PatchNotificationPushSubscription patchNotificationPushSubscription = new PatchNotificationPushSubscription(
                type, time, timeZone, coordinates,
                new Response.Listener<MorecastResponse>() {
                    @Override
                    public void onResponse(MorecastResponse response) {
                        EventBus.getDefault().post(new EventPatchNotificationPushSubscriptionSuccess());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PatchNotificationPushSubscription.class, error));
            }
        });
        getRequestQueue().add(patchNotificationPushSubscription);
        // Tracked under the same path as both postNotificationPushSubscription overloads.
        trackApiCall("/community/profile/manage-subscription");
    }

    /**
     * Patch profile.
     * @param unitTemp
     *            Temperature unit.
     * @param unitRain
     *            Rain unit.
     * @param unitWind
     *            Wind unit.
     * @param unitTime
     *            Time format.
     * @param unitDecimal
     *            Decimal separator.
     * @param displayName
     *            Public display name.
     * @param gender
     *            Gender.
     * @param birthDate
     *            Birth date.
     * @param unitPressure
     *            Pressure unit.
     * @param pushEnabled
     *            Push enabled flag.
     * @param doubleOptIn
     *            Double opt-in flag.
     * @param language
     *            Language.
     */
    @SuppressWarnings("rawtypes")
    public void patchProfile(
            String unitTemp,
            String unitRain,
            String unitWind,
            String unitTime,
            String unitDecimal,
            String displayName,
            String gender,
            String birthDate,
            String unitPressure,
            String pushEnabled,
            String doubleOptIn,
            String language) {
        // All twelve values are Strings passed by position, so swapping two arguments still
        // compiles and sends a value under the wrong field. Keep this order in step with
        // PatchProfile's constructor.
        PatchProfile patchProfile = new PatchProfile(
                unitTemp, unitRain, unitWind, unitTime, unitDecimal, displayName,
                gender, birthDate, unitPressure, pushEnabled, doubleOptIn, language,
                new Response.Listener<MorecastResponse>() {
                    @Override
                    public void onResponse(MorecastResponse response) {
                        EventBus.getDefault().post(new EventPatchProfileSuccess());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PatchProfile.class, error));
            }
        });
        getRequestQueue().add(patchProfile);
        trackApiCall("/community/profile");
    }

    /**
     * Patch profile with Facebook account linked.
     * @param accountModel
     *            Account model to link in the profile.
     */
    public void patchProfileLinkAccountFacebook(LinkAccountModel accountModel) {
        // One LinkAccountModel type serves linking and unlinking for both networks; only the
        // request class and event differ.
        PatchProfileLinkAccountFacebook patchProfileLinkAccountFacebook =
                new PatchProfileLinkAccountFacebook(accountModel, new Response.Listener<MorecastResponse>() {
                    @Override
                    public void onResponse(MorecastResponse response) {
                        EventBus.getDefault().post(new EventPatchProfileLinkAccountFacebookSuccess());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventBus.getDefault().post(new EventNetworkRequestFailed(PatchProfileLinkAccountFacebook.class, error));
                    }
                });
        getRequestQueue().add(patchProfileLinkAccountFacebook);
        // All four link and unlink calls track this one path.
        trackApiCall("/community/profile/link-account");
    }

    /**
     * Patch profile with Twitter account linked.
     * @param accountModel
     *            Account model to link in the profile.
     */
    public void patchProfileLinkAccountTwitter(LinkAccountModel accountModel) {
        // Same pattern as the Facebook link call, using the Twitter request and event.
        PatchProfileLinkAccountTwitter patchProfileLinkAccountTwitter =
                new PatchProfileLinkAccountTwitter(accountModel, new Response.Listener<MorecastResponse>() {
                    @Override
                    public void onResponse(MorecastResponse response) {
                        EventBus.getDefault().post(new EventPatchProfileLinkAccountTwitterSuccess());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventBus.getDefault().post(new EventNetworkRequestFailed(PatchProfileLinkAccountTwitter.class, error));
                    }
                });
        getRequestQueue().add(patchProfileLinkAccountTwitter);
        trackApiCall("/community/profile/link-account");
    }

    /**
     * Patch profile with Facebook unlinked.
     * @param accountModel
     *            Account model to unlink in the profile.
     */
    public void patchProfileUnlinkAccountFacebook(LinkAccountModel accountModel) {
        // Unlinking sends the same kind of account model as linking, through its own request
        // class.
        PatchProfileUnlinkAccountFacebook patchProfileUnlinkAccountFacebook =
                new PatchProfileUnlinkAccountFacebook(accountModel, new Response.Listener<MorecastResponse>() {
                    @Override
                    public void onResponse(MorecastResponse response) {
                        EventBus.getDefault().post(new EventPatchProfileUnlinkAccountFacebookSuccess());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventBus.getDefault().post(new EventNetworkRequestFailed(PatchProfileUnlinkAccountFacebook.class, error));
                    }
                });
        getRequestQueue().add(patchProfileUnlinkAccountFacebook);
        trackApiCall("/community/profile/link-account");
    }

    /**
     * Patch profile with Twitter unlinked.
     * @param accountModel
     *            Account model to unlink in the profile.
     */
    public void patchProfileUnlinkAccountTwitter(LinkAccountModel accountModel) {
        // Twitter counterpart of the Facebook unlink call.
        PatchProfileUnlinkAccountTwitter patchProfileUnlinkAccountTwitter =
                new PatchProfileUnlinkAccountTwitter(accountModel, new Response.Listener<MorecastResponse>() {
                    @Override
                    public void onResponse(MorecastResponse response) {
                        EventBus.getDefault().post(new EventPatchProfileUnlinkAccountTwitterSuccess());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventBus.getDefault().post(new EventNetworkRequestFailed(PatchProfileUnlinkAccountTwitter.class, error));
                    }
                });
        getRequestQueue().add(patchProfileUnlinkAccountTwitter);
        trackApiCall("/community/profile/link-account");
    }

    /**
     * Patch user pictures.
     * @param bitmapAvatar
     *            Avatar bitmap to be uploaded.
     * @param bitmapCover
     *            Cover bitmap to be uploaded.
     */
    public void patchUserPictures(Bitmap bitmapAvatar, Bitmap bitmapCover) {
        // Both bitmaps go to the request together, and success carries no payload.
        PatchUserPictures patchUserPictures = new PatchUserPictures(bitmapAvatar, bitmapCover, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventBus.getDefault().post(new EventPatchUserPicturesSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PatchUserPictures.class, error));
            }
        });
        getRequestQueue().add(patchUserPictures);
        // A fixed label is tracked rather than an endpoint path.
        trackApiCall("PatchUserPictures");
    }

    /**
     * Patch Webcam rating.
     * @param publicWebcamId
     *            Public Webcam ID.
     * @param rating
     *            Rating number.
     */
    public void patchWebcamRating(String publicWebcamId, int rating) {
        // The webcam id and integer rating go to the request, and the returned patch model is
        // posted.
        PatchWebcamRating patchWebcamRating = new PatchWebcamRating(
                publicWebcamId, rating, new Response.Listener<WebcamRatingPatchModel>() {
            @Override
            public void onResponse(WebcamRatingPatchModel response) {
                EventBus.getDefault().post(new EventPatchWebcamRatingSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PatchWebcamRating.class, error));
            }
        });
        getRequestQueue().add(patchWebcamRating);
        // Tracked under the same path as the webcam list calls.
        trackApiCall("/maps/webcams");
    }

    /**
     * Post alert.
     * @param text
     *            Alert text.
     * @param category
     *            Alert category.
     * @param latitude
     *            Latitude of the alert.
     * @param longitude
     *            Longitude of the alert.
     * @param privacyLevel
     *            Privacy level of the alert.
     * @param bitmap
     *            Bitmap for the alert.
     */
    public void postAlert(String text, String category, String latitude,
            String longitude, String privacyLevel, Bitmap bitmap) {
        // Latitude and longitude are strings here. The bitmap travels with the text, and the
        // returned IdResponse is posted unchanged.
        PostAlert postAlert = new PostAlert(text, category, latitude,
                longitude, privacyLevel, bitmap, new Response.Listener<IdResponse>() {
            @Override
            public void onResponse(IdResponse response) {
                EventBus.getDefault().post(new EventPostAlertSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PostAlert.class, error));
            }
        });
        getRequestQueue().add(postAlert);
        trackApiCall("/community/alerts");
    }

    /**
     * Post alert comment.
     * @param publicAlertId
     *            Public ID number of alert.
     * @param displayName
     *            Display name of the commenting user.
     * @param text
     *            Comment text.
     */
    public void postAlertComment(String publicAlertId, String displayName, String text) {
        // Comment text and display name go with the alert id, and the parsed CommentResponse is
        // posted.
        PostAlertComment postAlertComment = new PostAlertComment(publicAlertId, displayName, text,
                new Response.Listener<CommentResponse>() {
            @Override
            public void onResponse(CommentResponse response) {
                EventBus.getDefault().post(new EventPostAlertCommentSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PostAlertComment.class, error));
            }
        });
        getRequestQueue().add(postAlertComment);
        // Shares its template with postAlertWebcamComment.
        trackApiCall("/community/alerts/%s/comment");
    }

    /**
     * Post webcam alert comment.
     * @param publicAlertId
     *            Public ID number of alert.
     * @param displayName
     *            Display name of the commenting user.
     * @param text
     *            Comment text.
     */
    public void postAlertWebcamComment(String publicAlertId, String displayName, String text) {
        // Webcam counterpart of postAlertComment, with its own request and event.
        PostAlertWebcamComment postAlertWebcamComment = new PostAlertWebcamComment(publicAlertId, displayName,
                text, new Response.Listener<CommentResponse>() {
            @Override
            public void onResponse(CommentResponse response) {
                EventBus.getDefault().post(new EventPostAlertWebcamCommentSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PostAlertWebcamComment.class, error));
            }
        });
        getRequestQueue().add(postAlertWebcamComment);
        trackApiCall("/community/alerts/%s/comment");
    }

    /**
     * Post follow user in the follow/unfollow model.
     * @param publicUserId
     *            Public ID of the user to follow.
     * @param queryParams
     *            Query string added to the request path.
     */
    public void postFollowUser(String publicUserId, String queryParams) {
        // The response is an array of FollowResponse entries, posted unchanged.
        PostFollowUser postFollowUser = new PostFollowUser(publicUserId, queryParams, new Response.Listener<FollowResponse[]>() {
            @Override
            public void onResponse(FollowResponse[] response) {
                EventBus.getDefault().post(new EventPostFollowUserSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PostFollowUser.class, error));
            }
        });
        getRequestQueue().add(postFollowUser);
        trackApiCall("/community/follow/%s");
    }

    /**
     * The single-argument form sends only the subscription type and tracks the same path as the
     * four-argument overload below.
     */
    public void postNotificationPushSubscription(String type) {
        PostNotificationPushSubscription postNotificationPushSubscription = new PostNotificationPushSubscription(
                type, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventBus.getDefault().post(new EventPostNotificationPushSubscriptionSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PostNotificationPushSubscription.class, error));
            }
        });
        getRequestQueue().add(postNotificationPushSubscription);
        trackApiCall("/community/profile/manage-subscription");
    }

    /**
     * Post notification push subscription.
     * @param type
     *            Subscription type.
     * @param time
     *            Notification time.
     * @param timeZone
     *            Time zone.
     * @param coordinates
     *            Coordinates of the location.
     */
    public void postNotificationPushSubscription(String type, String time, String timeZone, String coordinates) {
        // Also carries time, zone and coordinates. It posts the same success event as the
        // one-argument overload, so subscribers cannot tell which form ran.
        PostNotificationPushSubscription postNotificationPushSubscription = new PostNotificationPushSubscription(
                type, time, timeZone, coordinates, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventBus.getDefault().post(new EventPostNotificationPushSubscriptionSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PostNotificationPushSubscription.class, error));
            }
        });
        getRequestQueue().add(postNotificationPushSubscription);
        trackApiCall("/community/profile/manage-subscription");
    }

    /**
     * Post promotion code update.
     */
    public void postPromotionCode(String promotionCode) {
        // The code string goes to the request, and the raw String response is posted.
        PostPromotionCodeUpdate postPromotionCodeUpdate = new PostPromotionCodeUpdate(promotionCode,
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                EventBus.getDefault().post(new EventPostPromotionCodeUpdateSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are tagged with String.class, so a subscriber must match that class to
                // recognise this failure.
                EventBus.getDefault().post(new EventNetworkRequestFailed(String.class, error));
            }
        });
        getRequestQueue().add(postPromotionCodeUpdate);
        trackApiCall("/promocodes/update");
    }

    /**
     * Post push subscription.
     * @param pushSubscriptionId
     *            Registration ID of the new push subscription.
     */
    public void postPushSubscription(String pushSubscriptionId, boolean isFirebase) {
        // The flag is passed through with the id, and the parsed response is posted unchanged.
        PostPushSubscription postPushSubscription = new PostPushSubscription(pushSubscriptionId, isFirebase,
                new Response.Listener<PostPushSubscriptionResponse>() {
                    @Override
                    public void onResponse(PostPushSubscriptionResponse response) {
                        EventBus.getDefault().post(new EventPostPushSubscriptionSuccess(response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PostPushSubscription.class, error));
            }
        });
        getRequestQueue().add(postPushSubscription);
        trackApiCall("/community/profile/push-subscription");
    }

    /**
     * Post share.
     * @param message
     *            Message to share.
     * @param shareFacebook
     *            True to share on Facebook.
     * @param shareTwitter
     *            True to share on Twitter.
     * @param shareCommunity
     *            True to share in the community.
     * @param image
     *            Image to share.
     * @param title
     *            Title.
     * @param description
     *            Description.
     * @param link
     *            Link.
     * @param pictureUrl
     *            Picture url.
     * @param defaultTwitter
     *            Default Twitter text.
     * @param defaultMessage
     *            Default message.
     */
    public void postShare(
            String message,
            boolean shareFacebook,
            boolean shareTwitter,
            boolean shareCommunity,
            Bitmap image,
            String title,
            String description,
            String link,
            String pictureUrl,
            String defaultTwitter,
            String defaultMessage) {
        // Eleven arguments pass by position into PostShare. Several are Strings side by side, so
        // their order must match the request's constructor.
        PostShare postShare = new PostShare(
                message, shareFacebook, shareTwitter, shareCommunity, image, title, description,
                link, pictureUrl, defaultTwitter, defaultMessage, new Response.Listener<ShareResponse>() {
            @Override
            public void onResponse(ShareResponse response) {
                EventBus.getDefault().post(new EventPostShareSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PostShare.class, error));
            }
        });
        getRequestQueue().add(postShare);
        trackApiCall("/community/share");
    }

    /**
     * Post signup with social network.
     * @param linkAccountModel
     *            Social network account model.
     */
    public void postSignupSocialNetwork(LinkAccountModel linkAccountModel) {
        // Provider, link id, token and token secret are taken from the model, which must be
        // non-null. Unlike getTempUser, the returned SignupModel is not stored and travels only in
        // the event.
        PostSignupSocialNetwork postSignupSocialNetwork = new PostSignupSocialNetwork(
                linkAccountModel.getProvider(), linkAccountModel.getLinkId(),
                linkAccountModel.getLinkToken(), linkAccountModel.getLinkTokenSecret(),
                new Response.Listener<SignupModel>() {
            @Override
            public void onResponse(SignupModel response) {
                EventBus.getDefault().post(new EventPostSignupSocialNetworkSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PostSignupSocialNetwork.class, error));
            }
        });
        getRequestQueue().add(postSignupSocialNetwork);
        // Shares the tracked path with getTempUser.
        trackApiCall("/community/signup");
    }

    /**
     * Post survey answer.
     * @param pollId
     *            Poll ID value.
     * @param text
     *            Answer text.
     * @param rating
     *            Rating value.
     * @param version
     *            App version name.
     */
    public void postSurvey(String pollId, String text, int rating, String version) {
        // Poll id, answer text, rating and version go to the request, and success has no payload.
        PostSurvey postSurvey = new PostSurvey(pollId, text, rating,
                version, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventBus.getDefault().post(new EventPostSurveySuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PostSurvey.class, error));
            }
        });
        getRequestQueue().add(postSurvey);
        trackApiCall("/community/survey/%s");
    }

    /**
     * Refresh the server's access token.
     * @param refreshToken
     *            Current refresh token.
     */
    public void refreshAccessToken(String refreshToken) {
        // Sends the given refresh token and, on success, overwrites DataProvider's TokenModel
        // before posting. It shares its event and tracked path with getRefreshToken.
        RefreshAccessToken refreshAccessToken = new RefreshAccessToken(refreshToken, new Response.Listener<TokenModel>() {
            @Override
            public void onResponse(TokenModel response) {
                DataProvider.get().setTokenModel(response);
                EventBus.getDefault().post(new EventRefreshTokenSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(RefreshAccessToken.class, error));
            }
        });
        getRequestQueue().add(refreshAccessToken);
        trackApiCall("/community/auth/token");
    }

    /**
     * Set the interface for tracking the api calls.
     * @param l
     *            Interface for tracking.
     */
    public void setTrackerInterface(IAPITrackerInterface l) {
        // Replaces any earlier tracker. Passing null switches tracking off, and only calls made
        // after this point are reported.
        this.trackerInterface = l;
    }

}
