/*
 * Shows a single event's web page inside the app. It reads a RedBullEventModel from the launching
 * intent, titles the toolbar, and loads the event's URL into a WebView. If the extra is present
 * but null, the screen closes.
 */
package com.solvivik.morecast.globe.redbull;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvivik.morecast.R;
import com.solvivik.morecast.ui.activity.BaseToolbarActivity;

public class RedBullEventActivity extends BaseToolbarActivity {

    public static final String EXTRA_REDBULL_EVENT = "extra_redbull_event";

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_globe_redbull_event );

        // The page is built from the intent on every creation: the WebView, header and title are
        // not kept in the saved state, so after recreation they are set up again here.
        final Bundle extras = getIntent().getExtras();
        if ( extras != null ) {
            if ( extras.containsKey( EXTRA_REDBULL_EVENT ) ) {

                // The extra is stored as a Serializable, so it is read back with a plain cast. The
                // model must still be a RedBullEventModel here.
                RedBullEventModel data = (RedBullEventModel) getIntent().getExtras().get( EXTRA_REDBULL_EVENT );
                if ( data != null ) {

                    initHeaderViews( true );
                    setToolbarTitleText( getString( R.string.app_name_nontranslate ) + " " + getString( R.string.globe_layer_red_bull_events ) );

                    WebView eventView = (WebView) findViewById( R.id.wv_event );
                    // Returning false lets this WebView load every link the page follows itself,
                    // instead of passing it to another app.
                    eventView.setWebViewClient( new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading( WebView view, String url ) {
                            return false;
                        }
                    } );
                    eventView.loadUrl( data.getUrl() );

                }
                else {
                    // A present but null extra leaves nothing to show, so the activity closes
                    // straight away.
                    finish();
                }

            }
        }

    }

}
