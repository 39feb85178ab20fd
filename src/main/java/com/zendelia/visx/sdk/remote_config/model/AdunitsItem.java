/*
 * Element type of RemoteConfig.adunits; declares no fields, so it carries no data.
 */
package com.zendelia.visx.sdk.remote_config.model;

public class AdunitsItem {

}
