// Stand-in for the TouchGestureListener of the vendored in-app survey SDK (zalviria.com, its code partly in the tree): turns a window's touches into touch-down and touch-up events.
package zalviria.com;

import android.app.Activity;
import android.view.MotionEvent;

class TouchGestureListener {

    interface Handler {
        void onTouch(int eventType, int x, int y);
    }

    private final Handler handler;

    TouchGestureListener(Activity activity, Handler handler) {
        this.handler = handler;
    }

    void onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.onTouch(UzLibInstance.TOUCH_DOWN_EVENT, (int) event.getX(), (int) event.getY());
        } else if (action == MotionEvent.ACTION_UP) {
            handler.onTouch(UzLibInstance.TOUCH_UP_EVENT, (int) event.getX(), (int) event.getY());
        }
    }
}
