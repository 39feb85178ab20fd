/*
 * Lets the user find a place by typing, pick one from suggested results, optionally give it a
 * custom name, and hand the choice back to the hosting search activity. Typing in the search field
 * schedules a delayed remote search; its response fills the list adapter, which calls back into
 * this fragment when an entry or its pan-to action is tapped. Selecting an entry stores it in
 * selectedItem, writes its name into the field under a flag that keeps that write from starting a
 * new search, and reveals the naming options. Done passes the selection and search mode to the
 * activity, while cancel and back either close the screen or, when adding a home, show a dialog
 * instead.
 */
package com.solvivik.morecast.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.common.LocationUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.listeners.MorecastLocationManager;
import com.solvivik.morecast.common.listeners.OnBackPressedListener;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.search.SearchApiItemModel;
import com.solvivik.morecast.model.search.SearchApiPoiItem;
import com.solvivik.morecast.network.request.GetSearchData;
import com.solvivik.morecast.ui.activity.SearchLocationActivity;
import com.solvivik.morecast.ui.adapter.ISearchPlacesAdapterDelegate;
import com.solvivik.morecast.ui.adapter.SearchPlacesAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own click listener for the done and cancel buttons, receives back presses from the
 * activity, and receives row taps from the adapter through the delegate interface.
 */
public class SearchLocationFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnBackPressedListener, ISearchPlacesAdapterDelegate {
    public static final String EXTRA_SEARCH_TYPE = "extra_search_type";
    public static final String IS_CALLED_FROM_RADAR = "is_called_from_radar";

    /**
     * The int passed to newInstance is read back as an index into values(), so the declaration
     * order here (0 Compare, 1 AddFavorite, 2 SearchLocation, 3 AddHome) is part of the contract.
     */
    public enum SearchType {Compare, AddFavorite, SearchLocation, AddHome}

    ;

    private EditText etSearch;
    private ListView lvSearch;
    private View doneButton;
    private View cancelButton;
    private LinearLayout llSearch;
    private LinearLayout llAddFavoriteOptions;
    private RelativeLayout rlAddFavoriteOptionsName;
    private EditText etAddFavoriteOptionsName;
    private TextView tvAddFavoriteOptionsNameCounter;
    private TextView tvAddFavoriteOptionsNameError;
    private View vSpacer;
    private PoiPinpointModel selectedItem;
    private boolean isLocationSelected;
    /**
     * Set just before the field text is changed by code rather than by the user, so the text
     * watcher can tell the two apart.
     */
    private boolean isTextChangeComingFromMapMovement = false;

    private SearchPlacesAdapter mAdapter;
    /**
     * Used when the arguments carry no search type.
     */
    private SearchType mSearchType = SearchType.AddFavorite;
    /**
     * Debounce delay in milliseconds between the last keystroke and the search request.
     */
    public static final long SEARCH_DELAY_GEOCODING_OFF = 1000;
    /**
     * Shorter input hides results instead of searching; for example "Vi" hides them, while "Vie"
     * schedules a search.
     */
    public static final long SEARCH_MIN_STRING_LENGTH = 3;
    private String searchKeyword = "";
    /**
     * Created when the fragment is constructed, so the runnable is posted back on that thread's
     * looper, where views may be touched.
     */
    private Handler textChangeWaitHandler = new Handler();
    /**
     * Searches with whatever keyword was stored last, so only the final text of a burst of typing
     * is sent.
     */
    private Runnable textChangeWaitRunnable = new Runnable() {
        @Override
        public void run() {
            search(searchKeyword.toString());
        }
    };

    AlertDialog cantLeaveDialog = null;


    /**
     * The type goes into the arguments bundle rather than a field so that it is still there when
     * the system recreates the fragment.
     */
    public static SearchLocationFragment newInstance(int searchType) {
        SearchLocationFragment myFragment = new SearchLocationFragment();

        Bundle args = new Bundle();
        args.putInt(EXTRA_SEARCH_TYPE, searchType);
        myFragment.setArguments(args);

        return myFragment;
    }


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public SearchLocationFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);

        lvSearch = (ListView) rootView.findViewById(R.id.lvSearch);
        mAdapter = new SearchPlacesAdapter(getActivity(), SearchPlacesAdapter.AutocompleteLayoutType.SEARCH_SCREEN);
        // The adapter reports row taps back through onItemClicked and onItemPanToClicked.
        mAdapter.delegate = this;
        lvSearch.setAdapter(mAdapter);

        etSearch = (EditText) rootView.findViewById(R.id.etSearch);
        cancelButton = rootView.findViewById(R.id.tvCancel);
        doneButton = rootView.findViewById(R.id.tvDone);
        llSearch = (LinearLayout) rootView.findViewById(R.id.llSearch);
        vSpacer = rootView.findViewById(R.id.vSpacer);

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit made by the user invalidates an earlier pick, so showData will accept
                // results again.
                if (isTextChangeComingFromMapMovement == false) isLocationSelected = false;
                // Searches only for at least three characters that differ from the selected
                // entry's name, so the name written by setSelectedItem does not look itself up
                // again.
                if (s != null && s.length() >= SEARCH_MIN_STRING_LENGTH && (selectedItem == null || selectedItem.getDisplayName().equals(s.toString()) == false)) {
                    if (isTextChangeComingFromMapMovement == false) {
                        // Removing the pending runnable before posting restarts the one second
                        // wait on every keystroke; typing "Vie" then "Vien" within a second sends
                        // a single search for "Vien".
                        textChangeWaitHandler.removeCallbacks(textChangeWaitRunnable);
                        textChangeWaitHandler.postDelayed(textChangeWaitRunnable, SEARCH_DELAY_GEOCODING_OFF);
                        searchKeyword = s.toString();
                    } else {
                        // Clears the flag raised by setSelectedItem, so the next change is treated
                        // as typing again.
                        isTextChangeComingFromMapMovement = false;
                    }
                } else {
                    // Too short or matching the selection: results are hidden and a pending search
                    // cancelled, unless the text is exactly the selected name, which leaves the
                    // current state alone.
                    if (selectedItem == null || !selectedItem.getDisplayName().equals(s.toString())) {
                        textChangeWaitHandler.removeCallbacks(textChangeWaitRunnable);
                        hideSearchResults();
                    }
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard(etSearch);
                }
                // Returning false lets the editor go on with its default handling of the action
                // after the keyboard is hidden.
                return false;
            }
        });
        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        llAddFavoriteOptions = (LinearLayout) rootView.findViewById(R.id.llAddFavoriteOptions);
        rlAddFavoriteOptionsName = (RelativeLayout) rootView.findViewById(R.id.rlAddFavoriteOptionsName);
        etAddFavoriteOptionsName = (EditText) rootView.findViewById(R.id.etAddFavoriteOptionsName);
        tvAddFavoriteOptionsNameCounter = (TextView) rootView.findViewById(R.id.tvAddFavoriteOptionsNameCounter);
        tvAddFavoriteOptionsNameError = (TextView) rootView.findViewById(R.id.tvAddFavoriteOptionsNameError);
        // The watcher is attached only after the counter and error views above are looked up,
        // because it writes to them on every change.
        etAddFavoriteOptionsName.addTextChangedListener(twAddLocation);

        if (getArguments() != null && getArguments().containsKey(EXTRA_SEARCH_TYPE)) {
            // An int outside 0 to 3 throws ArrayIndexOutOfBoundsException here.
            mSearchType = SearchType.values()[getArguments().getInt(EXTRA_SEARCH_TYPE)];
        }

        if (mSearchType == SearchType.AddHome) {
            etSearch.setHint(getString(R.string.please_add_home_location));
        }


        // If the host is not a SearchLocationActivity, the cast fails and is only logged, and back
        // presses are then not routed to doBackPress.
        try {
            ((SearchLocationActivity) getActivity()).setOnBackPressedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void search(final String search) {

        // The request carries the keyword and the last known location formatted for the URL; the
        // response goes to showData with the same keyword, so favourites are matched against the
        // text that was actually searched.
        MyApplication.get().getRequestQueue().add(new GetSearchData(search, true, LocationUtils.getCoordinateStringForUrl(MorecastLocationManager.getInstance().getAndSaveLastKnownLocation()),
                new Response.Listener<SearchApiItemModel>() {
                    @Override
                    public void onResponse(SearchApiItemModel data) {
                        showData(data, search);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Failures are only logged; the list keeps whatever it showed before.
                        Utils.log(volleyError.toString());
                    }
                }));
    }

    private void showData(SearchApiItemModel data, final String search) {

        // The response arrives asynchronously and may land after the fragment has been detached,
        // when getString and the views are no longer usable.
        if (getActivity() == null || isAdded() == false) {
            return;
        }

        // Drops results that arrive after the user has already picked an entry, so a late response
        // cannot reopen the list.
        if (isLocationSelected == true) {
            return;
        }

        llAddFavoriteOptions.setVisibility(View.GONE);

        // Empty or missing results become one entry holding the "no result" text, so the list
        // shows a message instead of nothing.
        if (data.getPoiItems() == null || data.getPoiItems().size() < 1) {
            ArrayList<SearchApiPoiItem> emptyResult = new ArrayList<>();
            emptyResult.add(new SearchApiPoiItem(getString(R.string.no_result)));
            data.setPoiItems(emptyResult);
        }

        vSpacer.setVisibility(View.GONE);
        lvSearch.setVisibility(View.VISIBLE);
        addFavoritesToData(data, search);
        mAdapter.setData(data);
    }

    private void addFavoritesToData(SearchApiItemModel data, final String search) {
        // Only the compare mode mixes saved locations into remote results.
        if (mSearchType == SearchType.Compare) {
            List<LocationModel> favs = DataHelper.getInstance().getCurrLocationModels();
            if (favs != null) {
                for (LocationModel m : favs) {
                    // Case-insensitive substring match that skips the device's current location;
                    // "vie" matches a saved "Vienna".
                    if (m.getDisplayName().toLowerCase().contains(search.toLowerCase()) && m.isCurrentLocation() == false) {
                        SearchApiPoiItem item = new SearchApiPoiItem();
                        item.setPoiId(m.getPoiId());
                        item.setName(m.getDisplayName());
                        // Falls back to the pinpoint coordinate when the saved location has no POI
                        // coordinate.
                        item.setCoordinate(m.getPoiCoordinate() != null ? m.getPoiCoordinate() : m.getPinpointCoordinate());
                        item.setFavorite(true);
                        // Each match is inserted at index 0, so favourites appear above remote
                        // results and in reverse of their saved order.
                        data.getPoiItems().add(0, item);
                    }
                }
            }
        }
    }

    private void hideSearchResults() {
        llAddFavoriteOptions.setVisibility(View.GONE);
        lvSearch.setVisibility(View.GONE);
        vSpacer.setVisibility(View.VISIBLE);
        // Clearing the adapter data keeps stale rows from reappearing when the list is shown
        // again.
        mAdapter.setData(null);
    }

    @Override
    public void onItemClicked(SearchApiPoiItem item) {
        // Entries whose isEmptyItem returns true are ignored and do not count as a selection.
        if (item != null && !item.isEmptyItem()) {
            isLocationSelected = true;
            hideSearchResults();
            PoiPinpointModel poi = new PoiPinpointModel(item);
            setSelectedItem(poi);
            MyApplication.get().trackClick("Search Entry Selection");
            MyApplication.get().trackEvent("search","locationSelected",poi.getDisplayName(), 1L);
            // Selecting an entry completes the screen at once by running the same path as tapping
            // Done.
            this.onClick(getActivity().findViewById(R.id.tvDone));
        }
    }

    /**
     * Like onItemClicked, but instead of finishing it asks the activity to move to the entry and
     * leaves the screen open for naming or confirming.
     */
    public void onItemPanToClicked(SearchApiPoiItem item) {
        if (item != null && !item.isEmptyItem()) {
            isLocationSelected = true;
            hideSearchResults();
            PoiPinpointModel poi = new PoiPinpointModel(item);
            setSelectedItem(poi);
            ((SearchLocationActivity) getActivity()).onSearchItemSelected(item);
            MyApplication.get().trackClick("Search Map Position Selection");
            MyApplication.get().trackEvent("search","locationSelected",poi.getDisplayName(), 1L);
        }
    }

    @Override
    public void onClick(View v) {
        if (selectedItem != null) {
            hideKeyboard(etSearch);
        }
        // Only the done and cancel views are handled; other ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.tvDone:
                if (selectedItem != null) {
                    // The flag holds the result of the last name check made while typing in the
                    // name field; a duplicate name blocks Done and shows the same toast as a
                    // missing selection.
                    if (!isMemorableNameOkay) {
                        showNoLocationSelectedError();
                    } else {
                        // The name must be written into selectedItem before it is handed to the
                        // activity.
                        addMemorableNameIfNecessary(etAddFavoriteOptionsName);
                        ((SearchLocationActivity) getActivity()).onSearchDone(selectedItem, mSearchType);
                    }
                } else {
                    showNoLocationSelectedError();
                }

                break;

            case R.id.tvCancel:
                // Adding a home cannot be abandoned, so cancel shows the dialog instead of
                // closing.
                if (mSearchType == SearchType.AddHome) {
                    showCantLeaveDialog();
                } else {
                    getActivity().finish();
                }
                break;
        }
    }

    private void showNoLocationSelectedError() {

        // Two specific inputs clear the field and start an ACTION_VIEW intent for a fixed web
        // address instead of showing the error.
        if (etSearch.getText().length() > 0 && (etSearch.getText().toString().equalsIgnoreCase("morecats") || etSearch.getText().toString().equalsIgnoreCase("more cats"))) {
            etSearch.setText("");
            hideSearchResults();
            Uri uri = Uri.parse("http://www.google.com/images?q=more+cats");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), getActivity().getString(R.string.widget_toast_error_no_location_selected), Toast.LENGTH_LONG).show();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
    }

    @Override
    public void doBackPress() {
        if (mSearchType == SearchType.AddHome) {
            showCantLeaveDialog();
        } else {
            getActivity().finish();
        }
    }

    /**
     * The dialog is kept in a field so onPause can dismiss it before the window goes away.
     */
    protected void showCantLeaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.location_needed_alert);
        builder.setNeutralButton(android.R.string.ok, null);
        cantLeaveDialog = builder.create();
        cantLeaveDialog.show();
    }

    public void onPause() {
        if (cantLeaveDialog != null)
            cantLeaveDialog.dismiss();

        super.onPause();
    }

    /**
     * Cached result of the last duplicate check, read by onClick and addMemorableNameIfNecessary.
     */
    private boolean isMemorableNameOkay = true;

    /**
     * Compares the typed name with every saved location name ignoring case, and checks nothing
     * until the data is loaded; with a saved "Home", typing "home" returns false and updates the
     * cache.
     */
    private boolean isMemorableNameOkay(EditText et) {
        boolean result = true;
        String name = et.getText().toString();
        if (DataHelper.getInstance().isDataLoaded()) {
            for (LocationModel m : DataHelper.getInstance().getCurrLocationModels()) {
                if (m.getName() != null && m.getName().equalsIgnoreCase(name)) {
                    isMemorableNameOkay = false;
                    return false;
                }
            }
        }
        isMemorableNameOkay = true;
        return result;
    }

    public void setSelectedItem(PoiPinpointModel item) {
        // Raised before setText so the watcher callback fired by setText neither clears
        // isLocationSelected nor schedules a search.
        isTextChangeComingFromMapMovement = true;
        hideKeyboard(etSearch);
        selectedItem = item;
        // Display names longer than 100 characters are cut; a 130 character name shows its first
        // 100.
        String displayName = item.getDisplayName().substring(0, Math.min(item.getDisplayName().length(), 100));
        etSearch.setText(displayName);
        // Places the cursor after the last character.
        etSearch.setSelection(displayName.length());

        llAddFavoriteOptions.setVisibility(View.VISIBLE);
    }

    private void addMemorableNameIfNecessary(EditText et) {
        // A valid, non-empty custom name wins; an empty or duplicate name falls through to a name
        // derived from the display name.
        if (isMemorableNameOkay && !et.getText().toString().equals("")) {
            selectedItem.setName(et.getText().toString());
        } else {
            // US locations keep the first two parts of the display name; all others get an empty name
            String name = "";
            // For "Austin, Texas, United States" the parts are "Austin", " Texas" and " United
            // States"; the third matches, and the loop joins the trimmed first two into "Austin,
            // Texas".
            String[] parts = selectedItem.getDisplayName().split(",");
            if (parts.length > 2) {
                if (parts[2].trim().equalsIgnoreCase("United States")) {
                    String[] firstTwoParts = Arrays.copyOfRange(parts, 0, 2);
                    for (int index = 0; index < firstTwoParts.length; index++) {
                        name += firstTwoParts[index].trim() + (index < (firstTwoParts.length - 1) ? ", " : "");
                    }
                }
            }
            // For a display name such as "Paris, Ile-de-France, France" the name stays empty.
            selectedItem.setName(name);
        }
    }

    /**
     * Refreshes the remaining-length counter and the duplicate-name error on every change to the
     * name field.
     */
    private TextWatcher twAddLocation = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateCounter(tvAddFavoriteOptionsNameCounter, s);
            checkMemorableName(etAddFavoriteOptionsName, tvAddFavoriteOptionsNameError);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    private void checkMemorableName(EditText nameField, TextView errorView) {
        if (isMemorableNameOkay(nameField)) {
            errorView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    private void updateCounter(TextView counter, CharSequence text) {
        if (text != null && text.length() != 0) {
            // Shows how many of 24 characters remain; a 5 character name shows 19.
            counter.setText("" + (24 - text.length()));
        } else {
            counter.setText("");
        }
    }
}
