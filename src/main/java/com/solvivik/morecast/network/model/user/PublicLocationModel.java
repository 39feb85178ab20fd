package com.solvivik.morecast.network.model.user;

import java.io.Serializable;

/**
 * The location the profile shows publicly; no caller reads its fields.
 */
public class PublicLocationModel implements Serializable {

	private static final long serialVersionUID = 1L;
}
