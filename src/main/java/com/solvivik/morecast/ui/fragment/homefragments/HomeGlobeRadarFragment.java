/*
 * Shows a home teaser with two tappable areas. The globe area, whose labels and icons are replaced
 * with the navigate text and route drawables, opens the navigate screen. The radar area, showing a
 * fixed webcam drawable, opens the webcam activity. Both taps are tracked first and then do
 * nothing while no location model is available, and the webcam tap also needs an attached activity
 * and non-null favorites. The fragment padding depends on premium status.
 */
package com.solvivik.morecast.ui.fragment.homefragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.ui.activity.HomeActivity;

public class HomeGlobeRadarFragment extends BaseHomeFragment {

    private TextView titleView;
    private View rootView;
    private TextView topTitleView;
    private ImageView globeIcon;
    private ImageView navIcon;

    public HomeGlobeRadarFragment() {
    }

    public static HomeGlobeRadarFragment newInstance() {
        HomeGlobeRadarFragment fragmentFirst = new HomeGlobeRadarFragment();
        return fragmentFirst;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Premium users get the globe padding without ads, and others get the home padding.
        if (MyApplication.get().getPreferenceHelper().isPremiumUser())
            setFragmentPaddingGlobeTeaserNoAds();
        else
            setFragmentPaddingHomeMore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_globe_radar, container, false);

        DataProvider.get().getLocationModel();

        topTitleView = (TextView) rootView.findViewById(R.id.tvPreviewTopTitle);
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        // This title is overwritten a few lines below, so the navigate and webcams text is what
        // shows.
        titleView.setText(getString(R.string.globe_radar_label_globe) + " & " + getString(R.string.webcams_caps));
        TextView bottomTitleView = (TextView) rootView.findViewById(R.id.tvPreviewBottomTitle);
        globeIcon = (ImageView) rootView.findViewById(R.id.ivNavGlobe);
        navIcon = (ImageView) rootView.findViewById(R.id.ivNavIcon);

        topTitleView.setText(getString(R.string.navigate_caps));
        titleView.setText(getString(R.string.navigate_caps) + " & " + getString(R.string.webcams_caps));
        globeIcon.setImageResource(R.drawable.route_weather_teaser);
        navIcon.setImageResource(R.drawable.route_weather_icon);


        RelativeLayout content = (RelativeLayout) rootView.findViewById(R.id.rlGlobe);

        // The tap is tracked even when there is no location and nothing opens.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackingManager.get().trackClick("Globe Teaser Tap");

                if (DataProvider.get().getLocationModel() == null) {
                    return;
                }

                ActivityUtils.openNavigate(getActivity());
            }
        });

        RelativeLayout radarTeaserContent = (RelativeLayout) rootView.findViewById(R.id.radarContent);
        NetworkImageView networkImageView = (NetworkImageView) radarTeaserContent.findViewById(R.id.mapTileIv);
        // A local drawable is set, not an image URL, so the tile stays fixed.
        networkImageView.setImageResource(R.drawable.webcam_teaser_3);


        ImageView mapLayerButton = (ImageView) radarTeaserContent.findViewById(R.id.mapLayerIv);

        View radarClickable = rootView.findViewById(R.id.radarClickableContent);
        radarClickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackingManager.get().trackClick("Radar Teaser Tap");

                // The cast assumes the host is a HomeActivity; after detaching, getActivity is
                // null and the tap is ignored.
                HomeActivity homeActivity = (HomeActivity) getActivity();

                if (homeActivity != null) {

                    if (DataProvider.get().getLocationModel() == null) {
                        return;
                    }

                    // Only null favorites block opening; an empty collection still opens the
                    // webcams.
                    if (DataProvider.get().getFavorites() != null) {
                        ActivityUtils.openWebcamActivity(getActivity());
                    }
                }
            }
        });

        return rootView;
    }
}
