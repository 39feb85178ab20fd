package com.solvivik.morecast.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.solvivik.morecast.R;

/**
 * Base for activities with a search bar at the top; the bar's text shows the selected location.
 * Subclasses add the bar's icons and react to its clicks.
 */
public abstract class BaseSearchBarActivity extends BaseActivity implements View.OnClickListener {

    protected TextView tvSearchLocation;

    /**
     * Call after the layout is set.
     */
    protected void initHeaderViews() {
        tvSearchLocation = (TextView) findViewById(R.id.tvSearchLocation);
    }

    /**
     * The base bar has no icons of its own; subclasses hook up theirs here.
     */
    public void initializeSearchBarIcons() {
    }

    public void setSearchBarText(String text) {
        tvSearchLocation.setText(text);
    }

    @Override
    public void onClick(View v) {
    }
}
