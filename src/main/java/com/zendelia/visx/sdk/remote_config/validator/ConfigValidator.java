/*
 * Takes a RemoteConfig and, during construction, runs validateConfigurations and then
 * validateAdunits over its two lists, starting from empty configurations and configurationsByKey
 * collections. A null config or null lists make both passes do nothing, leaving the collections
 * empty; RemoteConfigHandler.loadParameters reads these public fields afterwards.
 */
package com.zendelia.visx.sdk.remote_config.validator;

import android.content.Context;

import com.zendelia.visx.sdk.remote_config.model.AdunitsItem;
import com.zendelia.visx.sdk.remote_config.model.ConfigurationsItem;
import com.zendelia.visx.sdk.remote_config.model.ParametersItem;
import com.zendelia.visx.sdk.remote_config.model.RemoteConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigValidator {

  public final Context context;
  public final RemoteConfig remoteConfig;
  /**
   * Never assigned here, so it starts null and callers must null-check it, as loadParameters does.
   */
  public List<ParametersItem> parameters;
  /**
   * Ad unit id to its configurations; loadParameters looks entries up by the id it is given.
   */
  public final Map<String, List<ConfigurationsItem>> configurationsByKey;
  public final List<ConfigurationsItem> configurations;

  public ConfigValidator (RemoteConfig remoteConfig, Context context) {

    this.remoteConfig = remoteConfig;
    this.context = context;

    configurations = new ArrayList<>();
    configurationsByKey = new HashMap<>();

    validateConfigurations();
    validateAdunits();
  }


  public void validateAdunits() {

    if (remoteConfig != null && remoteConfig.adunits != null) {

      for (AdunitsItem adu : remoteConfig.adunits) {

        List<ConfigurationsItem> confs = new ArrayList<>();

        // a non-empty ad unit list always fails here
        throw new NullPointerException();
      }
    }
  }


  public void validateConfigurations() {

    if (remoteConfig != null && remoteConfig.configurations != null) {

      for (ConfigurationsItem conf : remoteConfig.configurations) {

        // a non-empty configuration list always fails here
        throw new NullPointerException();
      }
    }
  }
}
