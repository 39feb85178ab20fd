/*
 * Lists POI search results, showing at most three while collapsed and all of them once expanded,
 * with one extra row after the shown items that switches between the two. getCount, getView and
 * getPoiAt share the same limit (three, or the item count) to tell item rows from the toggle row.
 * getPoiAt flips the state itself when the toggle row is picked.
 */
package app.ui.adapter;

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

public class PoiListAdapter extends ArrayAdapter
{
    class PoiViewHolder
    {
        public TextView label;
        public ImageView icon;
    }

    private Activity activity;
    private ArrayList items;
    private Boolean expanded = false;

    public PoiListAdapter (Activity activity, ArrayList items)
    {
        super(activity, 0, 0, items);
        this.activity = activity;
        this.items = items;
    }

    public SearchApiPoiItem getPoiAt (int position)
    {
        if (items != null && items.size() != 0)
        {
            // A position at or beyond the limit is the toggle row, which flips the state and
            // returns null. With five items collapsed, position 3 expands the list; once expanded,
            // position 5 collapses it.
            int limit = expanded ? items.size() : 3;
            if (position < limit)
            {
                // Returns null for positions past a short list, for example position 2 of two
                // items.
                return position < items.size() ? (SearchApiPoiItem) items.get(position) : null;
            }
            else
            {
                toggleExpanded();
            }
        }
        return null;
    }

    public void setItems (ArrayList items)
    {
        this.items = items;
        notifyDataSetChanged();
    }

    public void toggleExpanded ()
    {
        expanded = !expanded;
        notifyDataSetChanged();
    }

    @Override
    public int getCount ()
    {
        if (expanded)
        {
            // Expanded adds the toggle row after all items, so five items give six rows.
            return items != null ? items.size() + 1 : 0;
        } else {
            // Collapsed with more than 3 items is 4 rows (3 items plus the toggle); otherwise it is
            // the item count.
            return items != null ? (items.size() > 3 ? 4 : items.size()) : 0; 
        }
    }

    @Override
    public View getView (final int position, View convertView, ViewGroup parent)
    {
        View rowView = convertView;

        if (rowView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(activity);
            rowView = inflater.inflate(R.layout.poi_item, null);

            final PoiViewHolder holder = new PoiViewHolder();
            holder.label = (TextView) rowView.findViewById (R.id.tvName);
            holder.icon = (ImageView) rowView.findViewById(R.id.ivPoiSelected);
            rowView.setTag(holder);
        }

        final PoiViewHolder holder = (PoiViewHolder) rowView.getTag();

        // the row after the shown items toggles between more and less
        int limit = expanded ? items.size() : 3;
        // When collapsed with three or fewer items, getCount stops before position 3, so the
        // toggle row is never drawn.
        if (position == limit)
        {
            holder.label.setText (expanded ? "LESS" : "MORE");
            holder.icon.setVisibility(View.GONE);
        }
        else {
            if (items != null && items.size() > 0)
            {
                try
                {
                    SearchApiPoiItem location = (SearchApiPoiItem) items.get(position);
                    holder.label.setText (location.getDisplayName());

                    holder.icon.setVisibility(View.VISIBLE);
                }
                catch (Exception e)
                {
                    // A failed lookup or cast blanks the row instead of leaving a recycled row's
                    // old text.
                    holder.label.setText("");
                    holder.icon.setVisibility(View.GONE);
                }
            }
        }
        return rowView;
    }

}
