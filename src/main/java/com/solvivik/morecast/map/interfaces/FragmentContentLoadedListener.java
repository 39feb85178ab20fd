package com.solvivik.morecast.map.interfaces;

/**
 * Callers pass what they loaded as a plain Object, so receivers must cast it themselves.
 */
public interface FragmentContentLoadedListener {
    /**
     * Listens for fragments that need to inform the holding activity that they have been loaded
     * @param loadedContent what the fragment loaded
     */
	void onFragmentContentLoaded(Object loadedContent);
}
