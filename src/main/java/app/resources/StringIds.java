/*
 * Exposes the radar info string's resource id as a constant.
 */
package app.resources;

import com.solvivik.morecast.R;

public abstract class StringIds {

    public static final int radarInfoStringId = R.string.fragment_home_radar_info;
}
