/*
 * Keeps two stacked home-screen backgrounds: an image view loaded from a URL through Volley, and
 * blurredBackgroundView, whose drawable is looked up by the name stored in preferences. initViews
 * must run before the other methods, because every other method except the constructor and
 * setLocationModel works on the view fields it sets. initViews also starts blurredBackgroundView
 * fully transparent and loads the picked drawable. setBackgroundImageVolley skips a request when
 * the URL matches the last one that produced a bitmap. On success it pushes the current location's
 * overlay color to DataHelper and refreshes the picked drawable, and the show and hide methods run
 * 500 ms crossfades on that view.
 */
package com.solvivik.morecast.ui.activity.activityhelper;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.adapter.HomeVerticalPagerAdapterWeather;
import com.solvivik.morecast.ui.view.FadeInVolleyImageView;

/**
 * Handles the background styling of the home screen.
 */
public class BackgroundStyleHelperHomeActivity {

    private final HomeActivity homeActivity;
    private LocationModel locationModel;
    private FadeInVolleyImageView backgroundHomeScreenView;
    private ImageView blurredBackgroundView;
    /**
     * URL of the last response that carried a non-null bitmap, taken from the response rather than
     * the argument; it starts empty, so the first call always sends a request.
     */
    private String lastRequestUrl = "";
    /**
     * Last bitmap that loaded successfully; it is written only in onSuccess and never read in this
     * class.
     */
    private Bitmap bitmap = null;

    public BackgroundStyleHelperHomeActivity(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    public ImageView getBackground_home_screen_blurred() {
        return blurredBackgroundView;
    }

    public void hideBackgroundHomeScreenBlurred() {
        // The fade-out runs only while the stored active page is the "now" page; on any other page
        // the view keeps its current alpha.
        if (MyApplication.get().getPreferenceHelper().getWeatherFragmentActivePage() == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_NOW) {
            Utils.crossfadeViews(blurredBackgroundView, null, false, true, 500, false);
        }
    }

    public void initViews() {
        backgroundHomeScreenView = (FadeInVolleyImageView) homeActivity.findViewById(R.id.background_home_screen);
        backgroundHomeScreenView.setDontUseDefaultNorBlackBeforeLoading(true);
        blurredBackgroundView = (ImageView) homeActivity.findViewById(R.id.background_home_screen_blurred);
        // Alpha 0 keeps the view invisible until showBackgroundHomeScreenBlurred crossfades it.
        blurredBackgroundView.setAlpha(0.0F);
        setBackgroundGradient();
    }

    public void setBackgroundGradient() {
        // The drawable is resolved by resource name at run time, so the preference must hold a
        // drawable name in this package; an unknown name yields id 0.
        int indexOfBg = homeActivity.getResources().getIdentifier(
                MyApplication.get().getPreferenceHelper().getBackgroundPickedName(), "drawable", homeActivity.getPackageName());
        blurredBackgroundView.setImageDrawable(ContextCompat.getDrawable(homeActivity, indexOfBg));
    }

    public void setBackgroundImageVolley(String url) {

        // Example: after "a.jpg" loaded, a second call with "a.jpg" only logs, while "b.jpg" sends
        // a request. A failed or bitmap-less load leaves lastRequestUrl unchanged, so the same URL
        // is requested again next time.
        if (lastRequestUrl == null || lastRequestUrl.length() < 1 || !lastRequestUrl.equals(url)) {
            // The observer is replaced on every request, so only the latest request's callbacks
            // update this helper.
            backgroundHomeScreenView.setResponseObserver(new FadeInVolleyImageView.ResponseObserver() {
                @Override
                public void onError(String returnedUrl, VolleyError error) {
                    Utils.log("HomePageInteractionManager.setBackgroundImageVolley.onError.returnedUrl: " + returnedUrl
                            + " , VolleyError:" + error.toString());
                }

                @Override
                public void onSuccess(final ImageLoader.ImageContainer response) {
                    try {
                        bitmap = response.getBitmap();
                        // A null bitmap is ignored entirely: no color change and no update of
                        // lastRequestUrl.
                        if (bitmap != null) {

                            // locationModel is read when the response arrives, so setLocationModel
                            // must be called before the load completes for its overlay color to
                            // apply. With no model, the color is left alone.
                            if (locationModel != null) {
                                if (locationModel.getAppTemplate() != null) {
                                    DataHelper.getInstance().setBackgroundOverlayColor(locationModel.getAppTemplate().getOverlay_color());
                                } else {
                                    Utils.logError("AppTemplate in locationModel is null");
                                }
                            }

                            Utils.log("index of bg, " + MyApplication.get().getPreferenceHelper().getBackgroundPickedName());
                            setBackgroundGradient();
                            // Recorded last, so any exception thrown in the steps above leaves the
                            // old URL and allows a retry.
                            lastRequestUrl = response.getRequestUrl();
                        }
                    } catch (OutOfMemoryError err) {
                        Utils.log("HomePageInteractionManager.setBackgroundImageVolley: Blurring image - OutOfMemoryError was thrown");
                        Utils.logException(err);
                        System.gc();
                    } catch (Throwable err2) {
                        Utils.log("HomePageInteractionManager.setBackgroundImageVolley: Blurring image - other Throwable was thrown");
                        Utils.logException(err2);
                        System.gc();
                    }
                }

                @Override
                public void onImageURLWasTheSame(String returnedUrl) {

                }
            });
            // Starts the load with the app-wide image loader; the result arrives through the
            // observer set above.
            backgroundHomeScreenView.setImageUrl(url, NetworkManager.get().getImageLoader());
        } else {
            Utils.log("HomePageInteractionManager.setBackgroundImageVolley: Background was the same");
        }
    }

    public void setLocationModel(LocationModel mLocationModel) {
        this.locationModel = mLocationModel;
    }


    public void showBackgroundHomeScreenBlurred() {
        Utils.crossfadeViews(blurredBackgroundView, null, true, true, 500, false);
    }
}
