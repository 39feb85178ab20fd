/*
 * A search field for one point of a route that passes typing, clearing, the keyboard Go action and
 * icon clicks to an OnSearchAction listener. initView inflates the layout, wires the listeners
 * and, when a point type is given, picks the icon and buttons. The text watcher decides when to
 * search and limits onSearch calls to about one per second, using a delayed Runnable for the
 * trailing call. A chosen place is kept in selectedItem, and its formatted name is written into
 * the field. The watcher compares the text with that name, so showing a selection starts no
 * search, while typing other text drops the selection. Every event goes straight to searchAction,
 * so it must be set before the user interacts, and only the three-argument constructor sets it.
 */
package com.solvivik.morecast.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.model.PoiPinpointModel;

import java.util.Arrays;

public class NavigateSearchView extends FrameLayout implements View.OnClickListener {

    /**
     * Read only by initView. Start makes the left icon a current-location button, Waypoint shows a
     * delete button, and End hides the divider and shows a place icon.
     */
    public enum NavPointType {
        Start, Waypoint, End
    }

    /**
     * Each callback receives the calling view, so one listener can tell several search fields
     * apart.
     */
    public interface OnSearchAction {
        public void onSearch(String query, NavigateSearchView view);

        public void onStartRouting(NavigateSearchView view);

        public void onHideSearchResults(NavigateSearchView view);

        public void onRemoveSearchView(NavigateSearchView view);

        public void onCurrentLocationClicked(NavigateSearchView view);

    }

    // Views
    private EditText searchEditText;
    private ImageView clearButton, leftIconView, deleteButton;
    private View spacerView, dividerView;
    // Misc
    private NavPointType pointType;
    /**
     * Cleared when the field is emptied, when results are hidden, or when the user types text
     * other than this place's formatted name.
     */
    private PoiPinpointModel selectedItem;
    private OnSearchAction searchAction;
    /**
     * The starting value of -1 makes the first search pass the throttle, because -1 + 1000 is
     * below any current clock time.
     */
    private long lastSearchTime = -1;

    /**
     * This constructor leaves pointType and searchAction null; initView then skips the setup that
     * depends on the point type.
     */
    public NavigateSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    /**
     * The fields are assigned before initView, because initView reads pointType to choose the
     * icons.
     */
    public NavigateSearchView(Context context, OnSearchAction searcAction, NavPointType type) {
        super(context);
        this.searchAction = searcAction;
        this.pointType = type;
        this.initView(context);
    }

    /**
     * Dropping the selection here means later typing is no longer compared against a stale place
     * name.
     */
    private void hideSearchResults() {
        this.selectedItem = null;
        this.searchAction.onHideSearchResults(this);
    }

    private void clearText(EditText searchEditText) {
        // An empty field is left alone, so clearing it sends no extra hide callback.
        if (searchEditText.getText().length() > 0) {
            searchEditText.setText("");
            this.hideSearchResults();
        }
    }

    /**
     * If the third comma-separated part, trimmed, equals "United States" in any case, only the
     * first two parts are kept, trimmed and joined with ", ". For example, "Austin, Texas, United
     * States" becomes "Austin, Texas". Any parts after the country are dropped too. Every other
     * name is returned exactly as given.
     */
    private String formatDisplayName(String displayName) {
        String newName = displayName;

        String[] splitOldName = displayName.split(",");

        if (splitOldName.length > 2) {
            String country = splitOldName[2].trim();
            if (country.equalsIgnoreCase("United States")) {
                String[] strArray = Arrays.copyOfRange(splitOldName, 0, 2);
                String newNameCache = "";
                for (int i = 0; i < strArray.length; i++) {
                    newNameCache = newNameCache + strArray[i].trim() + (i < strArray.length - 1 ? ", " : "");
                }
                newName = newNameCache;
            }
        }

        return newName;
    }

    public PoiPinpointModel getSelectedItem() {
        return this.selectedItem;
    }

    public boolean hasSelectedItem() {
        return this.selectedItem != null;
    }

    /**
     * The text watcher and click listeners are fields initialised before any constructor body
     * runs, so they already exist when this method uses them.
     */
    protected void initView(Context context) {
        inflate(context, R.layout.view_navigate_search, this);

        // init views
        this.searchEditText = findViewById(R.id.etSearch);
        this.leftIconView = findViewById(R.id.ivIconLeft);
        this.deleteButton = findViewById(R.id.ivDelete);
        this.clearButton = findViewById(R.id.ivClear);
        this.spacerView = findViewById(R.id.vSpacer);
        this.dividerView = findViewById(R.id.divider);

        // set callbacks
        this.clearButton.setOnClickListener(this);

        this.searchEditText.addTextChangedListener(this.textWatcher);
        this.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Go asks the listener to start routing and consumes the event. Any other editor
                // action returns false, which leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    NavigateSearchView.this.searchAction.onStartRouting(NavigateSearchView.this);
                    return true;
                }
                return false;
            }
        });

        // depending on Point Type do corresponding stuff
        if (this.pointType == null) {
            // With no point type, the left icon and delete button keep whatever the layout
            // defines.
            return;
        }
        switch (this.pointType) {
            case Start:
                this.leftIconView.setImageResource(R.drawable.ic_nav_startpoint);
                this.leftIconView.setOnClickListener(this.currentLocationClickListener);
                this.leftIconView.setBackgroundResource(R.drawable.nav_bg_selector);
                break;
            case Waypoint:
                this.deleteButton.setVisibility(View.VISIBLE);
                this.deleteButton.setImageResource(R.drawable.icon_del_fav);
                this.deleteButton.setOnClickListener(this.removeClickListener);
                this.deleteButton.setBackgroundResource(R.drawable.nav_bg_selector);
                break;
            case End:
                this.dividerView.setVisibility(View.GONE);
                this.leftIconView.setImageResource(R.drawable.ic_nav_poi);
                break;
            default:
                break;
        }

    }

    /**
     * Nothing in this class hides the spacer again.
     */
    public void makeDividerNarrow() {
        this.spacerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the clear button is registered with this listener.
        switch (v.getId()) {
            case R.id.ivClear:
                this.clearText(this.searchEditText);
                break;
            default:
                break;
        }
    }

    public void requestEditTextFocus() {
        this.searchEditText.requestFocus();
    }

    /**
     * selectedItem is assigned before setText, so when the watcher fires it finds text equal to
     * the selection's name and skips searching. For null, the field is emptied and the watcher
     * then hides the results.
     */
    public void setSelectedItem(PoiPinpointModel poi) {
        this.selectedItem = poi;
        if (poi != null) {
            String formattedDisplayName = this.formatDisplayName(poi.getDisplayName());
            this.searchEditText.setText(formattedDisplayName);
            // Places the cursor after the last character of the inserted name.
            this.searchEditText.setSelection(formattedDisplayName.length());
        } else {
            this.searchEditText.setText("");
        }
    }

    public void setSelectedResult(PoiPinpointModel poi) {
        this.setSelectedItem(poi);
        // Needed because the watcher does not hide the results when the text matches the selected
        // name.
        this.searchAction.onHideSearchResults(this);
    }

    private View.OnClickListener removeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NavigateSearchView.this.searchAction.onRemoveSearchView(NavigateSearchView.this);
        }
    };

    private View.OnClickListener currentLocationClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NavigateSearchView.this.searchAction.onCurrentLocationClicked(NavigateSearchView.this);
        }
    };

    /**
     * The search reads the field when it runs, not when it was posted, so it uses whatever the
     * user has typed by then.
     */
    private Runnable trailingSearch = new Runnable() {

        @Override
        public void run() {
            NavigateSearchView.this.searchAction.onSearch(NavigateSearchView.this.searchEditText.getText().toString(), NavigateSearchView.this);
            NavigateSearchView.this.lastSearchTime = System.currentTimeMillis();
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // a removed field searches no more
        this.removeCallbacks(this.trailingSearch);
        super.onDetachedFromWindow();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null) {
                // each change replaces a search still waiting for the throttle
                NavigateSearchView.this.removeCallbacks(NavigateSearchView.this.trailingSearch);
                // The clear button is shown only while the field has text.
                if (s.length() == 0) {
                    NavigateSearchView.this.clearButton.setVisibility(View.GONE);
                } else {
                    NavigateSearchView.this.clearButton.setVisibility(View.VISIBLE);
                }
                // Searches start at three characters, but not when the text equals the selected
                // place's shown name, so setting a selection does not start a search.
                if (s.length() >= 3 && (NavigateSearchView.this.selectedItem == null || !NavigateSearchView.this.formatDisplayName(NavigateSearchView.this.selectedItem.getDisplayName()).equals(s.toString()))) {
                    // other text no longer names the selected place
                    NavigateSearchView.this.selectedItem = null;

                    // prevent spamming search requests
                    long searchTime = System.currentTimeMillis();
                    // Throttle: a search runs only if more than 1000 ms have passed since the last
                    // one. A keystroke inside that window searches the latest text once the window
                    // is over.
                    if (NavigateSearchView.this.lastSearchTime + 1000 < searchTime) {
                        NavigateSearchView.this.searchAction.onSearch(s.toString(), NavigateSearchView.this);
                        NavigateSearchView.this.lastSearchTime = searchTime;
                    } else {
                        // Example: the last search ran at t = 5000 and a key is pressed at t =
                        // 5400, so the delay is 600 ms and the search runs at t = 6000. With
                        // exactly 1000 ms elapsed, the check above fails and the delay is 0.
                        NavigateSearchView.this.postDelayed(NavigateSearchView.this.trailingSearch, NavigateSearchView.this.lastSearchTime + 1000 - searchTime);
                    }

                } else {
                    // Text shorter than three characters hides the results, unless it equals the
                    // selected place's name. Deleting down to two characters therefore clears both
                    // the list and the selection.
                    if (NavigateSearchView.this.selectedItem == null || !NavigateSearchView.this.formatDisplayName(NavigateSearchView.this.selectedItem.getDisplayName()).equals(s.toString())) {
                        NavigateSearchView.this.hideSearchResults();
                    }
                }
            } else {
                // Null text is treated like empty text, which hides the clear button.
                NavigateSearchView.this.clearButton.setVisibility(View.GONE);
            }
        }
    };
}
