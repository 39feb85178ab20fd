/*
 * Persists the session state that NetworkManager restores in init, all in one private
 * SharedPreferences file. This covers tokens with their expiry, temporary credentials, a previous
 * pair of credentials, the server URL, a user-scope flag and the last active location id. Every
 * write uses commit, so it finishes before the method returns. Missing keys fall back to defaults
 * that NetworkManager treats as absent: null credentials and server URL, empty tokens, -1 expiry,
 * "temporary" scope and location id 0.
 */
package com.solvivik.morecast.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvivik.morecast.network.utils.NetworkUtils;

public class NetworkPreferences {

	SharedPreferences preferences;

	public NetworkPreferences(Context context) {
		this.preferences = context.getSharedPreferences("solvivik_network_preferences", Context.MODE_PRIVATE);
	}

	public void saveTemporaryUserId(String userId) {
		preferences.edit().putString("isTemporaryUserId", userId).commit();
	}

	public void saveTemporaryPassword(String tempPw) {
		preferences.edit().putString("temporaryPassword", tempPw).commit();
	}

	/**
	 * Turns the lifetime in seconds into an absolute time in milliseconds, the form NetworkManager
	 * compares with the current time. For example, expiresIn 3600 saved at time t gives t +
	 * 3,600,000.
	 */
	public void saveRequestToken(String token, String refreshToken, long expiresIn) {
		NetworkUtils.log("Saving token information - expiresIn: " + expiresIn);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("token", token);
		editor.putString("refreshToken", refreshToken);
		editor.putLong("expireTime", System.currentTimeMillis() + expiresIn * 1000L);
		editor.commit();
	}

	/**
	 * Keeps the refresh token so that it can still be read back later; invalidateRefreshToken
	 * removes all three keys.
	 */
	public void invalidateAccessToken() {
		NetworkUtils.log("Invalidating Access Token");
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove("token");
		editor.remove("expireTime");
		editor.commit();
	}

	public void invalidateRefreshToken() {
		NetworkUtils.log("Invalidating Refresh Token");
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove("refreshToken");
		editor.remove("token");
		editor.remove("expireTime");
		editor.commit();
	}

	/**
	 * serverUrl must be non-null because equals is called on it. One specific development host is
	 * saved as NetworkManager.URL_US_DEV instead.
	 */
	public void setServerUrl(String serverUrl) {
		if(serverUrl.equals("https://api-eu-dev-ovirt.weather.example")){
			preferences.edit().putString("serverUrl", NetworkManager.URL_US_DEV).commit();
		} else {
			preferences.edit().putString("serverUrl", serverUrl).commit();
		}
	}

	public String getTemporaryUserId() {
		return preferences.getString("isTemporaryUserId", null);
	}

	public String getTemporaryPassword() {
		return preferences.getString("temporaryPassword", null);
	}

	public String getAccessToken() {
		return preferences.getString("token", "");
	}

	public String getRefreshToken() {

		return preferences.getString("refreshToken", "");
	}

	/**
	 * -1 when nothing is saved, a time always in the past, so the token counts as expired.
	 */
	public long getExpireTime() {
		return preferences.getLong("expireTime", -1L);
	}

	public String getServerUrl() {
		return preferences.getString("serverUrl", null);
	}

	public void removeTemporaryUserId() {
		preferences.edit().remove("isTemporaryUserId").commit();
	}

	public void removeTemporaryPassword() {
		preferences.edit().remove("temporaryPassword").commit();
	}

	public void saveIsScopeUser(){
		preferences.edit().putBoolean("isScopeUser", true).commit();
	}

	public void removeIsScopeUser(){
		preferences.edit().remove("isScopeUser").commit();
	}

	/**
	 * Only a saved true flag gives "user"; a missing or removed flag gives "temporary".
	 */
	public String getScope() {
		boolean isUser = preferences.getBoolean("isScopeUser", false);
		if(isUser){
			return "user";
		} else {
			return "temporary";
		}
	}

	public void savePreviousTemporaryUserId(String userId) {
		preferences.edit().putString("PreviousTemporaryUserId", userId).commit();
	}

	public String getPreviousTemporaryUserId() {
		return preferences.getString("PreviousTemporaryUserId", null);
	}

	public void removePreviousTemporaryUserId() {
		preferences.edit().remove("PreviousTemporaryUserId").commit();
	}

	public void savePreviousTemporaryPassword(String tempPw) {
		preferences.edit().putString("PreviousTemporaryPassword", tempPw).commit();
	}

	public String getPreviousTemporaryPassword() {
		return preferences.getString("PreviousTemporaryPassword", null);
	}

	public void removePreviousTemporaryPassword() {
		preferences.edit().remove("PreviousTemporaryPassword").commit();
	}

	public int getLastActiveLocationId() {
		return preferences.getInt("last_active_location_id", 0);
	}

	public void saveLastActiveLocationId(int id) {
		preferences.edit().putInt("last_active_location_id", id).commit();
	}

	public void removeLastActiveLocationId() {
		preferences.edit().remove("last_active_location_id").commit();
	}
}
