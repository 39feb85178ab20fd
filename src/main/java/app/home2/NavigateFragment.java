/*
 * Shows a single navigate panel that opens the navigate screen when tapped, provided the session
 * has a current location. Its padding comes from the base class and depends on whether the user is
 * ad-free.
 */
package app.home2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityLauncher;
import app.session.UserSession;

public class NavigateFragment extends PaddedFragment {

    // UI Elements
    private View rootView;
    private LinearLayout navigateLayout;


    /**
     * Instantiates a new navigate fragment.
     *
     * @return the instantiated fragment
     */
    public static NavigateFragment newInstance() {
        NavigateFragment forecastFragment = new NavigateFragment();
        return forecastFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Ad-free users get the fixed padding and everyone else goes through refreshPadding,
        // whereas MenuFragment always uses bottom padding.
        if (MyApplication.getInstance().getPreferences().isAdFree()) {
            applyFixedPadding(view);
        } else {
            refreshPadding();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.h2_layout_navigate, container, false);

        navigateLayout = (LinearLayout) rootView.findViewById(R.id.h2_layout_navigate_navigate_layout);
        navigateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a current location the tap does nothing and no screen opens.
                if (UserSession.getInstance().getCurrentLocation() == null) {
                    return;
                }
                ActivityLauncher.openNavigate(getActivity());
            }
        });

        return rootView;
    }

}
