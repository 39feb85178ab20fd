/*
 * Renders one tour page. It reads its index from the arguments and picks the instruction text and
 * screenshot by comparing that index with OnboardingPagerAdapter's static indices. With the
 * current adapter, index 0 shows the forecast resources, 1 the graph ones, 2 the community ones
 * and 3 the compare ones. The globe branch, which uses the radar resources, is never chosen while
 * the globe index is -1.
 */
package com.solvivik.morecast.common.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.ui.fragment.BaseFragment;

public class PagerFragmentOnboardingTour extends BaseFragment {
    private TextView instructionText;
    private ImageView instructionImage;

    /**
     * Stays 0, the forecast page, when there are no arguments or no key_index.
     */
    private int pageIndex = 0;

    public static PagerFragmentOnboardingTour newInstance(int index) {
        PagerFragmentOnboardingTour f = new PagerFragmentOnboardingTour();
        Bundle args = new Bundle();
        // The index is kept in the arguments so it survives when the fragment manager recreates
        // the page.
        args.putInt("key_index", index);

        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pager_fragment_onboarding_tour, container, false);

        if(getArguments() != null){
            if(getArguments().containsKey("key_index")){
                pageIndex = getArguments().getInt("key_index", 0);
            }
        }

        instructionText = view.findViewById(R.id.instruction);
        instructionImage = view.findViewById(R.id.instructionImage);

        // The static indices are read when the view is created. An index that matches none of them
        // leaves the layout's default text and image.
        if(pageIndex == OnboardingPagerAdapter.INDEX_FRAGMENT_FORECAST) {
            String text = getString(R.string.onboarding_tour_instruction_forecast);
            instructionText.setText(text);
            instructionImage.setImageResource(R.drawable.onboarding_tour_screen_forecast_us);
        } else if(pageIndex == OnboardingPagerAdapter.INDEX_FRAGMENT_RADAR){
            String text = getString(R.string.onboarding_tour_graph);
            instructionText.setText(text);
            instructionImage.setImageResource(R.drawable.onboarding_tour_screen_graphs);
        } else if(pageIndex == OnboardingPagerAdapter.INDEX_FRAGMENT_GLOBE){
            String text = getString(R.string.onboarding_tour_instruction_radar);
            instructionText.setText(text);
            instructionImage.setImageResource(R.drawable.onboarding_tour_screen_radar);
        } else if(pageIndex == OnboardingPagerAdapter.INDEX_FRAGMENT_COMMUNITY){
            String text = getString(R.string.onboarding_tour_instruction_community);
            instructionText.setText(text);
            instructionImage.setImageResource(R.drawable.onboarding_tour_screen_community_us);
        } else if(pageIndex == OnboardingPagerAdapter.INDEX_FRAGMENT_LOCATIONS){
            String text = getString(R.string.onboarding_tour_compare);
            instructionText.setText(text);
            instructionImage.setImageResource(R.drawable.onboarding_tour_screen_compare);
        }

        return view;

    }
}
