package com.solvivik.morecast.map.interfaces;

/**
 * Callers pass the fragment as a plain Object, so receivers must cast it themselves.
 */
public interface FragmentContentLoadedListener {
    /**
     * Listens for fragments that need to inform the holding activity that they have been loaded
     * @param newFragment the loaded fragment
     */
	void onFragmentContentLoaded(Object newFragment);
}
