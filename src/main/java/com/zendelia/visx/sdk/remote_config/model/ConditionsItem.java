/*
 * Declares no fields or methods, only the implicit default constructor.
 */
package com.zendelia.visx.sdk.remote_config.model;

public class ConditionsItem {

}
