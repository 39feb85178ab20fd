/*
 * Exposes the home weather layout's resource id as a constant.
 */
package app.resources;

import com.solvivik.morecast.R;

public abstract class LayoutIds {

    public static final int homeLayoutId = R.layout.fragment_home_weather;
}
