package com.solvivik.morecast.ui.fragment.share;

import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.fragment.BaseFragment;

/**
 * Base for the share pager pages; the constants are argument keys shared by every filter fragment.
 */
public abstract class BaseShareItemFragment extends BaseFragment {

    public static final String PAGER_POSITION = "PAGER_POSITION";
    public static final String LOADING_IN_PROGRESS = "LOADING_IN_PROGRESS";

    /**
     * Set in onCreateView from the arguments or, failing that, from DataProvider; may be null.
     */
    public LocationModel locationModel;
}
