package com.solvivik.morecast.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.map.task.GetWebcamsRequest;
import com.solvivik.morecast.model.map.WebCamModel;
import com.solvivik.morecast.model.map.WebcamResult;
import com.solvivik.morecast.ui.fragment.map.WebcamDetailContentFragment;

import org.json.JSONObject;

/**
 * One webcam: its time-lapse, the weather there and the webcams nearby. Opened with the webcam
 * itself (extra webcam_data) or, from links, with its id (extra webcam_id_key), which is then
 * looked up among all webcams.
 */
public class WebcamDetailActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webcam_detail);
        initHeaderViews(true);
        setToolbarTitleText(getString(R.string.webcams));

        if (savedInstanceState != null) {
            return;
        }
        WebCamModel webcam = getIntent().getParcelableExtra("webcam_data");
        if (webcam != null) {
            showWebcam(webcam);
        } else if (getIntent().hasExtra("webcam_id_key")) {
            loadWebcam(getIntent().getStringExtra("webcam_id_key"));
        } else {
            finish();
        }
    }

    private void showWebcam(WebCamModel webcam) {
        setToolbarTitleText(webcam.getTitle());
        getSupportFragmentManager().beginTransaction().replace(R.id.container, WebcamDetailContentFragment.getInstance(webcam)).commitAllowingStateLoss();
    }

    private void loadWebcam(final String webcamId) {
        GetWebcamsRequest request = new GetWebcamsRequest(GetWebcamsRequest.defaultLatNE, GetWebcamsRequest.defaultLonNE,
                GetWebcamsRequest.defaultLatSW, GetWebcamsRequest.defaultLonSW, "1", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (isFinishing()) {
                    return;
                }
                WebcamResult result = new Gson().fromJson(response.toString(), WebcamResult.class);
                if (result != null && result.getWebcamList() != null) {
                    for (WebCamModel webcam : result.getWebcamList()) {
                        if (webcamId.equals(webcam.getId())) {
                            showWebcam(webcam);
                            return;
                        }
                    }
                }
                showNotFound();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.log("WebcamDetailActivity: " + error);
                if (!isFinishing()) {
                    showNotFound();
                }
            }
        });
        MyApplication.get().getRequestQueue().add(request);
    }

    private void showNotFound() {
        Toast.makeText(this, R.string.webcam_not_found, Toast.LENGTH_SHORT).show();
        finish();
    }
}
