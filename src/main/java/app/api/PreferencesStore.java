/*
 * Wraps one private SharedPreferences file holding DataManager's persistent auth state: temporary
 * credentials and a saved previous pair, access and refresh tokens with their absolute expiry, the
 * user-scope flag, the server URL and the last active location id. Every write uses commit(), so
 * each one is synchronous. Getters return null, empty string, -1, false or 0 for absent keys, and
 * DataManager relies on those defaults when choosing its token path.
 */
package app.api;

import android.content.Context;
import android.content.SharedPreferences;

import app.community.TimeLocationUtils;

public class PreferencesStore {
	
	SharedPreferences prefs;
	
	public PreferencesStore(Context context) {
		// The file and key strings must stay unchanged, or values saved earlier are no longer
		// found.
		prefs = context.getSharedPreferences("solvivik_network_preferences", Context.MODE_PRIVATE);
	}
	
	public String getTemporaryUserId() {
		return prefs.getString("isTemporaryUserId", null);
	}
	
	public String getTemporaryPassword() {
		return prefs.getString("temporaryPassword", null);
	}
	
	public void setTemporaryUserId(String temporaryUserId) {
		prefs.edit().putString("isTemporaryUserId", temporaryUserId).commit();
	}
	
	public void setTemporaryPassword(String temporaryPassword) {
		prefs.edit().putString("temporaryPassword", temporaryPassword).commit();
	}	
	
	public String getAccessToken() {
		return prefs.getString("token", "");
	}
	
	public String getRefreshToken() {
		return prefs.getString("refreshToken", "");
	}
	
	/**
	 * The -1 default lies before any current time, so a store without an expiry reads as expired.
	 */
	public long getExpireTime() {
		return prefs.getLong("expireTime", -1 );
	}
	
	public void saveTokens(String accessToken, String refreshToken, long expire) {
		
		TimeLocationUtils.logDebug("Saving token information - expiresIn: " + expire);
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("token", accessToken);
		editor.putString("refreshToken", refreshToken);		
		// Converts the relative lifetime in seconds to an absolute epoch-millisecond time; for
		// example, 3600 gives now plus 3,600,000.
		editor.putLong("expireTime", System.currentTimeMillis() + expire * 1000);
		editor.commit();
	}
	
	/**
	 * Leaves the refresh token and temporary credentials in place; clearTokens also removes the
	 * refresh token.
	 */
	public void clearAccessToken() {
		TimeLocationUtils.logDebug("Invalidating Access Token");
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("token");
		editor.remove("expireTime");
		editor.commit();
	}

	public void clearTokens() {
		TimeLocationUtils.logDebug("Invalidating Refresh Token");
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("refreshToken");
		editor.remove("token");
		editor.remove("expireTime");
		editor.commit();
	}
	
	public void clearTemporaryPassword() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("temporaryPassword");
		editor.commit();
	}

	public void clearTemporaryUserId() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("isTemporaryUserId");
		editor.commit();
	}

	public void setPreviousTemporaryUserId(String temporaryUserId) {
		prefs.edit().putString("PreviousTemporaryUserId", temporaryUserId).commit();
	}

	public String getPreviousTemporaryUserId() {
		return prefs.getString("PreviousTemporaryUserId", null);
	}

	public void setPreviousTemporaryPassword(String temporaryPassword) {
		prefs.edit().putString("PreviousTemporaryPassword", temporaryPassword).commit();
	}

	public String getPreviousTemporaryPassword() {
		return prefs.getString("PreviousTemporaryPassword", null);
	}

	public void setScopeUser() {
		prefs.edit().putBoolean("isScopeUser", true).commit();
	}

	public void clearScopeUser() {
		prefs.edit().remove("isScopeUser").commit();
	}

	/**
	 * An absent flag reads as "temporary".
	 */
	public String getScope() {
		return prefs.getBoolean("isScopeUser", false) ? "user" : "temporary";
	}

	/**
	 * serverUrl must be non-null, since equals is called on it.
	 */
	public void setServerUrl(String serverUrl) {
		// the legacy host is stored as the dev server URL
		if(serverUrl.equals("https://api-eu-dev-ovirt.weatherapp.example"))
			prefs.edit().putString("serverUrl", DataManager.devServerUrl).commit();
		else
			prefs.edit().putString("serverUrl", serverUrl).commit();
	}

	public String getServerUrl() {
		return prefs.getString("serverUrl", null);
	}

	public void setLastActiveLocationId(int i) {
		prefs.edit().putInt("last_active_location_id", i).commit();
	}

	public int getLastActiveLocationId() {
		// Returns 0 when no location id was saved or after clearLastActiveLocationId.
		return prefs.getInt("last_active_location_id", 0);
	}

	public void clearLastActiveLocationId() {
		prefs.edit().remove("last_active_location_id").commit();
	}
}
