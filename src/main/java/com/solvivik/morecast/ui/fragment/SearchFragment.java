/*
 * Runs a place search and turns the chosen result into a location for the hosting SearchActivity.
 * Typing at least three characters schedules one delayed network search, and each further
 * keystroke restarts the wait. Results come back as an EventBus event and fill the list adapter,
 * which reports taps back through onItemClicked. A tapped item is handed to the activity at once
 * in Compare and AddFavorite mode. Otherwise it is matched against the stored favorites and either
 * reuses an existing location id or is added on the server, whose success event then finishes the
 * flow. Events are only delivered between onStart and onStop, and selectedModel must be set before
 * an add request is sent.
 */
package com.solvivik.morecast.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.LocationUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.listeners.MorecastLocationManager;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventAddLocationSuccess;
import com.solvivik.morecast.network.event.EventGetSearchDataSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.common.Favorites;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.search.SearchApiItemModel;
import com.solvivik.morecast.model.search.SearchApiPoiItem;
import com.solvivik.morecast.ui.activity.SearchActivity;
import com.solvivik.morecast.ui.adapter.ISearchPlacesAdapterDelegate;
import com.solvivik.morecast.ui.adapter.SearchPlacesAdapter;
import com.solvivik.morecast.ui.fragment.homefragments.HomeLocationsFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Contains the search field, the results list and the home locations list
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener, ISearchPlacesAdapterDelegate {

    public static final String EXTRA_SEARCH_TYPE = "extra_search_type";
    public static final String EXTRA_SEARCH_RESPONSE_TYPE = "extra_search_response_type";
    /**
     * Input shorter than this cancels any pending search and shows the home locations instead:
     * "Vi" clears the list, while "Vie" schedules a search.
     */
    public static final long SEARCH_MIN_STRING_LENGTH = 3;
    /**
     * Delay in milliseconds before a search fires; because each keystroke removes and reposts the
     * runnable, a request goes out only after one second without typing.
     */
    public static final long SEARCH_DELAY_GEOCODING_OFF = 1000;

    private ListView resultsList;
    private SearchPlacesAdapter adapter;
    private EditText searchInput;
    private View clearButton;
    private View backButton;

    private PoiPinpointModel selectedModel;
    private Favorites favorites;

    private String searchQuery;

    // Fields for Auto completion
    private Handler handler = new Handler();
    /**
     * Reads searchQuery when it runs rather than when it is posted, so the request always uses the
     * latest text that passed the length check.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            requestSearchData(searchQuery.toString());
        }
    };
    private View homeLocationsLayout;
    private View loadingView;
    public enum SearchType {
        NormalScreenOpen,
        Compare,
        AddFavorite,
        ;
    }

    public enum SearchResponseType {
        Search,
        GlobeOpen,
        ;
    }

    private SearchType searchType = SearchType.NormalScreenOpen;

    /**
     * Hides the list and empties the adapter; used both when the input gets too short and right
     * after an item is tapped.
     */
    private void clearResults() {
        resultsList.setVisibility(View.GONE);
        adapter.setData(null);
    }

    /**
     * The int must be a SearchType ordinal, because onCreateView uses it as an index into
     * SearchType.values() and passes it on to HomeLocationsFragment.
     */
    public static SearchFragment newInstance(int searchType) {
        SearchFragment frag = new SearchFragment();

        Bundle args = new Bundle();
        args.putInt(EXTRA_SEARCH_TYPE, searchType);
        frag.setArguments(args);

        return frag;
    }

    private void initViews(View v) {
        resultsList = (ListView) v.findViewById(R.id.lvSearch);

        // Autocomplete
        adapter = new SearchPlacesAdapter(getActivity(), SearchPlacesAdapter.AutocompleteLayoutType.SEARCH_SCREEN);
        // The adapter calls back into onItemClicked through this delegate.
        adapter.delegate = this;
        resultsList.setAdapter(adapter);

        searchInput = (EditText) v.findViewById(R.id.etSearch);
        backButton = v.findViewById(R.id.backButton);
        clearButton = v.findViewById(R.id.clearButton);
        clearButton.setVisibility(View.GONE);


        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows as soon as there is any text, even below the search
                // threshold.
                if (s == null || s.length() < 1) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                // A null or short input also cancels a search still waiting in the handler, so a
                // stale query cannot fill the list after the text was deleted.
                if (s == null || s.length() < SEARCH_MIN_STRING_LENGTH) {
                    handler.removeCallbacks(searchRunnable);
                    clearResults();
                    homeLocationsLayout.setVisibility(View.VISIBLE);
                } else {
                    handler.removeCallbacks(searchRunnable);
                    handler.postDelayed(searchRunnable, SEARCH_DELAY_GEOCODING_OFF);
                    // The query is stored after posting, but the runnable reads it later, so it
                    // still sees this value.
                    searchQuery = s.toString();
                    homeLocationsLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        
        clearButton.setOnClickListener(this);
        Utils.setTouchDelegate(clearButton, Utils.dpToPx(5), Utils.dpToPx(100), Utils.dpToPx(100), Utils.dpToPx(50));
        backButton.setOnClickListener(this);
        Utils.setTouchDelegate(backButton, Utils.dpToPx(100), Utils.dpToPx(100), Utils.dpToPx(30), Utils.dpToPx(50));
        // Only the Compare and AddFavorite modes open the keyboard automatically, after a 200 ms
        // delay.
        if (searchType == SearchType.AddFavorite || searchType == SearchType.Compare) {
            // show the keyboard slightly delayed
            searchInput.postDelayed(new Runnable() {

                @Override
                public void run() {
                    showKeyboard(searchInput);
                }
            }, 200);
        }
    }

    private void requestSearchData(String query) {
        // Sends the query together with the coordinate string of the last known device location;
        // the answer arrives asynchronously as EventGetSearchDataSuccess.
        NetworkManager.get().getSearchData(query, true, LocationUtils.getCoordinateStringForUrl(MorecastLocationManager.getInstance().getAndSaveLastKnownLocation()));
    }

    private void showLoading(final int duration) {
        // Posts through the fragment's handler instead of running the animation directly inside
        // the click callback.
        handler.post(new Runnable() {

            @Override
            public void run() {
                Utils.showLoadingAnimated(loadingView, duration);
            }
        });
    }

    private void showSearchResults(SearchApiItemModel results) {
        // A response can arrive after the fragment has been detached, and then there is no view
        // state to update.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // A null or empty result list is replaced by a single item carrying the "no result" text,
        // and the home locations stay visible below it.
        if (results.getPoiItems() != null && results.getPoiItems().size() >= 1) {
            homeLocationsLayout.setVisibility(View.GONE);
        } else {
            ArrayList<SearchApiPoiItem> list = new ArrayList<>();
            list.add(new SearchApiPoiItem(getString(R.string.no_result)));
            results.setPoiItems(list);
            homeLocationsLayout.setVisibility(View.VISIBLE);
        }
        resultsList.setVisibility(View.VISIBLE);
        adapter.setData(results);
    }

    /**
     * Sets selectedModel first, because onEventAddLocationSuccess reads it when the server
     * confirms the new location.
     */
    protected void addFavoriteAndShow(final PoiPinpointModel newModel) {
        Utils.log("SearchFragment.addFavoriteAndShow");
        setSelectedItem(newModel);

        NetworkManager.get().addUserLocation(newModel.getName(),
                newModel.getPinpointOrPoiCoordinate().getCoordinateString(),
                newModel.getPinpointOrPoiName(),
                newModel.getPinpointOrPoiCoordinate());
    }

    // ------------------------------------------------
    // -------- LIFECYCLE
    // ------------------------------------------------

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setFragmentPaddingWithBottomWithoutSearchBar();
    }

    @Override
    public void onClick(View v) {
        // Clearing the text goes through the TextWatcher, which hides the clear button, cancels
        // any pending search and shows the home locations again.
        switch (v.getId()) {
            case R.id.backButton:
                getActivity().finish();
                break;

            case R.id.clearButton:
                searchInput.setText("");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        Bundle args = getArguments();
        if (args != null && args.containsKey(EXTRA_SEARCH_TYPE)) {
            // An int outside the SearchType ordinals would throw here; without arguments the
            // default NormalScreenOpen stays.
            searchType = SearchType.values()[getArguments().getInt(EXTRA_SEARCH_TYPE)];
        }

        favorites = DataProvider.get().getFavorites();
        loadingView = view.findViewById(R.id.loadingContainer);
        homeLocationsLayout = view.findViewById(R.id.home_locations_layout);

        // The child fragment is added only when its container is empty, so recreating the view
        // does not stack a second copy.
        if (getChildFragmentManager().findFragmentById(R.id.home_locations_layout) == null) {
            HomeLocationsFragment fragment = HomeLocationsFragment.newInstance(searchType.ordinal());
            getChildFragmentManager().beginTransaction().add(R.id.home_locations_layout, fragment).commitAllowingStateLoss();
        }
        
        // Must run after homeLocationsLayout is assigned, because the TextWatcher set up there
        // changes its visibility.
        initViews(view);
        
        return view;
    }

    @Subscribe
    public void onEventAddLocationSuccess(EventAddLocationSuccess addLocationResult) {
        // Skips the hand-off when the activity is gone or already closing; the server's location
        // id is passed on as the result.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        ((SearchActivity) getActivity()).onSearchDone(selectedModel, searchType, addLocationResult.getData().getId());
    }

    @Subscribe
    public void onEventGetSearchDataSuccess(EventGetSearchDataSuccess searchDataResult) {
        // Null results are not checked here and go straight to showSearchResults.
        showSearchResults(searchDataResult.getData());
    }

    @Override
    public void onItemClicked(SearchApiPoiItem item) {
        // Taps on null or empty items are ignored.
        if (item == null || item.isEmptyItem()) {
            return;
        }
        
        // Results are cleared and a 500 ms loading animation starts before the choice is passed on
        // or sent to the server.
        clearResults();
        showLoading(500);

        PoiPinpointModel model = new PoiPinpointModel(item);
        setSelectedItem(model);
        
        // These modes skip the favorites check and pass a null location id.
        if (searchType == SearchType.AddFavorite || searchType == SearchType.Compare) {
            ((SearchActivity) getActivity()).onSearchDone(selectedModel, searchType, null);
        } else {
            // the item selected is one of the results - we check if this item is already in the favorites
            int duplicateLocationIdx = -1;
            // With no favorites loaded the index stays -1, so the place is added as a new
            // location.
            if (favorites != null) {
                duplicateLocationIdx = Utils.getDuplicateLocationIndex(model, favorites.getFavorites());
            }
            // An existing favorite is reused by passing its location id instead of adding a
            // duplicate.
            if (duplicateLocationIdx > -1) {
                ((SearchActivity) getActivity()).onSearchDone(selectedModel, searchType, favorites.getFavorites().get(duplicateLocationIdx).getLocationId() + "");
            } else {
                // Completion comes later through onEventAddLocationSuccess, not here.
                addFavoriteAndShow(model);
            }
        }
    }

    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed event) {
        // Failures are only logged with the request class name; the loading state is left as it
        // is.
        if (event.getMessage() != null) {
            Utils.log(event.getRequestClass().getSimpleName() + ": " + event.getMessage());
        }
    }

    @Override
    public void onStart() {
        // Registering in onStart and unregistering in onStop means search and add-location events
        // posted while the fragment is stopped never reach it.
        EventBus.getDefault().register(SearchFragment.this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(SearchFragment.this);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focus moves to the back button first and then to the input, with the window asked to
        // show the soft keyboard in between.
        backButton.requestFocus();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        searchInput.requestFocus();
    }
    
    // ------------------------------------------------
    // -------- OTHERS
    // ------------------------------------------------
    public void setSelectedItem(PoiPinpointModel selPoi) {
        // Clearing the text fires the TextWatcher, which cancels any pending search, empties the
        // list and shows the home locations again.
        hideKeyboard(searchInput);
        selectedModel = selPoi;
        searchInput.setText("");
    }

}
