/*
 * Renders one list row per WeatherWeekModel day, showing a day label, a weather icon, converted
 * max and min temperatures, precipitation and wind. The UTC offset is read once in the
 * constructor, from either a LocationModel or a FourteenDaysModel, and every time value goes
 * through it, so "Today" and "Tomorrow" follow the location's own calendar. The range picks the
 * row layout and icon size, and for SEVEN it stretches rows to share the parent's height. Data
 * arrives through setDays, and rows are filled in getView.
 */
package app.ui.adapter;

import android.app.Activity;
import android.app.AlarmManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.LocationDisplayUtils;
import com.solvivik.morecast.common.UnitConverter;
import com.solvivik.morecast.model.FourteenDaysModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;

import java.util.ArrayList;
import java.util.List;

public class WeekForecastAdapter extends BaseAdapter {

    public static enum ForecastRange {SEVEN, FOURTEEN}
    /**
     * Default only; both constructors overwrite it.
     */
    private ForecastRange range = ForecastRange.SEVEN;

    class ViewHolder {

        protected TextView dayLabel;
        protected ImageView weatherIcon;
        protected TextView maxTemp;
        protected TextView minTemp;
        protected TextView precipText;
        protected TextView windText;
        protected ImageView windArrow;
        protected ImageView precipIcon;
        protected LinearLayout primaryRow;
        protected LinearLayout secondaryRow;
    }

    /**
     * Raw list whose elements are WeatherWeekModel instances; getView casts each one.
     */
    private List days;
    private Activity activity;

    /**
     * Seconds added to UTC start times for day labels, dates and today/tomorrow checks.
     */
    private int utcOffsetSeconds = 0;

    public WeekForecastAdapter(Activity context, LocationModel lm, ForecastRange range) {
        this.days = new ArrayList();
        activity = context;
        this.range = range;
        utcOffsetSeconds = lm.getUtcOffsetSeconds();
    }

    public WeekForecastAdapter(Activity context, FourteenDaysModel weathermodel, ForecastRange range) {
        this.days = new ArrayList();
        activity = context;
        this.range = range;
        utcOffsetSeconds = weathermodel.getUtcOffsetSeconds();
    }

    public void setDays(List d) {

        // A null or empty list is ignored, so the previous days stay on screen.
        if (d != null && !d.isEmpty()) {

            days.clear();
            days.addAll(d);

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Both ranges count every stored day.
        if (range == ForecastRange.SEVEN) {
            return days.size();
        }
        else {
            return days.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder holder;

        if (view == null) {

            if (range == ForecastRange.SEVEN) {
                view = LayoutInflater.from(activity).inflate(R.layout.list_row_forecast_7days, null);
                // Splits the parent's height over the rows: for a 700 px parent and 7 days, (700 /
                // 7) - 1 = 99 px. This runs only when a row is first inflated.
                view.setMinimumHeight((parent.getHeight() / getCount()) - 1);
            }
            else {
                // The 14-day layout is read with the same 7-days view ids below, so it must define
                // all of them.
                view = LayoutInflater.from(activity).inflate(R.layout.list_row_forecast_14days, null);
            }

            holder = new ViewHolder();

            holder.dayLabel = (TextView) view.findViewById(R.id.list_row_forecast_7days_tv_day);
            holder.weatherIcon = (ImageView) view.findViewById(R.id.list_row_forecast_7days_iv_weather_icon);
            holder.maxTemp = (TextView) view.findViewById(R.id.list_row_forecast_7days_tv_max_temp);
            holder.minTemp = (TextView) view.findViewById(R.id.list_row_forecast_7days_tv_min_temp);
            holder.precipText = (TextView) view.findViewById(R.id.list_row_forecast_7days_tv_precip_text);
            holder.windText = (TextView) view.findViewById(R.id.list_row_forecast_7days_tv_wind_text);
            holder.windArrow = (ImageView) view.findViewById(R.id.list_row_forecast_7days_iv_wind_direction);
            holder.precipIcon = (ImageView) view.findViewById(R.id.list_row_forecast_7days_iv_precip_icon);
            holder.primaryRow = (LinearLayout) view.findViewById(R.id.list_row_forecast_7days_ll_primary_row);
            holder.secondaryRow = (LinearLayout) view.findViewById(R.id.list_row_forecast_7days_ll_secondary_row);

            view.setTag(holder);
        }

        holder = (ViewHolder) view.getTag();

        // Returns the bare row when there is no data, so days.get(position) never runs on an empty
        // list.
        if (days == null || days.size() == 0)
            return view;

        WeatherWeekModel wwm = (WeatherWeekModel)days.get(position);

        // Forces both rows visible, since the same row view may be reused.
        holder.primaryRow.setVisibility(View.VISIBLE);
        holder.secondaryRow.setVisibility(View.VISIBLE);

        // Compact small icons apply only to the SEVEN range; FOURTEEN always uses large icons.
        if (range == ForecastRange.SEVEN && MyApplication.getInstance().useCompactIcons()) {
            holder.weatherIcon.setImageResource(LocationDisplayUtils.getSmallIconResId(wwm.getWxType(), true));
        }
        else {
            holder.weatherIcon.setImageResource(LocationDisplayUtils.getLargeIconResId(wwm.getWxType(), true));
        }

        String day = FormatUtils.getInstance().formatWeekdayUtc(wwm.getStartTime(), utcOffsetSeconds);

        // Both values include the offset. With midnight T, a start at T + 3 h is labelled Today,
        // one at T + 27 h is labelled Tomorrow, and anything else keeps its weekday. INTERVAL_DAY
        // is 86,400,000 ms.
        long dateMillis = CommonUtils.addSecondsToMillisUtc(wwm.getStartTime(), utcOffsetSeconds);
        long todayMillisUtc = CommonUtils.getUtcMidnightMillisWithOffset(utcOffsetSeconds);

        if (dateMillis >= todayMillisUtc && dateMillis < (todayMillisUtc + AlarmManager.INTERVAL_DAY)) {
            day = activity.getString(R.string.Home_Tv_Today);
        }
        else if (dateMillis >= (todayMillisUtc + AlarmManager.INTERVAL_DAY) && dateMillis < (todayMillisUtc + (AlarmManager.INTERVAL_DAY * 2))) {
            day = activity.getString(R.string.Home_Tv_Tomorrow);
        }

        // The label ends up as, for example, "Today, " followed by the short date.
        day += ", " + FormatUtils.getInstance().formatShortDateUtc(wwm.getStartTime(), utcOffsetSeconds);

        holder.dayLabel.setText(day);

        holder.maxTemp.setText(FormatUtils.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(wwm.getTempMax())));
        holder.minTemp.setText(FormatUtils.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(wwm.getTempMin())));

        //Rain Snow
        if (wwm.getPrecType() == 4 || wwm.getPrecType() == 3) {

            // Precipitation types 3 and 4 show the snowfall amount; type 4 gets the snow icon and
            // type 3 the mixed rain-snow icon.
            holder.precipText.setText(FormatUtils.getInstance().formatSnowfallWithUnit(UnitConverter.convertSnowfall(wwm.getSnow()), activity));

            if (wwm.getPrecType() == 4) {
                holder.precipIcon.setImageResource(R.drawable.ic_gl_list_snow_alpha);
            }
            else {
                holder.precipIcon.setImageResource(R.drawable.ic_gl_rain_snow_003);
            }

            // Days without snow get the large scale factor as alpha and snowy days the small one.
            // Only the text's alpha is compared, which works because text and icon are always set
            // together, so an unchanged value is not set again.
            if (!wwm.hasSnow() && holder.precipText.getAlpha() != CommonUtils.getScaleFactorLarge(activity)) {
                holder.precipText.setAlpha(CommonUtils.getScaleFactorLarge(activity));
                holder.precipIcon.setAlpha(CommonUtils.getScaleFactorLarge(activity));
            }
            else if (wwm.hasSnow() && holder.precipText.getAlpha() != CommonUtils.getScaleFactorSmall(activity)) {
                holder.precipText.setAlpha(CommonUtils.getScaleFactorSmall(activity));
                holder.precipIcon.setAlpha(CommonUtils.getScaleFactorSmall(activity));
            }

        }
        //Rain
        else {

            // Every other type shows the rain amount with the rain icon.
            holder.precipText.setText(FormatUtils.getInstance().formatPrecipitationWithUnit(UnitConverter.convertPrecipitation(wwm.getRain()), activity));
            holder.precipIcon.setImageResource(R.drawable.ic_gl_list_rain_alpha);

            // Same alpha rule as for snow, but "has precipitation" is measured against the
            // app-wide precipitation threshold.
            if (!wwm.hasPrecipitation(MyApplication.getInstance().getPrecipitationThreshold()) && holder.precipText.getAlpha() != CommonUtils.getScaleFactorLarge(activity)) {
                holder.precipText.setAlpha(CommonUtils.getScaleFactorLarge(activity));
                holder.precipIcon.setAlpha(CommonUtils.getScaleFactorLarge(activity));
            }
            else if (wwm.hasPrecipitation(MyApplication.getInstance().getPrecipitationThreshold()) && holder.precipText.getAlpha() != CommonUtils.getScaleFactorSmall(activity)) {
                holder.precipText.setAlpha(CommonUtils.getScaleFactorSmall(activity));
                holder.precipIcon.setAlpha(CommonUtils.getScaleFactorSmall(activity));
            }
        }

        // Wind speed is converted to the user's unit before formatting.
        holder.windText.setText(FormatUtils.getInstance().formatWindSpeedWithUnitSwitch(UnitConverter.convertWindSpeed(wwm.getWindSpeed()), activity));

        //+180 in order to flip the arrow
        float angle = (float)Math.toDegrees(wwm.getWindDirection()) + 180;
        // The direction is read as radians: π/2 becomes 90°, plus 180 gives a rotation of 270°.
        holder.windArrow.setRotation(angle);

        return view;
    }
}
