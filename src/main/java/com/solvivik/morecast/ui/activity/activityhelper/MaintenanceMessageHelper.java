/*
 * Shows a server-out error panel on the home screen with localized texts. initErrorMessage reads
 * the header, body and no-success texts for the device language from the raw errors JSON.
 * initViews binds the panel views and must run before showMaintenanceMessage. With show false,
 * showMaintenanceMessage uses the loaded texts and a refresh icon that spins and reloads. With
 * show true, it uses the caller's title and message and a tick icon that hides the panel and
 * reloads. If the panel is already visible, either mode only shows a toast.
 */
package com.solvivik.morecast.ui.activity.activityhelper;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.ui.activity.HomeActivity;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MaintenanceMessageHelper {
    private final HomeActivity homeActivity;

    private View errorContainer;
    private ImageView refreshImageView;
    /**
     * These texts stay null until initErrorMessage finds a matching language, and the show logic
     * then falls back to the layout texts or an app string.
     */
    private String bodyMessage = null;
    private String headerMessage = null;
    private String noSuccessMessage = null;
    private TextView titleTextView = null;
    private TextView bodyTextView = null;

    public MaintenanceMessageHelper(HomeActivity activity) {
        this.homeActivity = activity;
    }

    public View getErrorContainerNoServer() {
        return errorContainer;
    }

    public void initErrorMessage() {
        JSONObject errorsMessagesJson = Utils.getJsonFromRaw(R.raw.errors, homeActivity);

        // getLanguage gives the lowercase language code, for example "de" on a German device,
        // which is also the key used in the JSON.
        String language = Locale.getDefault().getLanguage();

        // Only these fourteen codes are looked up; any other language leaves all three texts null.
        if ("en".equalsIgnoreCase(language) || "de".equalsIgnoreCase(language) || "fr".equalsIgnoreCase(language)
                || "it".equalsIgnoreCase(language) || "cs".equalsIgnoreCase(language) || "es".equalsIgnoreCase(language)
                || "hr".equalsIgnoreCase(language) || "hu".equalsIgnoreCase(language) || "nl".equalsIgnoreCase(language)
                || "pl".equalsIgnoreCase(language) || "pt".equalsIgnoreCase(language) || "ro".equalsIgnoreCase(language)
                || "sk".equalsIgnoreCase(language) || "sr".equalsIgnoreCase(language)) {
            try {
                // Any exception, including a missing language object or key, is logged and stops
                // further assignments. For example, a missing "nosuccess" key leaves header and
                // body set but noSuccessMessage null.
                JSONObject messagesJson = errorsMessagesJson.getJSONObject(language);

                headerMessage = messagesJson.getString("header");
                bodyMessage = messagesJson.getString("body");
                noSuccessMessage = messagesJson.getString("nosuccess");
            } catch (JSONException e) {
                Utils.logException(e);
            } catch (Exception e) {
                Utils.logException(e);
            }
        }
    }

    public void initViews() {
        errorContainer = homeActivity.findViewById(R.id.errorContainerServerOut);
        bodyTextView = (TextView) errorContainer.findViewById(R.id.errorContainerServerOutBodyTextView);
        titleTextView = (TextView) errorContainer.findViewById(R.id.errorContainerServerOutTitleTextView);
        refreshImageView = (ImageView) errorContainer.findViewById(R.id.errorContainerRefreshImageView);
    }

    public void showMaintenanceMessage(boolean show, String errorTitle, String errorMessage, View sloganTextVerlocity,
            View find_me_button) {
        // With show false, the panel uses the texts loaded from JSON rather than the caller's
        // title and message.
        if (!show) {
            if (errorContainer.getVisibility() == View.GONE) {
                // The texts are replaced only when both are loaded; otherwise the panel keeps
                // whatever text it already has.
                if (bodyMessage != null && headerMessage != null) {
                    bodyTextView.setText(bodyMessage);
                    titleTextView.setText(headerMessage);
                }
                errorContainer.setVisibility(View.VISIBLE);
                refreshImageView.setImageResource(R.drawable.icon_no_data_refresh);
                refreshImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View button) {
                        // The spin is a linear 0 to 350 degree turn around the icon's centre,
                        // taking 700 ms and repeating indefinitely. It keeps running until
                        // setAnimation(null) below clears it on a later call.
                        RotateAnimation r = new RotateAnimation(0, 350, button.getWidth() / 2.0f,
                                button.getHeight() / 2.0f);

                        r.setInterpolator(new LinearInterpolator());
                        r.setRepeatCount(Animation.INFINITE);
                        r.setDuration(700);
                        button.startAnimation(r);

                        homeActivity.loadHomeScreenDataLastActive();

                    }
                });
                Utils.showErrorAnimated(sloganTextVerlocity, find_me_button, errorContainer);
            } else if (noSuccessMessage != null) {
                Toast.makeText(homeActivity.getBaseContext(), noSuccessMessage, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(homeActivity, R.string.error_server_still_down, Toast.LENGTH_SHORT).show();
            }
            // Both modes set this background on every call, whether or not the panel was just
            // shown.
            homeActivity.findViewById(R.id.errorContainerServerOutBackground).setBackgroundResource(R.drawable.settings_background);
            // Clearing the animation stops the spin started by a refresh click when the retry
            // lands back on this path.
            refreshImageView.setAnimation(null);
        } else {
            if (errorContainer.getVisibility() == View.GONE) {
                // The caller's texts are applied only when both are non-null; otherwise the panel
                // keeps its current text.
                if (errorTitle != null && errorMessage != null) {

                    bodyTextView.setText(errorMessage);
                    titleTextView.setText(errorTitle);
                }
                errorContainer.setVisibility(View.VISIBLE);
                refreshImageView.setImageResource(R.drawable.button_orange_tick);
                refreshImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View button) {
                        // The panel is hidden before the reload starts, so a later failure finds
                        // it gone again and shows it fresh instead of a toast.
                        errorContainer.setVisibility(View.GONE);
                        homeActivity.loadHomeScreenDataLastActive();

                    }
                });
                Utils.showErrorAnimated(sloganTextVerlocity, find_me_button, errorContainer);
            } else if (noSuccessMessage != null) {
                Toast.makeText(homeActivity.getBaseContext(), noSuccessMessage, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(homeActivity, R.string.error_server_still_down, Toast.LENGTH_SHORT).show();
            }
            homeActivity.findViewById(R.id.errorContainerServerOutBackground).setBackgroundResource(R.drawable.settings_background);

        }
    }
}
