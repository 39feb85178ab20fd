/*
 * Shows the user's favourite locations as list rows with a weather icon, a name and a temperature,
 * and lets the user swipe a row away with an undo view. The list is held in mData, which setData
 * replaces as a whole. getView draws each row and, when a location has no display name, asks
 * GeoCoderHelper for a place name at the pinpoint coordinate. Only one lookup runs at a time,
 * guarded by geoCodingInProcess. onGeoCodeResult then writes the name into the model kept in
 * currentLocation and redraws the list on the UI thread.
 */
package com.solvivik.morecast.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoAdapter;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.IconUtils;
import com.solvivik.morecast.common.UnitUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.model.base.LocationModel;

import java.util.ArrayList;
import java.util.List;

public class FavoriteListAdapter extends ArrayAdapter<LocationModel> implements UndoAdapter, GeoCoderHelper.GeoCodeListener {
	/**
	 * Must be an Activity rather than a plain Context, because geocoding results are posted back
	 * through runOnUiThread.
	 */
	private Activity mContext;
    /**
     * Screen width in pixels, read once in the constructor from the default display.
     */
    private int width = 0;
    private List<LocationModel> mData = new ArrayList<LocationModel>();
    /**
     * Set through setBasicMode, which redraws only when the value really changes.
     */
    private boolean isBasicMode = true;

    public FavoriteListAdapter(Activity context) {
        this.mContext = context;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * A position outside mData is caught here, so callers get null instead of an
     * IndexOutOfBoundsException.
     */
    @Override
    public LocationModel getItem(int position) {
    	LocationModel model = null;
    	
    	try {
    		model = mData.get(position);	
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
        return model;
    }

    /**
     * Removes by index and redraws at once, so rows after the removed one move up by one position.
     */
    public void removeItem(int location) {
        mData.remove(location);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setBasicMode(boolean isBasic) {
        if (isBasicMode != isBasic) {
        	isBasicMode = isBasic;
            notifyDataSetChanged();
        }
    }
    
    /**
     * Reads the entry one before the given position, so position 1 returns mData's first element.
     */
    public LocationModel getLocationModel(int position) {
    	return mData.get(position - 1);
    }

    /**
     * Clears the provided data and calls addAll
     */
    public void setData(List<LocationModel> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the content of the data set.
     */
    public List<LocationModel> getData() {
        // Returns the live backing list, not a copy, so callers that change it should call
        // notifyDataSetChanged afterwards.
        return mData;
    }

    /**
     * Logs the order of this data set.
     */
    public void logOrder(String message) {
        StringBuffer stringBuffer = new StringBuffer();
        
        for (LocationModel locationModel : mData) {
            // Each id is followed by ", ", so ids 4 and 9 log as "4, 9, ".
            stringBuffer.append(locationModel.getLocationId() + ", ");
        }
        
        Utils.log("FavoriteStripeAdapter.logOrder " + message + "" + "count: " + mData.size() + " order: " + stringBuffer.toString());
    }

    // The following two methods are used by the UndoAdapter.
    @Override
    public View getUndoView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (null == view) {
            // The undo layout is inflated only when the list has no recycled view to reuse.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_favorite_home_page_undo, null);
        }
        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        // Fills the deleted-location message with the name of the row being dismissed, or with the
        // current-location text for that row.
        tvName.setText(mContext.getString(R.string.settings_favorite_locations_deleted, getItem(position).getDisplayNameOrCurrentLocationAndGuessWhereString(mContext)));
        return view;
    }

    @Override
    public View getUndoClickView(View view) {
        return view.findViewById(R.id.btnUndo);
    }
    
    /**
     * True from the moment a lookup starts until its result has been applied. While it is set,
     * getView starts no second lookup, so at most one request is pending.
     */
    private boolean geoCodingInProcess = false;
	/**
	 * The model whose name the pending geocode result will fill in. It is shared between getView
	 * and the callback.
	 */
	private LocationModel currentLocation;
    
	@Override
	public void onGeoCodeResult(final String geoCodePlace) {
		// The geocoder may answer on another thread, so the model update and the redraw are moved
		// onto the UI thread.
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				if(this != null) {
					if(currentLocation != null) {
						currentLocation.setPinpointName(geoCodePlace);
						// Redrawing calls getView again, which now finds a display name and does
						// not start another lookup.
						FavoriteListAdapter.this.notifyDataSetChanged();
						geoCodingInProcess = false;
					}
				}
			}
		});
	}
	
	@Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = convertView;

        // New row views get their child views looked up once and cached in a ViewHolder tag, so
        // recycled views skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_favorite_list, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.ivIcon = (ImageView) view.findViewById(R.id.ivWeather);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tvName);
            viewHolder.tvTemp = (TextView) view.findViewById(R.id.tvTemp);
            viewHolder.deleteButton = view.findViewById(R.id.deleteButton);
            view.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();

        if (mData != null && mData.size() != 0) {
        	LocationModel locationModel = mData.get(position);
        	
            holder.ivIcon.setImageResource(IconUtils.getWeatherIconFavorite(locationModel.getBasicNowModel().getWxType(), locationModel.getBasicNowModel().isDaylight()));

            // If this is the currentLocation and there is no pintpoint name we should use geocoding
            if ((locationModel.getDisplayName() == null || locationModel.getDisplayName().length() < 1) && !geoCodingInProcess) {
				currentLocation = locationModel;
				if (currentLocation.getPinpointCoordinate()!=null) {
					Utils.log("Calling Geoconding for Current Location in favorites adapter. Index: " + position);
					Utils.log("Calling Geoconding for Current Location in favorites adapter. currentLocation.getPinpointCoordinate().getLat(): " + currentLocation.getPinpointCoordinate().getLat());
					Utils.log("Calling Geoconding for Current Location in favorites adapter. currentLocation.getPinpointCoordinate().getLon(): " + currentLocation.getPinpointCoordinate().getLon());
					// 13.0F is passed to GeoCoderHelper along with the coordinate, and this
					// adapter receives the result through onGeoCodeResult.
					GeoCoderHelper.startGeoCoding(currentLocation.getPinpointCoordinate().getLat(), currentLocation.getPinpointCoordinate().getLon(),
												  13.0F, this);
					geoCodingInProcess = true;
				}
			}
            
            holder.tvName.setText(locationModel.getDisplayNameWithCurrentLocationIcon(mContext));
            
            holder.tvTemp.setText(FormatUtils.get().getTempValueWithUnitOneFixedComma(UnitUtils.getTempValue(locationModel.getBasicNowModel().getTemp()), mContext));

            // The current-location row and the home row hide their delete button, and any other
            // row shows it. Each branch checks the present visibility first, so a recycled view is
            // changed only when its state is wrong.
            if (locationModel.isCurrentLocation() && holder.deleteButton.getVisibility() != View.INVISIBLE) {
            	holder.deleteButton.setVisibility(View.INVISIBLE);
            } else if (locationModel.isHome() && holder.deleteButton.getVisibility() != View.INVISIBLE) {
                holder.deleteButton.setVisibility(View.INVISIBLE);
            } else if (!locationModel.isCurrentLocation() && !locationModel.isHome() &&  holder.deleteButton.getVisibility()==View.INVISIBLE){
                holder.deleteButton.setVisibility(View.VISIBLE);
            }

            // The listener is set again on each bind, so a recycled view dismisses its new
            // position and not the one it showed before.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ((DynamicListView) parent.getParent()).dismiss(position);
                }
            });
        }
        return view;
    }

    /**
     * Caches one row's child views, and is stored as the row view's tag.
     */
    class ViewHolder {
    	public TextView tvName;
        public TextView tvTemp;
        public ImageView ivIcon;
        public View deleteButton;
    }
}
