/*
 * Builds a square share card that compares two locations side by side for two days.
 * getCompareData(false) supplies the left location and getCompareData(true) the right. The static
 * binding helpers of CompareListAdapter fill four included item views: the first row from day
 * index 0 of each nine-day meteogram and the second row from index 1. The host renders llContent
 * into the shared image through getBitmap. Nothing is bound unless compare data is loaded.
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

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.model.graph.detail.GraphDetailModel;
import com.solvivik.morecast.ui.adapter.CompareListAdapter;

public class ShareItemCompareFragment extends BaseShareItemFragment
{

    private TextView tvAddressLeft;
    private TextView tvAddressRight;
    private LinearLayout llContent;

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

    /**
     * Left empty because both address labels are filled from the compare data, not from a single
     * current location.
     */
    @Override
    public void setCurrentLocationName(String name)
    {
    }

    public static ShareItemCompareFragment newInstance()
    {
        ShareItemCompareFragment myFragment = new ShareItemCompareFragment();

        Bundle args = new Bundle();
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_share_compare, container, false);

        llContent = (LinearLayout) rootView.findViewById(R.id.llContent);
        setSquareLayoutParams(llContent);

        tvAddressLeft = (TextView) rootView.findViewById(R.id.tvAddressLeft);
        tvAddressRight = (TextView) rootView.findViewById(R.id.tvAddressRight);

        if (DataHelper.getInstance().isCompareDataLoaded())
        {
            GraphDetailModel dataLeft = DataHelper.getInstance().getCompareData(false);
            GraphDetailModel dataRight = DataHelper.getInstance().getCompareData(true);

            // The coordinate is passed together with the stored display name, and loadDisplayName
            // fills the label from them.
            loadDisplayName(dataLeft.getCoordinate(), dataLeft.getDisplayName(), tvAddressLeft);
            loadDisplayName(dataRight.getCoordinate(), dataRight.getDisplayName(), tvAddressRight);

            // Each holder has a left and a right cell; holder1 is the first day row and holder2
            // the second.
            CompareListAdapter.ViewHolder holder1 = new CompareListAdapter.ViewHolder();
            CompareListAdapter.ViewHolder holder2 = new CompareListAdapter.ViewHolder();

            View vLeft = rootView.findViewById(R.id.item_compare_left);
            View vRight = rootView.findViewById(R.id.item_compare_right);
            View vLeft2 = rootView.findViewById(R.id.item_compare_left2);
            View vRight2 = rootView.findViewById(R.id.item_compare_right2);

            CompareListAdapter.loadHolder(holder1.left, vLeft);
            CompareListAdapter.loadHolder(holder1.right, vRight);

            CompareListAdapter.loadHolder(holder2.left, vLeft2);
            CompareListAdapter.loadHolder(holder2.right, vRight2);

            // Content panels are made visible here so that all four bound cells are shown whatever
            // their state in the layout.
            holder1.left.rlContent.setVisibility(View.VISIBLE);
            holder1.right.rlContent.setVisibility(View.VISIBLE);
            holder2.left.rlContent.setVisibility(View.VISIBLE);
            holder2.right.rlContent.setVisibility(View.VISIBLE);

            // get(0) and get(1) need at least two entries in each location's one-day interval
            // list.
            CompareListAdapter.load9D(holder1.left, dataLeft.getMeteogram9D().getInterval1D().get(0), dataLeft.getUtcOffsetSeconds(), getActivity(), dataLeft);
            CompareListAdapter.load9D(holder1.right, dataRight.getMeteogram9D().getInterval1D().get(0), dataRight.getUtcOffsetSeconds(), getActivity(), dataRight);

            CompareListAdapter.load9D(holder2.left, dataLeft.getMeteogram9D().getInterval1D().get(1), dataLeft.getUtcOffsetSeconds(), getActivity(), dataLeft);
            CompareListAdapter.load9D(holder2.right, dataRight.getMeteogram9D().getInterval1D().get(1), dataRight.getUtcOffsetSeconds(), getActivity(), dataRight);

            // The accent gradient colour is set on llContent, so it appears in the rendered
            // bitmap.
            llContent.setBackgroundColor(MyApplication.get().getAccentColorGradient40());

            backgroundImageView = (ImageView) rootView.findViewById(R.id.backgroundShareImageView);
            backgroundImageView.setImageBitmap(DataHelper.getInstance().getBlurredBackgroundBitmapDarkend());
        }
        return rootView;
    }
}
