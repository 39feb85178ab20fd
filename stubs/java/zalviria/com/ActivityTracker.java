// Stand-in for the ActivityTracker of the vendored in-app survey SDK (zalviria.com, its code partly in the tree): the touch and scale detectors of a tracked activity, which report to the survey's events.
package zalviria.com;

import android.view.ScaleGestureDetector;

class ActivityTracker {

    TouchGestureListener primaryTouchListener;
    TouchGestureListener secondaryTouchListener;
    ScaleGestureDetector scaleDetector;

    final TouchGestureListener.Handler primaryTouchHandler = new TouchGestureListener.Handler() {
        @Override
        public void onTouch(int eventType, int x, int y) {
            UzLibInstance.getInstance().sendEvent(eventType, x, y, "primary");
        }
    };

    final TouchGestureListener.Handler secondaryTouchHandler = new TouchGestureListener.Handler() {
        @Override
        public void onTouch(int eventType, int x, int y) {
            UzLibInstance.getInstance().sendEvent(eventType, x, y, "secondary");
        }
    };

    final ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            UzLibInstance.getInstance().sendEvent(UzLibInstance.GESTURE, (int) detector.getFocusX(), (int) detector.getFocusY(), "scale");
        }
    };
}
