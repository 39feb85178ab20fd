/*
 * Declares an empty class with no fields or methods.
 */
package com.solvivik.morecast.ui.fragment.homefragments;

public class HomeGraphContainerFragment {}
