/*
 * Element type of RemoteConfig.configurations and ConfigValidator's lists; declares no fields.
 */
package com.zendelia.visx.sdk.remote_config.model;

public class ConfigurationsItem {

}
