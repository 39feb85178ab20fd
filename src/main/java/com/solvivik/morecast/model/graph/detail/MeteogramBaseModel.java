package com.solvivik.morecast.model.graph.detail;

/**
 * Meteogram detail base model class.
 * 
 */
public class MeteogramBaseModel
{
}
