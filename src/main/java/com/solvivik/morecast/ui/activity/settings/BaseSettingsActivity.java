/*
 * Gives settings screens a shared starting point. On creation it runs the toolbar parent's setup,
 * installs the common settings layout and then calls initHeaderViews with true, so each subclass
 * starts from that view tree.
 */
package com.solvivik.morecast.ui.activity.settings;

import android.os.Bundle;

import com.solvivik.morecast.R;
import com.solvivik.morecast.ui.activity.BaseToolbarActivity;

public abstract class BaseSettingsActivity extends BaseToolbarActivity {

    /*-----------------------------------------------------------------------------------*/
    /* LIFECYCLE METHODS */
    /*-----------------------------------------------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        initHeaderViews(true);

    }

}
