/*
 * A frame layout that reports a click to the tracking manager, tagged with its screen name,
 * whenever a touch ends anywhere inside it. The event is then dispatched as usual, so children
 * still receive it.
 */
package com.solvivik.morecast.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.solvivik.morecast.common.tracking.TrackingManager;

public class UbiAdLayout extends FrameLayout {
	
	/**
	 * Stays empty until setScreenName is called, so earlier clicks are tracked under an empty
	 * name.
	 */
	private String screenName = "";

	public UbiAdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
        switch (action) {
            // Every gesture that ends here counts, whether it was a tap or a drag.
            case MotionEvent.ACTION_UP: {
            	TrackingManager.get().trackClick(screenName);
            	break;
            }

        }
        // Tracking never consumes the event; the return value comes from normal dispatch.
        return super.dispatchTouchEvent(ev);		
	}
	
	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

}
