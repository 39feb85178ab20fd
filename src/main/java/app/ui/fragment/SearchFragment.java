/*
 * Runs a place search screen. Text typed into the search field is debounced and sent as a search
 * request along with the best last known location, and results reach onEventGetSearchDataSuccess
 * and fill the list. A picked place goes back to the host SearchActivity. The screen type from the
 * arguments decides what a pick does: normal mode matches the place against stored favorites and
 * otherwise adds it, returning the new id once onEventAddLocationSuccess arrives, while compare
 * and add-favorite modes return the place at once with no id.
 */
package app.ui.fragment;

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

import app.ui.adapter.PoiSelectionListener;
import app.ui.adapter.SearchResultAdapter;
import app.api.DataManager;
import app.home.LocationService;
import app.home2.ManageLocationsFragment;
import session.UserSession;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.ExifLocationUtils;
import com.solvivik.morecast.network.event.EventAddLocationSuccess;
import com.solvivik.morecast.network.event.EventGetSearchDataSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.common.Favorites;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.search.SearchApiItemModel;
import com.solvivik.morecast.model.search.SearchApiPoiItem;
import com.solvivik.morecast.network.response.PostUserLocationResponse;
import com.solvivik.morecast.ui.activity.SearchActivity;

import java.util.ArrayList;

public class SearchFragment extends BaseFragment implements View.OnClickListener, PoiSelectionListener {

    /**
     * Created on the thread that constructs the fragment; it carries both the debounced search and
     * the loading fade.
     */
    private Handler handler2 = new Handler();
    /**
     * Reads pendingQuery only when it runs, so it searches the text stored by the most recent
     * watcher call rather than the text at posting time.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            SearchFragment.this.performSearch(SearchFragment.this.pendingQuery.toString());
        }
    };
    private View emptyView;
    private String pendingQuery;
    /**
     * Set by selectPoi and read later when a result is returned, including the delayed return from
     * onEventAddLocationSuccess.
     */
    private PoiPinpointModel selectedPoi;
    private View backButton;
    private View clearButton;
    private Favorites favorites;
    /**
     * Kept when the arguments carry no screen type.
     */
    private SearchScreenType screenType = SearchScreenType.NormalScreenOpen;
    private ListView resultsList;
    private View loadingView;
    private EditText searchInput;
    private SearchResultAdapter resultsAdapter;

    /**
     * The int is a SearchScreenType ordinal (0 normal, 1 compare, 2 add favorite); onCreateView
     * maps it back through values(), so a number outside 0 to 2 throws there.
     */
    public static SearchFragment newInstance(int screenType) {
        SearchFragment fragment = new SearchFragment();

        Bundle args = new Bundle();
        args.putInt("extra_search_type", screenType);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Clearing the adapter model as well as hiding the list keeps old rows from reappearing when
     * the list is shown again.
     */
    private void hideResults() {
        resultsList.setVisibility(View.GONE);
        resultsAdapter.setModel(null);
    }

    private void setupViews(View view) {

        resultsList = (ListView) view.findViewById(R.id.list_favorite_suggestions);
        resultsAdapter = new SearchResultAdapter(this.getActivity(), SearchResultAdapter.DisplayMode.SEARCH_SCREEN);
        resultsAdapter.listener = this;
        resultsList.setAdapter(resultsAdapter);

        searchInput = (EditText) view.findViewById(R.id.search_text);
        backButton = view.findViewById(R.id.top_bar_back_container);

        // clear button
        clearButton = view.findViewById(R.id.search_clear_container);
        clearButton.setVisibility(View.GONE);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The clear button appears from one character, but a search needs at least three.
                if (s != null && s.length() >= 1) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

                // Each edit of three or more characters cancels the pending search and schedules a
                // new one 1000 ms later. For example, typing "abc" and then "d" within that second
                // sends a single request for "abcd". Dropping below three characters cancels the
                // pending search and hides the results.
                if (s != null && s.length() >= 3) {
                    handler2.removeCallbacks(searchRunnable);
                    handler2.postDelayed(searchRunnable, 1000);
                    pendingQuery = s.toString();
                    emptyView.setVisibility(View.GONE);
                } else {
                    handler2.removeCallbacks(searchRunnable);
                    hideResults();
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // click listeners click
        clearButton.setOnClickListener(this);
        CommonUtils.expandTouchAreaOfParent(clearButton, CommonUtils.scaleToScreenDensity(5), CommonUtils.scaleToScreenDensity(100),
                CommonUtils.scaleToScreenDensity(100), CommonUtils.scaleToScreenDensity(50));

        // back button / icon
        backButton.setOnClickListener(this);
        CommonUtils.expandTouchAreaOfParent(backButton, CommonUtils.scaleToScreenDensity(100), CommonUtils.scaleToScreenDensity(100),
                CommonUtils.scaleToScreenDensity(30), CommonUtils.scaleToScreenDensity(50));

        // Only the add-favorite and compare modes open the keyboard, after 200 ms. This relies on
        // onCreateView having read screenType before calling setupViews.
        if (screenType == SearchScreenType.AddFavorite || screenType == SearchScreenType.Compare) {
            searchInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SearchFragment.this.showKeyboard(SearchFragment.this.searchInput);
                }
            }, 200);
        }

    }

    /**
     * The response comes back later as an event and is handled by onEventGetSearchDataSuccess.
     */
    private void performSearch(String query) {

        DataManager.getInstance().requestSearchData(query, true, ExifLocationUtils.formatLocation(
                LocationService.getInstance().getBestLastKnownLocation()));

    }

    /**
     * The value is passed to fadeInViewWithDuration as the fade length. The post itself has no
     * delay and only moves the fade to a later turn of the handler.
     */
    private void setLoadingVisibilityDelayed(final int delay) {

        handler2.post(new Runnable() {
            @Override
            public void run() {
                CommonUtils.fadeInViewWithDuration(SearchFragment.this.loadingView, delay);
            }
        });
    }

    private void showSearchResults(SearchApiItemModel model) {

        // Results can arrive after the fragment is detached, and getString and the views need an
        // attached activity.
        if (this.getActivity() == null || !this.isAdded()) {
            return;
        }

        // A null or empty list is replaced in place on the passed model with a single row holding
        // the no-results label. The list therefore still shows one row while the empty view is
        // also visible.
        if (model.getPoiItems() != null && model.getPoiItems().size() >= 1) {
            emptyView.setVisibility(View.GONE);
        } else {
            ArrayList<SearchApiPoiItem> items = new ArrayList<SearchApiPoiItem>();
            items.add(new SearchApiPoiItem(getString(R.string.label_fav_no_results)));
            model.setPoiItems(items);
            emptyView.setVisibility(View.VISIBLE);
        }

        resultsList.setVisibility(View.VISIBLE);
        resultsAdapter.setModel(model);

    }

    /**
     * onStart and onStop make paired calls passing this fragment, so the handler methods below are
     * tied to the started period.
     */
    @Override public void onStart() {
        q6.c_2.c().n(this);
        super.onStart();
    }

    @Override public void onStop() {
        q6.c_2.c().p(this);
        super.onStop();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backButton.requestFocus();
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        searchInput.requestFocus();
    }

    /**
     * Null and empty items are ignored. selectPoi clears the text field, which through the watcher
     * cancels any pending search. In normal mode a favorite found at index 2 is returned with the
     * id string "2". A miss adds a favorite, and the result is returned by
     * onEventAddLocationSuccess instead.
     */
    @Override public void onPoiPicked(SearchApiPoiItem item) {
        if (item != null && !item.isEmptyItem()) {
            hideResults();
            setLoadingVisibilityDelayed(500);
            PoiPinpointModel poiModel = new PoiPinpointModel(item);
            this.selectPoi(poiModel);
            if (this.screenType != SearchScreenType.AddFavorite && this.screenType != SearchScreenType.Compare) {
                // Stays -1 when no favorites are loaded, which leads to adding the place.
                int foundIndex = -1;
                if (this.favorites != null) {
                    foundIndex = CommonUtils.findLocationIdByCoordinate(poiModel, favorites.getFavorites());
                }
                if (foundIndex > -1) {
                    ((SearchActivity) this.getActivity()).returnResult(this.selectedPoi, screenType, foundIndex + "");
                } else {
                    this.addFavoriteAndShow(poiModel);
                }
            } else {
                ((SearchActivity) getActivity()).returnResult(selectedPoi, screenType, null);
            }
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.applyPadding();
    }

    protected void addFavoriteAndShow(PoiPinpointModel poiLocation) {
        CommonUtils.logDebug("SearchFragment.addFavoriteAndShow");

        // Stores the place again so that onEventAddLocationSuccess returns this place even when
        // called directly, not through onPoiPicked.
        this.selectPoi(poiLocation);

        DataManager.getInstance().addFavorite(poiLocation.getName(), poiLocation.getPinpointOrPoiCoordinate().getCoordinateString(),
                poiLocation.getPinpointOrPoiName(), poiLocation.getPinpointOrPoiCoordinate());
    }

    public void selectPoi(PoiPinpointModel poiModel) {
        this.hideKeyboard(searchInput);
        this.selectedPoi = poiModel;
        // Setting empty text triggers the watcher's short-text branch, which hides results and
        // shows the empty view.
        searchInput.setText("");
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        view = inflater.inflate(R.layout.fragment_search, container, false);
        // Must be read before setupViews runs, because setupViews branches on screenType.
        if (this.getArguments() != null && this.getArguments().containsKey("extra_search_type")) {
            this.screenType = SearchScreenType.values()[this.getArguments().getInt("extra_search_type")];
        }
        favorites = UserSession.getInstance().getFavorites();
        loadingView = view.findViewById(R.id.search_loading_indicator);
        emptyView = view.findViewById(R.id.container_empty_label);

        // Adds a ManageLocationsFragment, with the same screen type ordinal, to the empty-label
        // container only when the activity's fragment manager has none there. This avoids stacking
        // copies when the view is rebuilt.
        if (this.getActivity().getSupportFragmentManager().findFragmentById(R.id.container_empty_label) == null) {
            ManageLocationsFragment frag = ManageLocationsFragment.newInstance(this.screenType.ordinal());
            this.getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container_empty_label, frag).commitAllowingStateLoss();
        }

        this.setupViews(view);
        return view;
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.top_bar_back_container: {
                this.getActivity().finish();
            }
            break;

            case R.id.search_clear_container: {
                searchInput.setText("");
            }
            break;
        }
    }

    /**
     * The event's response is cast to PostUserLocationResponse, and its id is returned together
     * with selectedPoi. Nothing is returned once the activity is gone or finishing.
     */
    @q6.i_2 public void onEventAddLocationSuccess(EventAddLocationSuccess error) {
        if (this.getActivity() != null && !this.getActivity().isFinishing()) {
            PostUserLocationResponse response = (PostUserLocationResponse) error.getResponse();
            ((SearchActivity) getActivity()).returnResult(this.selectedPoi, screenType, response.getId());
        }
    }

    @q6.i_2 public void onEventGetSearchDataSuccess(EventGetSearchDataSuccess event) {
        SearchApiItemModel model = (SearchApiItemModel) event.getResponse();
        this.showSearchResults(model);
    }

    /**
     * Logs the failing request's class name with its message, and only when a message exists.
     */
    @q6.i_2 public void onRequestFailed(EventNetworkRequestFailed error) {
        if (error.getMessage() != null) {
            CommonUtils.logDebug(error.getRequestClass().getSimpleName() + ": " + error.getMessage());
        }
    }

    /**
     * Constants are passed around as ordinals, so reordering them changes what stored ints mean.
     */
    public enum SearchScreenType {
        NormalScreenOpen,
        Compare,
        AddFavorite
    }

    public enum SearchMode {
        Search,
        GlobeOpen
    }

}
