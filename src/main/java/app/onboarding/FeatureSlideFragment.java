/*
 * Builds one tour slide by reading its index from the "key_index" argument and choosing a title
 * string and an icon whose page index in PreviewPagerAdapter matches.
 */
package app.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.fragment.BaseFragment;

import com.solvivik.morecast.R;

public class FeatureSlideFragment extends BaseFragment {

    /**
     * Stays 0 when there are no arguments or no key, which selects the forecast slide once the
     * adapter has set forecastPage to 0.
     */
    private int index = 0;

    private ImageView iconView;
    private TextView titleText;

    public FeatureSlideFragment() {
        // Required empty public constructor
    }

    /**
     * The index travels in the fragment arguments rather than a field, so it is available when
     * onCreateView reads it, including after the fragment is re-created.
     */
    public static FeatureSlideFragment newInstance(int index) {
        FeatureSlideFragment fragment = new FeatureSlideFragment();

        Bundle arguments = new Bundle();
        arguments.putInt("key_index", index);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View topView = inflater.inflate(R.layout.fragment_onboarding_feature_slide, container, false);

        if (getArguments() != null) {
            if (getArguments().containsKey("key_index")) {
                index = getArguments().getInt("key_index");
            }
        }


        titleText = (TextView) topView.findViewById(R.id.titleText);
        iconView = (ImageView) topView.findViewById(R.id.iconView);

        // The comparisons use the adapter's static indices. The globe branch is never reached for
        // a pager position because globePage is -1, and an index with no match keeps the layout's
        // default title and icon.
        if (index == PreviewPagerAdapter.forecastPage) {
            String forecast = getString(R.string.hs_global_forecast);
            titleText.setText(forecast);
            iconView.setImageResource(R.drawable.ico_preview_forecast);
        } else if (index == PreviewPagerAdapter.radarPage) {
            String title = getString(R.string.hs_global_radar);
            titleText.setText(title);
            iconView.setImageResource(R.drawable.ico_preview_radar);
        } else if (index == PreviewPagerAdapter.globePage) {
            String globe = getString(R.string.hs_global_globe);
            titleText.setText(globe);
            iconView.setImageResource(R.drawable.ico_preview_globe);
        } else if (index == PreviewPagerAdapter.communityPage) {
            String community = getString(R.string.hs_global_community);
            titleText.setText(community);
            iconView.setImageResource(R.drawable.ico_preview_community);
        } else if (index == PreviewPagerAdapter.locationsPage) {
            String locations = getString(R.string.nav_drawer_screen_name_manage_locations);
            titleText.setText(locations);
            iconView.setImageResource(R.drawable.ico_preview_locations);
        }


        return topView;
    }

}
