package app.share;

import app.ui.fragment.BaseFragment;

import com.solvivik.morecast.model.base.LocationModel;

/**
 * Common base for the share pages, each of which renders the weather of one location.
 */
public abstract class BaseWeatherFragment extends BaseFragment {

    // Location whose weather the page shows
    public LocationModel locationModel;
}
