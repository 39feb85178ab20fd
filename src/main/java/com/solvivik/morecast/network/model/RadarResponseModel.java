package com.solvivik.morecast.network.model;

/**
 * One radar layer of the radar layer list; callers only need the success, so no field is read.
 */
public class RadarResponseModel {
}
