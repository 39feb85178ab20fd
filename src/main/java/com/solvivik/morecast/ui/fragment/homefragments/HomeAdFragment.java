/*
 * Shows an ad page inside the home pager. On view creation it reads the location passed in the
 * arguments and builds an AditionView. It gives the view targeting keys taken from the current
 * weather and the last known position, places it in the ad container and starts it. The onEvent
 * observer then resizes the ad view to the size the SDK reports, and the two arrow buttons ask the
 * hosting HomeActivity to move the pager one page. The background fades in each time the page
 * becomes visible to the user.
 */
package com.solvivik.morecast.ui.fragment.homefragments;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velrolia.android.sdk.AditionView;
import com.velrolia.android.sdk.browser.AditionBrowser;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.LocationUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.listeners.MorecastLocationManager;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.activity.HomeActivity;

import java.util.Observable;
import java.util.Observer;

public class HomeAdFragment extends BaseHomeFragment implements View.OnClickListener
{

    /**
     * Bundle key under which newInstance stores the serialized LocationModel and onCreateView
     * reads it back.
     */
    private static final String CURRENT_LOCATION_DATA = "CURRENT_LOCATION_DATA";

    private AditionView aditionView;
    private FrameLayout adContainer;
    private LocationModel locationModel;
    private FrameLayout adRootContainer;
    private View adBackground;
    private View arrowUpAds;
    private View arrowDownAds;

    /**
     * When activeLocation is null the key is left out, so the fragment gets an empty argument
     * bundle and locationModel is never assigned.
     */
    public static HomeAdFragment newInstance(LocationModel activeLocation)
    {
        HomeAdFragment myFragment = new HomeAdFragment();

        Bundle args = new Bundle();
        if (activeLocation != null)
        {
            args.putSerializable(CURRENT_LOCATION_DATA, activeLocation);
        }
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Utils.log("HomeNowFragment.onCreateView");
        MyApplication.get().trackPage("Advertisement fragment");

        View rootView = inflater.inflate(R.layout.fragment_home_ad, container, false);

        if (getActivity() != null)
        {
            // Reads the location only when the key is present; the targeting steps below read
            // locationModel, so the fragment expects a location in its arguments.
            if (!getArguments().isEmpty() && getArguments().containsKey(CURRENT_LOCATION_DATA))
            {
                locationModel = (LocationModel) getArguments().getSerializable(CURRENT_LOCATION_DATA);
            }
        }

        adContainer = (FrameLayout) rootView.findViewById(R.id.adContainer);
        adRootContainer = (FrameLayout) rootView.findViewById(R.id.adRootContainer);
        adBackground = rootView.findViewById(R.id.adBackground);
        arrowUpAds = rootView.findViewById(R.id.arrowUpAds);
        arrowDownAds = rootView.findViewById(R.id.arrowDownAds);

        arrowUpAds.setOnClickListener(this);
        arrowDownAds.setOnClickListener(this);

        aditionView = new AditionView(getActivity(), "3355105", "109", true);
        // The observer is registered before execute() so that every event raised by the ad request
        // reaches onEvent.
        aditionView.addConnectionObserver(onEvent);

        // Kelvin to Celsius, with a dot as decimal separator
        String temperature = FormatUtils.get().formatToOneFixedComma(locationModel.getBasicNowModel().getTemp() - 273.15).replaceAll(",", ".");

        // The last known location may be null, so the user_location key is sent only when a
        // position exists; the same underscore-separated coordinate string goes to the log and to
        // the key.
        Location l = MorecastLocationManager.getInstance().getAndSaveLastKnownLocation();
        Utils.log("temperature: " + temperature);
        Utils.log("symbol: " + Integer.toString(locationModel.getBasicNowModel().getWxType()));
        if (l != null)
            Utils.log("loc: " + LocationUtils.getCoordinateStringWithUnderscoreSeparation(l.getLatitude(), l.getLongitude()));
        Utils.log("is_day: " + Integer.toString(locationModel.getBasicNowModel().isDaylight() ? 1 : 0));

        // For a model temperature of 293.65 K the subtraction gives 20.5, so the key receives a
        // one-decimal string such as 20.5 whatever decimal mark the formatter used.
        aditionView.addProfileTargetingKey("temperature", temperature);
        aditionView.addProfileTargetingKey("symbol", Integer.toString(locationModel.getBasicNowModel().getWxType()));
        if (l != null)
            aditionView.addProfileTargetingKey("user_location", LocationUtils.getCoordinateStringWithUnderscoreSeparation(l.getLatitude(), l.getLongitude()));
        // Daylight is sent as 1 or 0, not as true or false.
        aditionView.addProfileTargetingKey("is_day", Integer.toString(locationModel.getBasicNowModel().isDaylight() ? 1 : 0));

        // The ad view is added to a FrameLayout before it runs, which gives it the
        // FrameLayout.LayoutParams that onEvent later casts and edits.
        adContainer.addView(aditionView);
        aditionView.execute();


        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        // Fades the background in each time the page becomes visible. This is skipped until
        // onCreateView has run, because adBackground is null before it.
        if (isVisibleToUser && adBackground != null)
        {
            adBackground.animate().alpha(1.0f).setDuration(300);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Padding is applied here rather than in onCreateView; adRootContainer was assigned in
        // onCreateView and is therefore set by now.
        setFragmentPaddingHomeAd(adRootContainer);
    }

    /**
     * On each SDK event it logs the event name with the reported ad size. If the fragment is still
     * attached and its activity is not finishing, it sets the ad view's width and height to that
     * size converted from dp to pixels and centres it in the container.
     */
    private Observer onEvent = new Observer()
    {
        @Override
        public void update(Observable observable, Object data)
        {
            // The event payload is taken to be a Bundle carrying the event name under "eventName".
            Bundle bundle = (Bundle) data;
            String message = bundle.getString("eventName") + "\n" + Integer.toString(aditionView.getAdWidth()) + " x " + Integer.toString(aditionView.getAdHeight());

            Utils.log("HomeAdFragment: Ad Observer update: " + message);
            // getActivity() is null once the fragment is detached, and events can still arrive
            // after that.
            Activity act = getActivity();
            if (act != null)
            {
                if (!act.isFinishing())
                {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) aditionView.getLayoutParams();
                    // Layout params exist only after the view has been added to adContainer, so a
                    // missing value skips the resize.
                    if (params != null)
                    {
                        params.height = Utils.dpToPx(aditionView.getAdHeight());
                        params.width = Utils.dpToPx(aditionView.getAdWidth());
                        params.gravity = Gravity.CENTER;
                        aditionView.setLayoutParams(params);
                    }
                }
            }
        }
    };

    /**
     * Opens an ad click target outside the app by sending an ACTION_VIEW intent for the parsed
     * URL.
     */
    private AditionBrowser demoBrowser = new AditionBrowser()
    {
        @Override
        public void openBrowserForAd(String adClickUrl)
        {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(adClickUrl));
            startActivity(i);
        }
    };

    /**
     * Both arrows cast the host to HomeActivity. The try blocks turn a host of another type, or a
     * missing interaction manager, into a printed stack trace instead of a crash.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.arrowUpAds:
                // SCROLL PAGER
                try
                {
                    ((HomeActivity) getActivity()).getHomePageInteractionManager().scrollUpOnePage();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case R.id.arrowDownAds:
                // SCROLL PAGER
                try
                {
                    ((HomeActivity) getActivity()).getHomePageInteractionManager().scrollDownOnePage();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
        }
    }
}
