/*
 * Builds one row per forecast day with a date label, weather icon, highest and lowest temperature,
 * precipitation and wind, in either a seven-day or a fourteen-day layout. The UTC offset is read
 * at construction, from either a fourteen-days model or a location, and used for every date
 * calculation. setData copies a non-empty list into the owned list and redraws; getView inflates a
 * row once, caches its views in a holder tag and rebinds them from that day's model. A day is
 * labelled today or tomorrow when its offset-shifted start falls in the first or second day after
 * the day beginning Utils returns for the same offset.
 */
package com.solvivik.morecast.ui.adapter;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.IconUtils;
import com.solvivik.morecast.common.UnitUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.model.FourteenDaysModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;

import java.util.ArrayList;
import java.util.List;

public class SevenFourteenDaysAdapter extends BaseAdapter {
    public enum Type {
        SEVEN, FOURTEEN;
    }

    /**
     * Picks the row layout, the minimum row height and the weather icon set.
     */
    private Type type = Type.SEVEN;
    private Activity activity;
    private List<WeatherWeekModel> weeks = new ArrayList<>();
    /**
     * Applied to each day's start time for the day name, the date and the today or tomorrow check.
     */
    private int utcOffsetSeconds = 0;
    /**
     * Same codes as getPrecType() returns; both snow codes switch the row to snow amounts and
     * units.
     */
    public static final int PRECIPITATION_TYPE_SNOW = 4;
    public static final int PRECIPITATION_TYPE_SNOW_AND_RAIN = 3;

    public SevenFourteenDaysAdapter(Activity activity, FourteenDaysModel fourteenDaysModel, Type type) {
        this.activity = activity;
        this.type = type;
        utcOffsetSeconds = fourteenDaysModel.getUtcOffsetSeconds();

    }

    public SevenFourteenDaysAdapter(Activity activity, LocationModel location, Type type) {
        this.activity = activity;
        this.type = type;
        utcOffsetSeconds = location.getUtcOffsetSeconds();
    }

    @Override
    public int getCount() {
        // Both branches return the same count: one row per day set.
        if (type == Type.SEVEN) {
            return weeks.size();
        } else {
            return weeks.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the day's model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View listItemView = convertView;

        if (listItemView == null) {
            if (type == Type.SEVEN) {
                listItemView = LayoutInflater.from(activity).inflate(R.layout.seven_days_item, null);
                // In seven-day mode each new row gets the list height split evenly by the row
                // count, minus one pixel; a 700 px list with 7 days gives 99 px. This needs
                // getCount() above zero and a parent that has already been measured.
                listItemView.setMinimumHeight((parent.getHeight() / getCount()) - 1);
            } else {
                listItemView = LayoutInflater.from(activity).inflate(R.layout.fourteen_days_item, null);
            }

            SevenFourteenDaysHolder holder = new SevenFourteenDaysHolder();
            holder.dateView = (TextView) listItemView.findViewById(R.id.tvDate);
            holder.weatherIconView = (ImageView) listItemView.findViewById(R.id.ivWeather);
            holder.maxTempView = (TextView) listItemView.findViewById(R.id.tvMaxTemp);
            holder.minTempView = (TextView) listItemView.findViewById(R.id.tvMinTemp);
            holder.precipitationView = (TextView) listItemView.findViewById(R.id.tvPrecipitation);
            holder.windIndexView = (TextView) listItemView.findViewById(R.id.tvWindIndex);
            holder.windIconView = (ImageView) listItemView.findViewById(R.id.ivWind);
            holder.rainIconView = (ImageView) listItemView.findViewById(R.id.ivRain);
            holder.precipLayout = (LinearLayout) listItemView.findViewById(R.id.llFourteenPrecip);
            holder.tempLayout = (LinearLayout) listItemView.findViewById(R.id.llMinMaxTemp);
            listItemView.setTag(holder);
        }

        SevenFourteenDaysHolder holder = (SevenFourteenDaysHolder) listItemView.getTag();
        if (weeks != null && weeks.size() != 0) {
            WeatherWeekModel week = weeks.get(position);
            // Both layouts are made visible on every bind.
            holder.precipLayout.setVisibility(View.VISIBLE);
            holder.tempLayout.setVisibility(View.VISIBLE);
            // Stripe icons are used only for seven-day rows on devices at or over the sw500 size;
            // every other case uses graph-detail icons. The daytime variant is always requested.
            if (type == Type.SEVEN && MyApplication.get().isDeviceAtOrOverSW500()) {
                holder.weatherIconView.setImageResource(IconUtils.getWeatherStripeIcon(week.getWxType(), true));
            } else {
                holder.weatherIconView.setImageResource(IconUtils.getWeatherStripeIconGraphDetail(week.getWxType(), true));
            }
            String day = FormatUtils.get().getLocalTimeDayNameString(week.getStartTime(), utcOffsetSeconds);
            // The shifted start is compared with the same-offset day beginning; a start 30 hours
            // later falls in the second 24-hour window and is labelled tomorrow, while 50 hours
            // keeps the weekday name.
            long weatherTime = Utils.getTimeStampWithUtcOffset(week.getStartTime(),utcOffsetSeconds);
            long todayBeginnings = Utils.getTodayBeginningInMillisWithUTCOffset(utcOffsetSeconds);
            if (weatherTime >= todayBeginnings && weatherTime < todayBeginnings + DateUtils.DAY_IN_MILLIS) {
                day = activity.getString(R.string.week_today);
            } else if (weatherTime >= todayBeginnings + DateUtils.DAY_IN_MILLIS && weatherTime < todayBeginnings + 2 * DateUtils.DAY_IN_MILLIS) {
                day = activity.getString(R.string.week_tomorrow);
            }
            // The weekday, today or tomorrow label is always followed by a comma and the local
            // date.
            day += ", " + FormatUtils.get().getLocalDateString(week.getStartTime(), utcOffsetSeconds);
            holder.dateView.setText(day);
            holder.maxTempView.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(week.getTempMax())));
            holder.minTempView.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(week.getTempMin())));
            // Snow and mixed types show the snow amount in snow units; all other types show the
            // rain amount.
            if (week.getPrecType() == PRECIPITATION_TYPE_SNOW || week.getPrecType() == PRECIPITATION_TYPE_SNOW_AND_RAIN) {
                holder.precipitationView.setText(FormatUtils.get().getSnowLengthValueWithUnit(UnitUtils.getSnowLengthValue(week.getSnow()), activity));
                if (week.getPrecType() == PRECIPITATION_TYPE_SNOW) {
                    holder.rainIconView.setImageResource(R.drawable.snowflake);
                } else {
                    holder.rainIconView.setImageResource(R.drawable.snow_and_rain);
                }
                // Alpha is written only when the value view differs from the target, and the icon
                // is always set along with it, so the two stay at the same opacity across recycled
                // rows.
                if (!week.hasSnow() && holder.precipitationView.getAlpha() != Utils.getAlphaInactive(activity)) {
                    holder.precipitationView.setAlpha(Utils.getAlphaInactive(activity));
                    holder.rainIconView.setAlpha(Utils.getAlphaInactive(activity));
                } else if (week.hasSnow() && holder.precipitationView.getAlpha() != Utils.getAlphaActive(activity)) {
                    holder.precipitationView.setAlpha(Utils.getAlphaActive(activity));
                    holder.rainIconView.setAlpha(Utils.getAlphaActive(activity));
                }
            } else {
                holder.precipitationView.setText(FormatUtils.get().getLengthValueWithUnit(UnitUtils.getLengthValue(week.getRain()), activity));
                holder.rainIconView.setImageResource(R.drawable.raindrop);
                // Rain rows are active only when hasPrecipitation says so for the rain unit index
                // chosen in the app.
                if (!week.hasPrecipitation(MyApplication.get().getUnitRainIndex()) && holder.precipitationView.getAlpha() != Utils.getAlphaInactive(activity)) {
                    holder.precipitationView.setAlpha(Utils.getAlphaInactive(activity));
                    holder.rainIconView.setAlpha(Utils.getAlphaInactive(activity));
                } else if (week.hasPrecipitation(MyApplication.get().getUnitRainIndex()) && holder.precipitationView.getAlpha() != Utils.getAlphaActive(activity)) {
                    holder.precipitationView.setAlpha(Utils.getAlphaActive(activity));
                    holder.rainIconView.setAlpha(Utils.getAlphaActive(activity));
                }
            }
            holder.windIndexView.setText(FormatUtils.get().getVelocityValueWithUnitOneFixedComma(UnitUtils.getVelocityValue(week.getWindSpeed()), activity));
            // The direction goes through Math.toDegrees, so it is taken as radians, then turned
            // half a turn; 0 rad gives 180 degrees.
            holder.windIconView.setRotation((float) Math.toDegrees(week.getWindDirection()) + 180f);
        }

        return listItemView;
    }

    /**
     * Null or empty input is ignored, so the previous days stay on screen; other lists are copied
     * in, not kept by reference.
     */
    public void setData(final List<WeatherWeekModel> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        weeks.clear();
        weeks.addAll(data);
        notifyDataSetChanged();
    }

    class SevenFourteenDaysHolder {
        protected TextView dateView;
        protected ImageView weatherIconView;
        protected TextView maxTempView;
        protected TextView minTempView;
        protected TextView precipitationView;
        protected TextView windIndexView;
        protected ImageView windIconView;
        protected ImageView rainIconView;
        protected LinearLayout precipLayout;
        protected LinearLayout tempLayout;
    }
}
