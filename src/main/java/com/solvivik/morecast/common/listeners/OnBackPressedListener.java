package com.solvivik.morecast.common.listeners;

/**
 * Interface definition of a OnBackPressedListener. Receives back presses delegated from an activity.
 */
public interface OnBackPressedListener {

	/**
	 * Implements the method which will be called, when a back press is delegated from activity
	 */
  void doBackPress();
  
}
