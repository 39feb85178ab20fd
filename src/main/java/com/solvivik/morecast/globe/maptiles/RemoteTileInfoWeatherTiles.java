package com.solvivik.morecast.globe.maptiles;

import com.ixlavan.maply.RemoteTileInfo;
import com.solvivik.morecast.globe.weatherlayers.WeatherLayers;
import com.solvivik.morecast.network.NetworkManager;

/**
 * The weather tiles of one layer at one time, from the app's server (its server URL setting):
 * {server}/tiles/{layer}/{z}/{x}/{y}.png?time={timestamp}.
 */
public class RemoteTileInfoWeatherTiles extends RemoteTileInfo {

    private final String layerId;
    private final String timestamp;

    private RemoteTileInfoWeatherTiles(String baseURL, String layerId, String timestamp) {
        super(baseURL, "png");
        this.layerId = layerId;
        this.timestamp = timestamp;
    }

    /**
     * Null for layer types that have no tiles (day/night, lightning, events).
     */
    public static RemoteTileInfoWeatherTiles getWeatherTilesInfo(String timestamp, WeatherLayers.EWeatherLayerType weatherLayerType) {
        String layerId = layerIdFor(weatherLayerType);
        if (layerId == null) {
            return null;
        }
        return new RemoteTileInfoWeatherTiles(NetworkManager.get().getServerUrl() + "/tiles/" + layerId + "/", layerId, timestamp);
    }

    private static String layerIdFor(WeatherLayers.EWeatherLayerType weatherLayerType) {
        switch (weatherLayerType) {
            case WEATHER_LAYER_TEMPERATURE:
                return "temp";
            case WEATHER_LAYER_PRECIPITATION:
                return "rain";
            case WEATHER_LAYER_CLOUD_COVERAGE:
                return "cloud";
            case WEATHER_LAYER_WIND:
                return "wind";
            case WEATHER_LAYER_NASA_FIRE:
                return "nasa_fire";
            case WEATHER_LAYER_NASA_CLOUD_FRACTION:
                return "nasa_cloud_fraction";
            case WEATHER_LAYER_NASA_NET_RADIATION:
                return "nasa_net_radiation";
            default:
                return null;
        }
    }

    @Override
    public String buildURL(int x, int y, int level) {
        return super.buildURL(x, y, level) + "?time=" + timestamp;
    }

    /**
     * The folder (under the app's cache folder) where the tiles of this layer are kept.
     */
    public String getCacheDir() {
        return "globe_tiles_" + layerId;
    }
}
