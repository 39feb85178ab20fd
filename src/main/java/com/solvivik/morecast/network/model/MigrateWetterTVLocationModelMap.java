package com.solvivik.morecast.network.model;

import java.util.HashMap;

/**
 * Answer of the location migration: each old WetterTV location id mapped to the id of the same
 * location here.
 */
public class MigrateWetterTVLocationModelMap extends HashMap<String, String> {
}
