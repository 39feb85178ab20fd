/*
 * Element type of the lists loadParameters returns; declares no fields or methods.
 */
package com.zendelia.visx.sdk.remote_config.model;

public class ParametersItem {

}
