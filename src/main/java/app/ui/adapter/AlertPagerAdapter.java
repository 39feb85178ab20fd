/*
 * Pages a list of alerts for a ViewPager, one view per alert showing its image. instantiateItem
 * inflates the item layout, loads the alert image through the shared image loader and wires a
 * click that opens the message center for that alert's single post. It then adds the view to the
 * container and returns the view itself as the page key, which destroyItem and isViewFromObject
 * rely on.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.toolbox.NetworkImageView;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityLauncher;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.response.AlertModel;
import com.solvivik.morecast.ui.activity.MessageCenterActivity;
import app.api.DataManager;

import java.util.List;

public class AlertPagerAdapter extends PagerAdapter
{
    private Context context;
    private LayoutInflater inflater;
    private List alerts;
    private LocationModel location;

    public AlertPagerAdapter (Context context, LocationModel location, List alerts)
    {
        super();
        this.context = context;
        this.location = location;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.alerts = alerts;
    }

    @Override
    public void destroyItem (ViewGroup container, int position, Object object)
    {
        // The key returned by instantiateItem is the inflated view, so removing it undoes the
        // addView made there.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount ()
    {
        // Each list element is one page, and the list is read directly, so a caller that changes
        // it must call notifyDataSetChanged.
        return alerts.size();
    }

    @Override
    public Object instantiateItem (ViewGroup container, final int position)
    {
        View itemView = inflater.inflate(R.layout.alert_home_content_item, container, false);
        NetworkImageView avatarView = (NetworkImageView) itemView.findViewById(R.id.alertHomeContent_avatar);
        AlertModel alert = (AlertModel) alerts.get(position);
        avatarView.setImageUrl(alert.getImage(), DataManager.getInstance().getImageLoader());

        itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                // The alert is looked up again by position when clicked, so it reflects the list
                // as it is at that moment.
                ActivityLauncher.openMessageCenter(context, MessageCenterActivity.MessageType.ONE_POST, 0, null, ((AlertModel) alerts.get(position)).getId());
            }
        });

        container.addView(itemView);

        return itemView;
    }

    @Override
    public boolean isViewFromObject (View view, Object object)
    {
        // An identity check is enough because the page key and the page view are the same object.
        return (view == object);
    }
}
