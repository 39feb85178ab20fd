/*
 * Builds the config model from the top-level JSON: "configurations" holds a Base64 string that
 * JSONUtil decodes and wraps before its array is read, while "adunits" is read as a plain array. A
 * missing "adunits" key gives an empty list; any JSONException escapes the constructor.
 */
package com.zendelia.visx.sdk.remote_config.model;

import com.zendelia.visx.sdk.util.JSONUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig {

	public final List<AdunitsItem> adunits;
	public final List<ConfigurationsItem> configurations;

	public RemoteConfig(JSONObject mainJson) throws JSONException {

		// these values are read but not kept
		JSONUtil.getStringOrEmpty(mainJson, "customOptions");
		JSONUtil.getStringOrEmpty(mainJson, "name");
		JSONUtil.getStringOrEmpty(mainJson, "id");

		configurations = JSONUtil.parseObjectList(JSONUtil.getArrayOrEmpty(JSONUtil.decodeConfigurations(mainJson), "configurations"), ConfigurationsItem.class);

		adunits = JSONUtil.parseObjectList(JSONUtil.getArrayOrEmpty(mainJson, "adunits"), AdunitsItem.class);
	}

}
