/*
 * Callback a fragment's holder implements to learn the fragment was created.
 */
package com.solvivik.morecast.map.interfaces;

public interface FragmentCreatedListener {
	void onFragmentCreated();
}
