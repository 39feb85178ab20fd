/*
 * Shows the POI items of a SearchApiItemModel as rows whose layout depends on the SearchMode, and
 * passes a tap on a row's label to the public PoiSelectionListener. The list is replaced as a
 * whole through setModel.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.model.search.SearchApiItemModel;
import com.solvivik.morecast.model.search.SearchApiPoiItem;

public class SearchResultAdapter extends BaseAdapter {

    public static enum SearchMode {SEARCH_SCREEN, NAVIGATE}

    class ViewHolder {
        public TextView label;
    }

    /**
     * Null until setModel is called; while null the count is 0 and getItem returns null.
     */
    private SearchApiItemModel model;
    private LayoutInflater inflater;
    public PoiSelectionListener listener;

    private final SearchMode mode;

    public SearchResultAdapter(Context context, SearchMode m) {

        inflater = LayoutInflater.from(context);
        mode = m;
    }


    @Override
    public SearchApiPoiItem getItem(int position) {

        if (model == null)
            return null;
        else
            return model.getPoiItem(position);
    }

    public void setModel(SearchApiItemModel model) {

        this.model = model;
        // Invalidates rather than just notifying a change, since the whole result set is swapped.
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {

        if (model == null)
            return 0;
        else
            return model.getPoiItems().size();
    }

    @Override
    public long getItemId(int x) {

        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Ignores any recycled view and inflates a new row and holder on every call; both layouts
        // must contain the label id looked up below.
        if (mode == SearchMode.SEARCH_SCREEN)
            convertView = inflater.inflate(R.layout.list_row_search_result_list, parent, false);
        else
            convertView = inflater.inflate(R.layout.list_row_search_result_navigation, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.label = (TextView) convertView.findViewById(R.id.list_row_search_result_list_tv_label);
        convertView.setTag(holder);

        final SearchApiPoiItem poiItem = getItem(position);

        holder.label.setText(poiItem.getSearchResultListName());
        // The listener field is read at click time, so one assigned after the rows are drawn still
        // receives taps, and a null listener makes a tap do nothing.
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onPoiPicked(poiItem);
            }
        });

        return convertView;
    }
}
