/*
 * Lists the seven-day forecast for the location loaded when the view is created and offers a
 * button to the fourteen-day view. onCreateView picks a layout with or without ad space by premium
 * status and styles the fourteen-day button. Only when a location model exists does it fill the
 * list and wire the row and button taps, and row taps open tabular detail by position.
 * setUserVisibleHint reports an ad view each time the page becomes visible while an ad is shown.
 */
package com.solvivik.morecast.ui.fragment.homefragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.activity.BaseFeatureActivity;
import com.solvivik.morecast.ui.adapter.SevenFourteenDaysAdapter;

public class HomeSevenDayOverviewFragment extends BaseHomeFragment implements View.OnClickListener {

    private ListView dayList;
    /**
     * Location captured in onCreateView and passed to the fourteen-day screen.
     */
    private LocationModel model;
    private TextView fourteenDaysButton;

    /**
     * Set only for non-premium users; setUserVisibleHint relies on them staying null otherwise.
     */
    private RelativeLayout bannerView;
    private FrameLayout messageContainer;

    private View rootView;
    private LinearLayout nativeAdLayout;

    public HomeSevenDayOverviewFragment() {
    }

    public static HomeSevenDayOverviewFragment newInstance() {
        HomeSevenDayOverviewFragment fragment = new HomeSevenDayOverviewFragment();
        return fragment;
    }

    /**
     * Converts dp to pixels by multiplying by density, adding 0.5 and truncating. At density 2.75
     * the 2 dp top margin becomes 6 px, the 30 dp side padding 83 px and the 3 dp vertical padding
     * 8 px. The button's layout params must be LinearLayout.LayoutParams, so its parent has to be
     * a LinearLayout.
     */
    public void change14daysButton() {
        Resources r = getResources();
        float px = (2 * r.getDisplayMetrics().density);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fourteenDaysButton.getLayoutParams();
        params.setMargins(0, (int) (px + 0.5f), 0, 0);
        fourteenDaysButton.setLayoutParams(params);
        int horizontalPadding = (int) (30 * r.getDisplayMetrics().density + 0.5f);
        int verticalPadding = (int) (3 * r.getDisplayMetrics().density + 0.5f);
        fourteenDaysButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        fourteenDaysButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.morecast_orange));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setFragmentPaddingHomeSevenDay();
    }

    @Override
    public void onClick(View v) {
        // Offline mode blocks every tap here before the id is even checked.
        if (MyApplication.get().getPreferenceHelper().isOfflineMode()) return;
        switch (v.getId()) {
            case R.id.tvFourteenDays:
                TrackingManager.get().trackClick("7 Day 14-day-button Tap");
                ActivityUtils.openFeatureActivity(BaseFeatureActivity.TYPE_FOURTEEN_DAYS, getActivity(), model);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Premium users get the layout without ad space; the ad views are looked up only in the ad
        // layout.
        if (MyApplication.get().getPreferenceHelper().isPremiumUser()) {
            rootView = inflater.inflate(R.layout.fragment_home_seven_days_overview, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_home_seven_days_overview_adspace, container, false);
            bannerView = (RelativeLayout) rootView.findViewById(R.id.dfpBannerView);
            nativeAdLayout = (LinearLayout) rootView.findViewById(R.id.nativeAdLayout);
        }

        model = DataProvider.get().getLocationModel();
        dayList = (ListView) rootView.findViewById(R.id.llDayList);
        fourteenDaysButton = (TextView)rootView.findViewById(R.id.tvFourteenDays);

        // The button is styled even without a model, but it gets its click listener only inside
        // the block below.
        change14daysButton();
        // Without a location model the list gets no adapter and the fourteen-day button does
        // nothing.
        if (model != null) {
            SevenFourteenDaysAdapter adapter = new SevenFourteenDaysAdapter(getActivity(), model, SevenFourteenDaysAdapter.Type.SEVEN);

            dayList.setAdapter(adapter);
            adapter.setData(model.getWeekModel());
            adapter.notifyDataSetChanged();
            dayList.setScrollContainer(false);
            dayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (MyApplication.get().getPreferenceHelper().isOfflineMode()) return;
                    TrackingManager.get().trackClick("7 Day Temperature Detail Tap");
                    // Rows 0 to 2 open today, tomorrow and the day after; any later row passes its
                    // position, so row 5 calls openTabularFragment9Day with 5.
                    if (position == 0) {
                        ActivityUtils.openTabularFragmentToday(getActivity());
                    }else if(position == 1){
                        ActivityUtils.openTabularFragmentTomorrow(getActivity());
                    }else if(position == 2){
                        ActivityUtils.openTabularFragmentDAT(getActivity());
                    }else {
                        ActivityUtils.openTabularFragment9Day(getActivity(), position);
                    }
                }
            });

            fourteenDaysButton.setOnClickListener(this);

        }

        messageContainer = (FrameLayout) rootView.findViewById(R.id.mrMorecastMessageContainer);
        if (messageContainer != null) {
            // From the fifth app start on (a count above 4) the message becomes INVISIBLE but
            // keeps its space in the layout; the null check covers layouts without this container.
            if (MyApplication.get().getAppStartCount() > 4) {
                messageContainer.setVisibility(View.INVISIBLE);
            }
        }

        return rootView;
    }

    /**
     * This can run before onCreateView, while the ad fields are still null; the null checks cover
     * that and also mean premium users are never tracked. The ad screen is tracked every time the
     * page becomes visible while either ad view is visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (bannerView != null && nativeAdLayout != null) {
                if (bannerView.getVisibility() == View.VISIBLE || nativeAdLayout.getVisibility() == View.VISIBLE) {
                    TrackingManager.get().trackSubScreen("7 Day Ad View");
                }
            }
        }
    }
}
