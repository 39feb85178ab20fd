/*
 * Builds a static preview of a home-screen weather widget by inflating one of six widget layouts
 * into this FrameLayout and restyling it in code. applyWidgetStyle sizes the inflated root, hides
 * the loading container, shows the content, fills in the temperature unit, and recolours text,
 * separators and icons according to the white flag; styleForecastDays handles the per-day forecast
 * columns. The inflated root and its background ImageView live in fields, and every transparency
 * step or colour update picks a background drawable through WidgetResourceIds and then reruns the
 * whole styling pass. setWidgetLayoutId must run first, because the update methods dereference
 * backgroundImage and layoutView without checking them.
 */
package com.solvivik.morecast.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.morecast.weather.R;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.appwidget.WidgetResourceIds;
import com.solvivik.morecast.common.WeatherTextFormat;
import com.solvivik.morecast.common.ViewUtils;

import java.text.DateFormatSymbols;
import java.util.Locale;

public class WidgetLayoutPreview extends FrameLayout {

    /**
     * There are seven background transparency steps, so valid indexes run from 0 to 6 and
     * maxTransparencyIndex evaluates to 6.
     */
    public final static String[] transparencyLabels = { "0%", "16%", "33%", "50%", "66%", "83%", "100%" };
    public final static int maxTransparencyIndex = transparencyLabels.length - 1;

    /**
     * applyWidgetStyle compares this against six known layout resources; any other id is inflated
     * and added but gets no sizing or colouring.
     */
    private int widgetLayoutId;

    /**
     * Starts at 0 (the "0%" label). It is used both as an index into transparencyLabels and as the
     * step passed to WidgetResourceIds.getBackgroundResource.
     */
    private int selectedTransparencyIndex;

    /**
     * Looked up under ivBackground in each freshly inflated layout, so it stays null until
     * setWidgetLayoutId has run.
     */
    private ImageView backgroundImage;
    /**
     * When true, text and separators get the grey_widget colour and the icons use the black or
     * grey drawables; when false, they all become white.
     */
    private boolean white = true;

    /**
     * Root of the inflated widget layout. Every findViewById in the styling code searches this
     * view, not this FrameLayout.
     */
    private View layoutView;

    public WidgetLayoutPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WidgetLayoutPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetLayoutPreview(Context context) {
        super(context);
    }

    /**
     * Inflating here means the id has to be set before any transparency or colour method that
     * touches the inflated views is called.
     */
    public void setWidgetLayoutId(int id) {
        this.widgetLayoutId = id;
        inflateWidgetLayout();
        invalidate();
    }

    private void inflateWidgetLayout() {
        // Inflating with a null root means the XML root's layout params are not applied, so
        // applyWidgetStyle sets explicit FrameLayout params before the view is added below.
        layoutView = inflate(getContext(), widgetLayoutId, null);

        // Must be assigned before updateBackgroundImage, which sets the drawable on this view.
        backgroundImage = (ImageView) layoutView.findViewById(R.id.ivBackground);
        // updateBackgroundImage also calls applyWidgetStyle, so the layout is already coloured for
        // the current flag by the time it returns.
        updateBackgroundImage(selectedTransparencyIndex, white);

        applyWidgetStyle();

        // The view is added only after applyWidgetStyle has given it per-layout FrameLayout
        // params, so the container measures it at the preview size.
        this.addView(layoutView);
    }

    /**
     * Restyles the inflated layout through a chain of id comparisons. Each branch sets the preview
     * size, swaps the loading container for the content, sets the temperature unit and colours the
     * text. It is safe to run repeatedly, because every call sets absolute values rather than
     * adjusting the current ones.
     */
    private void applyWidgetStyle() {

        if (widgetLayoutId == R.layout.widget_1_1) {

            // A square preview whose side length comes from a dimension resource.
            int size = getContext().getResources().getDimensionPixelSize(R.dimen.widget_1_1_size);
            layoutView.setLayoutParams(new FrameLayout.LayoutParams(size, size));

            // Hiding llLoading and showing contentContainer makes the preview show the widget's
            // content state rather than its loading state.
            layoutView.findViewById(R.id.llLoading).setVisibility(View.GONE);
            layoutView.findViewById(R.id.contentContainer).setVisibility(View.VISIBLE);

            TextView tempUnitTextView = (TextView) layoutView.findViewById(R.id.tvTempUnit);
            TextView tempTextView = (TextView) layoutView.findViewById(R.id.tvTemp);

            tempUnitTextView.setText(WeatherTextFormat.getTemperatureUnit(getContext()));

            // The flag is inverted here: white == false gives white text, and white == true gives
            // grey text.
            if(!white) {
                tempTextView.setTextColor(getContext().getResources().getColor(R.color.white));
                tempUnitTextView.setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
                tempTextView.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
                tempUnitTextView.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
            }

        } else if (widgetLayoutId == R.layout.widget_2_2) {

            // Same square sizing as the 1x1 case, with its own dimension; this layout also shows
            // the reload image.
            int size = getContext().getResources().getDimensionPixelSize(R.dimen.widget_2_2_size);
            layoutView.setLayoutParams(new FrameLayout.LayoutParams(size, size));


            layoutView.findViewById(R.id.contentContainer).setVisibility(View.VISIBLE);
            layoutView.findViewById(R.id.llLoading).setVisibility(View.GONE);
            layoutView.findViewById(R.id.reloadImage).setVisibility(View.VISIBLE);

            TextView tempUnitTextView = (TextView) layoutView.findViewById(R.id.tvTempUnit);
            TextView tempTextView = (TextView) layoutView.findViewById(R.id.tvTemp);
            TextView addressTextView = (TextView) layoutView.findViewById(R.id.tvAddress);
            TextView nowInTextView = (TextView) layoutView.findViewById(R.id.tvNowIn);

            tempUnitTextView.setText(WeatherTextFormat.getTemperatureUnit(getContext()));
            if(!white) {
                tempTextView.setTextColor(getContext().getResources().getColor(R.color.white));
                tempUnitTextView.setTextColor(getContext().getResources().getColor(R.color.white));
                addressTextView.setTextColor(getContext().getResources().getColor(R.color.white));
                nowInTextView.setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
                tempTextView.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
                tempUnitTextView.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
                addressTextView.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
                nowInTextView.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
            }
        } else if (widgetLayoutId == R.layout.widget_4_1_basic) {

            // Width is the display width minus 20 dp converted to pixels. For example, on a
            // 1080-pixel-wide display where dpToPx(20) returns 60, the preview is 1020 px wide and
            // as tall as the widget_4_1_preview_height dimension.
            int heigth = getContext().getResources().getDimensionPixelSize(R.dimen.widget_4_1_preview_height);
            layoutView.setLayoutParams(new FrameLayout.LayoutParams(MyApplication.get().getDisplayWidth() - ViewUtils.dpToPx(20), heigth));


            layoutView.findViewById(R.id.contentContainer).setVisibility(View.VISIBLE);
            layoutView.findViewById(R.id.llLoading).setVisibility(View.GONE);
            layoutView.findViewById(R.id.reloadImage).setVisibility(View.VISIBLE);

            TextView tempUnitTextView = (TextView) layoutView.findViewById(R.id.tvTempUnit);
            tempUnitTextView.setText(WeatherTextFormat.getTemperatureUnit(getContext()));

            TextView tempTextView = (TextView) layoutView.findViewById(R.id.tvTemp);
            TextView addressTextView = (TextView) layoutView.findViewById(R.id.tvAddress);
            TextView timeTextView = (TextView) layoutView.findViewById(R.id.tvTime);
            if(!white) {
                tempTextView.setTextColor(getContext().getResources().getColor(R.color.white));
                tempUnitTextView.setTextColor(getContext().getResources().getColor(R.color.white));
                addressTextView.setTextColor(getContext().getResources().getColor(R.color.white));
                // findViewById returns null when the layout has no tvTime, so the time view is
                // coloured only if it exists.
                if (timeTextView != null)
                    timeTextView.setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
                tempTextView.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
                tempUnitTextView.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
                addressTextView.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
                if (timeTextView != null)
                    timeTextView.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
            }

            // The TextClock is looked up and coloured only on API 21 and above; on older versions
            // digitalclock is left untouched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final TextClock digitalClock = (TextClock) layoutView.findViewById(R.id.digitalclock);
                if(!white) {
                    digitalClock.setTextColor(getContext().getResources().getColor(R.color.white));
                } else {
                    digitalClock.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
                }
            }

        }
        else if (widgetLayoutId == R.layout.widget_4_1_advanced) {

        // Uses the same width and height rule as the basic 4x1 branch.
        int heigth = getContext().getResources().getDimensionPixelSize(R.dimen.widget_4_1_preview_height);
        layoutView.setLayoutParams(new FrameLayout.LayoutParams(MyApplication.get().getDisplayWidth() - ViewUtils.dpToPx(20), heigth));

        layoutView.findViewById(R.id.contentContainer).setVisibility(View.VISIBLE);
        layoutView.findViewById(R.id.llLoading).setVisibility(View.GONE);
        layoutView.findViewById(R.id.reloadImage).setVisibility(View.VISIBLE);

        TextView tempUnitTextView = (TextView) layoutView.findViewById(R.id.tvTempUnit);
        tempUnitTextView.setText(WeatherTextFormat.getTemperatureUnit(getContext()));

        TextView tempTextView = (TextView) layoutView.findViewById(R.id.tvTemp);
        TextView addressTextView = (TextView) layoutView.findViewById(R.id.tvAddress);

        if(!white) {
            tempTextView.setTextColor(getContext().getResources().getColor(R.color.white));
            tempUnitTextView.setTextColor(getContext().getResources().getColor(R.color.white));
            addressTextView.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            tempTextView.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
            tempUnitTextView.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
            addressTextView.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
        }

            // Styles three forecast columns; in styleForecastDays that count selects the
            // separator-per-column path and skips the min/max arrows.
            styleForecastDays(3);

        }
        else if (widgetLayoutId == R.layout.widget_4_2) {

            // The height reuses the 2x2 widget size, and the width follows the display-minus-20-dp
            // rule of the 4x1 layouts.
            int heigth = getContext().getResources().getDimensionPixelSize(R.dimen.widget_2_2_size);
            layoutView.setLayoutParams(new FrameLayout.LayoutParams(MyApplication.get().getDisplayWidth() - ViewUtils.dpToPx(20), heigth));


            layoutView.findViewById(R.id.contentContainer).setVisibility(View.VISIBLE);
            layoutView.findViewById(R.id.llLoading).setVisibility(View.GONE);
            layoutView.findViewById(R.id.reloadImage).setVisibility(View.VISIBLE);

            TextView tempUnitTextView = (TextView) layoutView.findViewById(R.id.tvTempUnit);
            tempUnitTextView.setText(WeatherTextFormat.getTemperatureUnit(getContext()));

            TextView addressTextView = (TextView) layoutView.findViewById(R.id.tvAddress);
            // Limits the address to a single line so it stays within the two-cell height.
            addressTextView.setMaxLines(1);

            TextView tempTextView = (TextView) layoutView.findViewById(R.id.tvTemp);
            TextView nowInTextView = (TextView) layoutView.findViewById(R.id.tvNowIn);
            if(!white) {
                tempTextView.setTextColor(getContext().getResources().getColor(R.color.white));
                tempUnitTextView.setTextColor(getContext().getResources().getColor(R.color.white));
                addressTextView.setTextColor(getContext().getResources().getColor(R.color.white));
                nowInTextView.setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
                tempTextView.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
                tempUnitTextView.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
                addressTextView.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
                nowInTextView.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
            }

            // Two forecast columns: their day labels keep the layout's own text, and only the
            // separator between them is coloured.
            styleForecastDays(2);

        }
        else if (widgetLayoutId == R.layout.widget_4_3) {

            // Unlike the 4x1 and 4x2 previews, this one has a fixed width from a dimension
            // resource instead of following the display width.
            int heigth = getContext().getResources().getDimensionPixelSize(R.dimen.widget_4_3_preview_height);
            int width = getContext().getResources().getDimensionPixelSize(R.dimen.widget_4_3_preview_width);
            layoutView.setLayoutParams(new FrameLayout.LayoutParams(width, heigth));


            layoutView.findViewById(R.id.contentContainer).setVisibility(View.VISIBLE);
            layoutView.findViewById(R.id.llLoading).setVisibility(View.GONE);
            layoutView.findViewById(R.id.reloadImage).setVisibility(View.VISIBLE);


            TextView addressTextView = (TextView) layoutView.findViewById(R.id.tvAddress);
            addressTextView.setMaxLines(1);
            // setTextSize with a single number uses scaled-pixel (sp) units, so all the sizes in
            // this method follow the user's font scale.
            addressTextView.setTextSize(16);

            TextView nowInTextView = (TextView) layoutView.findViewById(R.id.tvNowIn);
            nowInTextView.setTextSize(16);

            TextView tempTextView = (TextView) layoutView.findViewById(R.id.tvTemp);
            tempTextView.setTextSize(22);

            TextView tempUnitTextView = (TextView) layoutView.findViewById(R.id.tvTempUnit);
            tempUnitTextView.setTextSize(14);
            tempUnitTextView.setText(WeatherTextFormat.getTemperatureUnit(getContext()));

            ImageView symbolImage = (ImageView) layoutView.findViewById(R.id.ivWeather);
            // The params object is changed in place without calling setLayoutParams, so the 40 dp
            // size only takes effect when the view is next measured.
            ViewGroup.LayoutParams symbolLp = symbolImage.getLayoutParams();
            symbolLp.height = ViewUtils.dpToPx(40);
            symbolLp.width = ViewUtils.dpToPx(40);

            if(!white) {
                tempTextView.setTextColor(getContext().getResources().getColor(R.color.white));
                tempUnitTextView.setTextColor(getContext().getResources().getColor(R.color.white));
                addressTextView.setTextColor(getContext().getResources().getColor(R.color.white));
                nowInTextView.setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
                tempTextView.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
                tempUnitTextView.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
                addressTextView.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
                nowInTextView.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
            }

            // 0 asks styleForecastDays for a full week, which it turns into seven compact columns.
            styleForecastDays(0);

        }
        else if (widgetLayoutId == R.layout.widget_4_4) {

            // The largest preview: fixed dimensions plus the most manual resizing of any branch,
            // shrinking fonts, icons and margins to fit the preview size.
            int heigth = getContext().getResources().getDimensionPixelSize(R.dimen.widget_4_4_preview_height);
            int width = getContext().getResources().getDimensionPixelSize(R.dimen.widget_4_4_preview_width);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, heigth);
            layoutView.setLayoutParams(lp);

            final RelativeLayout contentContainer = (RelativeLayout) layoutView.findViewById(R.id.contentContainer);

            contentContainer.setVisibility(View.VISIBLE);
            // Sets 4 dp of padding on the left, right and bottom, and none on top.
            contentContainer.setPadding(ViewUtils.dpToPx(4), 0, ViewUtils.dpToPx(4), ViewUtils.dpToPx(4));

            layoutView.findViewById(R.id.llLoading).setVisibility(View.GONE);
            layoutView.findViewById(R.id.reloadImage).setVisibility(View.VISIBLE);


            LinearLayout llAddress = (LinearLayout) layoutView.findViewById(R.id.llAddress);
            // The cast requires llAddress to sit directly inside a RelativeLayout; otherwise a
            // ClassCastException is thrown. setLayoutParams is called afterwards so the new top
            // margin is applied.
            RelativeLayout.LayoutParams flLp = (RelativeLayout.LayoutParams) llAddress.getLayoutParams();
            flLp.setMargins(0, ViewUtils.dpToPx(8),0,0);
            llAddress.setLayoutParams(flLp);

            TextView tvTime = (TextView) layoutView.findViewById(R.id.tvTime);
            if (tvTime != null) {

                // Only this layout fills in a time string, taken from ViewUtils.getCurrentTime,
                // and only when the tvTime view exists.
                tvTime.setText(ViewUtils.getCurrentTime());
                tvTime.setTextSize(28);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final TextClock digitalClock = (TextClock) layoutView.findViewById(R.id.digitalclock);
                // Uses 28, the same size as tvTime, so either clock view looks the same on its API
                // level.
                digitalClock.setTextSize(28);
                if(!white) {
                    digitalClock.setTextColor(getContext().getResources().getColor(R.color.white));
                } else {
                    digitalClock.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
                }
            }

            TextView day = (TextView) layoutView.findViewById(R.id.tvDayAndDate);
            // The day-and-date text is filled in only for this layout; the 10 dp top padding
            // separates it from the clock above.
            day.setText(WeatherTextFormat.getDayAndDate());
            day.setTextSize(7);
            day.setPadding(0, ViewUtils.dpToPx(10), 0, 0);

            TextView weatherDescription = (TextView) layoutView.findViewById(R.id.tvWeatherDescription);
            weatherDescription.setTextSize(11);

            TextView address = (TextView) layoutView.findViewById(R.id.tvAddress);
            address.setTextSize(11);

            TextView nowIn = (TextView) layoutView.findViewById(R.id.tvNowIn);
            nowIn.setTextSize(11);

            LinearLayout temperatureLayout = (LinearLayout) layoutView.findViewById(R.id.llWeatherInfo);
            // Reuses the flLp variable for a second RelativeLayout child, this time adding an 8 dp
            // bottom margin under the weather info row.
            flLp = (RelativeLayout.LayoutParams) temperatureLayout.getLayoutParams();
            flLp.setMargins(0, 0, 0, ViewUtils.dpToPx(8));
            temperatureLayout.setLayoutParams(flLp);

            TextView tvValue = (TextView) layoutView.findViewById(R.id.tvTemp);
            tvValue.setTextSize(16);
            tvValue.setPadding(ViewUtils.dpToPx(5), 0, 0, 0);


            TextView tvUnit = (TextView) layoutView.findViewById(R.id.tvTempUnit);
            tvUnit.setTextSize(9);
            tvUnit.setText(WeatherTextFormat.getTemperatureUnit(getContext()));

            TextView tvPrecip = (TextView) layoutView.findViewById(R.id.tvPrecipitation);
            tvPrecip.setTextSize(7);

            TextView tvWind = (TextView) layoutView.findViewById(R.id.tvWind);
            tvWind.setTextSize(7);

            ImageView symbolImage = (ImageView) layoutView.findViewById(R.id.ivWeather);
            ViewGroup.LayoutParams symbolLp = symbolImage.getLayoutParams();
            symbolLp.height = ViewUtils.dpToPx(40);
            symbolLp.width = ViewUtils.dpToPx(40);

            // Icons
            ImageView ivRain = (ImageView) layoutView.findViewById(R.id.ivRain);
            // The rain and wind icons are shrunk to 6 dp to match their 7 sp text labels.
            ViewGroup.LayoutParams rainLp = ivRain.getLayoutParams();
            rainLp.height = ViewUtils.dpToPx(6);
            rainLp.width = ViewUtils.dpToPx(6);

            ImageView ivWind = (ImageView) layoutView.findViewById(R.id.ivWind);
            ViewGroup.LayoutParams windLp = ivWind.getLayoutParams();
            windLp.height = ViewUtils.dpToPx(6);
            windLp.width = ViewUtils.dpToPx(6);

            // Each icon pair is swapped with a setImageResource call, so the icon colour follows
            // the same inverted flag as the text.
            if(!white) {
                ivRain.setImageResource(R.drawable.widget_rain_icon_white);
                ivWind.setImageResource(R.drawable.widget_wind_icon_white);
            } else {
                ivRain.setImageResource(R.drawable.widget_rain_icon_black);
                ivWind.setImageResource(R.drawable.widget_wind_icon_black);
            }
            // Logo
            ImageView morecastImage= (ImageView) layoutView.findViewById(R.id.mrMorecastImage);
            // Shrinks the logo to 25 dp square.
            ViewGroup.LayoutParams logoLp = morecastImage.getLayoutParams();
            logoLp.height = ViewUtils.dpToPx(25);
            logoLp.width = ViewUtils.dpToPx(25);

            // Reload button
            ImageView rImage= (ImageView) layoutView.findViewById(R.id.reloadImage);
            // Shrinks the reload icon to 10 dp square, which is smaller than in the other layouts.
            ViewGroup.LayoutParams reloadLp = rImage.getLayoutParams();
            reloadLp.height = ViewUtils.dpToPx(10);
            reloadLp.width = ViewUtils.dpToPx(10);

            View tappAreaReload = layoutView.findViewById(R.id.reloadTouchableArea);
            // Adds 7 dp of padding on every side of the reload touch area.
            tappAreaReload.setPadding(ViewUtils.dpToPx(7), ViewUtils.dpToPx(7), ViewUtils.dpToPx(7), ViewUtils.dpToPx(7));
            // The colour block also covers the precipitation, wind, day and description views,
            // which only this layout styles.
            if(!white) {
                tvValue.setTextColor(getContext().getResources().getColor(R.color.white));
                tvUnit.setTextColor(getContext().getResources().getColor(R.color.white));
                address.setTextColor(getContext().getResources().getColor(R.color.white));
                nowIn.setTextColor(getContext().getResources().getColor(R.color.white));
                tvPrecip.setTextColor(getContext().getResources().getColor(R.color.white));
                tvWind.setTextColor(getContext().getResources().getColor(R.color.white));
                if (tvTime != null)
                    tvTime.setTextColor(getContext().getResources().getColor(R.color.white));

                day.setTextColor(getContext().getResources().getColor(R.color.white));
                weatherDescription.setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
                tvValue.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
                tvUnit.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
                address.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
                nowIn.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
                tvPrecip.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
                tvWind.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
                if (tvTime != null)
                    tvTime.setTextColor(getContext().getResources().getColor(R.color.grey_widget));

                day.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
                weatherDescription.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
            }
            // Seven compact forecast columns, as in the 4x3 layout.
            styleForecastDays(0);
        }
    }

    /**
     * Styles up to forecastDays columns using the parallel id arrays from WidgetResourceIds, with
     * the i-th entry of each array belonging to column i. The loop stops at the shorter of
     * dayViewIds and the requested count. The arrays it indexes must be at least that long; for 3
     * days the separator array needs one entry per column. forecastDays selects the variant: 2
     * keeps day texts, 3 skips arrows and font changes, and 0 or 7 compacts every column.
     */
    protected void styleForecastDays(int forecastDays) {

        int[] dayViewIds = WidgetResourceIds.dayViewIds;
        int[] tempMinViewIds = WidgetResourceIds.tempMinViewIds;
        int[] tempMaxViewIds = WidgetResourceIds.tempMaxViewIds;
        int[] minArrowViewIds = WidgetResourceIds.minArrowViewIds;
        int[] maxArrowViewIds =  WidgetResourceIds.maxArrowViewIds;
        int[] separators =  WidgetResourceIds.separatorViewIds;
        int[] symbolViewIds =  WidgetResourceIds.symbolViewIds;
        int[] symbolContainers =  WidgetResourceIds.symbolContainerViewIds;

        DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
        // In DateFormatSymbols the short weekday array is indexed by Calendar day constants, where
        // Sunday is 1. The i + 1 below therefore labels column 0 with Sunday and column 6 with
        // Saturday, in the device locale.
        String[] shortDays = dfs.getShortWeekdays();

        // 0 stands for the full week
        if (forecastDays == 0)
            forecastDays = 7;

        // For example, with forecastDays 7 and a seven-entry dayViewIds the loop styles columns 0
        // to 6; a shorter id array would cut the loop short rather than overrun it.
        for (int i = 0; i < Math.min(dayViewIds.length, forecastDays); i++) {

            TextView day = (TextView) layoutView.findViewById(dayViewIds[i]);
            // With two days the day TextViews keep whatever text the layout defines; only the
            // other counts are relabelled with weekday names.
            if (forecastDays != 2) {
                try {
                    // Any failure here, such as a missing day view, is logged and the loop carries
                    // on. Note that a null day view would still fail on the setTextSize call
                    // below.
                    day.setText(shortDays[i + 1]);
                } catch (Exception e) {
                    ViewUtils.logException(e);
                }

            }
            day.setTextSize(9);

            TextView tempMax = (TextView) layoutView.findViewById(tempMaxViewIds[i]);
            TextView tempMin = (TextView) layoutView.findViewById(tempMinViewIds[i]);

            // Sets 14 sp for the 2-day and 7-day layouts; the 7-day branch below then overrides
            // this with 8 sp.
            if (forecastDays != 3) {
                tempMax.setTextSize(14);
                tempMin.setTextSize(14);

            }

            ImageView minArrow = null;
            ImageView maxArrow = null;

            // The 3-day layout never looks up arrows, so they stay null and the arrow drawable
            // swap further down is skipped.
            if (forecastDays != 3) {
                minArrow = (ImageView) layoutView.findViewById(minArrowViewIds[i]);
                maxArrow = (ImageView) layoutView.findViewById(maxArrowViewIds[i]);
            }

            // Compacts each column of a full week, with 20 dp symbols, 8 sp text, no
            // symbol-container margins and a 2 dp gap under the day label, so seven columns fit
            // across the preview.
            if (forecastDays == 7) {

                ImageView symbolImage = (ImageView) layoutView.findViewById(symbolViewIds[i]);
                LinearLayout symbolContainerImage = (LinearLayout) layoutView.findViewById(symbolContainers[i]);
                ViewGroup.LayoutParams symbolLp = symbolImage.getLayoutParams();
                symbolLp.height = ViewUtils.dpToPx(20);
                symbolLp.width = ViewUtils.dpToPx(20);

                tempMax.setTextSize(8);
                tempMin.setTextSize(8);

                LinearLayout.LayoutParams flLp = (LinearLayout.LayoutParams) symbolContainerImage.getLayoutParams();
                flLp.setMargins(0, 0, 0, 0);
                symbolContainerImage.setLayoutParams(flLp);

                LinearLayout.LayoutParams lplDays = (LinearLayout.LayoutParams) day.getLayoutParams();
                lplDays.setMargins(0, 0, 0, ViewUtils.dpToPx(2));
                day.setLayoutParams(lplDays);

                day.setTextSize(8);
            }

            // Separators sit between columns, so separator i - 1 is coloured when column i is
            // reached; seven columns colour separators 0 to 5. A missing separator view is
            // tolerated.
            if (forecastDays == 2 || forecastDays == 7) {
                if (i > 0) {
                    View v = layoutView.findViewById(separators[i - 1]);
                    if (!white) {
                        if (v != null)
                            v.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                    } else {
                        if (v != null)
                            v.setBackgroundColor(getContext().getResources().getColor(R.color.grey_widget));
                    }
                }

            } else if (forecastDays == 3) {
                // In the 3-day layout the separator index matches the column index, so columns 0
                // to 2 colour separators 0 to 2; here the view is not null-checked.
                View v = layoutView.findViewById(separators[i]);
                if (!white) {
                    v.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                } else {
                    v.setBackgroundColor(getContext().getResources().getColor(R.color.grey_widget));
                }
            }

            // The arrow drawables change only when both arrows were found, which never happens for
            // the 3-day layout.
            if(!white) {
                tempMin.setTextColor(getContext().getResources().getColor(R.color.white));
                tempMax.setTextColor(getContext().getResources().getColor(R.color.white));
                day.setTextColor(getContext().getResources().getColor(R.color.white));
                if (minArrow != null && maxArrow != null) {
                    minArrow.setImageResource(R.drawable.temp_arrow_min_white);
                    maxArrow.setImageResource(R.drawable.temp_arrow_max_white);
                }
            } else {
                tempMin.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
                tempMax.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
                day.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
                if (minArrow != null && maxArrow != null) {
                    minArrow.setImageResource(R.drawable.temp_arrow_min_grey);
                    maxArrow.setImageResource(R.drawable.temp_arrow_max_grey);
                }

            }

        }

    }

    public int getSelectedTransparencyIndex() {
        return selectedTransparencyIndex;
    }

    /**
     * This does not redraw the background. Call updateBackgroundTransparencyAndColor() afterwards to apply it. No range check
     * is done, so values outside 0 to maxTransparencyIndex make the label lookups throw.
     */
    public void setSelectedTransparencyIndex(int selectedTransparencyIndex) {
        this.selectedTransparencyIndex = selectedTransparencyIndex;
    }

    /**
     * Clamps at maxTransparencyIndex: at index 6 nothing changes and nothing is redrawn. Otherwise
     * the new step is applied at once, which requires a layout to have been set.
     */
    public void increaseSelectedTransparencyIndex() {
        if (selectedTransparencyIndex < maxTransparencyIndex) {
            this.selectedTransparencyIndex = selectedTransparencyIndex + 1;
            updateBackgroundImage(selectedTransparencyIndex, white);
        }
    }

    /**
     * Does nothing at index 0; otherwise steps down and applies the new background and styling
     * immediately.
     */
    public void decreaseSelectedTransparencyIndex() {
        if (selectedTransparencyIndex > 0) {
            this.selectedTransparencyIndex = selectedTransparencyIndex - 1;
            updateBackgroundImage(selectedTransparencyIndex, white);
        }
    }
    /**
     * Returns the label for the current step, for example "50%" for index 3.
     */
    public String getSelectedTransparencyName() {
        return transparencyLabels[selectedTransparencyIndex];
    }

    /**
     * No bounds check: positions outside 0 to 6 throw ArrayIndexOutOfBoundsException.
     */
    public static String getTransparencyLabel(int position) {
        return transparencyLabels[position];
    }


    /**
     * The parameters shadow the fields, but every caller passes the current field values. The full
     * restyle after the background swap keeps the text colours consistent with the background
     * chosen for the same flag.
     */
    private void updateBackgroundImage(int index, boolean white) {
        int id = WidgetResourceIds.getBackgroundResource(index, white);
        backgroundImage.setImageResource(id);

        applyWidgetStyle();

        invalidate();
    }

    /**
     * Applies values that were stored by setSelectedTransparencyIndex and setWhite, which on their
     * own change nothing on screen.
     */
    public void updateBackgroundTransparencyAndColor() {
        updateBackgroundImage(this.selectedTransparencyIndex, this.white);
    }

    /**
     * Safe to call before a layout has been set, and with layouts that lack tvAddress.
     * applyWidgetStyle only changes the address's colour, size and line count, so the text
     * survives later transparency steps but not a fresh setWidgetLayoutId.
     */
    public void updateLocation(String address) {
        if (layoutView != null) {
            TextView addressTextView = (TextView) layoutView.findViewById(R.id.tvAddress);
            if (addressTextView != null) {
                ViewUtils.setText(addressTextView, address);
                invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only delegates; all of the preview's appearance comes from the child views.
        super.onDraw(canvas);
    }

    /**
     * Only stores the flag. Colours and background change on the next updateBackgroundTransparencyAndColor() or transparency
     * step.
     */
    public void setWhite(boolean white) {
        this.white = white;
    }

    /**
     * Reports the stored flag, which may differ from what is on screen if setWhite has not yet
     * been followed by an update call.
     */
    public boolean isWhite() {
        return white;
    }
}
