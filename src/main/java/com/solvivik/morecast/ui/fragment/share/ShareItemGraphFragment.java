/*
 * Builds a square share card for the active location. It shows the name, time, weather icon,
 * current temperature and a temperature graph of today's advanced data. The withValues argument
 * chooses between two layouts, and only with values are wind, rain and the temperature extremes
 * filled in. The host renders llContent through getBitmap, and setCurrentLocationName can update
 * the address after creation. With no data loaded, the inflated defaults stay.
 */
package com.solvivik.morecast.ui.fragment.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.IconUtils;
import com.solvivik.morecast.common.UnitUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.graph.WeatherAdvancedModel;
import com.solvivik.morecast.ui.view.graph.advanced.AdvGraphTemperature;

import java.util.List;

public class ShareItemGraphFragment extends BaseShareItemFragment
{

    /**
     * Argument key for the flag that newInstance stores and onCreateView reads back to choose the
     * layout and the extra fields.
     */
    private static final String EXTRA_WITH_VALUES = "extra_with_values";

    private LinearLayout llContent;
    private TextView tvAddress;
    private TextView tvTime;
    private TextView tvTemp;
    private TextView tvWind;
    private TextView tvRain;
    private TextView tvTempMax;
    private TextView tvTempMin;

    private ImageView ivWeather;
    private ImageView ivRain;
    private AdvGraphTemperature advTemp;

    @Override
    public Bitmap getBitmap()
    {
        return getBitmapFromLayout(llContent);
    }

    @Override
    public boolean hasBitmap()
    {
        return true;
    }

    @Override
    public void setCurrentLocationName(String name)
    {
        if (tvAddress != null)
        {
            tvAddress.setText(name);
        }
    }

    public static ShareItemGraphFragment newInstance(boolean withValues)
    {
        ShareItemGraphFragment myFragment = new ShareItemGraphFragment();

        Bundle args = new Bundle();
        args.putBoolean(EXTRA_WITH_VALUES, withValues);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        boolean withValues = getArguments().getBoolean(EXTRA_WITH_VALUES);

        // Views are looked up in either layout, but wind, rain, max and min are touched only when
        // withValues is true, so the plain layout needs just the shared views and the graph.
        View rootView = inflater.inflate(withValues ? R.layout.fragment_share_graph_with_values : R.layout.fragment_share_graph, container, false);

        llContent = (LinearLayout) rootView.findViewById(R.id.llContent);
        setSquareLayoutParams(llContent);

        tvAddress = (TextView) rootView.findViewById(R.id.tvAddress);
        tvTime = (TextView) rootView.findViewById(R.id.tvTime);
        ivWeather = (ImageView) rootView.findViewById(R.id.ivWeather);
        ivRain = (ImageView) rootView.findViewById(R.id.ivRain);
        tvTemp = (TextView) rootView.findViewById(R.id.tvTemp);
        tvWind = (TextView) rootView.findViewById(R.id.tvWind);
        tvRain = (TextView) rootView.findViewById(R.id.tvRain);
        tvTempMax = (TextView) rootView.findViewById(R.id.tvTempMax);
        tvTempMin = (TextView) rootView.findViewById(R.id.tvTempMin);
        advTemp = (AdvGraphTemperature) rootView.findViewById(R.id.vwAdvGraphTemp);

        if (DataHelper.getInstance().isDataLoaded())
        {
            LocationModel data = DataHelper.getInstance().getActiveLocation();

            tvAddress.setText(shortenCityName(data.getDisplayName()));
            tvTime.setText(getTimeString(data));
            ivWeather.setImageResource(IconUtils.getWeatherStripeIcon(data.getBasicNowModel().getWxType(), data.getBasicNowModel().isDaylight()));
            // The string from getTempUnit is added without its first character after the formatted
            // value with its unit.
            tvTemp.setText(FormatUtils.get().getTempValueWithUnitOneFixedComma(UnitUtils.getTempValue(data.getBasicNowModel().getTemp()), getActivity()) + FormatUtils.get().getTempUnit(getActivity()).substring(1));

            // The graph takes the location's UTC offset together with today's advanced series.
            advTemp.setData(data.getUtcOffsetSeconds(), data.getTodayModel().getDayAdvancedModel());

            if (withValues)
            {
                // Wind and rain come from the entry at index 1 of the advanced model list, so that
                // list needs at least two entries.
                tvWind.setText(FormatUtils.get().getVelocityValueWithUnitNoComma(UnitUtils.getVelocityValue(data.getAdvancedModel().get(1).getWind()), getActivity()));
                tvRain.setText(FormatUtils.get().getLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getLengthValue(data.getAdvancedModel().get(1).getRain()), getActivity()));

                // With no precipitation, the rain text and icon are dimmed to the inactive alpha
                // instead of being hidden.
                if (!data.getAdvancedModel().get(1).hasPrecipitation())
                {
                    tvRain.setAlpha(Utils.getAlphaInactive(getActivity()));
                    ivRain.setAlpha(Utils.getAlphaInactive(getActivity()));
                }

                // The extremes are scanned over every entry of getAdvancedModel, not over today's
                // series drawn in the graph.
                double[] maxMin = getMaxMin(data.getAdvancedModel());
                tvTempMax.setText(FormatUtils.get().getTempValueWithUnitOneFixedComma(UnitUtils.getTempValue(maxMin[0]), getActivity()));
                tvTempMin.setText(FormatUtils.get().getTempValueWithUnitOneFixedComma(UnitUtils.getTempValue(maxMin[1]), getActivity()));
            }

            backgroundImageView = (ImageView) rootView.findViewById(R.id.backgroundShareImageView);
            backgroundImageView.setImageBitmap(DataHelper.getInstance().getBlurredBackgroundBitmapDarkend());
        }

        return rootView;
    }

    /**
     * Makes one pass that keeps the largest and smallest temperature and returns them as {max,
     * min}. For temperatures 280, 285 and 278 it returns {285, 278}. An empty list returns the
     * starting values {Double.MIN_VALUE, Double.MAX_VALUE}.
     */
    private double[] getMaxMin(List<WeatherAdvancedModel> mData)
    {
        double tMin = Double.MAX_VALUE;
        double tMax = Double.MIN_VALUE;
        double t;

        int dataSize = mData.size();
        for (int i = 0; i < dataSize; i++)
        {
            t = mData.get(i).getTemp();
            // Both checks run for every entry, so a single-entry list returns that value as both
            // max and min.
            if (t > tMax)
                tMax = t;
            if (t < tMin)
                tMin = t;
        }

        return new double[]{tMax, tMin};
    }
}
