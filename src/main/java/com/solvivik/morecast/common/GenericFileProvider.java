/*
 * Empty subclass of the AndroidX FileProvider that inherits all of its behavior unchanged.
 */
package com.solvivik.morecast.common;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
