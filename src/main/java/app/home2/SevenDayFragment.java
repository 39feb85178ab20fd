/*
 * Shows a seven-day forecast list for the session's current location. It picks a layout with ad
 * views or one without, based on the ads-disabled preference. onCreateView inflates that layout,
 * keeps references to the ad views only in the ads variant and styles the fourteen-day button.
 * When a location exists, it also fills a WeekForecastAdapter and wires row taps to day detail
 * screens. Both tap paths return early while the preference helper reports interaction blocked.
 */
package app.home2;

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
import com.solvivik.morecast.common.ActivityLauncher;
import com.solvivik.morecast.model.base.LocationModel;

import b5.AnalyticsTracker;
import i5.UserSession;
import app.ui.adapter.WeekForecastAdapter;

public class SevenDayFragment extends PaddedFragment implements View.OnClickListener {

	private View rootView;
	/**
	 * Stays null, like adBanner, when ads are disabled, because only the ads layout branch looks
	 * these views up; onUserVisibilityChanged null-checks both for that reason.
	 */
	private RelativeLayout adLayout;
	private LinearLayout adBanner;

	private FrameLayout adFrame;

	private ListView forecastList;
	private TextView fourteenDayButton;

	/**
	 * Snapshot of the session location taken in onCreateView; the fourteen-day button hands this
	 * same object on, not a fresh lookup.
	 */
	private LocationModel location;
	private boolean adLoaded = false;

	public static SevenDayFragment newInstance() {

		SevenDayFragment sevenDayFrag = new SevenDayFragment();
		return sevenDayFrag;
	}

	@Override
	public void onUserVisibilityChanged(boolean bIsVisible) {

		super.onUserVisibilityChanged(bIsVisible);

		if (bIsVisible) {
			// the ad views only exist once the layout with ads has been inflated
			if (null != adLayout && null != adBanner && (adLayout.getVisibility() == View.VISIBLE || adBanner.getVisibility() == View.VISIBLE)) {
				AnalyticsTracker.getInstance().trackView("7 Day Ad View");
			}
		}
	}

	public void styleFourteenDayButton() {

		// Converts dp to pixels with rounding: at density 2.0, 30dp gives (int)(60 + 0.5) = 60 px,
		// and the added 0.5f rounds to nearest instead of truncating.
		float dp = getResources().getDisplayMetrics().density;

		// Set margin, padding and color
		LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) fourteenDayButton.getLayoutParams();
		layoutParams.setMargins(0, (int) (2 * dp + 0.5f), 0, 0);
		fourteenDayButton.setLayoutParams(layoutParams);
		fourteenDayButton.setPadding((int) (30 * dp + 0.5f), (int) (3 * dp + 0.5f), (int) (30 * dp + 0.5f), (int) (3 * dp + 0.5f));
		fourteenDayButton.setBackgroundColor(ContextCompat.getColor(getActivity(), 2131099913));

	}

	@Override
	public void onCreate(Bundle bundle) {

		super.onCreate(bundle);
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		refreshPaddingOnce();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		//check if ads are disabled
		if (MyApplication.getInstance().getPreferenceHelper().areAdsDisabled()) {
			// inflate fragment WITHOUT ads support
			rootView = inflater.inflate(R.layout.fragment_home_seven_day_no_ads, container, false);
		} else {
			// inflate fragment with ads support
			rootView = inflater.inflate(R.layout.fragment_home_seven_day, container, false);
			adLayout = (RelativeLayout) rootView.findViewById(R.id.childfragment_ad_layout);
			adBanner = (LinearLayout) rootView.findViewById(R.id.ad_banner);

		}

		location = UserSession.getInstance().getCurrentLocation();

		forecastList = (ListView) rootView.findViewById(R.id.forecast_list);
		fourteenDayButton = (TextView) rootView.findViewById(R.id.fourteenDayButton);
		styleFourteenDayButton();

		// Without a location the list gets no adapter and neither listener is attached, so the
		// list stays empty and the fourteen-day button does nothing.
		if (null != location) {
			WeekForecastAdapter adapter = new WeekForecastAdapter(getActivity(), location, WeekForecastAdapter.ForecastRange.SEVEN);
			forecastList.setAdapter(adapter);
			// Days are set after the adapter is attached, then notifyDataSetChanged makes the list
			// redraw its rows with them.
			adapter.setDays(location.getWeekModel());
			adapter.notifyDataSetChanged();
			forecastList.setScrollContainer(false);
			// set on item click listener (go to the detail view of the tapped day)
			forecastList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					if (MyApplication.getInstance().getPreferenceHelper().isInteractionBlocked()) {
						return;
					} else {

						AnalyticsTracker.getInstance().trackEvent("7 Day Temperature Detail Tap");

						// Rows 0 to 2 have their own launcher methods; any later row passes its
						// position, e.g. a tap on the fifth row calls openDayDetail with 4.
						if (position == 0) {

							ActivityLauncher.openFirstDayDetail(getActivity());

						} else if (position == 1) {

							ActivityLauncher.openSecondDayDetail(getActivity());

						} else if (position == 2) {

							ActivityLauncher.openThirdDayDetail(getActivity());

						} else {

							ActivityLauncher.openDayDetail(getActivity(), position);
						}
					}
				}
			});

			fourteenDayButton.setOnClickListener(this);
		}

		adFrame = (FrameLayout) rootView.findViewById(R.id.ads_frame);
		if (null != adFrame) {
			// hide the ad frame above the launch count limit
			if (MyApplication.getInstance().getLaunchCount() > 4) {
				// INVISIBLE keeps the frame's layout space reserved, so the list does not shift
				// when the ad area is hidden from the fifth launch on.
				adFrame.setVisibility(View.INVISIBLE);
			}
		}

		return rootView;
	}

	@Override
	public void onClick(View v) {

		if (MyApplication.getInstance().getPreferenceHelper().isInteractionBlocked()) {
			return;
		} else {

			// Only the fourteen-day button registers this listener, but the id check keeps other
			// views from opening the extended forecast.
			if (v.getId() == R.id.fourteenDayButton) {

				AnalyticsTracker.getInstance().trackEvent("7 Day 14-day-button Tap");
				ActivityLauncher.openExtendedForecast(4, getActivity(), location);

			}
		}
	}
}
