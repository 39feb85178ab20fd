/*
 * Builds a square share card for the active location, showing its shortened name, local time,
 * weather icon and current temperature over the blurred, darkened app background. The host takes
 * the card as an image through getBitmap, which renders llContent. setCurrentLocationName can
 * replace the address later. When DataHelper has no data loaded, the views keep their inflated
 * defaults and the background is not set.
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
import com.solvivik.morecast.model.base.LocationModel;

public class ShareItemBasicFragment extends BaseShareItemFragment
{

    private TextView tvAddress;
    private TextView tvTime;
    private TextView tvTemp;
    private ImageView ivWeather;
    private LinearLayout llContent;

    @Override
    public Bitmap getBitmap()
    {
        // Renders only llContent, so the image has the square size set in onCreateView.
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
        // Calls made before onCreateView are ignored because tvAddress is still null.
        if (tvAddress != null)
        {
            tvAddress.setText(name);
        }
    }

    public static ShareItemBasicFragment newInstance()
    {
        ShareItemBasicFragment myFragment = new ShareItemBasicFragment();

        Bundle args = new Bundle();
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_share_basic, container, false);

        llContent = (LinearLayout) rootView.findViewById(R.id.llContent);
        // Made square here so the bitmap taken later has equal sides.
        setSquareLayoutParams(llContent);

        tvAddress = (TextView) rootView.findViewById(R.id.tvAddress);
        tvTime = (TextView) rootView.findViewById(R.id.tvTime);
        tvTemp = (TextView) rootView.findViewById(R.id.tvTemp);
        ivWeather = (ImageView) rootView.findViewById(R.id.ivWeather);

        if (DataHelper.getInstance().isDataLoaded())
        {
            LocationModel data = DataHelper.getInstance().getActiveLocation();

            tvAddress.setText(shortenCityName(data.getDisplayName()));
            tvTime.setText(getTimeString(data));
            ivWeather.setImageResource(IconUtils.getWeatherStripeIcon(data.getBasicNowModel().getWxType(), data.getBasicNowModel().isDaylight()));
            // Adds the string from getTempUnit, minus its first character, after the formatted
            // value with its unit.
            tvTemp.setText(FormatUtils.get().getTempValueWithUnitOneFixedComma(UnitUtils.getTempValue(data.getBasicNowModel().getTemp()), getActivity()) + FormatUtils.get().getTempUnit(getActivity()).substring(1));

            // backgroundImageView is an inherited field, assigned only when data exists.
            backgroundImageView = (ImageView) rootView.findViewById(R.id.backgroundShareImageView);
            backgroundImageView.setImageBitmap(DataHelper.getInstance().getBlurredBackgroundBitmapDarkend());
        }

        return rootView;
    }
}
