/*
 * A WebView subclass that hosts the ad's HTML, exposes the JavaScript bridge as mraid_bridge and
 * turns native events into MRAID script calls. Every fire, set and state method builds a script
 * string and passes it to executeScript, which posts it to the view's message queue. Visibility
 * changes start or stop a ViewableStateThread whose callbacks reach setViewable. Size changes and
 * the end of an animation send a sizeChange event in dp; none is sent during an animation or
 * before the first real layout. setDefaultPosition reports the view's position against an anchor
 * rectangle once layout gives it a size.
 */
package com.zendelia.visx.sdk.adview.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.PinkiePie;
import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.adview.ViewableStateThread;
import com.zendelia.visx.sdk.javascriptbridge.JavaScriptBridgeInterface;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogLevel;
import com.zendelia.visx.sdk.mraid.properties.MraidProperties;
import com.zendelia.visx.sdk.util.display.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class VisxAdView extends WebView
        implements ViewableStateThread.ViewableChangeListener {

  public static final String TAG = VisxAdView.class.getSimpleName();
  /**
   * A weak reference, so the view does not keep the manager alive.
   */
  public final WeakReference<VisxAdSDKManager> managerRef;

  /**
   * Screen density, cached at construction; fireSizeChange divides pixel sizes by it.
   */
  public float density;

  public ViewableStateThread viewableThread;
  /**
   * Marked volatile, so a thread other than the one that wrote it sees the latest value.
   */
  public volatile boolean animating = false;

  /**
   * Turns on JavaScript and media autoplay without a user gesture. The bridge is optional: a null
   * bridge only logs a warning.
   */
  public VisxAdView(Context context, JavaScriptBridgeInterface javaScriptBridge, VisxAdSDKManager managerRef) {
    super(context);

    setVerticalScrollBarEnabled(false);
    setHorizontalScrollBarEnabled(false);

    WebSettings settings = getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setMediaPlaybackRequiresUserGesture(false);

    this.managerRef = new WeakReference<>(managerRef);

    if (javaScriptBridge != null) {
      addJavascriptInterface(javaScriptBridge, "mraid_bridge");
    } else {
      VISXLog.log(LogType.REMOTE_LOGGING, TAG,
                "JavaScriptBridgeNotFound", VisxLogLevel.WARNING,
                "constructor", managerRef);
    }

    // Starts invisible; switching to VISIBLE after the page loads is what starts the viewability
    // thread in onVisibilityChanged.
    setVisibility(INVISIBLE);
    setBackgroundColor(Color.TRANSPARENT);

    density = context.getResources().getDisplayMetrics().density;

  }

  private void evaluateScript(String script) {
    final String scriptInvoke = "javascript:" + script;
    PinkiePie.DianePie();
  }

  /**
   * Only a live thread is flagged, interrupted and dropped; a dead thread stays referenced.
   */
  public void stopViewableThread() {
    if (viewableThread != null && viewableThread.isAlive()) {
      viewableThread.stopped = true;
      viewableThread.interrupt();
      viewableThread = null;
    }
  }

  //Fires a mraid sizeChange event with the given size in density independent pixels
  public final void fireSizeChange(int w, int h) {
    // Example: w 720, h 150 at density 2.0 sends width 360 and height 75.
    String script = "mraid.fireEvent('sizeChange', {'width':" + Math.round(w / density) + ", 'height':" + Math.round(h / density) + "});";
    executeScript(script);
  }

  //Fires a mraid event
  public final void fireEvent(String type) {
    String script = "mraid.fireEvent('" + type + "');";
    executeScript(script);
  }

  public void fireError(String message, String action) {
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("message", message);
    map.put("action", action);
    fireEventWithMap("error", map);
  }

  //Fire a mraid event with a map of values
  public final void fireEventWithMap(String type, HashMap<String, String> map) {
    // JSONObject quotes each value, so the page receives an object with string fields.
    String arguments = new JSONObject(map).toString();
    String script = "mraid.fireEvent('" + type + "', " + arguments + ");";
    executeScript(script);
  }

  public void fireSuccess(String action) {
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("action", action);
    fireEventWithMap("success", map);
  }

  public void executeScript(String javascript) {
    // The lambda runs later on the UI thread, in posting order, whatever thread queued it.
    post(() -> evaluateScript(javascript));
  }

  public void setState(MraidProperties.State newState) {
    String script = "mraid.setState('" + newState + "');";
    executeScript(script);
  }

  public void getAbsoluteScreenSize() {
    executeScript("mraid.getAbsoluteScreenSize()");
  }

  public void setViewable(boolean b) {
    // The typeof guard makes the call do nothing when the page defines no non_mraid object.
    String script = "if(typeof non_mraid !== 'undefined') " +
                    "\tnon_mraid.setViewable(" + b + ");";
    executeScript(script);
  }

  public void setFocusedElementType(String elementType) {
    if (elementType.contains("input")) {

    } else if (elementType.contains("select")) {

    }
  }

  public void setExposedPercentage(double exposedPercentage) {
  }

  @Override
  public void loadUrl(String url) {
    super.loadUrl(url);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {

    super.onConfigurationChanged(newConfig);
  }

  @Override
  public void onDetachedFromWindow() {
    // Stops the viewability thread before the view leaves its window.
    stopViewableThread();
    super.onDetachedFromWindow();
  }

  @Override
  public void onAnimationEnd() {
    super.onAnimationEnd();
    animating = false;

    // Sends the final size once the animation ends, because onSizeChanged skips every resize while
    // animating is true.
    fireSizeChange(getWidth(), getHeight());
  }

  @Override
  public void onAnimationStart() {
    super.onAnimationStart();
    animating = true;
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    /* Trigger sizeChange as long as the ad view is not in the process of
    animating.*/
    if (oldw == 0 || oldh == 0)    //Not resized yet
    {
      return;
    }
    if (animating) {
      return;
    }

    // A first layout from zero sends nothing: 0x0 to 320x50 is skipped, while 320x50 to 320x100
    // sends 320x100 in dp.
    fireSizeChange(w, h);
  }

  @Override
  public void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);

    // The old thread is only flagged as stopped here, not interrupted as in stopViewableThread.
    if (viewableThread != null && viewableThread.isAlive()) {
      viewableThread.stopped = true;
      viewableThread = null;
    }

    // Any state other than VISIBLE, whether INVISIBLE or GONE, reports the ad as not viewable at
    // once. The callback also fires when an ancestor's visibility changes.
    if (visibility == View.VISIBLE) {
      viewableThread = new ViewableStateThread(this, false, managerRef);
      viewableThread.start();
    } else {
      onViewableChange(false);
    }

  }

  @Override
  public void onViewableChange(boolean isVisible) {
    setViewable(isVisible);
  }

  /**
   * Returns the raw exposure percentage of the current thread's manager, or 0.0 when there is no
   * thread or manager.
   */
  public double getExposureChange() {
    double exposureChange = 0.0;
    if (viewableThread != null
            && viewableThread.viewabilityManager != null) {
      exposureChange = viewableThread.viewabilityManager.rawPercentage;
    }
    return exposureChange;
  }

  /**
   * The listener stays until a layout gives non-zero width and height, then removes itself, so
   * each call reports once; every call adds another listener. Example: view at screen (100, 400)
   * with anchor left 0 and top 300 gives x pxToDp(100), y pxToDp(100).
   */
  public void setDefaultPosition(Rect adContainer) {

    ViewTreeObserver viewTreeObserver = getViewTreeObserver();
    viewTreeObserver.addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
              @Override
              public void onGlobalLayout() {

                final int[] point = new int[2];
                VisxAdView.this.getLocationOnScreen(point);

                if (VisxAdView.this.getWidth() != 0 && VisxAdView.this.getHeight() != 0) {
                  String returnValue = "{ \"x\" : " + DisplayUtil.pxToDp(point[0] - adContainer.left, VisxAdView.this.getContext()) +
                                       " , \"y\" : " + DisplayUtil.pxToDp(point[1] - adContainer.top, VisxAdView.this.getContext()) +
                                       " , \"width\" : " + DisplayUtil.pxToDp(VisxAdView.this.getWidth(), VisxAdView.this.getContext()) +
                                       " , \"height\" : " + DisplayUtil.pxToDp(VisxAdView.this.getHeight(), VisxAdView.this.getContext()) + " }";
                  String script = "non_mraid.setDefaultPosition('" +
                                  returnValue + "');";

                  VisxAdView.this.executeScript(script);

                  VisxAdView.this.
                          getViewTreeObserver()
                          .removeOnGlobalLayoutListener(this);
                }
              }
            });
  }
}
