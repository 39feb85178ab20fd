/*
 * Shows a fourteen-day forecast for one point of interest as a list, with an advertising banner
 * for users who are not premium. onCreateView reads the model from the arguments, tracks the page
 * view and starts the request at once. The result comes back over the EventBus: a success event
 * fills the adapter, and a failure event for this request shows the error text and sets
 * pendingReload. When the base class later reports that the connection is back, that flag triggers
 * one more request for the same model.
 */
package com.solvivik.morecast.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.AdvertiseManagerNew;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.event.EventGetFourteenDaysDaysDataSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.model.FourteenDaysModel;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.network.request.GetFourteenDaysData;
import com.solvivik.morecast.ui.adapter.SevenFourteenDaysAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FourteenDaysFragment extends ConnectionAwareFragment implements DialogInterface.OnCancelListener {
	private ListView listView;
	
	private View loadingView;
	
	private TextView emptyText;
	private PoiPinpointModel poiModel;
	private FrameLayout bannerContainer;
	
	private boolean pendingReload = false;
	
	private void loadForecast(PoiPinpointModel poiModel) {
		NetworkManager.get().getFourteenDaysData(poiModel);
	}

	private void showForecast(FourteenDaysModel data) {
		// advertising banner
		if (!MyApplication.get().getPreferenceHelper().isPremiumUser()) {
			// Old banner views are removed first, so each successful load leaves only the newly
			// requested ad in the container.
			bannerContainer.removeAllViews();
			AdvertiseManagerNew.getInstance().getAdvertisement(bannerContainer, getActivity(), "morecaststicky");
		}

		// The adapter gets the whole model and the FOURTEEN type, then its rows from getWeekModel.
		SevenFourteenDaysAdapter adapter = new SevenFourteenDaysAdapter(getActivity(), data, SevenFourteenDaysAdapter.Type.FOURTEEN);
		listView.setAdapter(adapter);
		adapter.setData(data.getWeekModel());
		adapter.notifyDataSetChanged();
		
		// emptyText is hidden along with the loading view here; the failure handler shows the same
		// view as the error message.
		Utils.showContentAnimated(loadingView, listView, emptyText);
	}
	
	/**
	 * Only the parcelable model goes into the arguments, under the key read back in onCreateView
	 * and onConnectionOnline.
	 */
	public static FourteenDaysFragment newInstance(PoiPinpointModel model) {
		FourteenDaysFragment f = new FourteenDaysFragment();
		Bundle args = new Bundle();
		args.putParcelable("POI_PINPOINT_MODEL_KEY", model);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setFragmentPaddingNewSearchBar();
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling a dialog that uses this fragment as its cancel listener finishes the host
		// activity.
		getActivity().finish();
	}
	
	@Override
	protected void onConnectionOnline() {
		// pendingReload is set only by a failed fourteen-day request, so a reconnect after a
		// successful load does not fetch again. The flag is cleared before the request, so one
		// reconnect gives one retry.
		if (pendingReload == true) {
			pendingReload = false;
			
			// The model is read again from the arguments rather than from poiModel; both come from
			// the same bundle key.
			PoiPinpointModel currentPOIModel = getArguments().getParcelable("POI_PINPOINT_MODEL_KEY");
			if (currentPOIModel != null) {
				Utils.showLoadingAnimated(loadingView, listView, emptyText);
				loadForecast(currentPOIModel);
				
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_fourteen_days, container, false);
		
		loadingView = v.findViewById(R.id.flLoading);
		emptyText = (TextView) v.findViewById(R.id.tvEmpty);
		
		listView = (ListView) v.findViewById(R.id.lvContent);
		bannerContainer = (FrameLayout) v.findViewById(R.id.bannerView);
		
		Bundle args = getArguments();
		if (args != null) {
			if (args.containsKey("POI_PINPOINT_MODEL_KEY")) {
				poiModel = args.getParcelable("POI_PINPOINT_MODEL_KEY");
			}
		}
		// The page is tracked each time the view is created, before any data arrives.
		TrackingManager.get().trackPage("14 Day Forecast");
		if (poiModel == null) {
			getActivity().finish();
		}
		loadForecast(poiModel);
		// The loading state is shown straight away while the request is in flight.
		Utils.showLoadingImmediate(loadingView, listView, emptyText);
		
		return v;
	}
	
	@Subscribe
	public void onGetFourteenDaysDataSuccess(EventGetFourteenDaysDaysDataSuccess event) {
		// Handles the fourteen-day success event.
		showForecast(event.getData());
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Subscribe
	public void onRequestFailed(EventNetworkRequestFailed event) {
		// Only failures of GetFourteenDaysData change this screen; failures of other requests that
		// reach this subscriber are ignored.
		if (event.getRequestClass().equals(GetFourteenDaysData.class)) {
			if (event.getMessage() != null) {
				Utils.logError(event.getMessage());
			}
			// Arms the single retry performed in onConnectionOnline.
			pendingReload = true;
			TrackingManager.get().trackError("DataUnavailable.FourteenDaysFragment");
			Utils.showErrorAnimated(loadingView, listView, emptyText);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		// Registration spans onStart to onStop, the window in which events can update these views.
		EventBus.getDefault().register(this);
		super.onStart();
	}
	
	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}
}
