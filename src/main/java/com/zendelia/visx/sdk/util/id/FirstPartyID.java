/*
 * Declares an empty final class with no fields or methods.
 */
package com.zendelia.visx.sdk.util.id;

public final class FirstPartyID {

}
