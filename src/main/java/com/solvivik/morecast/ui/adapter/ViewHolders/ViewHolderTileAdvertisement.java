/*
 * Binds an advertisement tile. The ad frame is hidden first. For non-premium users it is then
 * cleared and passed to the shared advertisement manager with a fixed placement name, so premium
 * users keep an empty, hidden frame.
 */
package com.solvivik.morecast.ui.adapter.ViewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.AdvertiseManagerNew;

public class ViewHolderTileAdvertisement {

  private FrameLayout adFrame;

  private Activity activity;

  public ViewHolderTileAdvertisement(View v, Activity activity) {
    adFrame = (FrameLayout) v.findViewById(R.id.rlAdvertisement);
    this.activity = activity;
  }

  public void updateTileView() {
    adFrame.setVisibility(View.GONE);
    if (!MyApplication.get().getPreferenceHelper().isPremiumUser()) {
      adFrame.removeAllViews();
      AdvertiseManagerNew.getInstance().getAdvertisement(adFrame, activity, "morecastbanner");
    }
  }
}
