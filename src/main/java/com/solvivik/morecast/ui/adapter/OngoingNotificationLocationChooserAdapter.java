/*
 * Lists locations for the user to choose one for the ongoing notification. An already chosen
 * location can be pinned as row 0 with its own text style. The adapter keeps a selected index and
 * hands back the chosen entry, either as a PoiPinpointModel or as a location id string. Locations
 * with no display name get a place name from GeoCoderHelper. The result is written into the model
 * by onGeoCodeResult on the UI thread, and geoCodingInProcess lets only one lookup run at a time.
 */
package com.solvivik.morecast.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;

import java.util.ArrayList;
import java.util.List;

public class OngoingNotificationLocationChooserAdapter extends BaseAdapter implements GeoCoderHelper.GeoCodeListener{
	/**
	 * Row data. Row 0 holds the already selected location when setAlreadySelectedLocation was
	 * called before setData.
	 */
	private ArrayList<LocationModel> favorites = new ArrayList<LocationModel>();
	private int selectedPosition = 0;
	/**
	 * Switches row 0 to the already-selected text view. It is set separately from
	 * alreadySelectedLocation.
	 */
	private boolean hasAlreadySelectedLocation = false;
	private boolean geoCodingInProcess = false;
	private LocationModel alreadySelectedLocation = null;
	private LocationModel currentLocation = null;
	
	private Activity activity;

	public OngoingNotificationLocationChooserAdapter(Activity activity){
		this.activity = activity;
	}
	
	public int getCount() {
		return favorites!=null?favorites.size():0;
	}

	/**
	 * Returns the position itself, boxed as an Integer, not the location. Callers use
	 * getSelectedItem for the model.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends to the list instead of replacing it, so an entry added first by
	 * setAlreadySelectedLocation stays at index 0. If that entry is the current location, a
	 * place-name lookup starts here, so setAlreadySelectedLocation has to be called first for the
	 * lookup to happen.
	 */
	public void setData(List<LocationModel> data) {
		if (data != null) {
			favorites.addAll(data);
			notifyDataSetChanged();
		}
		
		if (alreadySelectedLocation != null && alreadySelectedLocation.isCurrentLocation()) {
			Utils.log("GeoCoding called for Already selected Location");
			GeoCoderHelper.startGeoCoding(alreadySelectedLocation.getPinpointCoordinate().getLat(), alreadySelectedLocation.getPinpointCoordinate().getLon(),
										  13.0F, this);
			geoCodingInProcess = true;
		}
	}
	
	public void setSelectedPosition(int position) {
		// Values at or above the row count are ignored, and the earlier selection is kept.
		if (position < getCount()) {
			selectedPosition = position;
			notifyDataSetChanged();
		}
	}
	
	public PoiPinpointModel getSelectedItem() {
		PoiPinpointModel poiPinpointModel = null;
		
		try {
			// An unreadable selection is caught, and the method returns null instead of throwing.
			poiPinpointModel = new PoiPinpointModel(favorites.get(selectedPosition));		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return poiPinpointModel;
	}
	
	/**
	 * @return empty string if it's the current location, null if the selected item can't be read, otherwise the location id
	 */
	public String getSelectedItemLocationId() {
		String locationId = null;
		
		try {
			// For a location with id 42 this gives "42", and the current location gives "".
			locationId = favorites.get(selectedPosition).isCurrentLocation() ? "" : ("" +  favorites.get(selectedPosition).getLocationId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return locationId;
	}
	
	@Override
	public void onGeoCodeResult(final String geoCodePlace) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(this != null) {
					Utils.log("GeoCoding onGeoCodingResult");
					// The already-selected location gets the name only while it is the current
					// location, which is the case in which setData started a lookup for it.
					if(alreadySelectedLocation != null && alreadySelectedLocation.isCurrentLocation()) {
						alreadySelectedLocation.setName(geoCodePlace);
					}
					
					// Also names the row that getView sent for lookup. This may be the same object
					// as the already-selected location.
					if(currentLocation != null) {
						currentLocation.setName(geoCodePlace);
					}
					
					OngoingNotificationLocationChooserAdapter.this.notifyDataSetChanged();
					geoCodingInProcess = false;
				}
			}
		});
	}

	public View getView(final int position, View convertView, ViewGroup parentView) {
		View view = convertView;

		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_favorite_ongoing_notification, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.tvName = (TextView) view.findViewById(R.id.tvName);
			viewHolder.tvNameAlreadySelected = (TextView) view.findViewById(R.id.tvNameAlreadySelected);
			viewHolder.rootContainer = view.findViewById(R.id.rootContainer);

			view.setTag(viewHolder);
		}
		
		ViewHolder holder = (ViewHolder) view.getTag();
		
		// Row 0 swaps to the second text view only while the flag is set. Both views get the same
		// text below, so only their visibility differs between rows.
		if (hasAlreadySelectedLocation() && position == 0) {
			holder.tvName.setVisibility(View.GONE);
			holder.tvNameAlreadySelected.setVisibility(View.VISIBLE);
		} else {
			holder.tvName.setVisibility(View.VISIBLE);
			holder.tvNameAlreadySelected.setVisibility(View.GONE);
		}
		
		if (favorites != null && favorites.size() != 0) {
			
			// If this is the currentLocation and there is no pintpoint name we should use geocoding
			if ((favorites.get(position).getDisplayName() == null || favorites.get(position).getDisplayName().length() < 1) && !geoCodingInProcess) {
				currentLocation = favorites.get(position);
				if (currentLocation.getPinpointCoordinate()!=null) {
					Utils.log("Calling Geoconding for Current Location in widget adapter. Index: "+position);
					Utils.log("Calling Geoconding for Current Location in widget adapter. currentLocation.getPinpointCoordinate().getLat(): " + currentLocation.getPinpointCoordinate().getLat());
					Utils.log("Calling Geoconding for Current Location in widget adapter. currentLocation.getPinpointCoordinate().getLon(): " + currentLocation.getPinpointCoordinate().getLon());
					GeoCoderHelper.startGeoCoding(currentLocation.getPinpointCoordinate().getLat(), currentLocation.getPinpointCoordinate().getLon(),
												  13.0F, this);
					geoCodingInProcess = true;
				}
			}
			
			
			String name = favorites.get(position).getDisplayNameWithCurrentLocationIcon(activity);
			holder.tvName.setText(name);
			holder.tvNameAlreadySelected.setText(name);	
		}

		return view;
	}
	
	public boolean hasAlreadySelectedLocation() {
		return hasAlreadySelectedLocation;
	}

	public void setHasAlreadySelectedLocation(boolean hasAlreadySelectedLocation) {
		this.hasAlreadySelectedLocation = hasAlreadySelectedLocation;
	}
	
	/**
	 * Inserts at index 0 and moves any existing rows down by one. It does not redraw, so it is
	 * meant to run before setData.
	 */
	public void setAlreadySelectedLocation(LocationModel locationModel) {
		alreadySelectedLocation = locationModel;
		favorites.add(0, alreadySelectedLocation);
	}

	/**
	 * Caches one row's views as the row view's tag. rootContainer is looked up but not read
	 * anywhere in this adapter.
	 */
	class ViewHolder {
		public TextView tvName;
		public TextView tvNameAlreadySelected;
		public View rootContainer;
	}
}
