/*
 * Declares an empty model class with no fields or methods.
 */
package com.zendelia.visx.sdk.mediation.adapter.model;

public class Parameter {

}
