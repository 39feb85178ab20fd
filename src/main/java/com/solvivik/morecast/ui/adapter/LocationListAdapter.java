/*
 * Shows search results in a collapsible list. Collapsed, it shows up to three items plus a MORE
 * row; expanded, it shows all items plus a LESS row. getCount, getView and getSelectedItem all
 * place the toggle row at the same position. getSelectedItem either returns the tapped item or
 * flips showFull when the toggle row is tapped.
 */
package com.solvivik.morecast.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.model.search.SearchApiPoiItem;

import java.util.ArrayList;

/**
 * Adapter for location list
 *
 */
public class LocationListAdapter extends ArrayAdapter<SearchApiPoiItem> {

    //region Members
    private Activity activity;

    /**
     * List of searched POI items
     */
    private ArrayList<SearchApiPoiItem> items;

    /**
     * False shows the short list; toggleShowFull flips it and redraws.
     */
    private Boolean showFull = false;
    //endregion

    //region Constructor methods
    public LocationListAdapter(Activity activity, ArrayList<SearchApiPoiItem> items) {
        super(activity, 0, 0, items);
        this.activity = activity;
        this.items = items;
    }
    //endregion

    public int getCount() {
        // When expanded, one extra row at the end holds "LESS". When collapsed with more than three
        // items, the count is 4: three items plus "MORE"; otherwise it is the item count.
        if (showFull) {
            return items != null ? items.size() + 1 : 0;
        } else {
            return items != null ? (items.size() > 3 ? 4 : items.size()) : 0;
        }
    }

    public ArrayList<SearchApiPoiItem> getData() {
        return items;
    }

    public SearchApiPoiItem getSelectedItem(int position) {
        if (items == null) return null;

        // Positions below the number of visible items return an item, and any other position is
        // the toggle row. With five items collapsed, position 3 expands the list and returns null;
        // expanded, position 5 collapses it.
        if (position < (showFull ? items.size() : Math.min(items.size(), 3))) {
            return items.get(position);
        } else {
            toggleShowFull();
        }

        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_location_list, null);

            LocationItemViewHolder itemViewHolder = new LocationItemViewHolder();

            itemViewHolder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            itemViewHolder.iconView = (ImageView) convertView.findViewById(R.id.imageIcon);

            convertView.setTag(itemViewHolder);
        }

        LocationItemViewHolder viewHolder = (LocationItemViewHolder) convertView.getTag();

        // The toggle row sits right after the visible items: index items.size() when expanded,
        // index 3 when collapsed. With two items collapsed, getCount is 2, so position 3 never
        // appears.
        if (position == (showFull ? items.size() : 3)) {
            viewHolder.nameView.setText(showFull ? "LESS" : "MORE");
            // The icon is hidden on the toggle row and shown again on item rows, because rows are
            // recycled.
            viewHolder.iconView.setVisibility(View.GONE);
        } else {
            if (items != null && items.size() > 0) {
                // Any error here is caught and the row keeps its old contents.
                try {
                    SearchApiPoiItem currentData = items.get(position);
                    viewHolder.nameView.setText(currentData.getDisplayName());
                    viewHolder.iconView.setVisibility(View.VISIBLE);
                } catch (Exception ex) {

                }
            }
        }

        return convertView;
    }

    public void setData(ArrayList<SearchApiPoiItem> data) {
        // showFull is not reset, so a new list opens expanded or collapsed as the old one was.
        this.items = data;
        notifyDataSetChanged();
    }

    public void toggleShowFull() {
        showFull = !showFull;
        notifyDataSetChanged();
    }

    class LocationItemViewHolder {
        public TextView nameView;
        public ImageView iconView;
    }
}
