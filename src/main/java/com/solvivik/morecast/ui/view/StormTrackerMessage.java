package com.solvivik.morecast.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.Favorites;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.model.TickerModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.activity.StormTrackerActivity;
import com.solvivik.morecast.ui.fragment.StormTrackerClockMessageFragment;
import com.solvivik.morecast.ui.fragment.StormTrackerGraphMessageFragment;

/**
 * The storm tracker teaser of the now page: the ticker's message, a clock counting the minutes
 * until the storm arrives (or, when it is already there, the rain graph) and a tap that opens the
 * storm tracker screen.
 */
public class StormTrackerMessage extends LinearLayout {

    public StormTrackerMessage(Context context) {
        super(context);
    }

    public StormTrackerMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initViewAndSetData(final LocationModel locationModel, final Favorites favorites, final TickerModel ticker,
                                   final Activity activity, FragmentManager fragmentManager, int wxType) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.stormtracker_message, this, true);

        ImageView icon = (ImageView) findViewById(R.id.stormTrackerMessageIcon);
        icon.setImageResource("rain".equals(ticker.getStormType()) ? R.drawable.stormtracker_drop : R.drawable.stormtracker_snow);

        // The same text rule as the storm tracker screen: while it rains or snows already, the
        // current weather; otherwise the ticker's message.
        TextView messageText = (TextView) findViewById(R.id.stormTrackerMessageText);
        if (wxType > 7 && wxType < 47 && locationModel != null && locationModel.getBasicNowModel() != null) {
            int descriptionTextResource = Utils.getLowResWeatherDescriptionTextResource(wxType, locationModel.getBasicNowModel().isDaylight(), activity);
            messageText.setText(getResources().getString(R.string.stormtracker_label_currently) + " " + getResources().getString(descriptionTextResource));
        } else {
            messageText.setText(ticker.getMessage());
        }

        Fragment content;
        if (ticker.getOffset() > 0) {
            content = StormTrackerClockMessageFragment.newInstance(ticker.getOffset(), ticker.getStormType());
        } else {
            content = StormTrackerGraphMessageFragment.newInstance();
        }
        fragmentManager.beginTransaction().replace(R.id.stormTrackerMessageContent, content).commitAllowingStateLoss();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingManager.get().trackClick("Now Storm Tracker Tap");
                Intent intent = new Intent(activity, StormTrackerActivity.class);
                intent.putExtra("LOCATION_MODEL_KEY", locationModel);
                intent.putExtra("FAVORITES_KEY", favorites);
                intent.putExtra("STORM_TRACKER_MODEL_KEY", ticker);
                activity.startActivity(intent);
            }
        });
    }
}
