/*
 * Shows place search results as one-line rows and passes a tapped result to a delegate. setData
 * swaps in the whole result model and invalidates the list; getCount and getItem read from that
 * model and give zero rows or null before any data arrives. Each row is inflated from one of two
 * layouts, chosen by the layout type fixed at construction.
 */
package com.solvivik.morecast.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.model.search.SearchApiItemModel;
import com.solvivik.morecast.model.search.SearchApiPoiItem;

public class SearchPlacesAdapter extends BaseAdapter {
    /**
     * Optional; taps are dropped while it is null.
     */
    public ISearchPlacesAdapterDelegate delegate;
    private LayoutInflater inflater;
    private SearchApiItemModel searchResults;

    private final AutocompleteLayoutType layoutType;

    public enum AutocompleteLayoutType {
        SEARCH_SCREEN, NAVIGATE;
    }

    public SearchPlacesAdapter(Context context, AutocompleteLayoutType layoutType) {
        super();
        inflater = LayoutInflater.from(context);
        this.layoutType = layoutType;
    }

    @Override
    public int getCount() {
        return searchResults == null ? 0 : searchResults.getPoiItems().size();
    }

    @Override
    public SearchApiPoiItem getItem(int position) {
        return searchResults == null ? null : searchResults.getPoiItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not reused, so the layout type
        // alone decides which layout each row gets.
        View listItemView = null;

        if (layoutType == AutocompleteLayoutType.SEARCH_SCREEN) {
            listItemView = inflater.inflate(R.layout.item_search_autocomplete, parent, false);
        } else {
            listItemView = inflater.inflate(R.layout.item_search_autocomplete_navigate, parent, false);
        }

        SearchPlacesHolder holder = new SearchPlacesHolder();
        holder.nameView = (TextView) listItemView.findViewById(R.id.tvSearchName);
        listItemView.setTag(holder);

        final SearchApiPoiItem item = getItem(position);
        holder.nameView.setText(item.getSearchResultListName());
        // The listener sits on the name text, not the whole row, and captures this position's
        // item, so the delegate receives the result that was tapped.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null) {
                    delegate.onItemClicked(item);
                }
            }
        });

        return listItemView;
    }

    public void setData(SearchApiItemModel data) {
        searchResults = data;
        // Invalidated rather than changed, so the list drops its old rows and rebuilds them from
        // the new model.
        notifyDataSetInvalidated();
    }

    class SearchPlacesHolder {
        public TextView nameView;
    }
}
