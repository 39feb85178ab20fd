/*
 * Builds one share page that shows the current weather for a single location: an icon, the current
 * temperature, a unit label, the place name and an optional background bitmap. newInstance packs
 * the pager position, the loading flag and the location into a Bundle and passes it to u2. o1 then
 * reads those same key names back from j0() when it inflates the view. If that bundle has no
 * location key, the model comes from the UserSession singleton instead. The place name and the
 * background always come from the DataHelper singleton, so both must be set there before o1 runs.
 */
package app.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.LocationDisplayUtils;
import com.solvivik.morecast.common.UnitConverter;
import com.solvivik.morecast.model.base.LocationModel;
import session.UserSession;

public class CurrentWeatherFragment extends BaseWeatherFragment {

    /**
     * Defaults to false, so a bundle without LOADING_IN_PROGRESS shows the content layout rather
     * than the loading layout.
     */
    private boolean loadingInProgress = false;
    /**
     * Refilled from DataHelper on every o1 call; when it is null, the background view keeps
     * whatever the layout gives it.
     */
    private Bitmap backgroundBitmap;

    // UI references.
    private TextView timeText;
    private TextView temperatureText;
    private TextView placeholderText;
    private TextView placeNameText;

    private ImageView weatherIcon;

    private RelativeLayout loadingLayout;

    private LinearLayout contentLayout;

    private View divider;

    private ImageView backgroundImage;

    /**
     * Each argument goes under a fixed key that o1 reads back. A null locationModel is still
     * stored under LOCATION_MODEL_KEY, so o1 takes the key-present branch and gets null instead of
     * falling back to UserSession.
     */
    public static CurrentWeatherFragment newInstance(int pagerPosition, boolean loadingInProgress, LocationModel locationModel) {
        CurrentWeatherFragment f = new CurrentWeatherFragment();
        Bundle args = new Bundle();
        args.putInt("PAGER_POSITION", pagerPosition);
        args.putBoolean("LOADING_IN_PROGRESS", loadingInProgress);
        args.putSerializable("LOCATION_MODEL_KEY", locationModel);
        f.u2(args);
        return f;
    }

    @Override
    public View o1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.share_page_current_weather, container, false);
        // The tag is "page " followed by the position, for example position 2 gives "page 2", so
        // pages built for different positions carry different tags.
        rootView.setTag("page " + j0().getInt("PAGER_POSITION"));

        // The containsKey guard keeps the false default when the flag was never stored.
        if (j0().containsKey("LOADING_IN_PROGRESS")) {
            loadingInProgress = j0().getBoolean("LOADING_IN_PROGRESS");
        }

        // A model supplied through the bundle takes precedence over the one held in UserSession;
        // the logDebug lines record which source was used.
        if (j0().containsKey("LOCATION_MODEL_KEY")) {
            locationModel = (LocationModel) j0().getSerializable("LOCATION_MODEL_KEY");
            CommonUtils.logDebug("ShareItem Filter Location model FROM EXTRAS");
        } else {
            locationModel = UserSession.getInstance().getLocationModel();
            CommonUtils.logDebug("ShareItem Filter Location model FROM DATAPROVIDER");
        }

        // Execution continues past finish(), so the rest of o1 still runs with a null model; the
        // null check in the non-loading branch keeps it from reading model fields.
        if (locationModel == null) {
            // No location model: close the activity
            CommonUtils.logMessage("ShareItemFilter1Fragment: locationModel null");
            f0().finish();
        }

        // Main UI -------------------------
        placeholderText = rootView.findViewById(R.id.label_placeholder);
        placeholderText.setVisibility(View.GONE);

        // Loading Content and main layouts
        contentLayout = rootView.findViewById(R.id.content_layout);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        divider = rootView.findViewById(R.id.divider);

        // Background
        backgroundImage = rootView.findViewById(R.id.background_image);

        // Weather info with icon
        weatherIcon = rootView.findViewById(R.id.weather_icon);
        temperatureText = rootView.findViewById(R.id.temperature);
        timeText = rootView.findViewById(R.id.time);
        placeNameText = rootView.findViewById(R.id.label_place_name);

        // In the loading state only the loading layout is visible and no model field is read, so
        // this branch works even when the model is null.
        if (loadingInProgress) {
            contentLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            // The null case is checked again here because a null model does not stop o1 above.
            if (locationModel != null) {
                // The icon is chosen from today's daytime weather type together with the daylight
                // flag. The temperature is the current reading, passed through UnitConverter
                // before it is formatted.
                weatherIcon.setImageResource(LocationDisplayUtils.getWeatherIcon(locationModel.getTodayModel().getWxTypeDay(), locationModel.isDaylight()));
                temperatureText.setText(FormatUtils.getInstance().formatTemperature(UnitConverter.convertTemperature(locationModel.getBasicNowModel().getTemp()), f0()));
                // Despite its name, timeText shows the temperature unit, which sits next to the
                // number above.
                timeText.setText(FormatUtils.getInstance().getTemperatureUnit(f0()));

                // Name of place
                placeNameText.setText(DataHelper.getInstance().getName());
            } else {
                // With no model there is nothing to bind, and the loading layout was hidden just
                // above, so only the background remains visible.
                contentLayout.setVisibility(View.GONE);
            }
        }

        // First check if we got sent a background map
        backgroundBitmap = DataHelper.getInstance().getMapBitmap();
        // This runs after the loading/content branch, so a map bitmap appears in both states.
        if (backgroundBitmap != null) {
            backgroundImage.setImageBitmap(backgroundBitmap);
        }

        return rootView;
    }

}
