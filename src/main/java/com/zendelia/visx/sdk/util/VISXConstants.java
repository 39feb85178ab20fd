/*
 * Declares no members; the annotation only silences Android lint's InlinedApi check.
 */
package com.zendelia.visx.sdk.util;

import android.annotation.SuppressLint;

@SuppressLint("InlinedApi")
public final class VISXConstants {
}
