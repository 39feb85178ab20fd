package com.solvivik.morecast.common;

import com.solvivik.morecast.network.NetworkManager;

import java.util.Map;

/**
 * Constants shared by the server selection and the community home screen.
 */
public class Const {

    public static final String URL_LIVE_EU = NetworkManager.URL_LIVE_EU;
    public static final String URL_LIVE_US = NetworkManager.URL_LIVE_US;
    public static final String URL_LIVE_AU = NetworkManager.URL_LIVE_AU;

    /**
     * Region flags stored with the chosen server.
     */
    public static final String SERVER_FLAG_EU = "EU";
    public static final String SERVER_FLAG_US = "US";

    /**
     * Servers offered by the debug server picker, by index.
     */
    public static final String[] SERVER_NAMES = {URL_LIVE_EU, URL_LIVE_US, URL_LIVE_AU, NetworkManager.URL_US_DEV};

    /**
     * Community tile model class for each tile id the API sends.
     */
    @SuppressWarnings("unchecked")
    public static final Map<String, Class> communityTileClassForTileId = CommunityTileRegistry.tileClassByType;
}
