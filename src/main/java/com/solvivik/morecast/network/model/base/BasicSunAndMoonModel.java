package com.solvivik.morecast.network.model.base;

import java.io.Serializable;

/**
 * Sun and moon block of the V3 info; no caller reads its values.
 */
public class BasicSunAndMoonModel implements Serializable {

	private static final long serialVersionUID = 1L;
}
