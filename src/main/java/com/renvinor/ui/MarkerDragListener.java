package com.renvinor.ui;

import com.renvinor.components.MapPos;
import com.renvinor.geometry.DynamicMarker;

/**
 * Map listener for marker dragging. There can be only one drag listener for
 * MapView.
 */
public interface MarkerDragListener {
    /**
     * Called whenever a marker drag starts.
     *
     * @param marker the marker to be dragged.
     */
    void onDragStart(DynamicMarker marker);

    /**
     * Called whenever a marker drag ends.
     *
     * @param marker the dragged marker.
     */
    void onDragEnd(DynamicMarker marker);

    /**
     * Called whenever a drag is performed with a marker.
     *
     * @param marker the marker to be dragged.
     * @param pos (input-output) new map position of the marker. You can modify this value if wanted to change final position of the marker.
     * @return true if position is accepted, false if it should be cancelled
     */
	 boolean onDrag(DynamicMarker marker, MapPos pos);
}
