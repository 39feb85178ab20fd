/*
 * Shows each waypoint of a route as a list row with place name, maneuver time, weather icon,
 * temperature, wind and precipitation. Rows come from a list handed to setData, which stores it
 * and triggers a redraw; until then the adapter reports zero rows. getView inflates a row only
 * when no recycled view is given, caches its child views in a holder kept as the view tag, and
 * rewrites every cached view on each call so a recycled row shows the new item. Precipitation is
 * first shown as rain, then overridden for the snow and mixed types.
 */
package com.solvivik.morecast.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.IconUtils;
import com.solvivik.morecast.common.UnitUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.response.RoutingModel;

import java.util.ArrayList;

public class NavigateListAdapter extends ArrayAdapter<RoutingModel.RouteListInfo> {
    /**
     * Codes compared with getPrecType(); only the snow and snow-and-rain codes change how a row is
     * drawn here.
     */
    public static final int PRECIPITATION_TYPE_NONE = 0;
    public static final int PRECIPITATION_TYPE_RAIN = 1;
    public static final int PRECIPITATION_TYPE_FREEZING_RAIN = 2;
    public static final int PRECIPITATION_TYPE_SNOW_AND_RAIN = 3;
    public static final int PRECIPITATION_TYPE_SNOW = 4;
    private Context context;
    /**
     * Held apart from the ArrayAdapter's own storage, which the constructor leaves empty; getCount
     * and getItem read only this field, and it is null until setData is called.
     */
    private ArrayList<RoutingModel.RouteListInfo> items;

    public NavigateListAdapter(Context context) {
        super(context, R.layout.item_navigate_list);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reports zero rows before setData, so the list never asks for a row while items is still
        // null.
        return items == null ? 0 : items.size();
    }

    @Override
    public RoutingModel.RouteListInfo getItem(int position) {
        // Has no null check, so callers must keep position below getCount(), which is zero until
        // data is set.
        return items.get(position);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View listItemView = convertView;

        if (listItemView == null) {
            listItemView = LayoutInflater.from(context).inflate(R.layout.item_navigate_list, null);
            // The holder caches the findViewById lookups so recycled rows can be rebound without
            // searching the view tree again.
            NavigateListHolder holder = new NavigateListHolder();
            holder.locationView = (TextView) listItemView.findViewById(R.id.tvLocation);
            holder.timeView = (TextView) listItemView.findViewById(R.id.tvTime);
            holder.weatherIconView = (ImageView) listItemView.findViewById(R.id.ivWeather);
            holder.tempView = (TextView) listItemView.findViewById(R.id.tvTemp);
            holder.windValueView = (TextView) listItemView.findViewById(R.id.tvWindVal);
            holder.windIconView = (ImageView) listItemView.findViewById(R.id.ivWind);
            holder.rainValueView = (TextView) listItemView.findViewById(R.id.tvRainVal);
            holder.rainIconView = (ImageView) listItemView.findViewById(R.id.ivRain);
            listItemView.setTag(holder);
        }

        // Works for both new and recycled rows because every row built above carries its holder as
        // the tag.
        NavigateListHolder holder = (NavigateListHolder) listItemView.getTag();
        if (items != null) {
            RoutingModel.RouteListInfo item = items.get(position);

            Utils.log("NavigateListAdapter.getView: " + item.toString());

            holder.locationView.setText(item.getName());
            holder.timeView.setText(item.getManeuverTimeFormatted());
            holder.weatherIconView.setImageResource(IconUtils.getWeatherStripeIcon(item.getRouteInfoWeather().getWxType(), item.isDaylight()));
            holder.tempView.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(item.getRouteInfoWeather().getTemp())));
            holder.windValueView.setText(FormatUtils.get().getVelocityValueWithUnitNoComma(UnitUtils.getVelocityValue(item.getRouteInfoWeather().getWind()), context));
            // The direction goes through Math.toDegrees, so it is taken as radians, and is then
            // turned half a turn; for example 0 rad gives a 180 degree rotation.
            holder.windIconView.setRotation((float) Math.toDegrees(item.getRouteInfoWeather().getWindDirection()) + 180f);
            // Amounts below 0.05, in the raw unit before UnitUtils converts them, dim the icon and
            // the value to 30% opacity; 0.04 gives 0.3 while 0.05 stays at 1. Alpha is set on
            // every bind because rows are recycled.
            float alpha = 1f;
            if (item.getRouteInfoWeather().getRain() < 0.05) {
                alpha = 0.3f;
            }
            holder.rainIconView.setAlpha(alpha);
            // The raindrop and the rain-formatted value are written on every bind so a recycled
            // row that showed snow is reset; the branches below overwrite them for snow types.
            holder.rainIconView.setImageResource(R.drawable.raindrop);
            holder.rainValueView.setText(FormatUtils.get().getLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getLengthValue(item.getRouteInfoWeather().getRain()), context));

            if (item.getRouteInfoWeather().getPrecType() == PRECIPITATION_TYPE_SNOW) {
                holder.rainValueView.setText(FormatUtils.get().getSnowLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getSnowLengthValue(item.getRouteInfoWeather().getRain()), context));
                holder.rainIconView.setImageResource(R.drawable.snowflake);
            } else if (item.getRouteInfoWeather().getPrecType() == PRECIPITATION_TYPE_SNOW_AND_RAIN) {
                holder.rainValueView.setText(FormatUtils.get().getSnowLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getLengthValue(item.getRouteInfoWeather().getRain()), context));
                holder.rainIconView.setImageResource(R.drawable.snow_and_rain);
            }
            holder.rainValueView.setAlpha(alpha);
        }
        return listItemView;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list appear on the
     * next redraw; passing null empties the list.
     */
    public void setData(ArrayList<RoutingModel.RouteListInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class NavigateListHolder {
        protected TextView locationView;
        protected TextView timeView;
        protected ImageView weatherIconView;
        protected TextView tempView;

        protected TextView windValueView;
        protected ImageView windIconView;

        protected TextView rainValueView;
        protected ImageView rainIconView;
    }
}
