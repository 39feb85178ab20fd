/*
 * Starts the feature tour over HomeActivity by disabling navigation, hiding the toolbar and
 * placing a new FeaturePreviewFragment in the home content container;
 * FeaturePreviewFragment.finishPreview reverses these steps. Nothing happens when the activity is
 * null or finishing.
 */
package app.onboarding;

import com.solvivik.morecast.R;
import com.solvivik.morecast.ui.activity.HomeActivity;

public class OnboardingLauncher {
    private final HomeActivity homeActivity;

    public OnboardingLauncher(HomeActivity activity) {
        this.homeActivity = activity;
    }

    public void showOnboarding() {
        if (homeActivity == null || homeActivity.isFinishing()) {
            return;
        }

        homeActivity.setNavigationEnabled(false);


        // insert the FeaturePreviewFragment
        homeActivity.getToolbarController().hide();
        homeActivity.getSupportFragmentManager().beginTransaction().q(
                 R.id.home_screen_content_root_view
                , FeaturePreviewFragment.newInstance()
        ).j();
    }
}
