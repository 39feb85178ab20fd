/*
 * Turns one feature's JSON object into a map of Boolean flags. The "default" entry comes from
 * settings.enabled, and the group entries "0" to "19" come from groups.<id>.settings.enabled.
 * isEnabledForGroup returns null when no flag is stored, so callers can fall back to the default.
 */
package com.solvivik.morecast.model.settings;

import com.solvivik.morecast.common.Utils;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class SettingsForFeatureModel implements Serializable {
	private final static String ENABLED_KEY = "enabled";
	public final static String GROUPS_KEY = "groups";
	private static final String SETTINGS_KEY = "settings";
	public static final String DEFAULT_KEY = "default";

	private HashMap<String, Boolean> enabledForGroup = new HashMap<>();

	public static SettingsForFeatureModel fromJson(JSONObject config) {
		SettingsForFeatureModel settingsForFeatureModel = new SettingsForFeatureModel();
		// A top-level "settings" object is required: without it, optJSONObject returns null and
		// optInt throws. Only the value 1 enables the feature, and a disabled default is not
		// stored at all, so isEnabledByDefault then returns false.
		int isEnabled = config.optJSONObject(SETTINGS_KEY).optInt(ENABLED_KEY, 0);
		if (isEnabled == 1) {
			settingsForFeatureModel.enabledForGroup.put(DEFAULT_KEY, true);
		}
		JSONObject groups = config.optJSONObject(GROUPS_KEY);
		if (groups != null) {
			// Only group ids 0 through 19 inclusive are scanned. For example, with groups
			// {"4":{"settings":{"enabled":1}},"25":{...}}, "4" maps to true and "25" is ignored. A
			// group without a "settings" object gets no entry.
			for (int i = 0; i <= 19; i++) {
				String key = Integer.toString(i);
				JSONObject groupObject = groups.optJSONObject(key);
				if (groupObject != null) {
					JSONObject settings = groupObject.optJSONObject(SETTINGS_KEY);
					if(settings != null) {
						settingsForFeatureModel.enabledForGroup.put(key, settings.optInt(ENABLED_KEY, 0) == 1 ? new Boolean(true) : new Boolean(false));
					}
				}
			}
		}
		Utils.log(settingsForFeatureModel.toString());
		return settingsForFeatureModel;
	}

	public boolean isEnabledByDefault() {
		if(isEnabledForGroup(DEFAULT_KEY) != null) {
			return isEnabledForGroup(DEFAULT_KEY);
		} else {
			return false;
		}
	}

	/**
	 * Returns null rather than false when the key has no entry, which lets isFeatureEnabled tell
	 * "not configured" from "disabled".
	 */
	public Boolean isEnabledForGroup(String key) {
		if(enabledForGroup.get(key) != null) {
			return enabledForGroup.get(key);
		} else {
			return null;
		}
	}
}
