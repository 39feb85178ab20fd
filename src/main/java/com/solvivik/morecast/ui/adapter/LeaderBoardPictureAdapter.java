/*
 * Feeds a ViewPager with picture pages, taken either from alert models or from a plain list of
 * image URLs. Each page is inflated, given its image through the shared Volley image loader, and
 * added to the container. The page view itself is returned as the page's key. Tapping a page built
 * from alerts opens the message center on that alert; URL pages have no click action.
 */
package com.solvivik.morecast.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.toolbox.NetworkImageView;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.response.AlertModel;
import com.solvivik.morecast.ui.activity.MessageCenterActivity;

import java.util.List;

/**
 * This adapter is for image list in leaderboard screen
 */
public class LeaderBoardPictureAdapter extends PagerAdapter {

    //region Members
    private LayoutInflater inflater;
    private Context context;
    /**
     * Only the three-argument constructor fills alerts; the URL constructor leaves it null, and
     * the pages then show imageUrls instead.
     */
    private List<AlertModel> alerts;
    private List<String> imageUrls;
    //endregion

    public LeaderBoardPictureAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageUrls = imageUrls;
    }

    public LeaderBoardPictureAdapter(Context context, LocationModel locationModel, List<AlertModel> alerts) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.alerts = alerts;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the item layout's root view to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        // Alerts take precedence whenever they are set; the URL list is used only when alerts is
        // null.
        return alerts != null ? alerts.size() : imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // attachToRoot is false because the view is added explicitly below and then returned as
        // the page object.
        View itemView = inflater.inflate(R.layout.item_leader_board_picture, container, false);

        NetworkImageView imageView = (NetworkImageView) itemView.findViewById(R.id.ivViewPagerPicture);
        imageView.setImageUrl(alerts != null ? alerts.get(position).getImage() : imageUrls.get(position), NetworkManager.get().getImageLoader());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alerts != null) {
                    ActivityUtils.openMessageCenter(context, MessageCenterActivity.MessageCenterType.ONE_POST, 0, null, alerts.get(position).getId());
                }
            }
        });

        container.addView(itemView);

        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity comparison is enough to
        // match pages.
        return view == object;
    }
}
