package com.solvivik.morecast.globe.controller;

import com.solvivik.morecast.globe.weatherlayers.WeatherLayers;

/**
 * Callers pick a layer type and get back that layer together with its animation data.
 */
public interface IWeatherLayerSelection {

    // return the layer with its animation data for the selected weather layer type
    WeatherLayers.WeatherLayerWithAnimationData layerSelected(WeatherLayers.EWeatherLayerType eLayerType);
}
