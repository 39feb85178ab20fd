/*
 * Gathers four drawable resource ids into public constants, so other code can refer to them by
 * these field names instead of R.
 */
package app.resources;

import com.solvivik.morecast.R;

public abstract class DrawableIds {

    public static final int speakerActiveDrawableId = R.drawable.myo_ic_speaker_active;

    public static final int forecastHomeTabDrawableId = R.drawable.forecast_home_tab;

    public static final int forecastScrollTileDrawableId = R.drawable.forecast_scroll_bt_tile;

    public static final int updateWeatherDrawableId = R.drawable.settings_ic_update_weather;
}
