/*
 * One entry of a route form: a search field for a place, with a marker or waypoint icon chosen by
 * the RoutePointType given at construction. Typed text goes through textWatcher. It shows or hides
 * the clear icon, drops the current selection once the text no longer matches it, and asks the
 * listener to search, at most once per second, with trailingQuery catching later edits. A chosen
 * result comes back through setSelectedResult or setSelectedItem, which writes its shortened name
 * into the field. Everything else (IME Go, icon taps, selection changes) goes to the
 * RoutePointListener, which is called without null checks.
 */
package com.solvivik.morecast.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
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

public class RoutePointView extends FrameLayout implements View.OnClickListener {
	
	public enum RoutePointType {
		Start,
		Waypoint,
		End
	}
	
	private ImageView markerIcon;
	private ImageView waypointIcon;
	private EditText searchField;
	private ImageView clearIcon;
	private View loadingIndicator;
	private View bottomBar;
	
	private RoutePointType type;
	private RoutePointListener listener;
	private PoiPinpointModel selectedItem;
	
	/**
	 * -1 means nothing has been queried yet, so the first check (-1 + 1000 < now) passes at once.
	 */
	private long lastQueryTime = -1;
	
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// each change replaces a query still waiting for the throttle
			removeCallbacks(trailingQuery);
			// With no text there is nothing to compare or search, so the icon is hidden and the
			// watcher stops.
			if (s == null) {
				clearIcon.setVisibility(View.GONE);
				return;
			}
			else if (s.length() == 0) {
				clearIcon.setVisibility(View.GONE);
			} else {
				clearIcon.setVisibility(View.VISIBLE);
			}
			
			// Searches start at 3 characters. Text equal to the selected item's shown name is
			// not searched again.
			if (s.length() >= 3 && (selectedItem == null || !shortenName(selectedItem.getDisplayName()).equals(s.toString()))) {
				// other text no longer names the selected item
				if (selectedItem != null) clearSelection();
				long currentTime = System.currentTimeMillis();
				// throttle queries to at most one per second; a change inside that second is
				// queried once the second is over
				if (lastQueryTime + 1000L < currentTime) {
					listener.onQuery(s.toString(), RoutePointView.this);
					lastQueryTime = currentTime;
				} else {
					// Example: last query at 10,000 ms and an edit at 10,400 ms, so the post waits
					// 600 ms. Because every change first removes the pending post, only the last
					// edit within the second ends up queried.
					postDelayed(trailingQuery, lastQueryTime + 1000L - currentTime);
				}
			} else if (selectedItem == null || !shortenName(selectedItem.getDisplayName()).equals(s.toString())) {
				// Text shorter than 3 characters that differs from the selected name drops the
				// selection without a search. clearSelection notifies the listener even when
				// nothing was selected.
				clearSelection();
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {}
	};
	
	private Runnable trailingQuery = new Runnable() {
		
		@Override
		public void run() {
			// Reads the field at run time rather than a captured string, so the newest text is
			// sent.
			listener.onQuery(searchField.getText().toString(), RoutePointView.this);
			lastQueryTime = System.currentTimeMillis();
		}
	};
	
	@Override
	protected void onDetachedFromWindow() {
		// a removed entry queries no more
		removeCallbacks(trailingQuery);
		super.onDetachedFromWindow();
	}
	
	private OnClickListener waypointClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			listener.onWaypointClick(RoutePointView.this);
		}
	};
	
	private OnClickListener markerClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			listener.onStartClick(RoutePointView.this);
		}
	};

	public RoutePointView(Context context, RoutePointListener listener, RoutePointType type) {
		super(context);
		this.listener = listener;
		this.type = type;
		initViews(context);
	}
	
	/**
	 * Notifies the listener on every call, even if the selection was already null.
	 */
	private void clearSelection() {
		selectedItem = null;
		listener.onSelectionChanged(RoutePointView.this);
	}
	
	private void clearSearchText(EditText editText) {
		// An empty field is left alone, with no selection change and no notification.
		if (editText.getText().length() > 0) {
			editText.setText("");
			clearSelection();
		}
	}
	
	/**
	 * Used both when writing a selection into the field and when comparing typed text with it, so
	 * the two match. Example: "Austin, TX, United States" becomes "Austin, TX". Names whose third
	 * comma-separated part is anything else come back unchanged. name must not be null, since
	 * split is called on it.
	 */
	private String shortenName(String name) {
		String[] parts = name.split(",");
		if (parts.length > 2 && parts[2].trim().equalsIgnoreCase("United States")) {
			parts = Arrays.copyOfRange(parts, 0, 2);
			String shortName = "";
			for (int i = 0; i < parts.length; i++) {
				shortName += parts[i].trim() + (i < parts.length-1 ? ", " : "");
			}
			return shortName;
		}
		return name;
	}
	
	public PoiPinpointModel getSelectedItem() {
		return selectedItem;
	}
	
	public boolean hasSelection() {
		return selectedItem != null;
	}

	@Override
	public void onClick(View v) {
		// Only the clear icon is registered with this listener.
		if (v.getId() == R.id.imageViewClear) {
			clearSearchText(searchField);
		}
	}
	
	/**
	 * The constructor calls this after storing listener and type, because the switch reads type (a
	 * null type would throw) and the handlers call listener.
	 */
	protected void initViews(Context context) {
		View.inflate(context, R.layout.layout_route_point_entry, this);
		searchField = (EditText) findViewById(R.id.editTextSearch);
		markerIcon = (ImageView) findViewById(R.id.imageViewMarker);
		waypointIcon = (ImageView) findViewById(R.id.imageViewWaypoint);
		clearIcon = (ImageView) findViewById(R.id.imageViewClear);
		loadingIndicator = findViewById(R.id.linearLayoutLoadingIndicator);
		bottomBar = findViewById(R.id.linearLayoutBottomBar);
		clearIcon.setOnClickListener(RoutePointView.this);
		searchField.addTextChangedListener(textWatcher);
		searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Go is consumed after submitting; other actions return false so the editor's
				// default handling runs.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					listener.onSubmit(RoutePointView.this);
					return true;
				}
				return false;
			}
		});
		
		switch (type) {
		// Start gets a clickable marker icon. End hides the bottom bar and leaves its marker
		// unclickable. Waypoint shows the separate waypoint icon and makes it clickable.
		case Start:
			markerIcon.setImageResource(R.drawable.icon_route_pointb_default);
			markerIcon.setOnClickListener(markerClickListener);
			markerIcon.setBackgroundResource(R.drawable.mc_common_btn_mult_holo);
			break;
		case End:
			bottomBar.setVisibility(View.GONE);
			markerIcon.setImageResource(R.drawable.icon_route_pointa_default);
			break;
		case Waypoint:
			waypointIcon.setVisibility(View.VISIBLE);
			waypointIcon.setImageResource(R.drawable.iconroutwaypoint_default);
			waypointIcon.setOnClickListener(waypointClickListener);
			waypointIcon.setBackgroundResource(R.drawable.mc_common_btn_mult_holo);
			break;

		default:
			break;
		}
	}
	
	public void focusField() {
		searchField.requestFocus();
	}
	
	/**
	 * selectedItem is assigned before setText, so the watcher sees a matching name and neither
	 * searches nor clears.
	 */
	public void setSelectedItem(PoiPinpointModel item) {
		selectedItem = item;
		if (item != null) {
			String name = shortenName(item.getDisplayName());
			searchField.setText(name);
			// Moves the cursor to the end of the inserted name.
			searchField.setSelection(name.length());
		} else {
			// The watcher then sees empty text with no selection and calls clearSelection, so the
			// listener is notified here too.
			searchField.setText("");
		}
	}
	
	public void setSelectedResult(PoiPinpointModel result) {
		setSelectedItem(result);
		// The listener is notified after the field is filled. For a non-null item, setSelectedItem
		// alone does not notify.
		listener.onSelectionChanged(RoutePointView.this);
	}
	
	public interface RoutePointListener {
		void onSelectionChanged(RoutePointView view);
		void onQuery(String query, RoutePointView view);
		void onSubmit(RoutePointView view);
		void onWaypointClick(RoutePointView view);
		void onStartClick(RoutePointView view);
	}

}
