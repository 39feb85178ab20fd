package com.solvivik.morecast.common.listeners;

/**
 * Interface with methods for scrolling the HomePager content
 */
public interface HomePagerScrollInterface {
    /**
     * Implementers scroll the pager content; y is passed through unchanged to the implementation.
     */
    void scrollToTop();
    void scrollDownOnePage();
    void scrollTo(int y);
}
