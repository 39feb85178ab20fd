/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.zendelia.visx.sdk.mraid.orientation;

public final class OrientationHandler {

}
