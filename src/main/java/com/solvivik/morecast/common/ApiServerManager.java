/*
 * Chooses and persists the API server the app talks to. In dynamic mode a GetServer request, sent
 * with the last known location, returns a ServerModel that is stored in preferences, and the
 * listener is notified on every path so startup can continue. When the primary stops responding,
 * the current URL is recorded as unresponsive and another live URL is saved in its place. A later
 * GetServer call saves the fresh recommendation again, clears the primary-down flag and offers to
 * reload the home screen.
 */
package com.solvivik.morecast.common;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.listeners.MorecastLocationManager;
import com.solvivik.morecast.network.request.GetServer;
import com.solvivik.morecast.network.response.ServerModel;
import com.solvivik.morecast.ui.activity.HomeActivity;

public class ApiServerManager {
    private static final String TAG = "ApiServerManager";
    /**
     * Two URLs count as the same server when their edit distance is below this value, so a
     * distance of 2 matches and a distance of 3 does not.
     */
    public static final int SERVER_COMPARE_LEVENSHTEIN_THRESHOLD = 3;

    private static final int MODE_HARDCODED = 1;
    private static final int MODE_DYNAMIC = 2;
    /**
     * Fixed to MODE_DYNAMIC, so initializeApiServerAndSetListener always takes the request-based
     * path.
     */
    private static final int MODE = MODE_DYNAMIC;

    /**
     * Asks the server for a recommendation again. On success it stores the result, clears the
     * primary-down flag and, while the activity is still alive, shows a dialog whose OK button
     * reloads the home screen. Errors are only logged, so the primary-down flag stays as it was.
     */
    public static void makeGetServerCallJustForSavingResult(final HomeActivity homeActivity) {
        MyApplication.get().getRequestQueue().add(new GetServer(MorecastLocationManager.getInstance().getAndSaveLastKnownLocation(),
                new Response.Listener<ServerModel>() {
                    @Override
                    public void onResponse(ServerModel serverModel) {
                        MyApplication.get().getPreferenceHelper().setServerData(serverModel);
                        MyApplication.get().getPreferenceHelper().setPrimaryServerDown(false);

                        // A finishing activity cannot host the dialog, so in that case the new
                        // server data is only saved, with no prompt or reload.
                        if (homeActivity != null && !homeActivity.isFinishing()){
                            new AlertDialog.Builder(homeActivity)
                                    .setMessage(homeActivity.getResources().getString(R.string.server_fallback_back_to_normal))
                                    .setNeutralButton(android.R.string.ok,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();

                                                    // now reload screen normally
                                                    homeActivity.loadHomeScreenDataLastActive();
                                                }
                                            }).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Utils.log("GetServer error!");
                    }
                }, true));
    }

    public static void initializeApiServerAndSetListener(final ApiServerManagerListener serverManagerListener) {
        if (MODE == MODE_HARDCODED) {
            useHardcodedServerUrl(serverManagerListener);
        } else {
            useLiveServerUrlDynamic(serverManagerListener);
        }
    }

    /**
     * GetServer is queried only when the preferences report that the stored URL needs renewing.
     * serverSelectionFinished fires on success, on error and when no query is made, so the caller
     * always continues. After an error the previously stored server data remains in place.
     */
    private static void useLiveServerUrlDynamic(final ApiServerManagerListener serverManagerListener) {
        if (MyApplication.get().getPreferenceHelper().needsNewServerUrl()) {
            Utils.log(TAG, "needsNewServerUrl = true");
            MyApplication.get().getRequestQueue().add(new GetServer(MorecastLocationManager.getInstance().getAndSaveLastKnownLocation(),
                    new Response.Listener<ServerModel>() {
                        @Override
                        public void onResponse(ServerModel serverModel) {
                            MyApplication.get().getPreferenceHelper().setServerData(serverModel);
                            serverManagerListener.serverSelectionFinished();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Utils.log("GetServer error!");
                            serverManagerListener.serverSelectionFinished();
                        }
                    }));
        } else {
            Utils.log(TAG, "needsNewServerUrl = false");
            serverManagerListener.serverSelectionFinished();
        }
    }

    private static void useHardcodedServerUrl(final ApiServerManagerListener serverManagerListener) {
        saveServer(MyApplication.get().getPreferenceHelper().getServerUrl(), "XX");
        serverManagerListener.serverSelectionFinished();
    }

    /**
     * Wraps the URL and flag in a new ServerModel, with the URL set as the recommended one,
     * persists it, and then logs what the preferences now return.
     */
    private static void saveServer(String serverUrl, String serverFlag) {
        ServerModel serverModel = new ServerModel();
        serverModel.setRecommended(serverUrl);
        serverModel.setServer(serverFlag);
        MyApplication.get().getPreferenceHelper().setServerData(serverModel);
        Utils.log("Original, saved server data was: PREF_SELECTED_SERVER_URL:" + MyApplication.get().getPreferenceHelper().getServerUrl());
        Utils.log("Original, saved server data was: PREF_SELECTED_SERVER_FLAG:" + MyApplication.get().getPreferenceHelper().getServerFlag());
    }

    /**
     * Records the current URL as the unresponsive primary before overwriting it. It then picks a
     * replacement by comparing the current URL with the known live URLs in a fixed order: a match
     * with EU switches to US, a match with US switches to EU, and a match with AU or no match also
     * switches to EU. For example, a stored URL within two edits of URL_LIVE_EU is replaced by
     * URL_LIVE_US.
     */
    public static void changeToSecondaryServerUrlBecauseThePrimaryIsDown() {
        // save the primary that was down
        MyApplication.get().getPreferenceHelper().savePrimaryUnresponsiveServerUrl(MyApplication.get().getPreferenceHelper().getServerUrl());

        // change to the other server
        if (Utils.getLevenshteinDistance(MyApplication.get().getPreferenceHelper().getServerUrl(), Const.URL_LIVE_EU) < SERVER_COMPARE_LEVENSHTEIN_THRESHOLD) {
            saveServer(Const.URL_LIVE_US, Const.SERVER_FLAG_US);
        } else if (Utils.getLevenshteinDistance(MyApplication.get().getPreferenceHelper().getServerUrl(), Const.URL_LIVE_US) < SERVER_COMPARE_LEVENSHTEIN_THRESHOLD) {
            saveServer(Const.URL_LIVE_EU, Const.SERVER_FLAG_EU);
        } else if (Utils.getLevenshteinDistance(MyApplication.get().getPreferenceHelper().getServerUrl(), Const.URL_LIVE_AU) < SERVER_COMPARE_LEVENSHTEIN_THRESHOLD) {
            saveServer(Const.URL_LIVE_EU, Const.SERVER_FLAG_EU);
        } else {
            saveServer(Const.URL_LIVE_EU, Const.SERVER_FLAG_EU);
        }

    }

    /**
     * Callback for server selection. It is invoked from the response or error listener, or
     * synchronously when no request is needed.
     */
    public interface ApiServerManagerListener {
        void serverSelectionFinished();
    }
}
