/*
 * Feeds an AdapterView list of forecast rows, where each row is a TabularAbstractDataModel of one
 * of four subclasses (24-hour, 3-day, 9-day or 14-day). setData copies the rows, drops the first
 * one for 24-hour data, inserts an empty advertisement row at index 5, stores the time-zone offset
 * and then notifies observers. getView reads the first row's class to choose the time range, which
 * sets the date format and whether one temperature or a max/min pair is shown. Row views are
 * inflated once and cached through a ViewHolder tag, so each bind resets any visibility or alpha
 * that an earlier row may have changed. The list starts empty, so nothing is shown until setData
 * runs.
 */
package com.solvivik.morecast.ui.adapter;

import android.app.Activity;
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
import com.solvivik.morecast.network.model.tabular.Tabular14DModel;
import com.solvivik.morecast.model.tabular.Tabular24HModel;
import com.solvivik.morecast.model.tabular.Tabular3DModel;
import com.solvivik.morecast.network.model.tabular.Tabular9DModel;
import com.solvivik.morecast.network.model.tabular.TabularAbstractDataModel;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;

import java.util.ArrayList;
import java.util.List;

public class TabularAdapter extends BaseAdapter {

    /**
     * Values of getPrecType() that switch a row to snow amounts; any other value is shown as rain.
     */
    public final static int PRECIPITATION_TYPE_SNOW_AND_RAIN = 3;
    public final static int PRECIPITATION_TYPE_SNOW = 4;

    /**
     * Context used to inflate rows and to resolve units, formatted temperatures and alpha levels.
     */
    private Activity activity;

    /**
     * Rows in display order, including the advertisement placeholder added by setData; it starts
     * empty, so getCount is 0 before the first setData.
     */
    private List<TabularAbstractDataModel> models = new ArrayList<TabularAbstractDataModel>();

    /**
     * Recomputed on each getView call from the class of models.get(0); it stays null until a row
     * of one of the four known subclasses is bound.
     */
    private BaseGraphDetailView.TimeRange timeRange;

    /**
     * Offset passed to FormatUtils for each date text; set only by setData.
     */
    private int timeZoneOffset;

    public TabularAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        // Hands back the position, not the row model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Row ids equal positions, so they shift when setData removes or inserts rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Child views are looked up only for a newly inflated row; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.tabular_adapter_item, null);

            ViewHolder holder = new ViewHolder();
            holder.weatherIcon = convertView.findViewById(R.id.ivWeatherIcon);
            holder.date = convertView.findViewById(R.id.tvDate);
            holder.simpleTemp = convertView.findViewById(R.id.tvSimpleTemp);
            holder.minMaxTempLayout = convertView.findViewById(R.id.llMinMaxTemp);
            holder.windSpeed = convertView.findViewById(R.id.tvWindSpeed);
            holder.windSpeedUnit = convertView.findViewById(R.id.tvWindSpeedUnit);
            holder.windIcon = convertView.findViewById(R.id.ivWind);
            holder.precipitationAmount = convertView.findViewById(R.id.tvPrecipitationAmount);
            holder.precipitationProbability = convertView.findViewById(R.id.tvPrecipitationProbability);
            holder.precipitationUnit = convertView.findViewById(R.id.tvPrecipitationUnit);
            holder.maxTemp = convertView.findViewById(R.id.tvMaxTemp);
            holder.minTemp = convertView.findViewById(R.id.tvMinTemp);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.content = convertView.findViewById(R.id.llContent);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // Returns the row unbound when there is no first row to read the time range from.
        if (models == null || models.size() == 0) {
            return convertView;
        }

        // The first row's subclass sets the layout for every row; for any row of another class the
        // cast below throws, and that row is logged and returned unbound.
        TabularAbstractDataModel dayOneModel = models.get(0);
        if (dayOneModel instanceof Tabular24HModel) {
            timeRange = BaseGraphDetailView.TimeRange.RANGE_24H;
        } else {
            if (dayOneModel instanceof Tabular3DModel) {
                timeRange = BaseGraphDetailView.TimeRange.RANGE_3D;
            } else if (dayOneModel instanceof Tabular9DModel) {
                timeRange = BaseGraphDetailView.TimeRange.RANGE_9D;
            } else if (dayOneModel instanceof Tabular14DModel) {
                timeRange = BaseGraphDetailView.TimeRange.RANGE_14D;
            }
        }

        TabularAbstractDataModel model = models.get(position);
        String dateText;

        // The advertisement placeholder carries no forecast values, so its content and divider are
        // hidden. The else branch makes them visible again because a recycled view may last have
        // shown an ad row.
        if (model.isAdvertisement()) {
            holder.content.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        } else {

            holder.content.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);

            // 24-hour rows show the local clock time and a single temperature.
            if (timeRange == BaseGraphDetailView.TimeRange.RANGE_24H) {
                Tabular24HModel model24h;
                try {
                    model24h = (Tabular24HModel) model;
                } catch (Exception e) {
                    Utils.logException(e);
                    return convertView;
                }
                Utils.log("StartTime24inFragment: " + model24h.getStartTime());
                dateText = FormatUtils.get().getLocalTime(model24h.getStartTime(), timeZoneOffset);

                holder.date.setText(dateText);

                // Switches to the single-temperature view only when the recycled row was last used
                // for a max/min pair.
                if (holder.simpleTemp.getVisibility() == View.GONE) {
                    holder.simpleTemp.setVisibility(View.VISIBLE);
                    holder.minMaxTempLayout.setVisibility(View.GONE);
                }
                holder.simpleTemp.setText(FormatUtils.get().getTempValueWithUnitOneFixedComma(UnitUtils.getTempValue(model24h.getTemp()), activity));
            }

            // 3-day rows show a shortened day name with hour and minute, plus max and min
            // temperatures.
            if (timeRange == BaseGraphDetailView.TimeRange.RANGE_3D) {

                Tabular3DModel model3D;
                try {
                    model3D = (Tabular3DModel) model;
                } catch (Exception e) {
                    Utils.logException(e);
                    return convertView;
                }

                Utils.log("StartTime3DinFragment: " + model3D.getStartTime());

                dateText = FormatUtils.get().getLocalTimeDayNameShortenedMinuteHour(model3D.getStartTime(), timeZoneOffset);

                holder.date.setText(dateText);

                if (holder.minMaxTempLayout.getVisibility() == View.GONE) {
                    holder.minMaxTempLayout.setVisibility(View.VISIBLE);
                    holder.simpleTemp.setVisibility(View.GONE);
                }

                holder.maxTemp.setText(FormatUtils.get().getTempValueWithUnitOneFixedComma(UnitUtils.getTempValue(model3D.getTempMax()), activity));
                holder.minTemp.setText(FormatUtils.get().getTempValueWithUnitOneFixedComma(UnitUtils.getTempValue(model3D.getTempMin()), activity));
            }

            // 9-day and 14-day rows use the same day-name format and max/min display; only the
            // model class differs.
            if (timeRange == BaseGraphDetailView.TimeRange.RANGE_9D) {

                Tabular9DModel model9D;
                try {
                    model9D = (Tabular9DModel) model;
                } catch (Exception e) {
                    Utils.logException(e);
                    return convertView;
                }

                Utils.log("StartTime9DinFragment: " + model9D.getStartTime());
                dateText = FormatUtils.get().getLocalTimeDayNameShortened(model9D.getStartTime(), timeZoneOffset);

                holder.date.setText(dateText);

                if (holder.minMaxTempLayout.getVisibility() == View.GONE) {
                    holder.minMaxTempLayout.setVisibility(View.VISIBLE);
                    holder.simpleTemp.setVisibility(View.GONE);
                }

                holder.maxTemp.setText(FormatUtils.get().getTempValueWithUnitOneFixedComma(UnitUtils.getTempValue(model9D.getTempMax()), activity));
                holder.minTemp.setText(FormatUtils.get().getTempValueWithUnitOneFixedComma(UnitUtils.getTempValue(model9D.getTempMin()), activity));
            }

            if (timeRange == BaseGraphDetailView.TimeRange.RANGE_14D) {

                Tabular14DModel model14D;
                try {
                    model14D = (Tabular14DModel) model;
                } catch (Exception e) {
                    Utils.logException(e);
                    return convertView;
                }

                Utils.log("StartTime14DinFragment: " + model14D.getStartTime());
                dateText = FormatUtils.get().getLocalTimeDayNameShortened(model14D.getStartTime(), timeZoneOffset);

                holder.date.setText(dateText);

                if (holder.minMaxTempLayout.getVisibility() == View.GONE) {
                    holder.minMaxTempLayout.setVisibility(View.VISIBLE);
                    holder.simpleTemp.setVisibility(View.GONE);
                }

                holder.maxTemp.setText(FormatUtils.get().getTempValueWithUnitOneFixedComma(UnitUtils.getTempValue(model14D.getTempMax()), activity));
                holder.minTemp.setText(FormatUtils.get().getTempValueWithUnitOneFixedComma(UnitUtils.getTempValue(model14D.getTempMin()), activity));
            }

            // The fields from here on come from the abstract model and apply to every
            // non-advertisement row, whatever the range.
            holder.weatherIcon.setImageResource(IconUtils.getWeatherStripeIcon(model.getWxType(), model.isDaylight()));

            holder.windSpeed.setText(FormatUtils.get().getVelocityValueNoUnit(UnitUtils.getVelocityValue(model.getWindSpeed())));
            // The second wind text view receives the gust speed, formatted like the wind speed and
            // without a unit.
            holder.windSpeedUnit.setText(FormatUtils.get().getVelocityValueNoUnit(UnitUtils.getVelocityValue(model.getWindGust())));

            // wind direction is in radians; the arrow points where the wind blows to
            holder.windIcon.setRotation((float) Math.toDegrees(model.getWindDirection()) + 180);

            // Precipitation types 3 and 4 show the snow amount in snow length units; every other
            // type shows rain in length units.
            if (model.getPrecType() != PRECIPITATION_TYPE_SNOW && model.getPrecType() != PRECIPITATION_TYPE_SNOW_AND_RAIN) {
                holder.precipitationAmount.setText(FormatUtils.get().getLengthValueWithOneOrTwoFixedComma(UnitUtils.getLengthValue(model.getRain())) + " " + FormatUtils.get().getLengthUnit(activity));
                holder.precipitationUnit.setText(FormatUtils.get().getLengthUnit(activity));
                // Alpha is set in both branches on all three views, so a recycled row never keeps
                // the opacity from its previous data. Whether rain counts as present also depends
                // on the user's rain unit index.
                if (!model.hasPrecipitation(MyApplication.get().getUnitRainIndex())) {
                    holder.precipitationAmount.setAlpha(Utils.getAlphaInactive(activity));
                    holder.precipitationProbability.setAlpha(Utils.getAlphaInactive(activity));
                    holder.precipitationUnit.setAlpha(Utils.getAlphaInactive(activity));
                } else {
                    holder.precipitationAmount.setAlpha(Utils.getAlphaActive(activity));
                    holder.precipitationProbability.setAlpha(Utils.getAlphaActive(activity));
                    holder.precipitationUnit.setAlpha(Utils.getAlphaActive(activity));

                }
            } else {
                holder.precipitationAmount.setText(FormatUtils.get().getSnowLengthValueWithOneOrTwoFixedComma(UnitUtils.getSnowLengthValue(model.getSnow())) + " " + FormatUtils.get().getSnowLengthUnit(activity));
                holder.precipitationUnit.setText(FormatUtils.get().getSnowLengthUnit(activity));
                // Snow presence is checked without a unit index.
                if (!model.hasSnow()) {
                    holder.precipitationAmount.setAlpha(Utils.getAlphaInactive(activity));
                    holder.precipitationProbability.setAlpha(Utils.getAlphaInactive(activity));
                    holder.precipitationUnit.setAlpha(Utils.getAlphaInactive(activity));
                } else {
                    holder.precipitationAmount.setAlpha(Utils.getAlphaActive(activity));
                    holder.precipitationProbability.setAlpha(Utils.getAlphaActive(activity));
                    holder.precipitationUnit.setAlpha(Utils.getAlphaActive(activity));
                }
            }

            // Probability text is set for rain rows and snow rows alike.
            holder.precipitationProbability.setText(FormatUtils.get().getPercentValFromProbabilityNoComma(model.getRainProbability()));
        }

        return convertView;
    }

    /**
     * Holds the child views found once per inflated row, so that rebinding a recycled row needs no
     * further findViewById calls.
     */
    class ViewHolder {
        private ImageView weatherIcon;
        private TextView date;
        private TextView simpleTemp;
        private View minMaxTempLayout;
        private TextView windSpeed;
        private TextView windSpeedUnit;
        private ImageView windIcon;
        private TextView precipitationAmount;
        private TextView precipitationProbability;
        private TextView precipitationUnit;
        private TextView maxTemp;
        private TextView minTemp;
        private View divider;
        private LinearLayout content;
    }

    /**
     * Null or empty input returns early and keeps the previous rows and offset.
     */
    public void setData(List<? extends TabularAbstractDataModel> models, int timeZoneOffset) {
        if (models == null || models.isEmpty()) {
            return;
        }

        // the 24h list drops its first entry
        if (models.get(0) instanceof Tabular24HModel) {
            // Removes the entry from the caller's list itself, so that list is one shorter
            // afterwards; the loop runs once and removes index 0.
            for (int i=0; i<1; i++) {
                models.remove(i);
            }
        }
        // Rows are copied into the adapter's own list, so the placeholder insert below leaves the
        // caller's list unchanged.
        this.models.clear();
        this.models.addAll(models);

        TabularAbstractDataModel model = null;

        // The placeholder is a new instance of the first row's subclass; an unknown subclass
        // leaves model null, and then no placeholder is added.
        TabularAbstractDataModel dayOneModel = this.models.get(0);
        if (dayOneModel instanceof Tabular24HModel) {
            model = new Tabular24HModel();
        } else {
            if (dayOneModel instanceof Tabular3DModel) {
                model = new Tabular3DModel();
            } else if (dayOneModel instanceof Tabular9DModel) {
                model = new Tabular9DModel();
            } else if (dayOneModel instanceof Tabular14DModel) {
                model = new Tabular14DModel();
            }
        }

        // placeholder row for an advertisement at position 5
        if (model != null) {
            model.setIsAdvertisement(true);
            // add(5, …) needs at least five rows after the drop, or it throws
            // IndexOutOfBoundsException. For example, 24 hourly entries become 23 after the drop,
            // then 24 with the placeholder at index 5, and former rows 5–22 move to 6–23.
            this.models.add(5, model);
        }

        this.timeZoneOffset = timeZoneOffset;

        // The attached list then queries getCount again and rebinds its visible rows through
        // getView.
        notifyDataSetChanged();
    }
}
