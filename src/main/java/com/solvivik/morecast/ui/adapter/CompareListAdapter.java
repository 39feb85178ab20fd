/*
 * Feeds a ListView that shows two forecasts side by side, one row per interval, with the left and
 * right columns each bound from its own GraphDetailModel. setDataLeft and setDataRight trim the
 * first and last entry of all four interval lists, insert a null placeholder at index 6 and then
 * refresh. getCount and getView read whichever list matches the current timeRange. getView builds
 * a ViewHolder once per recycled row, calls a bind method for the range, which fills each side
 * through the static load methods and then showHeaders, and finally sets visibility, collapsing
 * rows where a set model holds null. Taps on either column reach the registered listener with a
 * flag naming the side.
 */
package com.solvivik.morecast.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.solvivik.morecast.common.IconUtils;
import com.solvivik.morecast.common.UnitUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.model.graph.detail.GraphDetailModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram14DInterval1DModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram24HInterval1HModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram3DInterval6HModel;
import com.solvivik.morecast.model.graph.detail.Meteogram9DInterval1DModel;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;

import java.util.Calendar;
import java.util.TimeZone;

public class CompareListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until setDataLeft is called; while null the left column is INVISIBLE in every row and
     * getCount uses only the right model.
     */
    private GraphDetailModel leftModel;
    private GraphDetailModel rightModel;
    /**
     * Selects which of the four interval lists drives the row count and the binding; starts at the
     * 24 hour range until setTimeRange is called.
     */
    private BaseGraphDetailView.TimeRange timeRange = BaseGraphDetailView.TimeRange.RANGE_24H;
    /**
     * May stay null, in which case taps on either column are ignored.
     */
    private OnCompareItemClickedListener itemClickListener;

    /**
     * Inserts null at the same index in all four lists, so every time range gets a blank row
     * there. List.add(index, e) throws IndexOutOfBoundsException when index exceeds the size, so
     * each trimmed list must hold at least that many entries. Example: 24 hourly entries become
     * 25, and old entries 6 to 23 move to 7 to 24.
     */
    private void insertLeftPlaceholders(int index) {

        if (leftModel == null) {
            return;
        }

        leftModel.getMeteogram24H().getInterval1H().add(index, null);
        leftModel.getMeteogram3D().getInterval6H().add(index, null);
        leftModel.getMeteogram9D().getInterval1D().add(index, null);
        leftModel.getMeteogram14D().getInterval1D().add(index, null);
    }

    /**
     * Mirror of insertLeftPlaceholders for the right model, so both sides get their blank row at
     * the same position.
     */
    private void insertRightPlaceholders(int index) {

        if (rightModel == null) {
            return;
        }

        rightModel.getMeteogram24H().getInterval1H().add(index, null);
        rightModel.getMeteogram3D().getInterval6H().add(index, null);
        rightModel.getMeteogram9D().getInterval1D().add(index, null);
        rightModel.getMeteogram14D().getInterval1D().add(index, null);
    }

    /**
     * One instance is shared by the left column of every row and always reports true, so the
     * listener learns which side was tapped but not which row.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onCompareItemClick(true);
            }
        }
    };
    /**
     * Shared by every right column and reports false.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onCompareItemClick(false);
            }
        }
    };

    public interface OnCompareItemClickedListener {
        public void onCompareItemClick(boolean isLeftModel);
    }

    /**
     * Takes the inflater from the context once, so getView can reuse it for every new row.
     */
    public CompareListAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Order matters: trimming runs first, so index 6 counts from the trimmed list. The passed
     * lists are changed in place, so each call with the same model object trims two more entries
     * and adds another placeholder.
     */
    public void setDataLeft(GraphDetailModel leftModel) {
        this.leftModel = trimModel(leftModel);
        insertLeftPlaceholders(6); // insert an empty row at index 6
        notifyDataSetChanged();
    }

    /**
     * Same steps as setDataLeft, applied to the right model.
     */
    public void setDataRight(GraphDetailModel rightModel) {
        this.rightModel = trimModel(rightModel);
        insertRightPlaceholders(6); // insert an empty row at index 6
        notifyDataSetChanged();
    }

    /**
     * The row count and the binding both depend on the range, so the whole list is refreshed.
     */
    public void setTimeRange(BaseGraphDetailView.TimeRange timeRange) {
        this.timeRange = timeRange;
        notifyDataSetChanged();
    }

    /**
     * Removes the first and the last entry of each of the four lists in place and returns the same
     * object; null passes through. Example: 14 daily entries become 12. Each list needs at least
     * two entries, since remove on an empty list throws IndexOutOfBoundsException.
     */
    private GraphDetailModel trimModel(GraphDetailModel model) {

        if (model == null) {
            return null;
        }

        model.getMeteogram24H().getInterval1H().remove(0);
        // The size is read again after the first removal, so this drops the entry that was last
        // before trimming.
        model.getMeteogram24H().getInterval1H().remove(model.getMeteogram24H().getInterval1H().size() - 1);

        model.getMeteogram3D().getInterval6H().remove(0);
        model.getMeteogram3D().getInterval6H().remove(model.getMeteogram3D().getInterval6H().size() - 1);

        model.getMeteogram9D().getInterval1D().remove(0);
        model.getMeteogram9D().getInterval1D().remove(model.getMeteogram9D().getInterval1D().size() - 1);

        model.getMeteogram14D().getInterval1D().remove(0);
        model.getMeteogram14D().getInterval1D().remove(model.getMeteogram14D().getInterval1D().size() - 1);

        return model;
    }

    @Override
    public int getCount() {
        // With both models set, only rows present on both sides are listed. Example: left has 25
        // hourly entries and right has 24, so 24 rows are shown. This cap is what lets bind24HRow
        // call get(pos) without a size check.
        if (leftModel != null && rightModel != null) {
            switch (timeRange) {
                case RANGE_24H:
                    return Math.min(leftModel.getMeteogram24H().getInterval1H().size(), rightModel.getMeteogram24H()
                            .getInterval1H().size());
                case RANGE_3D:
                    return Math.min(leftModel.getMeteogram3D().getInterval6H().size(), rightModel.getMeteogram3D()
                            .getInterval6H().size());
                case RANGE_9D:
                    return Math.min(leftModel.getMeteogram9D().getInterval1D().size(), rightModel.getMeteogram9D()
                            .getInterval1D().size());
                case RANGE_14D:
                    return Math.min(leftModel.getMeteogram14D().getInterval1D().size(),
                                    rightModel.getMeteogram14D().getInterval1D()
                            .size());
            }
        }

        // Only one model set: that model's list alone gives the count.
        if (leftModel != null) {
            switch (timeRange) {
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
            switch (timeRange) {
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

        // Neither model is set, so the list is empty and getView is not called.
        return 0;
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses a recycled row when the ListView offers one. Binding, visibility reset and collapsing
     * of empty rows all run on every call, because a recycled row keeps whatever state its
     * previous position left on it.
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        // PERFORMANCE OPTIMIZATION FOR THIS LISTVIEW
        if (convertView == null) {
            // Passing the parent with attachToRoot false lets the layout params come from the list
            // without adding the view, which the ListView does itself.
            convertView = inflater.inflate(R.layout.item_compare, parent, false);
            ViewHolder holder = new ViewHolder();
            View leftView = convertView.findViewById(R.id.item_compare_left);
            View rightView = convertView.findViewById(R.id.item_compare_right);

            // Each half of the row layout gets its own Holder, so the load methods can fill either
            // side the same way.
            loadHolder(holder.left, leftView);
            loadHolder(holder.right, rightView);

            // Listeners are set only when the row is inflated and stay on the view through every
            // reuse.
            holder.left.rlContent.setOnClickListener(leftClickListener);
            holder.right.rlContent.setOnClickListener(rightClickListener);
            holder.tvHeader = (TextView) convertView.findViewById(R.id.item_compare_tv_day_both);
            holder.left.tvHeader = (TextView) convertView.findViewById(R.id.item_compare_tv_day_left);
            holder.right.tvHeader = (TextView) convertView.findViewById(R.id.item_compare_tv_day_right);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        }

        // The tag is always a ViewHolder, since every inflated row gets one before this point.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        switch (timeRange) {
            case RANGE_24H:
                bind24HRow(holder, pos);
                break;
            case RANGE_3D:
                bind3DRow(holder, pos);
                break;
            case RANGE_9D:
                bind9DRow(holder, pos);
                break;
            case RANGE_14D:
                bind14DRow(holder, pos);
                break;
        }

        // RESET VISIBILITY OF RECYCLED VIEWS
        holder.right.rlContent.setVisibility(View.VISIBLE);
        holder.left.rlContent.setVisibility(View.VISIBLE);
        holder.divider.setVisibility(View.VISIBLE);

        // INVISIBLE rather than GONE keeps the empty column's space, so a single model stays on
        // its own side of the row.
        if (rightModel != null) {
            holder.right.rlContent.setVisibility(View.VISIBLE);
        } else {
            holder.right.rlContent.setVisibility(View.INVISIBLE);
        }

        if (leftModel != null) {
            holder.left.rlContent.setVisibility(View.VISIBLE);
        } else {
            holder.left.rlContent.setVisibility(View.INVISIBLE);
        }

        // The empty-row test looks at whichever models are set, so the null placeholder row is
        // collapsed also when only the right model is set.
        if (leftModel != null || rightModel != null) {
            // HIDE ROWS WHERE EITHER SIDE HAS NO DATA
            boolean isItemEmpty = false;
            // Example: after setDataLeft the left 24 hour list holds null at index 6, so position
            // 6 is collapsed even if the right list has data there. A model that is not set is
            // skipped in this test rather than counted as empty.
            switch (timeRange) {
                case RANGE_24H:
                    if ((leftModel != null && leftModel.getMeteogram24H().getInterval1H().get(pos) == null) ||
                            (rightModel != null && rightModel.getMeteogram24H().getInterval1H().get(pos) == null)) {
                        isItemEmpty = true;
                    }
                    break;
                case RANGE_3D:
                    if ((leftModel != null && leftModel.getMeteogram3D().getInterval6H().get(pos) == null) ||
                            (rightModel != null && rightModel.getMeteogram3D().getInterval6H().get(pos) == null)) {
                        isItemEmpty = true;
                    }
                    break;
                case RANGE_9D:
                    if ((leftModel != null && leftModel.getMeteogram9D().getInterval1D().get(pos) == null) ||
                            (rightModel != null && rightModel.getMeteogram9D().getInterval1D().get(pos) == null)) {
                        isItemEmpty = true;
                    }
                    break;
                case RANGE_14D:
                    if ((leftModel != null && leftModel.getMeteogram14D().getInterval1D().get(pos) == null) ||
                            (rightModel != null && rightModel.getMeteogram14D().getInterval1D().get(pos) == null)) {
                        isItemEmpty = true;
                    }
                    break;
            }

            // GONE on both halves and on the divider leaves the row with no visible content; the
            // headers are already hidden, because the bind method found null and passed no header
            // flags.
            if (isItemEmpty) {
                holder.right.rlContent.setVisibility(View.GONE);
                holder.left.rlContent.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Fills both columns for the hourly range. There is no size check before get(pos) because
     * getCount caps the position at the shorter list when both models are set.
     */
    private void bind24HRow(ViewHolder holder, int pos) {
        String leftStr = "";
        boolean showLeft = false;
        if (leftModel != null) {
            // A null entry is the placeholder row; the left views are then not rebound and keep
            // old content, which getView hides by collapsing the row.
            if (leftModel.getMeteogram24H().getInterval1H().get(pos) != null) {
                // SHOW HEADER
                load24H(holder.left, leftModel.getMeteogram24H().getInterval1H().get(pos),
                        leftModel.getUtcOffsetSeconds(), context);
                // The day label is worked out for every present entry, but showHeaders only uses
                // it when showLeft is set below.
                leftStr = FormatUtils.get().getLocalTimeInDay(leftModel.getMeteogram24H().getInterval1H().get(pos)
                        .getStartTime(), leftModel.getUtcOffsetSeconds());
                // FIRST ITEM, OR PREVIOUS ITEM PRESENT AND ON ANOTHER DAY
                if (pos == 0 || (pos > 0 && leftModel.getMeteogram24H().getInterval1H().get(pos - 1) != null &&
                        isDifferentDay(leftModel.getMeteogram24H().getInterval1H().get(pos)
                                .getStartTime() + 3600000, leftModel.getMeteogram24H()
                                .getInterval1H().get(pos - 1).getStartTime() + 3600000, leftModel.getUtcOffsetSeconds
                                ()))) {
                    // A header starts a new day: at position 0, or when the previous entry is
                    // present and falls on another local day. The row right after the placeholder
                    // at 6 finds null before it and gets no header, even across midnight. The
                    // 3600000 added here is taken off again inside isDifferentDay, so the raw
                    // start times are compared.
                    showLeft = true;
                }
            }
        }
        String rightStr = "";
        boolean showRight = false;
        // Same header rule as the left side, judged with the right model's own UTC offset, so the
        // two columns can start a day on different rows.
        if (rightModel != null && rightModel.getMeteogram24H().getInterval1H().get(pos) != null) {
            load24H(holder.right, rightModel.getMeteogram24H().getInterval1H().get(pos), rightModel
                    .getUtcOffsetSeconds(), context);
            rightStr = FormatUtils.get().getLocalTimeInDay(rightModel.getMeteogram24H().getInterval1H().get(pos)
                    .getStartTime(), rightModel.getUtcOffsetSeconds());
            // FIRST ITEM, OR PREVIOUS ITEM PRESENT AND ON ANOTHER DAY
            if (pos == 0 || (pos > 0 && rightModel.getMeteogram24H().getInterval1H().get(pos - 1) != null &&
                    isDifferentDay(rightModel.getMeteogram24H().getInterval1H().get(pos)
                                    .getStartTime() + 3600000, rightModel.getMeteogram24H()
                                    .getInterval1H().get(pos - 1).getStartTime() + 3600000,
                            rightModel.getUtcOffsetSeconds()))) {
                showRight = true;
            }
        }
        // Hands both labels and flags to showHeaders, which decides between one shared header, two
        // separate ones or none.
        showHeaders(holder, leftStr, rightStr, showLeft, showRight, timeRange);
    }

    /**
     * Same as bind24HRow for six hour intervals, but each side also checks that pos lies inside
     * its own list, so a shorter list on one side leaves that side unbound instead of throwing.
     */
    private void bind3DRow(ViewHolder holder, int pos) {
        String leftStr = "";
        boolean showLeft = false;
        if (leftModel != null && leftModel.getMeteogram3D().getInterval6H().size() > pos && leftModel
                .getMeteogram3D().getInterval6H().get(pos) != null) {
            load3D(holder.left, leftModel.getMeteogram3D().getInterval6H().get(pos), leftModel
                    .getUtcOffsetSeconds(), context);
            leftStr = FormatUtils.get().getLocalTimeInDay(leftModel.getMeteogram3D().getInterval6H().get(pos)
                    .getStartTime(), leftModel.getUtcOffsetSeconds());
            // FIRST ITEM, OR PREVIOUS ITEM PRESENT AND ON ANOTHER DAY
            if (pos == 0 || ((pos > 0) && leftModel.getMeteogram3D().getInterval6H().get(pos - 1) != null &&
                    isDifferentDay(leftModel.getMeteogram3D().getInterval6H()
                                    .get(pos)
                                    .getStartTime() + 3600000, leftModel.getMeteogram3D().getInterval6H().get(pos -
                                    1).getStartTime() + 3600000, leftModel
                                    .getUtcOffsetSeconds()))) {
                // Example: entries at 18:00 and then 00:00 local time fall on different days, so
                // the 00:00 row gets a day header.
                showLeft = true;
            }
        }
        String rightStr = "";
        boolean showRight = false;
        if (rightModel != null && rightModel.getMeteogram3D().getInterval6H().size() > pos && rightModel
                .getMeteogram3D().getInterval6H().get(pos) != null) {
            load3D(holder.right, rightModel.getMeteogram3D().getInterval6H().get(pos), rightModel
                    .getUtcOffsetSeconds(), context);
            rightStr = FormatUtils.get().getLocalTimeInDay(rightModel.getMeteogram3D().getInterval6H().get(pos)
                    .getStartTime(), rightModel.getUtcOffsetSeconds());
            // FIRST ITEM, OR PREVIOUS ITEM PRESENT AND ON ANOTHER DAY
            if (pos == 0 || ((pos > 0) && rightModel.getMeteogram3D().getInterval6H().get(pos - 1) != null &&
                    isDifferentDay
                            (
                                    rightModel.getMeteogram3D().getInterval6H()
                                            .get(pos).getStartTime() + 3600000, rightModel
                                            .getMeteogram3D().getInterval6H().get(pos - 1)
                                            .getStartTime() + 3600000,
                                    rightModel.getUtcOffsetSeconds()))) {
                showRight = true;
            }
        }
        showHeaders(holder, leftStr, rightStr, showLeft, showRight, timeRange);
    }

    /**
     * Daily rows need no day headers because each row is a day; passing false for both flags hides
     * all three header views, which a recycled 24 hour row may still be showing.
     */
    private void bind9DRow(ViewHolder holder, int pos) {
        if (leftModel != null && leftModel.getMeteogram9D().getInterval1D().size() > pos && leftModel
                .getMeteogram9D().getInterval1D().get(pos) != null) {
            load9D(holder.left, leftModel.getMeteogram9D().getInterval1D().get(pos), leftModel
                    .getUtcOffsetSeconds(), context, leftModel);
        }

        if (rightModel != null && rightModel.getMeteogram9D().getInterval1D().size() > pos && rightModel
                .getMeteogram9D().getInterval1D().get(pos) != null) {
            load9D(holder.right, rightModel.getMeteogram9D().getInterval1D().get(pos), rightModel
                    .getUtcOffsetSeconds(), context, rightModel);
        }
        showHeaders(holder, "", "", false, false, timeRange);
    }

    /**
     * Same as bind9DRow for the 14 day list; headers are hidden for the same reason.
     */
    private void bind14DRow(ViewHolder holder, int pos) {
        if (leftModel != null && leftModel.getMeteogram14D().getInterval1D().size() > pos && leftModel
                .getMeteogram14D().getInterval1D().get(pos) != null) {
            load14D(holder.left, leftModel.getMeteogram14D().getInterval1D().get(pos), leftModel
                    .getUtcOffsetSeconds(), context, leftModel);
        }

        if (rightModel != null && rightModel.getMeteogram14D().getInterval1D().size() > pos && rightModel
                .getMeteogram14D().getInterval1D().get(pos) != null) {
            load14D(holder.right, rightModel.getMeteogram14D().getInterval1D().get(pos), rightModel
                    .getUtcOffsetSeconds(), context, rightModel);
        }

        showHeaders(holder, "", "", false, false, timeRange);
    }

    /**
     * Both times are moved back by one hour and then shifted by the offset on a UTC calendar, so
     * the local day of each is read. Example: with an offset of 3600, 23:00 UTC is 00:00 local on
     * the next day while 22:00 UTC is 23:00 local, so the days differ and the result is true. The
     * offset is cast to int seconds.
     */
    private boolean isDifferentDay(long startTime24H, long lastStartTime24H, long utcOffsetSeconds) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(startTime24H - 3600000);
        c.add(Calendar.SECOND, (int) utcOffsetSeconds);
        // Calendar.DATE is the day of the month, so only that number is compared.
        int day = c.get(Calendar.DATE);

        c.setTimeInMillis(lastStartTime24H - 3600000);
        c.add(Calendar.SECOND, (int) utcOffsetSeconds);
        int lastDay = c.get(Calendar.DATE);

        return (day != lastDay);
    }

    /**
     * The root of each half is cast to RelativeLayout, so the layout must use that type there or
     * the cast throws ClassCastException. The rain icon is captured from the layout here so the
     * load methods can restore it after a snow icon was set.
     */
    public static void loadHolder(ViewHolder.Holder holder, View view) {
        holder.rlContent = (RelativeLayout) view;
        holder.tvTime = (TextView) view.findViewById(R.id.item_compare_tv_time);
        holder.ivWeatherType = (ImageView) view.findViewById(R.id.item_compare_iv_weather_type);
        holder.tvTemp = (TextView) view.findViewById(R.id.item_compare_tv_temp);
        holder.tvTempMin = (TextView) view.findViewById(R.id.item_compare_tv_temp_min);
        holder.ivTempMin = (ImageView) view.findViewById(R.id.item_compare_iv_temp_min);
        holder.ivTempMax = (ImageView) view.findViewById(R.id.item_compare_iv_temp_max);
        holder.tvWindVal = (TextView) view.findViewById(R.id.item_compare_tv_wind_val);
        holder.ivWind = (ImageView) view.findViewById(R.id.item_compare_iv_wind);
        holder.ivRain = (ImageView) view.findViewById(R.id.item_compare_iv_rain);
        holder.rainIcon = holder.ivRain.getDrawable();
        holder.tvRainVal = (TextView) view.findViewById(R.id.item_compare_tv_rain_val);
        holder.llRain = (LinearLayout) view.findViewById(R.id.item_compare_ll_rain);
    }

    /**
     * Example: rain of 0.02 gives an alpha of 0.3, while 0.05 keeps full opacity. When the layout
     * has the rain container, dimming it covers the icon and the text together; otherwise each
     * view is dimmed on its own.
     */
    private static void applyRainAlpha(double rain, ViewHolder.Holder holder) {
        float alpha = 1f;

        // dim the rain views when there is (almost) no precipitation
        if (rain < 0.049) {
            alpha = 0.3f;
        }
        if (holder.llRain != null) {
            holder.llRain.setAlpha(alpha);
        } else {
            holder.ivRain.setAlpha(alpha);
            holder.tvRainVal.setAlpha(alpha);
        }

    }

    /**
     * Codes compared against getPrecType in every load method; any other value keeps the plain
     * rain icon and the rain amount text.
     */
    public static final int PRECIPITATION_TYPE_SNOW_AND_RAIN = 3;
    public static final int PRECIPITATION_TYPE_SNOW = 4;

    /**
     * A null interval returns at once and leaves every view with the values of its last binding.
     */
    public static void load24H(ViewHolder.Holder holder, Meteogram24HInterval1HModel modelInterval,
            int utcOffsetSeconds, Context context) {

        if (modelInterval == null) {
            return;
        }

        // The hourly view shows a local clock time from the start time and the model's UTC offset.
        holder.tvTime.setText(FormatUtils.get().getLocalTime(modelInterval.getStartTime(), utcOffsetSeconds));
        holder.ivWeatherType.setImageResource(IconUtils.getWeatherIconCompare(modelInterval.getWxType
                (), modelInterval.isDaylight()));
        holder.tvTemp.setText(FormatUtils.get().getTempValueWithUnitOneFixedComma(UnitUtils.getTempValue(modelInterval
                .getTemp()), context));

        // Hourly rows show a single temperature, so the min and max views are hidden; a recycled
        // row bound in another range would otherwise keep a stale minimum.
        holder.tvTempMin.setVisibility(View.GONE);
        holder.ivTempMin.setVisibility(View.GONE);
        holder.ivTempMax.setVisibility(View.GONE);

        holder.tvWindVal.setText(FormatUtils.get().getVelocityValueWithUnitNoComma(UnitUtils.getVelocityValue(modelInterval.getWind()), context));
        // The direction is taken in radians and turned by 180 degrees. Example: π/2 becomes 90 +
        // 180 = 270 degrees.
        holder.ivWind.setRotation((float) Math.toDegrees(modelInterval.getWindDirection()) + 180);

        // The rain amount is written first and is replaced below when the precipitation type is
        // one of the snow codes.
        holder.tvRainVal.setText(FormatUtils.get()
                .getLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getLengthValue
                        (modelInterval.getRain()), context));

        // For snow the rain text is replaced with a snow line value and a snow icon. For any other
        // type the icon from the layout is restored, so a recycled row does not keep a snow icon.
        if (modelInterval.getPrecType() == PRECIPITATION_TYPE_SNOW) {
            holder.tvRainVal.setText(FormatUtils.get().getSnowLengthValueWithUnitOneOrTwoFixedComma(UnitUtils
                    .getSnowLengthValue
                            (modelInterval.getSnowLine()), context));
            holder.ivRain.setImageResource(R.drawable.snowflake);
        } else if (modelInterval.getPrecType() == PRECIPITATION_TYPE_SNOW_AND_RAIN) {
            holder.tvRainVal.setText(FormatUtils.get().getSnowLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getSnowLengthValue
                    (modelInterval.getSnowLine()), context));
            holder.ivRain.setImageResource(R.drawable.snow_and_rain);
        } else {
            holder.ivRain.setImageDrawable(holder.rainIcon);
        }

        Utils.log("CompareListAdapter.load24H Time:" + FormatUtils.get().getLocalTime(modelInterval.getStartTime(), utcOffsetSeconds) + " Rain:" + modelInterval.getRain() + " UnitUtils.getRain():" + UnitUtils.getLengthValue(modelInterval
                .getRain()) + " WeatherModelRainBase.RAIN_THRESHOLD_INCH:" + 0.00196F);
        // The dimming follows the rain value even when the text shows a snow value instead.
        applyRainAlpha(modelInterval.getRain(), holder);
    }

    /**
     * Has no null guard, so callers must pass a present interval; both bind methods check this
     * first. The label is a short day name rather than a clock time.
     */
    public static void load14D(ViewHolder.Holder holder, Meteogram14DInterval1DModel modelInterval,
            int utcOffsetSeconds, Context context, GraphDetailModel model) {
        holder.tvTime.setText(Utils.formatTimeToDayNameShort(modelInterval.getStartTime(), utcOffsetSeconds));
        // The day icon is used when neither sunrise nor sunset is -1 on the whole model, or when
        // the model's daylight flag is set; it is not decided per interval.
        holder.ivWeatherType.setImageResource(IconUtils.getWeatherIconCompare(modelInterval.getWxType
                        (),
                ((model.getSunriseTime() != -1 && model.getSunsetTime() != -1) || model.isDaylight())));

        // The main temperature text holds the daily maximum, and the minimum goes into the
        // separate min view, which is made visible again after a 24 hour binding hid it.
        holder.tvTemp.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(modelInterval
                .getTempMax())));

        holder.tvTempMin.setVisibility(View.VISIBLE);
        holder.ivTempMin.setVisibility(View.VISIBLE);
        holder.ivTempMax.setVisibility(View.VISIBLE);

        holder.tvTempMin.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(modelInterval
                .getTempMin())));

        holder.tvWindVal.setText(FormatUtils.get().getVelocityValueWithUnitNoComma(
                UnitUtils.getVelocityValue(modelInterval.getWind()), context));
        holder.ivWind.setRotation((float) Math.toDegrees(modelInterval.getWindDirection()) + 180);

        holder.tvRainVal.setText(FormatUtils.get().getLengthValueWithUnitOneOrTwoFixedComma(
                UnitUtils.getLengthValue(modelInterval
                                .getRain()), context));

        // For the 14 day range the snow text comes from getFreshSnow, while the other load methods
        // read getSnowLine.
        if (modelInterval.getPrecType() == PRECIPITATION_TYPE_SNOW) {
            holder.tvRainVal.setText(FormatUtils.get().getSnowLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getSnowLengthValue
                    (modelInterval.getFreshSnow()), context));
            holder.ivRain.setImageResource(R.drawable.snowflake);
        } else if (modelInterval.getPrecType() == PRECIPITATION_TYPE_SNOW_AND_RAIN) {
            holder.tvRainVal.setText(FormatUtils.get().getSnowLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getSnowLengthValue
                    (modelInterval.getFreshSnow()), context));
            holder.ivRain.setImageResource(R.drawable.snow_and_rain);
        } else {
            // Restores the icon captured in loadHolder, so a row that showed snow before shows the
            // rain icon again.
            holder.ivRain.setImageDrawable(holder.rainIcon);
        }


        applyRainAlpha(modelInterval.getRain(), holder);
    }

    /**
     * Same steps as load14D for the 9 day list, except that the snow text comes from the snow line
     * value.
     */
    public static void load9D(ViewHolder.Holder holder, Meteogram9DInterval1DModel modelInterval,
            int utcOffsetSeconds, Context context, GraphDetailModel model) {
        holder.tvTime.setText(Utils.formatTimeToDayNameShort(modelInterval.getStartTime(), utcOffsetSeconds));
        holder.ivWeatherType.setImageResource(IconUtils.getWeatherIconCompare(modelInterval.getWxType
                        (),
                ((model.getSunriseTime() != -1 && model.getSunsetTime() != -1) || model.isDaylight())));

        holder.tvTemp.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils
                .getTempValue(modelInterval.getTempMax())));

        holder.tvTempMin.setVisibility(View.VISIBLE);
        holder.ivTempMin.setVisibility(View.VISIBLE);
        holder.ivTempMax.setVisibility(View.VISIBLE);

        holder.tvTempMin.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(modelInterval
                .getTempMin())));

        holder.tvWindVal.setText(FormatUtils.get().getVelocityValueWithUnitNoComma(
                UnitUtils.getVelocityValue(modelInterval.getWind()), context));
        holder.ivWind.setRotation((float) Math.toDegrees(modelInterval.getWindDirection()) + 180);

        holder.tvRainVal.setText(FormatUtils.get().getLengthValueWithUnitOneOrTwoFixedComma(
                UnitUtils
                        .getLengthValue(modelInterval
                                .getRain()), context));

        if (modelInterval.getPrecType() == PRECIPITATION_TYPE_SNOW) {
            holder.tvRainVal.setText(FormatUtils.get().getSnowLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getSnowLengthValue
                    (modelInterval.getSnowLine()), context));
            holder.ivRain.setImageResource(R.drawable.snowflake);
        } else if (modelInterval.getPrecType() == PRECIPITATION_TYPE_SNOW_AND_RAIN) {
            holder.tvRainVal.setText(FormatUtils.get().getSnowLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getSnowLengthValue
                    (modelInterval.getSnowLine()), context));
            holder.ivRain.setImageResource(R.drawable.snow_and_rain);
        } else {
            holder.ivRain.setImageDrawable(holder.rainIcon);
        }

        applyRainAlpha(modelInterval.getRain(), holder);
    }

    /**
     * Six hour rows show a clock time like the hourly ones, but a max and a min temperature like
     * the daily ones; daylight comes from each interval rather than from the whole model.
     */
    public static void load3D(ViewHolder.Holder holder, Meteogram3DInterval6HModel modelInterval,
            int utcOffsetSeconds, Context context) {
        holder.tvTime.setText(FormatUtils.get().getLocalTime(modelInterval.getStartTime(), utcOffsetSeconds));
        holder.ivWeatherType.setImageResource(IconUtils.getWeatherIconCompare(modelInterval.getWxType
                ()
                , modelInterval.isDaylight()));

        holder.tvTemp.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(modelInterval
                .getTempMax())));

        holder.tvTempMin.setVisibility(View.VISIBLE);
        holder.ivTempMin.setVisibility(View.VISIBLE);
        holder.ivTempMax.setVisibility(View.VISIBLE);

        holder.tvTempMin.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(modelInterval
                .getTempMin())));

        holder.tvWindVal.setText(FormatUtils.get().getVelocityValueWithUnitNoComma(
                UnitUtils.getVelocityValue(modelInterval.getWind()), context));
        holder.ivWind.setRotation((float) Math.toDegrees(modelInterval.getWindDirection()) + 180);

        holder.tvRainVal.setText(FormatUtils.get().getLengthValueWithUnitOneOrTwoFixedComma(
                UnitUtils
                        .getLengthValue(modelInterval
                                .getRain()), context));

        if (modelInterval.getPrecType() == PRECIPITATION_TYPE_SNOW) {
            holder.tvRainVal.setText(FormatUtils.get().getSnowLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getSnowLengthValue
                            (modelInterval.getSnowLine()),
                    context));
            holder.ivRain.setImageResource(R.drawable.snowflake);
        } else if (modelInterval.getPrecType() == PRECIPITATION_TYPE_SNOW_AND_RAIN) {
            holder.tvRainVal.setText(FormatUtils.get().getSnowLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getSnowLengthValue
                            (modelInterval.getSnowLine()),
                    context));
            holder.ivRain.setImageResource(R.drawable.snow_and_rain);
        } else {
            holder.ivRain.setImageDrawable(holder.rainIcon);
        }

        applyRainAlpha(modelInterval.getRain(), holder);
    }

    /**
     * Headers are given to the row they precede. Either flag shows headers only in the 24 hour and
     * 3 day ranges; in any other case all three header views are hidden.
     */
    public static void showHeaders(ViewHolder holder, String left, String right, boolean showLeftHeader, boolean
            showRightHeader, BaseGraphDetailView.TimeRange timeRange) {

        // DAY HEADERS ARE ONLY SHOWN FOR THE 24H AND 3D RANGES
        if ((showLeftHeader || showRightHeader) && (timeRange != BaseGraphDetailView.TimeRange.RANGE_9D && timeRange !=
                BaseGraphDetailView.TimeRange.RANGE_14D)) {

            // Example: both sides start on the same day label, so one header across the full row
            // replaces the two column headers.
            if (showLeftHeader && showRightHeader && left.equals(right)) {
                holder.right.tvHeader.setVisibility(View.GONE);
                holder.left.tvHeader.setVisibility(View.GONE);
                holder.tvHeader.setVisibility(View.VISIBLE);
                holder.tvHeader.setText(left);
            } else if (showLeftHeader && showRightHeader) {
                holder.tvHeader.setVisibility(View.GONE);
                holder.left.tvHeader.setVisibility(View.VISIBLE);
                holder.left.tvHeader.setText(left);
                holder.right.tvHeader.setVisibility(View.VISIBLE);
                holder.right.tvHeader.setText(right);
            } else if (showLeftHeader) {
                holder.tvHeader.setVisibility(View.GONE);
                holder.right.tvHeader.setVisibility(View.INVISIBLE);
                holder.left.tvHeader.setVisibility(View.VISIBLE);
                holder.left.tvHeader.setText(left);
            } else {
                holder.tvHeader.setVisibility(View.GONE);
                holder.left.tvHeader.setVisibility(View.INVISIBLE);
                holder.right.tvHeader.setVisibility(View.VISIBLE);
                holder.right.tvHeader.setText(right);
            }
        } else {
            // Reached when neither flag is set or the range is 9 or 14 days; every header view is
            // hidden so recycled rows drop old labels.
            holder.tvHeader.setVisibility(View.GONE);
            holder.left.tvHeader.setVisibility(View.GONE);
            holder.right.tvHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row-wide views, the shared header and the divider, plus one Holder per column; it
     * is stored as the row's tag so lookups run once per inflated row.
     */
    public static class ViewHolder {

        protected TextView tvHeader;
        protected View divider;
        public Holder left = new Holder();
        public Holder right = new Holder();

        /**
         * An inner class, so each instance belongs to a ViewHolder; the two fields above create
         * them when the ViewHolder is built.
         */
        public class Holder {

            public RelativeLayout rlContent;
            protected TextView tvHeader;
            protected TextView tvTime;
            protected ImageView ivWeatherType;
            protected TextView tvTemp;
            protected TextView tvTempMin;
            protected ImageView ivTempMin;
            protected ImageView ivTempMax;
            protected TextView tvWindVal;
            protected ImageView ivWind;
            protected ImageView ivRain;
            protected TextView tvRainVal;
            /**
             * May be null when a layout has no rain container; applyRainAlpha then dims the icon
             * and the text one by one.
             */
            protected LinearLayout llRain;
            /**
             * The rain drawable taken from the layout when the row is inflated, used to restore
             * the icon for rows that are not snow.
             */
            protected Drawable rainIcon;
        }
    }

    /**
     * Returns the current range typed as a plain Enum, so callers must cast it to compare with
     * TimeRange values.
     */
    public Enum getTimeRange() {
        return timeRange;
    }

    /**
     * Replaces any earlier listener; the shared click listeners read this field at click time, so
     * the change applies to rows already on screen.
     */
    public void setOnCompareClickedListener(OnCompareItemClickedListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
