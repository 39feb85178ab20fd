/*
 * Shows a list of points, each row with a place name, a maneuver time and weather values for that
 * point. getView binds a row from a PoiModelWithManouverTime and asks loadLocationName for the
 * place name. That method reads locationNameCache under a "lat/lon" key or starts geocoding with a
 * LocationNameCallback. Through LocationNameUpdater on the UI thread, the callback writes the name
 * only if the row still carries the same key, and it fills the cache. activity and
 * locationNameCache are package-visible for those two helpers.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.LocationDisplayUtils;
import com.solvivik.morecast.common.UnitConverter;
import com.solvivik.morecast.model.map.PoiModelWithManouverTime;

import java.util.ArrayList;
import java.util.HashMap;

import jodd.util.StringUtil;

public class ManeuverTimeAdapter extends ArrayAdapter
{

    class ManeuverViewHolder
    {

        protected TextView  locationName;
        protected TextView  manouverTime;
        protected ImageView icon;
        protected TextView  temperature;
        protected TextView  wind;
        protected ImageView windArrow;
        protected TextView  humidity;
        protected ImageView precipIcon;
    }

    Activity             activity;
    /**
     * Maps "lat/lon" keys to formatted names, with one entry per distinct point looked up.
     */
    public HashMap       locationNameCache = new HashMap();

    private ArrayList    items;
    private Context      context;

    public ManeuverTimeAdapter (Activity activity)
    {
        super(activity, R.layout.maneuver_time_item);

        this.activity = activity;
        context = activity;
    }

    /**
     * Splits on single spaces, lowercases each word, passes it through StringUtil.a and rejoins
     * the words with single spaces. Any exception, including one from a null input, returns the
     * input unchanged.
     */
    final String capitalizeWords (String string)
    {
        try
        {
            String result = new String();
            String[] stringArray = string.split(" ");
            for (int i = 0; i < stringArray.length; i++)
            {
                stringArray[i] = StringUtil.a(stringArray[i].toLowerCase());
                result += stringArray[i] + (i < stringArray.length - 1 ? " " : "");
            }
            return result;
        }
        catch (Exception e)
        {
            return string;
        }
    }

    @Override
    public PoiModelWithManouverTime getItem (int position)
    {
        return (PoiModelWithManouverTime) items.get(position);
    }

    public void loadLocationName (double lat, double lon, final TextView textView)
    {
        final String key = lat + "/" + lon;
        // The row's key tells a late result from an earlier lookup that the recycled row now
        // shows another point.
        textView.setTag(key);

        if (locationNameCache.containsKey(key))
        {
            textView.setText((CharSequence) locationNameCache.get(key));
        }
        else
        {
            textView.setText("");
            GeoCoderHelper.getInstance().startGeoCoding(lat, lon, new LocationNameCallback(this, textView, key));
        }
    }

    public void setItems (ArrayList items)
    {
        // Items bypass ArrayAdapter's own storage; getCount, getItem and getView read this list
        // instead.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount ()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean hasStableIds ()
    {
        return true;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent)
    {
        View rowView = convertView;

        if (rowView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.maneuver_time_item, null);

            final ManeuverViewHolder holder = new ManeuverViewHolder();

            holder.locationName = (TextView) rowView.findViewById(R.id.locationName);
            holder.manouverTime = (TextView) rowView.findViewById(R.id.manouverTime);
            holder.icon = (ImageView) rowView.findViewById(R.id.maneuver_summary_wind_icon);
            holder.temperature = (TextView) rowView.findViewById(R.id.maneuver_summary_temparature);
            holder.wind = (TextView) rowView.findViewById(R.id.maneuver_summary_wind);
            holder.windArrow = (ImageView) rowView.findViewById(R.id.maneuver_summary_wind_arrow_icon);
            holder.humidity = (TextView) rowView.findViewById(R.id.maneuver_summary_humidity);
            holder.precipIcon = (ImageView) rowView.findViewById(R.id.maneuver_summary_humidity_icon);

            rowView.setTag(holder);
        }

        final ManeuverViewHolder holder = (ManeuverViewHolder) rowView.getTag();

        if (items != null)
        {
            final PoiModelWithManouverTime item = (PoiModelWithManouverTime) items.get(position);

            // Placeholder items keep the row's height but hide every view, and the method returns
            // before any text is set.
            holder.locationName.setVisibility(item.isEmpty() ? View.INVISIBLE : View.VISIBLE);
            holder.manouverTime.setVisibility(item.isEmpty() ? View.INVISIBLE : View.VISIBLE);
            holder.icon.setVisibility(item.isEmpty() ? View.INVISIBLE : View.VISIBLE);
            holder.temperature.setVisibility(item.isEmpty() ? View.INVISIBLE : View.VISIBLE);
            holder.wind.setVisibility(item.isEmpty() ? View.INVISIBLE : View.VISIBLE);
            holder.windArrow.setVisibility(item.isEmpty() ? View.INVISIBLE : View.VISIBLE);
            holder.humidity.setVisibility(item.isEmpty() ? View.INVISIBLE : View.VISIBLE);
            holder.precipIcon.setVisibility(item.isEmpty() ? View.INVISIBLE : View.VISIBLE);
            // Clearing the tag first means a late geocoding result for the point this recycled row
            // showed before no longer matches, so it is not written here.
            holder.locationName.setTag(null);

            if (item.isEmpty()) return rowView;

            loadLocationName(item.getPoiModel().getLatitude(), item.getPoiModel().getLongitude(), holder.locationName);

            holder.manouverTime.setText(item.getManouverTime());

            int iconRes = LocationDisplayUtils.getWindIconResId(item.getPoiModel().getWeatherIcon(), item.getPoiModel().isDaylight());
            holder.icon.setImageResource(iconRes);

            holder.temperature
                .setText(FormatUtils.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(item.getPoiModel().getTemperature())));
            holder.wind.setText(FormatUtils.getInstance().formatWindSpeedWithUnit(UnitConverter.convertWindSpeed(item.getPoiModel().getWind()), context));
            // The direction is converted from radians and turned by 180 degrees; for example, π/2
            // gives 270.
            holder.windArrow.setRotation((float) Math.toDegrees(item.getPoiModel().getWindDirection()) + 180);

            float alpha = 1.0f;

            // Below 0.05, the precipitation value and its icon are dimmed to 30 percent opacity.
            if (item.getPoiModel().getHumidityRelative() < 0.05)
            {
                alpha = 0.3f;
            }

            holder.precipIcon.setAlpha(alpha);
            holder.humidity.setAlpha(alpha);

            holder.humidity
                .setText(FormatUtils.getInstance().formatPrecipitationWithUnitLabel(UnitConverter.convertPrecipitation(item.getPoiModel().getHumidityRelative()),
                    context));
            // The rain icon and precipitation text are the default; type 4 replaces them with
            // snowfall text and the snow icon, and type 3 with the sleet icon.
            holder.precipIcon.setImageResource(R.drawable.ic_detail_rain);

            if (item.getPoiModel().getPrecType() == 4)
            {
                holder.humidity.setText(FormatUtils.getInstance().formatSnowfallWithUnitLabel(
                    UnitConverter.convertSnowfall(item.getPoiModel().getHumidityRelative()), context));
                holder.precipIcon.setImageResource(R.drawable.ic_detail_snow);
            }
            else if (item.getPoiModel().getPrecType() == 3)
            {
                holder.humidity.setText(FormatUtils.getInstance().formatSnowfallWithUnitLabel(
                    UnitConverter.convertPrecipitation(item.getPoiModel().getHumidityRelative()), context));
                holder.precipIcon.setImageResource(R.drawable.ic_detail_sleet);
            }
        }

        return rowView;
    }
}
