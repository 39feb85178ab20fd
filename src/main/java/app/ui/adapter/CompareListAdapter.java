/*
 * Shows two forecast models side by side in a list, one row per time slot, for the range chosen
 * with setRange: hourly, 6-hourly, or two daily ranges. setLeftModel and setRightModel change each
 * model's interval lists in place. They drop the first and last entry of each list and insert a
 * null gap at index 6 before refreshing. getView inflates or reuses a row holder and passes it to
 * the bind method for the current range. That method fills each side with a static bind...Row
 * method, then calls applyTimeLabels to decide where the day labels go. Rows where either side
 * holds a null entry are collapsed, and taps on a side go to the SelectionListener as true for
 * left and false for right.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.LocationDisplayUtils;
import com.solvivik.morecast.common.UnitConverter;
import com.solvivik.morecast.model.graph.detail.GraphDetailModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram14DInterval1DModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram24HInterval1HModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram3DInterval6HModel;
import com.solvivik.morecast.model.graph.detail.Meteogram9DInterval1DModel;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView.TimeRange;

import java.util.Calendar;
import java.util.TimeZone;

public class CompareListAdapter extends BaseAdapter {

    /**
     * Attached to the left row's root in getView. It reads the listener field when the tap
     * happens, so a listener set later with setSelectionListener still receives taps, and nothing
     * happens while the listener is null.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onSideSelected(true);
            }
        }
    };

    /**
     * Same as the left handler, but it reports false so the listener can tell the right side was
     * tapped.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onSideSelected(false);
            }
        }
    };

    private SelectionListener listener;
    private Context context;
    /**
     * Model for the left side, or null when that side is empty. Its interval lists are the same
     * list objects passed to setLeftModel and are changed in place.
     */
    private GraphDetailModel leftModel;
    private GraphDetailModel rightModel;
    /**
     * Chooses which interval list getCount sizes, which bind method getView calls, and whether
     * applyTimeLabels shows any day label at all.
     */
    private TimeRange range = TimeRange.RANGE_24H;
    private LayoutInflater inflater;

    /**
     * The context is kept because the formatters need it to build unit labels for wind, rain and
     * snow.
     */
    public CompareListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Inserts an empty slot at the given position in every interval list
    private void insertGapLeft(int position) {
        // A null model means the side is empty, so there is nothing to pad. Otherwise each add
        // shifts the later entries up by one and grows the list by one. A list shorter than the
        // index makes List.add throw IndexOutOfBoundsException.
        if (leftModel == null) {
            return;
        }
        leftModel.getMeteogram24H().getInterval1H().add(position, null);
        leftModel.getMeteogram3D().getInterval6H().add(position, null);
        leftModel.getMeteogram9D().getInterval1D().add(position, null);
        leftModel.getMeteogram14D().getInterval1D().add(position, null);
    }

    /**
     * Mirrors insertGapLeft for the right model, with the same precondition that every list has at
     * least position entries.
     */
    private void insertGapRight(int position) {
        if (rightModel == null) {
            return;
        }
        rightModel.getMeteogram24H().getInterval1H().add(position, null);
        rightModel.getMeteogram3D().getInterval6H().add(position, null);
        rightModel.getMeteogram9D().getInterval1D().add(position, null);
        rightModel.getMeteogram14D().getInterval1D().add(position, null);
    }

    /**
     * Fills one side of a row from a 14-day daily entry. The caller must pass a non-null item,
     * because nothing here checks for null.
     */
    public static void bind14DayRow(CompareViewHolder.RowViewHolder rowViewHolder, final Meteogram14DInterval1DModel itemModel, int utcOffset, Context context, GraphDetailModel model) {
        rowViewHolder.timeText.setText(CommonUtils.getShortDayName(itemModel.getStartTime(), utcOffset));
        // The daylight flag comes from the whole model, not the entry. When both the sunrise and
        // sunset times differ from -1 it is true, otherwise model.isDaylight() is used.
        rowViewHolder.weatherIcon.setImageResource(LocationDisplayUtils.getWindIconResId(itemModel.getWxType(), model.getSunriseTime() != -1 && model.getSunsetTime() != -1 ? true : model.isDaylight()));
        // The daily ranges show max and min without a unit, while the hourly range shows a single
        // temperature with a unit.
        rowViewHolder.maxText.setText(FormatUtils.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(itemModel.getTempMax())));
        // Made visible again because bind24HourRow hides these views and the list may reuse the
        // same row view.
        rowViewHolder.minText.setVisibility(View.VISIBLE);
        rowViewHolder.minIcon.setVisibility(View.VISIBLE);
        rowViewHolder.maxIcon.setVisibility(View.VISIBLE);
        rowViewHolder.minText.setText(FormatUtils.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(itemModel.getTempMin())));
        rowViewHolder.windText.setText(FormatUtils.getInstance().formatWindSpeedWithUnit(UnitConverter.convertWind(itemModel.getWind()), context));
        // The stored direction is converted from radians to degrees and turned a further half
        // circle. For example, 0 gives a rotation of 180 and π/2 gives 270.
        rowViewHolder.windArrow.setRotation((float) Math.toDegrees(itemModel.getWindDirection()) + 180);
        // The rain text and icon are the defaults, overwritten below for the precipitation type
        // values 4 and 3.
        rowViewHolder.rainText.setText(FormatUtils.getInstance().formatPrecipitationWithUnitLabel(UnitConverter.convertRain(itemModel.getRain()), context));
        rowViewHolder.rainIcon.setImageResource(R.drawable.list_rain);
        // For type 4 both the text and the icon switch to snow. For type 3 the text becomes
        // snowfall from fresh snow, but the rain icon is set again.
        if (itemModel.getPrecType() == 4) {
            rowViewHolder.rainText.setText(FormatUtils.getInstance().formatSnowfallWithUnitLabel(UnitConverter.convertSnow(itemModel.getFreshSnow()), context));
            rowViewHolder.rainIcon.setImageResource(R.drawable.list_snow);
        } else if (itemModel.getPrecType() == 3) {
            rowViewHolder.rainText.setText(FormatUtils.getInstance().formatSnowfallWithUnitLabel(UnitConverter.convertSnow(itemModel.getFreshSnow()), context));
            rowViewHolder.rainIcon.setImageResource(R.drawable.list_rain);
        }
        // Dimming is based on the unconverted rain value, so the result does not depend on the
        // display unit.
        applyRainAlpha(itemModel.getRain(), rowViewHolder);
    }

    /**
     * A null item leaves the row untouched, so it keeps whatever the reused view showed before.
     * getView collapses such rows.
     */
    public static void bind24HourRow(CompareViewHolder.RowViewHolder rowViewHolder, final Meteogram24HInterval1HModel itemModel, int utcOffset, Context context) {
        if (itemModel != null) {
            rowViewHolder.timeText.setText(FormatUtils.getInstance().formatHourMinuteUtc(itemModel.getStartTime(), utcOffset));
            // Unlike the daily ranges, the hourly icon uses the entry's own daylight flag.
            rowViewHolder.weatherIcon.setImageResource(LocationDisplayUtils.getWindIconResId(itemModel.getWxType(), itemModel.isDaylight()));
            rowViewHolder.maxText.setText(FormatUtils.getInstance().formatTemperatureDegreesWithUnit(UnitConverter.convertTemperature(itemModel.getTemp()), context));
            // A single hourly temperature needs no min/max pair, so those views are removed from
            // the layout.
            rowViewHolder.minText.setVisibility(View.GONE);
            rowViewHolder.minIcon.setVisibility(View.GONE);
            rowViewHolder.maxIcon.setVisibility(View.GONE);
            rowViewHolder.windText.setText(FormatUtils.getInstance().formatWindSpeedWithUnit(UnitConverter.convertWind(itemModel.getWind()), context));
            rowViewHolder.windArrow.setRotation((float) Math.toDegrees(itemModel.getWindDirection()) + 180);
            rowViewHolder.rainText.setText(FormatUtils.getInstance().formatPrecipitationWithUnitLabel(UnitConverter.convertRain(itemModel.getRain()), context));
            rowViewHolder.rainIcon.setImageResource(R.drawable.list_rain);
            if (itemModel.getPrecType() == 4) {
                // In the 24-hour, 3-day and 9-day binders the snowfall text is formatted from
                // getSnowLine, while the 14-day binder uses getFreshSnow.
                rowViewHolder.rainText.setText(FormatUtils.getInstance().formatSnowfallWithUnitLabel(UnitConverter.convertSnow(itemModel.getSnowLine()), context));
                rowViewHolder.rainIcon.setImageResource(R.drawable.list_snow);
            } else if (itemModel.getPrecType() == 3) {
                rowViewHolder.rainText.setText(FormatUtils.getInstance().formatSnowfallWithUnitLabel(UnitConverter.convertSnow(itemModel.getSnowLine()), context));
                rowViewHolder.rainIcon.setImageResource(R.drawable.list_rain);
            }
            // Debug log only. The trailing number is a literal printed next to its label and is
            // not used in any decision.
            CommonUtils.logDebug("CompareListAdapter.load24H Time:" + FormatUtils.getInstance().formatHourMinuteUtc(itemModel.getStartTime(), utcOffset) + " Rain:" + itemModel.getRain() + " UnitUtils.getRain():" + UnitConverter.convertRain(itemModel.getRain()) + " WeatherModelRainBase.RAIN_THRESHOLD_INCH:" + 0.00196F);
            applyRainAlpha(itemModel.getRain(), rowViewHolder);
        }
    }

    /**
     * Fills one side of a row from a 6-hourly entry. The time is shown as hour and minute, and the
     * icon uses the entry's daylight flag. The item must not be null.
     */
    public static void bind3DayRow(CompareViewHolder.RowViewHolder rowViewHolder, final Meteogram3DInterval6HModel itemModel, int utcOffset, Context context) {
        rowViewHolder.timeText.setText(FormatUtils.getInstance().formatHourMinuteUtc(itemModel.getStartTime(), utcOffset));
        rowViewHolder.weatherIcon.setImageResource(LocationDisplayUtils.getWindIconResId(itemModel.getWxType(), itemModel.isDaylight()));
        rowViewHolder.maxText.setText(FormatUtils.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(itemModel.getTempMax())));
        rowViewHolder.minText.setVisibility(View.VISIBLE);
        rowViewHolder.minIcon.setVisibility(View.VISIBLE);
        rowViewHolder.maxIcon.setVisibility(View.VISIBLE);
        rowViewHolder.minText.setText(FormatUtils.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(itemModel.getTempMin())));
        rowViewHolder.windText.setText(FormatUtils.getInstance().formatWindSpeedWithUnit(UnitConverter.convertWind(itemModel.getWind()), context));
        rowViewHolder.windArrow.setRotation((float) Math.toDegrees(itemModel.getWindDirection()) + 180);
        rowViewHolder.rainText.setText(FormatUtils.getInstance().formatPrecipitationWithUnitLabel(UnitConverter.convertRain(itemModel.getRain()), context));
        rowViewHolder.rainIcon.setImageResource(R.drawable.list_rain);
        if (itemModel.getPrecType() == 4) {
            rowViewHolder.rainText.setText(FormatUtils.getInstance().formatSnowfallWithUnitLabel(UnitConverter.convertSnow(itemModel.getSnowLine()), context));
            rowViewHolder.rainIcon.setImageResource(R.drawable.list_snow);
        } else if (itemModel.getPrecType() == 3) {
            rowViewHolder.rainText.setText(FormatUtils.getInstance().formatSnowfallWithUnitLabel(UnitConverter.convertSnow(itemModel.getSnowLine()), context));
            rowViewHolder.rainIcon.setImageResource(R.drawable.list_rain);
        }
        applyRainAlpha(itemModel.getRain(), rowViewHolder);
    }

    /**
     * Fills one side of a row from a 9-day daily entry. It shows a short day name and uses the
     * same model-level daylight rule as the 14-day binder. The item must not be null.
     */
    public static void bind9DayRow(CompareViewHolder.RowViewHolder rowViewHolder, final Meteogram9DInterval1DModel itemModel, int utcOffset, Context context, GraphDetailModel model) {
        rowViewHolder.timeText.setText(CommonUtils.getShortDayName(itemModel.getStartTime(), utcOffset));
        rowViewHolder.weatherIcon.setImageResource(LocationDisplayUtils.getWindIconResId(itemModel.getWxType(), model.getSunriseTime() != -1 && model.getSunsetTime() != -1 ? true : model.isDaylight()));
        rowViewHolder.maxText.setText(FormatUtils.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(itemModel.getTempMax())));
        rowViewHolder.minText.setVisibility(View.VISIBLE);
        rowViewHolder.minIcon.setVisibility(View.VISIBLE);
        rowViewHolder.maxIcon.setVisibility(View.VISIBLE);
        rowViewHolder.minText.setText(FormatUtils.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(itemModel.getTempMin())));
        rowViewHolder.windText.setText(FormatUtils.getInstance().formatWindSpeedWithUnit(UnitConverter.convertWind(itemModel.getWind()), context));
        rowViewHolder.windArrow.setRotation((float) Math.toDegrees(itemModel.getWindDirection()) + 180);
        rowViewHolder.rainText.setText(FormatUtils.getInstance().formatPrecipitationWithUnitLabel(UnitConverter.convertRain(itemModel.getRain()), context));
        rowViewHolder.rainIcon.setImageResource(R.drawable.list_rain);
        if (itemModel.getPrecType() == 4) {
            rowViewHolder.rainText.setText(FormatUtils.getInstance().formatSnowfallWithUnitLabel(UnitConverter.convertSnow(itemModel.getSnowLine()), context));
            rowViewHolder.rainIcon.setImageResource(R.drawable.list_snow);
        } else if (itemModel.getPrecType() == 3) {
            rowViewHolder.rainText.setText(FormatUtils.getInstance().formatSnowfallWithUnitLabel(UnitConverter.convertSnow(itemModel.getSnowLine()), context));
            rowViewHolder.rainIcon.setImageResource(R.drawable.list_rain);
        }
        applyRainAlpha(itemModel.getRain(), rowViewHolder);
    }

    /**
     * Caches the child views of one side container so binding does not search the tree again. The
     * container view must be a RelativeLayout or the cast throws ClassCastException. The label
     * field is not set here, because getView looks it up from the whole item view.
     */
    public static void findRowViews(CompareViewHolder.RowViewHolder rowViewHolder, View rowView) {
        rowViewHolder.root = (RelativeLayout) rowView;
        rowViewHolder.timeText = (TextView) rowView.findViewById(R.id.timeText);
        rowViewHolder.weatherIcon = (ImageView) rowView.findViewById(R.id.weatherIcon);
        rowViewHolder.maxText = (TextView) rowView.findViewById(R.id.maxText);
        rowViewHolder.minText = (TextView) rowView.findViewById(R.id.minText);
        rowViewHolder.minIcon = (ImageView) rowView.findViewById(R.id.minTempIcon);
        rowViewHolder.maxIcon = (ImageView) rowView.findViewById(R.id.maxTempIcon);
        rowViewHolder.windText = (TextView) rowView.findViewById(R.id.windText);
        rowViewHolder.windArrow = (ImageView) rowView.findViewById(R.id.windFromIcon);
        rowViewHolder.rainIcon = (ImageView) rowView.findViewById(R.id.rainIcon);
        rowViewHolder.rainText = (TextView) rowView.findViewById(R.id.rainText);
        // If the layout has no view with this id, findViewById returns null, and applyRainAlpha
        // then dims the icon and text one by one.
        rowViewHolder.container = (LinearLayout) rowView.findViewById(R.id.graph_detail_temperature_container);
    }

    // Compares the local calendar days of both times, shifted back by one hour
    private boolean isDifferentDay(long currItem, long prevItem, long utcOffset) {
        // A UTC calendar with the offset added by hand gives the location's wall-clock day
        // whatever the device time zone is.
        Calendar currentDay = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Callers add one hour before calling, so this cancels out and the raw start times are
        // compared. For example, a start at 00:00 local and one at 23:00 local the day before give
        // different day numbers, so the result is true.
        currentDay.setTimeInMillis(currItem - 3600000L);
        // The offset is in seconds and is narrowed to int before being added.
        currentDay.add(Calendar.SECOND, (int) utcOffset);
        int day1 = currentDay.get(Calendar.DAY_OF_MONTH);
        currentDay.setTimeInMillis(prevItem - 3600000L);
        currentDay.add(Calendar.SECOND, (int) utcOffset);
        int day2 = currentDay.get(Calendar.DAY_OF_MONTH);
        if (day1 != day2) {
            return true;
        }
        return false;
    }

    // Drops the first and last entry of every interval list
    private GraphDetailModel trimEdges(GraphDetailModel model) {
        // A null model passes straight through, so the setters can clear a side. Otherwise every
        // list needs at least two entries: an empty list fails on remove(0), and a single entry
        // fails on the second remove.
        if (model == null) {
            return null;
        }
        // The lists are changed in place, so passing the same model object to a setter twice trims
        // it twice. For example, 26 hourly entries become 24.
        model.getMeteogram24H().getInterval1H().remove(0);
        model.getMeteogram24H().getInterval1H().remove(model.getMeteogram24H().getInterval1H().size() - 1);
        model.getMeteogram3D().getInterval6H().remove(0);
        model.getMeteogram3D().getInterval6H().remove(model.getMeteogram3D().getInterval6H().size() - 1);
        model.getMeteogram9D().getInterval1D().remove(0);
        model.getMeteogram9D().getInterval1D().remove(model.getMeteogram9D().getInterval1D().size() - 1);
        model.getMeteogram14D().getInterval1D().remove(0);
        model.getMeteogram14D().getInterval1D().remove(model.getMeteogram14D().getInterval1D().size() - 1);
        return model;
    }

    // Dims the precipitation views when there is hardly any rain
    private static void applyRainAlpha(double rain, CompareViewHolder.RowViewHolder rowViewHolder) {
        // Rain below 0.049 dims the views to 0.3, so 0.03 gives 0.3 and 0.05 gives full opacity.
        float alpha = 1;
        if (rain < 0.049) {
            alpha = 0.3f;
        }
        // Alpha is set on every call, so a reused row dimmed for an earlier dry slot returns to 1
        // when it shows rain.
        if (rowViewHolder.container != null) {
            rowViewHolder.container.setAlpha(alpha);
        } else {
            rowViewHolder.rainIcon.setAlpha(alpha);
            rowViewHolder.rainText.setAlpha(alpha);
        }
    }

    /**
     * No day labels are worked out for the 14-day range, so the labels stay empty and the flags
     * stay false. applyTimeLabels hides all labels for this range anyway. Each side is bound only
     * if its list reaches the position and the entry there is not null.
     */
    private void bind14DayItem(CompareViewHolder compareViewHolder, int position) {
        String leftLabel = "", rightLabel = "";
        boolean leftDisplay = false, rightDisplay = false;
        if (leftModel != null) {
            if (leftModel.getMeteogram14D().getInterval1D().size() > position) {
                if (leftModel.getMeteogram14D().getInterval1D().get(position) != null) {
                    bind14DayRow(compareViewHolder.leftRow, leftModel.getMeteogram14D().getInterval1D().get(position), leftModel.getUtcOffsetSeconds(), context, leftModel);
                }
            }
        }
        if (rightModel != null) {
            if (rightModel.getMeteogram14D().getInterval1D().size() > position) {
                if (rightModel.getMeteogram14D().getInterval1D().get(position) != null) {
                    bind14DayRow(compareViewHolder.rightRow, rightModel.getMeteogram14D().getInterval1D().get(position), rightModel.getUtcOffsetSeconds(), context, rightModel);
                }
            }
        }
        applyTimeLabels(compareViewHolder, leftLabel, rightLabel, leftDisplay, rightDisplay, range);
    }

    /**
     * Unlike the other bind methods, this does not check the list size. It relies on getCount,
     * which returns at most the shorter hourly list, so position stays in range.
     */
    private void bind24HourItem(CompareViewHolder compareViewHolder, int position) {
        String leftLabel = "", rightLabel = "";
        boolean leftDisplay = false, rightDisplay = false;
        if (leftModel != null) {
            if (leftModel.getMeteogram24H().getInterval1H().get(position) != null) {
                bind24HourRow(compareViewHolder.leftRow, leftModel.getMeteogram24H().getInterval1H().get(position), leftModel.getUtcOffsetSeconds(), context);
                // The weekday and date label is computed for every bound entry. It is only shown
                // when the display flag below is true.
                leftLabel = FormatUtils.getInstance().formatWeekdayDateUtc(leftModel.getMeteogram24H().getInterval1H().get(position).getStartTime(), leftModel.getUtcOffsetSeconds());
                // A label marks the first slot of a new day. Position 0 always gets one. When the
                // previous slot is null, such as the slot after the gap at index 6, no label is
                // shown.
                if (position <= 0 || leftModel.getMeteogram24H().getInterval1H().get(position - 1) != null) {
                    if (position != 0) {
                        // One hour is added to both start times here and taken off again inside
                        // isDifferentDay, so the days of the raw start times are compared.
                        leftDisplay = isDifferentDay(leftModel.getMeteogram24H().getInterval1H().get(position).getStartTime() + 3600000L, leftModel.getMeteogram24H().getInterval1H().get(position - 1).getStartTime() + 3600000L, leftModel.getUtcOffsetSeconds());
                    } else {
                        leftDisplay = true;
                    }
                } else {
                    leftDisplay = false;
                }
            }
        }
        // The right side follows the same rules as the left, using the right model's own UTC
        // offset. As a result, both sides can show different dates on the same row.
        if (rightModel != null) {
            if (rightModel.getMeteogram24H().getInterval1H().get(position) != null) {
                bind24HourRow(compareViewHolder.rightRow, rightModel.getMeteogram24H().getInterval1H().get(position), rightModel.getUtcOffsetSeconds(), context);
                rightLabel = FormatUtils.getInstance().formatWeekdayDateUtc(rightModel.getMeteogram24H().getInterval1H().get(position).getStartTime(), rightModel.getUtcOffsetSeconds());
                if (position <= 0 || rightModel.getMeteogram24H().getInterval1H().get(position - 1) != null) {
                    if (position != 0) {
                        rightDisplay = isDifferentDay(rightModel.getMeteogram24H().getInterval1H().get(position).getStartTime() + 3600000L, rightModel.getMeteogram24H().getInterval1H().get(position - 1).getStartTime() + 3600000L, rightModel.getUtcOffsetSeconds());
                    } else {
                        rightDisplay = true;
                    }
                } else {
                    rightDisplay = false;
                }
            }
        }
        applyTimeLabels(compareViewHolder, leftLabel, rightLabel, leftDisplay, rightDisplay, range);
    }

    /**
     * Same labelling rules as the hourly range applied to the 6-hourly list, with an extra size
     * check on each side.
     */
    private void bind3DayItem(CompareViewHolder compareViewHolder, int position) {
        String leftLabel = "", rightLabel = "";
        boolean leftDisplay = false, rightDisplay = false;
        if (leftModel != null) {
            if (leftModel.getMeteogram3D().getInterval6H().size() > position) {
                if (leftModel.getMeteogram3D().getInterval6H().get(position) != null) {
                    bind3DayRow(compareViewHolder.leftRow, leftModel.getMeteogram3D().getInterval6H().get(position), leftModel.getUtcOffsetSeconds(), context);
                    leftLabel = FormatUtils.getInstance().formatWeekdayDateUtc(leftModel.getMeteogram3D().getInterval6H().get(position).getStartTime(), leftModel.getUtcOffsetSeconds());
                    if (position <= 0 || leftModel.getMeteogram3D().getInterval6H().get(position - 1) != null) {
                        if (position != 0) {
                            leftDisplay = isDifferentDay(leftModel.getMeteogram3D().getInterval6H().get(position).getStartTime() + 3600000L, leftModel.getMeteogram3D().getInterval6H().get(position - 1).getStartTime() + 3600000L, leftModel.getUtcOffsetSeconds());
                        } else {
                            leftDisplay = true;
                        }
                    } else {
                        leftDisplay = false;
                    }
                }
            }
        }
        if (rightModel != null) {
            if (rightModel.getMeteogram3D().getInterval6H().size() > position) {
                if (rightModel.getMeteogram3D().getInterval6H().get(position) != null) {
                    bind3DayRow(compareViewHolder.rightRow, rightModel.getMeteogram3D().getInterval6H().get(position), rightModel.getUtcOffsetSeconds(), context);
                    rightLabel = FormatUtils.getInstance().formatWeekdayDateUtc(rightModel.getMeteogram3D().getInterval6H().get(position).getStartTime(), rightModel.getUtcOffsetSeconds());
                    // Same decision as the left branch, written the other way round: a null
                    // previous slot suppresses the label, position 0 shows it, and otherwise the
                    // days are compared.
                    if (position > 0 && rightModel.getMeteogram3D().getInterval6H().get(position - 1) == null) {
                        rightDisplay = false;
                    } else {
                        if (position != 0) {
                            rightDisplay = isDifferentDay(rightModel.getMeteogram3D().getInterval6H().get(position).getStartTime() + 3600000L, rightModel.getMeteogram3D().getInterval6H().get(position - 1).getStartTime() + 3600000L, rightModel.getUtcOffsetSeconds());
                        } else {
                            rightDisplay = true;
                        }
                    }
                }
            }
        }
        applyTimeLabels(compareViewHolder, leftLabel, rightLabel, leftDisplay, rightDisplay, range);
    }

    /**
     * Binds the 9-day daily entries on each side when present. Like the 14-day method, it leaves
     * the labels empty and the flags false.
     */
    private void bind9DayItem(CompareViewHolder compareViewHolder, int position) {
        String leftLabel = "", rightLabel = "";
        boolean leftDisplay = false, rightDisplay = false;
        if (leftModel != null) {
            if (leftModel.getMeteogram9D().getInterval1D().size() > position) {
                if (leftModel.getMeteogram9D().getInterval1D().get(position) != null) {
                    bind9DayRow(compareViewHolder.leftRow, leftModel.getMeteogram9D().getInterval1D().get(position), leftModel.getUtcOffsetSeconds(), context, leftModel);
                }
            }
        }
        if (rightModel != null) {
            if (rightModel.getMeteogram9D().getInterval1D().size() > position) {
                if (rightModel.getMeteogram9D().getInterval1D().get(position) != null) {
                    bind9DayRow(compareViewHolder.rightRow, rightModel.getMeteogram9D().getInterval1D().get(position), rightModel.getUtcOffsetSeconds(), context, rightModel);
                }
            }
        }
        applyTimeLabels(compareViewHolder, leftLabel, rightLabel, leftDisplay, rightDisplay, range);
    }

    // Shows one shared day label when both sides start the same day, otherwise per-side labels
    public static void applyTimeLabels(CompareViewHolder compareViewHolder, String leftLabel, String rightLabel, boolean leftDisplay, boolean rightDisplay, TimeRange range) {
        // Because && binds tighter than ||, all labels are hidden when neither side starts a new
        // day, and also for either daily range whatever the flags say.
        if (!leftDisplay && !rightDisplay || range == TimeRange.RANGE_9D || range == TimeRange.RANGE_14D) {
            compareViewHolder.sharedLabel.setVisibility(View.GONE);
            compareViewHolder.leftRow.label.setVisibility(View.GONE);
            compareViewHolder.rightRow.label.setVisibility(View.GONE);
        } else if (leftDisplay && rightDisplay && leftLabel.equals(rightLabel)) {
            compareViewHolder.rightRow.label.setVisibility(View.GONE);
            compareViewHolder.leftRow.label.setVisibility(View.GONE);
            compareViewHolder.sharedLabel.setVisibility(View.VISIBLE);
            compareViewHolder.sharedLabel.setText(leftLabel);
        } else if (leftDisplay && rightDisplay) {
            compareViewHolder.sharedLabel.setVisibility(View.GONE);
            compareViewHolder.leftRow.label.setVisibility(View.VISIBLE);
            compareViewHolder.leftRow.label.setText(leftLabel);
            compareViewHolder.rightRow.label.setVisibility(View.VISIBLE);
            compareViewHolder.rightRow.label.setText(rightLabel);
        } else if (leftDisplay) {
            compareViewHolder.sharedLabel.setVisibility(View.GONE);
            // Only the left side starts a new day. The right label is made INVISIBLE rather than
            // GONE, so it keeps its space and the layout does not shift.
            compareViewHolder.rightRow.label.setVisibility(View.INVISIBLE);
            compareViewHolder.leftRow.label.setVisibility(View.VISIBLE);
            compareViewHolder.leftRow.label.setText(leftLabel);
        } else {
            compareViewHolder.sharedLabel.setVisibility(View.GONE);
            // Only the right side starts a new day, and the left label keeps its space while
            // hidden.
            compareViewHolder.leftRow.label.setVisibility(View.INVISIBLE);
            compareViewHolder.rightRow.label.setVisibility(View.VISIBLE);
            compareViewHolder.rightRow.label.setText(rightLabel);
        }
    }

    @Override
    public int getCount() {
        // With one side empty, the count is the size of the other side's list for the current
        // range. With both empty it is 0.
        if (leftModel == null || rightModel == null) {
            if (leftModel != null) {
                switch (range) {
                    case RANGE_24H:
                        return leftModel.getMeteogram24H().getInterval1H().size();
                    case RANGE_3D:
                        return leftModel.getMeteogram3D().getInterval6H().size();
                    case RANGE_9D:
                        return leftModel.getMeteogram9D().getInterval1D().size();
                    case RANGE_14D:
                        return leftModel.getMeteogram14D().getInterval1D().size();
                }
            }
            if (rightModel != null) {
                switch (range) {
                    case RANGE_24H:
                        return rightModel.getMeteogram24H().getInterval1H().size();
                    case RANGE_3D:
                        return rightModel.getMeteogram3D().getInterval6H().size();
                    case RANGE_9D:
                        return rightModel.getMeteogram9D().getInterval1D().size();
                    case RANGE_14D:
                        return rightModel.getMeteogram14D().getInterval1D().size();
                }
            }
            return 0;
        }
        // With both sides present the count is the smaller of the two list sizes, so every
        // position is valid on both sides. For example, sizes 25 and 24 give 24.
        switch (range) {
            case RANGE_24H:
                if (leftModel.getMeteogram24H().getInterval1H().size() != rightModel.getMeteogram24H().getInterval1H().size()) {
                    return Math.min(leftModel.getMeteogram24H().getInterval1H().size(), rightModel.getMeteogram24H().getInterval1H().size());
                }
                return leftModel.getMeteogram24H().getInterval1H().size();
            case RANGE_3D:
                if (leftModel.getMeteogram3D().getInterval6H().size() != rightModel.getMeteogram3D().getInterval6H().size()) {
                    return Math.min(leftModel.getMeteogram3D().getInterval6H().size(), rightModel.getMeteogram3D().getInterval6H().size());
                }
                return leftModel.getMeteogram3D().getInterval6H().size();
            case RANGE_9D:
                if (leftModel.getMeteogram9D().getInterval1D().size() != rightModel.getMeteogram9D().getInterval1D().size()) {
                    return Math.min(leftModel.getMeteogram9D().getInterval1D().size(), rightModel.getMeteogram9D().getInterval1D().size());
                }
                return leftModel.getMeteogram9D().getInterval1D().size();
            case RANGE_14D:
                if (leftModel.getMeteogram14D().getInterval1D().size() != rightModel.getMeteogram14D().getInterval1D().size()) {
                    return Math.min(leftModel.getMeteogram14D().getInterval1D().size(), rightModel.getMeteogram14D().getInterval1D().size());
                }
                return leftModel.getMeteogram14D().getInterval1D().size();
            default:
                return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CompareViewHolder compareViewHolder;
        // Standard holder reuse: the row is inflated and its views looked up only when no recycled
        // view is passed in, and the holder is stored in the view's tag for later calls.
        if (view == null) {
            // Inflating with the parent but without attaching lets the parent's layout parameters
            // apply while the adapter returns the view itself.
            view = inflater.inflate(R.layout.item_compare, viewGroup, false);
            compareViewHolder = new CompareViewHolder();
            View leftView = view.findViewById(R.id.left_side_container);
            View rightView = view.findViewById(R.id.right_side_container);
            // Both side containers use the same child ids, so one lookup routine fills both row
            // holders.
            findRowViews(compareViewHolder.leftRow, leftView);
            findRowViews(compareViewHolder.rightRow, rightView);
            // Listeners are attached once at inflation. They do not depend on position, so reused
            // rows need no rebinding.
            compareViewHolder.leftRow.root.setOnClickListener(leftClickListener);
            compareViewHolder.rightRow.root.setOnClickListener(rightClickListener);
            compareViewHolder.sharedLabel = (TextView) view.findViewById(R.id.sharedLabel);
            // The side labels and the shared label sit outside the side containers, so they are
            // looked up from the whole item view.
            compareViewHolder.leftRow.label = (TextView) view.findViewById(R.id.leftLabel);
            compareViewHolder.rightRow.label = (TextView) view.findViewById(R.id.rightLabel);
            compareViewHolder.divider = view.findViewById(R.id.divider);
            view.setTag(compareViewHolder);
        } else {
            compareViewHolder = (CompareViewHolder) view.getTag();
        }
        // Binding runs before the visibility reset below, because the bind methods only set
        // content and label visibility, never the row roots.
        switch (range) {
            case RANGE_24H:
                bind24HourItem(compareViewHolder, position);
                break;
            case RANGE_3D:
                bind3DayItem(compareViewHolder, position);
                break;
            case RANGE_9D:
                bind9DayItem(compareViewHolder, position);
                break;
            case RANGE_14D:
                bind14DayItem(compareViewHolder, position);
                break;
        }
        // Every root and the divider are reset first, because a reused view may have been
        // collapsed for a gap row.
        compareViewHolder.rightRow.root.setVisibility(View.VISIBLE);
        compareViewHolder.leftRow.root.setVisibility(View.VISIBLE);
        compareViewHolder.divider.setVisibility(View.VISIBLE);
        // A side without a model becomes INVISIBLE rather than GONE, so the present side stays in
        // its own column.
        if (rightModel != null) {
            compareViewHolder.rightRow.root.setVisibility(View.VISIBLE);
        } else {
            compareViewHolder.rightRow.root.setVisibility(View.INVISIBLE);
        }
        if (leftModel != null) {
            compareViewHolder.leftRow.root.setVisibility(View.VISIBLE);
        } else {
            compareViewHolder.leftRow.root.setVisibility(View.INVISIBLE);
        }
        // Rows where either side has a gap are hidden completely
        if (leftModel != null || rightModel != null) {
            // A null entry on any side that has a model, such as the gap at index 6, collapses
            // both sides and the divider. The row then takes up no height.
            switch (range) {
                case RANGE_24H:
                    if ((leftModel != null && leftModel.getMeteogram24H().getInterval1H().get(position) == null) || (rightModel != null && rightModel.getMeteogram24H().getInterval1H().get(position) == null)) {
                        compareViewHolder.rightRow.root.setVisibility(View.GONE);
                        compareViewHolder.leftRow.root.setVisibility(View.GONE);
                        compareViewHolder.divider.setVisibility(View.GONE);
                    }
                    break;
                case RANGE_3D:
                    if ((leftModel != null && leftModel.getMeteogram3D().getInterval6H().get(position) == null) || (rightModel != null && rightModel.getMeteogram3D().getInterval6H().get(position) == null)) {
                        compareViewHolder.rightRow.root.setVisibility(View.GONE);
                        compareViewHolder.leftRow.root.setVisibility(View.GONE);
                        compareViewHolder.divider.setVisibility(View.GONE);
                    }
                    break;
                case RANGE_9D:
                    if ((leftModel != null && leftModel.getMeteogram9D().getInterval1D().get(position) == null) || (rightModel != null && rightModel.getMeteogram9D().getInterval1D().get(position) == null)) {
                        compareViewHolder.rightRow.root.setVisibility(View.GONE);
                        compareViewHolder.leftRow.root.setVisibility(View.GONE);
                        compareViewHolder.divider.setVisibility(View.GONE);
                    }
                    break;
                case RANGE_14D:
                    if ((leftModel != null && leftModel.getMeteogram14D().getInterval1D().get(position) == null) || (rightModel != null && rightModel.getMeteogram14D().getInterval1D().get(position) == null)) {
                        compareViewHolder.rightRow.root.setVisibility(View.GONE);
                        compareViewHolder.leftRow.root.setVisibility(View.GONE);
                        compareViewHolder.divider.setVisibility(View.GONE);
                    }
                    break;
            }
        }
        return view;
    }

    /**
     * The gap is inserted after trimming, so index 6 refers to the trimmed list. For example, 26
     * hourly entries become 24, then 25, with a null at 6 and the old entry 6 moved to 7. Each
     * trimmed list needs at least 6 entries. A null model clears the left side, because both
     * helpers skip null.
     */
    public void setLeftModel(GraphDetailModel model) {
        this.leftModel = trimEdges(model);
        insertGapLeft(6);
        notifyDataSetChanged();
    }

    /**
     * Same steps as setLeftModel for the right side. The two sides are padded at the same index,
     * so their rows stay lined up.
     */
    public void setRightModel(GraphDetailModel model) {
        this.rightModel = trimEdges(model);
        insertGapRight(6);
        notifyDataSetChanged();
    }

    /**
     * Passing null is allowed. Taps are then ignored, because both click handlers check for null.
     */
    public void setSelectionListener(SelectionListener selectionListener) {
        this.listener = selectionListener;
    }

    /**
     * Only the current range changes. The models keep their trimmed and padded lists, so switching
     * ranges again needs no reload.
     */
    public void setRange(TimeRange range) {
        this.range = range;
        notifyDataSetChanged();
    }

    /**
     * Holds the two side rows of one list item, plus the views shared by the item: the combined
     * day label and the divider.
     */
    public static class CompareViewHolder {

        /**
         * RowViewHolder is an inner class and needs an enclosing holder, so both rows are created
         * here along with it. findRowViews then fills in their view fields.
         */
        protected RowViewHolder leftRow = new RowViewHolder();
        protected RowViewHolder rightRow = new RowViewHolder();
        protected TextView sharedLabel;
        protected View divider;

        /**
         * Views of one side of a row, filled by findRowViews except for label, which getView sets
         * from the item view.
         */
        public class RowViewHolder {

            protected RelativeLayout root;
            protected TextView timeText;
            protected ImageView weatherIcon;
            protected TextView maxText;
            protected TextView minText;
            protected ImageView minIcon;
            protected ImageView maxIcon;
            protected TextView windText;
            protected ImageView windArrow;
            protected TextView rainText;
            protected ImageView rainIcon;
            /**
             * May be null when the layout lacks the container id. In that case applyRainAlpha dims
             * the rain icon and text one by one.
             */
            protected LinearLayout container;
            protected TextView label;
        }
    }

    /**
     * Receives taps on either side of any row: true for the left side, false for the right. No row
     * position is passed.
     */
    public interface SelectionListener {
        public void onSideSelected(boolean isLeftSide);
    }
}
