// Stand-in for the vendored globe renderer (com.ixlavan.maply): an object the controller updates once per frame.
package com.ixlavan.maply;

public interface ActiveObject {

    /** True when activeUpdate has something to do this frame. */
    boolean hasChanges();

    void activeUpdate();
}
