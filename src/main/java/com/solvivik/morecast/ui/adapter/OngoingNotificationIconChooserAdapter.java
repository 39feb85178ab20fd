/*
 * Backs a list of two localized choices, a custom temperature label and a weather symbol label,
 * both added in the constructor. It also tracks a selected index that callers set and read.
 * getView inflates each row once, keeps its TextView in a holder stored as the view's tag, and
 * fills the label by position. getItem returns null and getItemId returns 0, so callers read the
 * chosen label through getSelectedItemString instead.
 */
package com.solvivik.morecast.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvivik.morecast.R;

import java.util.ArrayList;

public class OngoingNotificationIconChooserAdapter extends BaseAdapter
{
    private ArrayList<String> data = new ArrayList<>();
    private final Activity activity;
    /**
     * Starts at 0, so the first entry (custom temperature) is selected until setSelectedPosition
     * changes it.
     */
    private int selectedPosition = 0;

    private boolean hasAlreadySelectedLocation = false;

    public OngoingNotificationIconChooserAdapter(Activity activity)
    {
        this.activity = activity;
        data.add(0, activity.getResources().getString(R.string.settings_units_custom_temperature));
        data.add(1, activity.getResources().getString(R.string.weather_symbol));
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    public void setSelectedPosition(int pos)
    {
        // Positions at or past the item count are ignored: with two items, setSelectedPosition(2)
        // leaves the selection as it was and triggers no refresh.
        if (pos < getCount())
        {
            selectedPosition = pos;
            notifyDataSetChanged();
        }
    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    public String getSelectedItemString()
    {
        String label = null;
        // data.get throws for an index outside the list; the exception is printed and null is
        // returned instead of a label.
        try
        {
            label = data.get(selectedPosition);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return label;
    }

    @Override
    public View getView(int index, View view, ViewGroup parentView)
    {
        // Recycled rows arrive with a holder already in their tag, so inflation and the
        // findViewById lookup happen only once per new row.
        if (view == null)
        {
            // инфлейтим лейаут
            view = LayoutInflater.from(activity).inflate(R.layout.item_favorite_notification, null);

            // заполняем холдер
            ViewHolder holder = new ViewHolder();
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            view.setTag(holder);
        }

        // вот и сам холдер
        final ViewHolder holder = (ViewHolder) view.getTag();

        if (data != null && data.size() != 0)
        {
            String text = data.get(index);
            holder.tvName.setText(text);
        }
        return view;
    }

    class ViewHolder
    {
        public TextView tvName;
    }
}
