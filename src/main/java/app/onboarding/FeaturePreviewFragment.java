/*
 * Shows a feature tour as a ViewPager of slides over the home screen, with a circle indicator, one
 * highlight view per feature and back/next/to-app buttons. Page positions come from
 * PreviewPagerAdapter's static indices, which are assigned when the adapter is constructed. Each
 * page change updates the highlight, the button visibility and the label, and logs a screen view.
 * Leaving the tour through finishPreview removes this fragment and restores home navigation and
 * the toolbar.
 */
package app.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.ui.fragment.BaseFragment;

import analytics.AnalyticsTracker;

import com.solvivik.morecast.R;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.viewpagerindicator.CirclePageIndicator;

public class FeaturePreviewFragment extends BaseFragment implements View.OnClickListener {


    public static FeaturePreviewFragment newInstance() {
        FeaturePreviewFragment fragment = new FeaturePreviewFragment();

        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);

        return fragment;
    }

    private ViewPager pager;
    private PreviewPagerAdapter adapter;

    private View forecastIndicator;
    private View radarIndicator;
    private View globeIndicator;
    private View communityIndicator;
    private View locationsIndicator;
    private TextView nextLabel;

    private View backButton;
    private View nextButton;
    private View toAppButton;
    private View locationsToAppButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View topView = inflater.inflate(R.layout.fragment_onboarding_feature_preview, container, false);




        pager = (ViewPager) topView.findViewById(R.id.pager);
        // Creating the adapter assigns the static page indices, so this must come before
        // highlightPage(0) and trackPageView below; until then every index is -1 and nothing would
        // match.
        adapter = new PreviewPagerAdapter(k0());
        pager.setAdapter(adapter);

        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) topView.findViewById(R.id.indicator);
        circlePageIndicator.setViewPager(pager);

        forecastIndicator = topView.findViewById(R.id.forecast_indicator);
        radarIndicator = topView.findViewById(R.id.radar_indicator);
        globeIndicator = topView.findViewById(R.id.globe_indicator);
        communityIndicator = topView.findViewById(R.id.community_indicator);
        locationsIndicator = topView.findViewById(R.id.locations_indicator);
        nextLabel = (TextView) topView.findViewById(R.id.nextLabelText);

        // We're not showing the globe page anymore
        globeIndicator.setVisibility(View.GONE);

        highlightPage(0);

        backButton = topView.findViewById(R.id.backButton);
        nextButton = topView.findViewById(R.id.nextButton);
        toAppButton = topView.findViewById(R.id.toAppButton);
        locationsToAppButton = topView.findViewById(R.id.locationsToAppButton);

        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        toAppButton.setOnClickListener(this);
        locationsToAppButton.setOnClickListener(this);

        // On the first page the back button is hidden by alpha rather than visibility, so it keeps
        // its place in the layout.
        backButton.setAlpha(0);
        locationsToAppButton.setVisibility(View.GONE);

        // The listener below reacts only to later page changes, so the opening forecast page is
        // logged here.
        trackPageView(PreviewPagerAdapter.forecastPage);

        pager.b(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                highlightPage(position);

                if (position == 0) {
                    backButton.setAlpha(0);
                } else {
                    backButton.setAlpha(1);
                }

                // The last page is count - 1, which is position 3 with four pages. There the next
                // button fades out, the locations to-app button appears and the label changes.
                if (position == adapter.getCount() - 1) {
                    nextButton.setAlpha(0);
                    locationsToAppButton.setVisibility(View.VISIBLE);
                    nextLabel.setText(R.string.hs_its_time);
                } else {
                    nextButton.setAlpha(1);
                    locationsToAppButton.setVisibility(View.GONE);
                    nextLabel.setText(R.string.misc_next);
                }

                trackPageView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return topView;
    }

    /**
     * Maps a position to a screen name using the adapter's indices. The globe branch cannot match
     * a pager position because globePage is -1, and unmatched positions log nothing.
     */
    private void trackPageView(int position) {
        if (position == PreviewPagerAdapter.forecastPage) {
            AnalyticsTracker.getInstance().trackScreenView("Onboarding Feature Preview Forecast");
        } else if (position == PreviewPagerAdapter.radarPage) {
            AnalyticsTracker.getInstance().trackScreenView("Onboarding Feature Preview Radar");
        } else if (position == PreviewPagerAdapter.globePage) {
            AnalyticsTracker.getInstance().trackScreenView("Onboarding Feature Preview Globe");
        } else if (position == PreviewPagerAdapter.communityPage) {
            AnalyticsTracker.getInstance().trackScreenView("Onboarding Feature Preview Community");
        } else if (position == PreviewPagerAdapter.locationsPage) {
            AnalyticsTracker.getInstance().trackScreenView("Onboarding Feature Preview Manage Locations");
        }
    }

    /**
     * Resets every highlight to alpha 0 and then shows only the one whose index matches, so a
     * position with no match leaves all of them hidden.
     */
    private void highlightPage(int position) {
        forecastIndicator.setAlpha(0);
        radarIndicator.setAlpha(0);
        globeIndicator.setAlpha(0);
        communityIndicator.setAlpha(0);
        locationsIndicator.setAlpha(0);

        if (position == PreviewPagerAdapter.forecastPage) {
            forecastIndicator.setAlpha(1);
        } else if (position == PreviewPagerAdapter.radarPage) {
            radarIndicator.setAlpha(1);
        } else if (position == PreviewPagerAdapter.globePage) {
            globeIndicator.setAlpha(1);
        } else if (position == PreviewPagerAdapter.communityPage) {
            communityIndicator.setAlpha(1);
        } else if (position == PreviewPagerAdapter.locationsPage) {
            locationsIndicator.setAlpha(1);
        }
    }

    /**
     * Uses fixed positions rather than the adapter indices: 2 maps to "Community" and 3 or 4 to
     * "Manage Locations". Other positions return "", which leaves a double space in the logged
     * action name.
     */
    private String currentPageName() {
        int position = pager.getCurrentItem(); 
        if (position == 0) {
            return "Forecast";
        } else if (position == 1) {
            return "Radar";
        } else if (position == 2) {
            return "Community";
        } else if (position == 3 || position == 4) {
            return "Manage Locations";
        }

        return "";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                AnalyticsTracker.getInstance().trackAction("Onboarding Feature Preview " + currentPageName() + " Back Button Tap");
                // Back and next move one page with a smooth scroll; onPageSelected then updates
                // the buttons and indicators.
                pager.setCurrentItem(pager.getCurrentItem() - 1, true);
                break;


            case R.id.nextButton:
                AnalyticsTracker.getInstance().trackAction("Onboarding Feature Preview "+ currentPageName() + " Next Button Tap");
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                break;

            case R.id.toAppButton:
                AnalyticsTracker.getInstance().trackAction("Onboarding Feature Preview " + currentPageName() + " To-The-App Button Tap");
                finishPreview();
                break;

            case R.id.locationsToAppButton:
                AnalyticsTracker.getInstance().trackAction("Onboarding Feature Preview Manage Locations To-The-App Button Tap");
                finishPreview();
                break;
        }

    }

    /**
     * Returns early when the fragment is detached. Otherwise it applies a transaction on this
     * fragment, then re-enables navigation and shows the toolbar, undoing what
     * OnboardingLauncher.showOnboarding disabled.
     */
    private void finishPreview() {
        if (getActivity() == null || getActivity().getSupportFragmentManager() == null) {
            return;
        }
        getActivity().getSupportFragmentManager().beginTransaction().p(FeaturePreviewFragment.this).i();

        ((HomeActivity) getActivity()).setNavigationEnabled(true);
        ((HomeActivity) getActivity()).getToolbarController().show();
    }
}
