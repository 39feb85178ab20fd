/*
 * Updates the user's profile settings on the server with a PATCH whose JSON body Gson builds from
 * the exposed fields, leaving out any that are null. The full constructor also copies the given
 * values into the locally stored profile right away, at construction. The local copy therefore
 * changes before the server answers, and even if the request later fails.
 */
package com.solvivik.morecast.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.base.MorecastResponse;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.network.data.DataProvider;

public class PatchProfile extends MorecastRequest<MorecastResponse> {

    @Expose
    @SerializedName("unit_temp")
    String unitTemp;

    @Expose
    @SerializedName("unit_rain")
    String unitRain;

    @Expose
    @SerializedName("unit_wind")
    String unitWind;

    @Expose
    @SerializedName("unit_time")
    String unitTime;

    @Expose
    @SerializedName("unit_dec")
    String unitDecimal;

    @Expose
    @SerializedName("unit_pressure")
    String unitPressure;

    @Expose
    @SerializedName("display_name")
    String displayName;

    @Expose
    @SerializedName("gender")
    String gender;

    @Expose
    @SerializedName("birth_date")
    String birthDate;

    @Expose
    @SerializedName("push_enabled")
    String pushEnabled;

    @Expose
    @SerializedName("double_opt_in")
    String doubleOptIn;

    @Expose
    @SerializedName("language")
    String language;

    /**
     * Leaves every field null, so the body is an empty JSON object unless setDisplayName is called
     * before the request is sent.
     */
    public PatchProfile(Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        super(Method.PATCH, "/community/profile", MorecastResponse.class, listener, errorListener);
    }

    public PatchProfile(String unitTemp,
                        String unitRain,
                        String unitWind,
                        String unitTime,
                        String unitDecimal,
                        String displayName,
                        String gender,
                        String birthDate,
                        String unitPressure,
                        String pushEnabled,
                        String doubleOptIn,
                        String language,
                        Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        super(Method.PATCH, "/community/profile", MorecastResponse.class, listener, errorListener);

        this.unitTemp = unitTemp;
        this.unitRain = unitRain;
        this.unitWind = unitWind;
        this.unitTime = unitTime;
        this.unitDecimal = unitDecimal;
        this.unitPressure = unitPressure;
        // An empty display name becomes null, so Gson omits the display_name key instead of
        // sending an empty string; e.g. "" gives no key, while a non-empty name is sent as is.
        this.displayName  = displayName == null || displayName.equals("") ? null : displayName;
        this.gender = gender;
        this.birthDate = birthDate;
        this.pushEnabled = pushEnabled;
        this.doubleOptIn = doubleOptIn;
        this.language = language;

        // update local user profile
        if (unitTemp != null ||
                unitRain != null ||
                unitWind != null  ||
                unitTime != null ||
                unitDecimal != null ||
                unitPressure != null ||
                gender != null ||
                birthDate != null ||
                pushEnabled != null ||
                doubleOptIn != null ||
                language != null) {
            // Runs only when at least one of these values is non-null; displayName is not part of
            // the check and is never written locally.
            updateLocalUserProfile();
        }
    }

    /**
     * Reads the stored profile from DataProvider and changes it in place; if no profile exists
     * nothing happens, and each null field leaves its local value unchanged. Language is sent to
     * the server but has no local setter here.
     */
    private void updateLocalUserProfile() {
        UserProfileModel user = DataProvider.get().getUserProfile();

        if (user != null) {
            if (this.unitTemp != null) {
                user.setUnitTemp(this.unitTemp);
            }
            if (this.unitRain != null) {
                user.setUnitRain(this.unitRain);
            }
            if (this.unitWind != null) {
                user.setUnitWind(this.unitWind);
            }
            if (this.unitTime != null) {
                user.setUnitTime(this.unitTime);
            }
            if (this.unitDecimal != null) {
                user.setUnitDecimal(this.unitDecimal);
            }
            if (this.unitPressure != null) {
                user.setUnitPressure(this.unitPressure);
            }
            if (this.gender != null) {
                user.setGender(this.gender);
            }
            if (this.birthDate != null) {
                user.setBirthDate(this.birthDate);
            }
            if (this.doubleOptIn != null) {
                // Strings become booleans case-insensitively: "true" or "TRUE" give true, and any
                // other text, such as "yes" or "1", gives false.
                user.setDoubleOptIn(this.doubleOptIn.equalsIgnoreCase("true"));
            }
            if (this.pushEnabled != null) {
                user.setPushEnabled(this.pushEnabled.equalsIgnoreCase("true"));
            }
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }


    /**
     * Sets the value sent as display_name without the constructor's empty-string check and without
     * touching the local profile; it must be called before Volley builds the body to have any
     * effect.
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
