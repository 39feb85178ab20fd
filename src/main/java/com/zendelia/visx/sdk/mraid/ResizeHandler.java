/*
 * Holds the state of one MRAID resize of an ad. applyResize moves the ad container out of its
 * wrapper into a full-window RelativeLayout added to the activity's decor view. It places the
 * container at originX/originY with width/height and adds a close button. The close button or
 * resize() undoes this: the container goes back into the wrapper and the ad returns to the DEFAULT
 * state. isResized records which layout is active, so repeated applyResize calls only move and
 * resize the container. Layout changes run on the UI thread of the Activity held by the manager.
 */
package com.zendelia.visx.sdk.mraid;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainer;
import com.zendelia.visx.sdk.adview.container.VisxContainerWrapperView;
import com.zendelia.visx.sdk.adview.webview.VisxAdView;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogLevel;
import com.zendelia.visx.sdk.mraid.close.CloseEventRegion;
import com.zendelia.visx.sdk.mraid.close.CloseHandler;
import com.zendelia.visx.sdk.mraid.properties.MraidProperties;
import com.zendelia.visx.sdk.util.display.SizeManager;

public class ResizeHandler {

	public final VisxAdSDKManager manager;
	public final VisxAdView adView;
	public final VisxAdViewContainer adContainer;
	public final VisxContainerWrapperView containerWrapper;
	public MraidProperties.ResizeProperties resizeProperties;
	public boolean isResized;
	public int width;
	public int height;
	public int originX;
	public int originY;
	public int savedWidth;
	public int savedHeight;
	public int savedOffset;
	public int tmpWidth;
	public int tmpHeight;
	public ViewGroup decorView;
	public RelativeLayout resizeContainer;
	public final int[] location = {0, 0};
	/**
	 * Always subtracted from originY, but used as the resize container's top margin only when
	 * hasTopInset is true.
	 */
	public int topMargin = 0;

	public ResizeHandler(VisxAdSDKManager manager, MraidProperties.ResizeProperties resizeProperties) {
		isResized = false;
		this.manager = manager;
		this.adView = manager.getAdView();
		this.adContainer = manager.getVisxAdViewContainer();
		this.containerWrapper = manager.getContainerWrapper();
		this.resizeProperties = resizeProperties;
	}

	private void onCloseClicked(View v) {
		resize();
	}

	/**
	 * Despite its name, this undoes a resize. It acts only when the orientation handler, all views
	 * and resizeContainer exist, so it does nothing before the first applyResize.
	 */
	public void resize() {
		if (manager.orientationHandler != null && null != adContainer && null != resizeContainer && null != adView && null != containerWrapper) {
			((Activity) manager.context).runOnUiThread(this::restoreOriginalLayout);
		}
	}

	private void restoreOriginalLayout() {
		manager.orientationHandler.locked = false;
		// -999 means no orientation was saved
		if (manager.orientationHandler.savedOrientation != -999) {
			((Activity) manager.orientationHandler
					.manager
					.context)
					.setRequestedOrientation(manager.orientationHandler.savedOrientation);
		}
		CloseHandler.updateCloseRegion(false, manager);
		// The container is detached here before being added back to the wrapper below, because an
		// Android view can have only one parent.
		resizeContainer.removeView(adContainer);
		decorView.removeView(resizeContainer);

		SizeManager.setViewSize(adContainer, 0, 0);

		// This also drops the close button added by applyResizedLayout. Only the ad view is put
		// back.
		adContainer.removeAllViews();
		// Resets the offsets that applyResizedLayout set, so the container sits at its normal
		// place in the wrapper.
		adContainer.setY(0);
		adContainer.setX(0);
		adContainer.addView(adView);
		containerWrapper.addContainer(adContainer);
		adView.setState(MraidProperties.State.DEFAULT);
		manager.mraidState = MraidProperties.State.DEFAULT;
		isResized = false;
	}

	public final void logResizeFailure(String error) {
		if (null != adView) {
			// The error is sent to the ad's JavaScript first (when the view exists), then to
			// remote logging.
			adView.fireError(error, "initResize");
		}

		VISXLog.log(LogType.REMOTE_LOGGING, "ResizeHandler", "MraidExpandFailed Error: " + error, VisxLogLevel.NOTICE, "initResize", manager);
	}

	public final void applyResize() {
		if (containerWrapper != null && adContainer != null) {
			((Activity) manager.context).runOnUiThread(this::applyResizedLayout);
		}
	}

	private void applyResizedLayout() {
		// Only the first call builds the overlay and detaches the container from the wrapper. For
		// example, a second call with a new width and the same origin only changes the container's
		// size.
		if (!isResized) {
			decorView = (ViewGroup) ((Activity) manager.context).getWindow().getDecorView();

			resizeContainer = new RelativeLayout(manager.context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			if (hasTopInset()) {
				params.setMargins(0, topMargin, 0, 0);
			}
			resizeContainer.setLayoutParams(params);
			decorView.addView(resizeContainer);
			containerWrapper.removeView(adContainer);
		}

		adContainer.setX(originX);
		// The container is placed inside resizeContainer, so topMargin is taken off. For example,
		// with originY 300 and topMargin 60, Y is 240.
		adContainer.setY(originY - topMargin);
		SizeManager.setViewSize(adContainer, width, height);

		if (!isResized) {
			// The container is added only after its wrapper parent was removed above, and the
			// close button only once, so repeated calls never add a second button.
			resizeContainer.addView(adContainer);
			adContainer.addView(createCloseButton());
		}

		isResized = true;
	}

	public final Button createCloseButton() {
		Button closeButton = CloseEventRegion.createCloseButton(manager, adView);
		closeButton.setOnClickListener(this::onCloseClicked);
		return closeButton;
	}

	/**
	 * The visible display frame starts below anything covering the top of the window. For example,
	 * a frame with top 63 returns true, and a frame with top 0 returns false.
	 */
	public boolean hasTopInset() {
		Rect rectangle = new Rect();
		Window window = ((Activity) manager.context).getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

		return rectangle.top != 0;
	}
}
