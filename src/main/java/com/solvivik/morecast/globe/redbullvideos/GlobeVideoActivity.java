/*
 * Shows one video full screen by putting the model's video URL into an iframe on a black HTML page
 * and loading that page into a WebView with JavaScript on. The model comes in as an intent extra
 * under EXTRA_VIDEO, and the activity finishes at once if that extra is null. The WebView is
 * paused, resumed and destroyed along with the activity.
 */
package com.solvivik.morecast.globe.redbullvideos;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.morecast.weather.R;
import com.solvivik.morecast.common.MorecastLog;

public class GlobeVideoActivity extends Activity {

    private WebView eventView;
    private String videoHtmlFrame;
    public static final String EXTRA_VIDEO = "extra_video";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_globe_video_event);
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(EXTRA_VIDEO)) {
            // The cast assumes the extra holds a RedBullVideoModel; any other type throws
            // ClassCastException here.
            RedBullVideoModel model = (RedBullVideoModel) getIntent().getExtras().get(EXTRA_VIDEO);
            if (model != null) {
                eventView = (WebView) findViewById(R.id.wv_video);
                eventView.getSettings().setJavaScriptEnabled(true);
                eventView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        // Returning false keeps every navigation inside this WebView instead of
                        // handing the URL to another app.
                        return false;
                    }
                });

                eventView.setWebChromeClient(new WebChromeClient());

                // The URL is HTML-escaped before it goes into the src attribute, so a quote in it
                // cannot close the attribute early; for example & becomes &amp;.
                String videoUrl = model.getVideoUrl() != null ? TextUtils.htmlEncode(model.getVideoUrl()) : null;
                videoHtmlFrame = "<html><body style=\"background-color:#000000\"><center><iframe style=\"position:absolute; left:0; top:0; width:100%; height:100%\" src=\"" + videoUrl + "\" frameborder=\"0\"></iframe></center></body></html>";
                MorecastLog.log("VIDEO: " + videoHtmlFrame);
                // With a null base URL the page loads as about:blank.
                eventView.loadDataWithBaseURL(null, videoHtmlFrame, "text/html", "utf-8", null);
            } else {
                finish();
            }
        } else {
            ((WebView) findViewById(R.id.wv_video)).loadData(videoHtmlFrame, "text/html", "utf-8");
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (eventView != null) {
            // The WebView is paused on every pause and resumed in onResume, so it can play again
            // after the activity resumes.
            eventView.onPause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (eventView != null) {
            eventView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (eventView != null) {
            // The WebView is destroyed before super.onDestroy so its resources are freed while the
            // activity still exists.
            eventView.destroy();
        }
        super.onDestroy();
    }

}
