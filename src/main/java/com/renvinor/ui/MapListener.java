/*
 * Relays map events to a Handler. Its messages run on the thread whose Looper was current when the
 * listener was created, and each is then passed to an abstract or overridable callback. Each
 * Internal method packs its arguments into a Message with a numeric code, and handleMessage
 * switches on that code. A synchronized counter turns nested background task start and finish
 * calls into one started and one finished notification.
 */
package com.renvinor.ui;

import android.os.Handler;
import android.os.Message;

import com.renvinor.components.MutableMapPos;
import com.renvinor.geometry.VectorElement;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class MapListener {
	/**
	 * Counts background tasks started but not yet finished, and is guarded by this object's
	 * monitor.
	 */
	private int backgroundTaskCounter = 0;

	/**
	 * Bundles an element with its click coordinates, since a Message carries only one object
	 * besides its int arguments.
	 */
	private static class VectorElementClickEvent {
		final VectorElement element;
		final double x;
		final double y;
		VectorElementClickEvent(VectorElement element, double x, double y) {
			this.element = element;
			this.x = x;
			this.y = y;
		}
	}

	private final Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			// Codes: 0 moved, 1 map click, 2 vector element click, 3 label click, 4 tasks started,
			// 5 tasks finished. Any other code is ignored.
			switch (msg.what) {
			case 0:
				onMapMoved();
				break;
			case 1: {
				MutableMapPos pos = (MutableMapPos) msg.obj;
				onMapClicked(pos.x, pos.y, msg.arg1 != 0);
				break;
			}
			case 2: {
				VectorElementClickEvent evt = (VectorElementClickEvent) msg.obj;
				onVectorElementClicked(evt.element, evt.x, evt.y, msg.arg1 != 0);
				break;
			}
			case 3: {
				onLabelClicked((VectorElement) msg.obj,
						msg.arg1 != 0);
				break;
			}
			case 4:
				onBackgroundTasksStarted();
				break;
			case 5:
				onBackgroundTasksFinished();
				break;
			}
		}
	};

	public abstract void onMapMoved();

	public abstract void onMapClicked(double x, double y, boolean doubleClick);

	public abstract void onVectorElementClicked(VectorElement element, double x,
			double y, boolean doubleClick);

	public void onBackgroundTasksStarted() {
	}

	public void onBackgroundTasksFinished() {
	}

	public abstract void onLabelClicked(VectorElement element, boolean doubleClick);

	public final synchronized int getBackgroundTaskCounter() {
		return backgroundTaskCounter;
	}

	public final void onBackgroundTaskFinishedInternal() {
		synchronized (this) {
			// Only the drop to zero posts the finished message, so each finish must pair with an
			// earlier start. For example, two starts then two finishes give one started and one
			// finished callback.
			if (--backgroundTaskCounter == 0) {
				Message msg = new Message();
				msg.what = 5;
				handler.sendMessage(msg);
			}
		}
	}

	public final void onBackgroundTaskStartedInternal() {
		synchronized (this) {
			// The started message is posted only when the count goes from 0 to 1.
			if (backgroundTaskCounter++ == 0) {
				Message msg = new Message();
				msg.what = 4;
				handler.sendMessage(msg);
			}
		}
	}

	public final void onMapClickedInternal(double x, double y, boolean doubleClick) {
		Message msg = new Message();
		msg.what = 1;
		// A new position object is made for each click, so queued messages do not share one
		// instance.
		msg.obj = new MutableMapPos(x, y);
		msg.arg1 = doubleClick ? 1 : 0;
		handler.sendMessage(msg);
	}

	public final void onMapMovedInternal() {
		Message msg = new Message();
		msg.what = 0;
		handler.sendMessage(msg);
	}

	public final void onVectorElementClickedInternal(VectorElement element,
			double x, double y, boolean doubleClick) {
		Message msg = new Message();
		msg.what = 2;
		msg.obj = new VectorElementClickEvent(element, x, y);
		msg.arg1 = doubleClick ? 1 : 0;
		handler.sendMessage(msg);
	}

	public final void onLabelClickedInternal(VectorElement element,
			boolean doubleClick) {
		Message msg = new Message();
		msg.what = 3;
		msg.obj = element;
		msg.arg1 = doubleClick ? 1 : 0;
		handler.sendMessage(msg);
	}

    /**
     * Checks whether a label is shown when a vector element is clicked.
     * @param element Vector element being clicked..
     * @param doubleClick True if the click was a double click, false for a single click.
     * @return True if a label should be shown.
     */
    public boolean showLabelOnVectorElementClick(VectorElement element, boolean doubleClick){
        // By default a label is shown for single clicks only.
        return !doubleClick;
    }

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	public void onDrawFrame(GL10 gl) {
	}

	public void onDrawFrameBefore3D(GL10 gl, float zoom) {
	}

	public void onDrawFrameAfter3D(GL10 gl, float zoom) {
	}
}
