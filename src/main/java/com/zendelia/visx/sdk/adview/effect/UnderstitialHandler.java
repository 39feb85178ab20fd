package com.zendelia.visx.sdk.adview.effect;

import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.visx.sdk.UnderstitialScrollListener;
import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.adview.VisxAppCompatScrollView;
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainer;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogLevel;
import com.zendelia.visx.sdk.util.display.DisplayUtil;
import com.zendelia.visx.sdk.util.display.SizeManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The UnderstitialHandler class takes care of positioning the AdView in case of any effects are activated.
 *
 * Should be set in {@link #startUnderstitial(UnderstitialType, boolean, VisxAdSDKManager)}. You can determine your understitial type by choosing from {@link UnderstitialType}.
 * The scroll listeners can be removed later with {@link #registerCleanup(VisxAdSDKManager)}.
 */
public final class UnderstitialHandler {

    /**
     * Top edge of the scrolling view in window coordinates, captured once when the handler is
     * built; it is never refreshed when that view moves or resizes later.
     */
    public int rectTop;
    /**
     * Bottom edge of the scrolling view, captured together with rectTop. The difference between
     * the two is the height that UNIVERSAL applies to the container.
     */
    public int rectBottom;
    /**
     * Set on the first UNIVERSAL update, so the container height is applied only once per handler.
     */
    public boolean heightSet;
    public VisxAdViewContainer container;
    public View.OnScrollChangeListener scrollChangeListener;
    public VisxAppCompatScrollView.OnScrollChangeListener appCompatScrollListener;
    public ViewTreeObserver.OnScrollChangedListener viewTreeScrollListener;
    public RecyclerView.OnScrollListener recyclerScrollListener;
    public UnderstitialType type;
    public boolean oneTime;

    /**
     * Shared by every handler and keyed by the container's hash code, so one ScrollView can drive
     * the ads in several containers. A second handler for the same container replaces the first
     * entry. Entries are removed when the container is cleaned up.
     */
    public static final Map<Integer, View.OnScrollChangeListener> scrollChangeListeners = new HashMap<>();
    /**
     * Recycler listeners are keyed the same way, one entry per container hash code, and kept
     * across handlers.
     */
    public static final Map<Integer, RecyclerView.OnScrollListener> recyclerScrollListeners = new HashMap<>();

    /**
     * Types of understitials
     */
    public enum UnderstitialType {

        /**
         * Understitial type for the standard understitial effect
         */
        STANDARD,

        /**
         * Understitial type for the mini understitial effect
         */
        MINI,

        /**
         * Universal understitial type for effects that are not listed above
         */
        UNIVERSAL
    }

    /**
     * The view rectangle is read at construction time. If the view has not been laid out yet,
     * rectTop and rectBottom reflect that unlaid state for the whole life of the handler.
     */
    public UnderstitialHandler(VisxAdViewContainer container,
                               View viewElement,
                               UnderstitialType type,
                               boolean oneTime) {

        final Rect rect = DisplayUtil.getViewRect(viewElement);
        this.rectTop = rect.top;
        this.rectBottom = rect.bottom;
        this.container = container;
        this.type = type;
        this.oneTime = oneTime;
    }

    /**
     * Tells how to handle the placement of the understitial,
     * based on what understitial type it is.
     *
     * This is triggered when the View receives any kind of scroll
     */
    private void onViewTreeScroll(){
        updatePosition(type);
    }

    /**
     * Tells how to handle the placement of the understitial,
     * based on what understitial type it is.
     *
     * This is triggered when the View receives any kind of scroll
     * @param view The view containing the ad
     * @param scrollX The new scroll horizontal position of the given view
     * @param scrollY The new scroll vertical position of the given view
     * @param oldScrollX The old scroll horizontal position of the given view.
     * @param oldScrollY The old scroll vertical position of the given view.
     */
    private void onScrollChanged(View view,
                                 int scrollX,
                                 int scrollY,
                                 @SuppressWarnings("unused") int oldScrollX,
                                 @SuppressWarnings("unused") int oldScrollY) {

        updatePosition(type);
    }

    /**
     * Tells how to handle the placement of the understitial,
     * based on what understitial type it is.
     *
     * This is triggered when the View receives any kind of scroll
     *
     * @param view The view containing the ad
     * @param scrollX The new scroll horizontal position of the given view
     * @param scrollY The new scroll vertical position of the given view
     * @param oldScrollX The old scroll horizontal position of the given view.
     * @param oldScrollY The old scroll vertical position of the given view.
     */
    private void onCompatScrollChanged(View view,
                                       int scrollX,
                                       int scrollY,
                                       @SuppressWarnings("unused") int oldScrollX,
                                       @SuppressWarnings("unused") int oldScrollY) {

        updatePosition(type);
    }

    /**
     * Tells how to handle the placement of the understitial,
     * based on what understitial type it is.
     *
     * This is triggered when the View receives any kind of scroll
     *
     * @param view The view containing the ad
     * @param scrollX The new scroll horizontal position of the given view
     * @param scrollY The new scroll vertical position of the given view
     * @param oldScrollX The old scroll horizontal position of the given view.
     * @param oldScrollY The old scroll vertical position of the given view.
     */
    private void onLegacyScrollChanged(View view,
                                       int scrollX,
                                       int scrollY,
                                       @SuppressWarnings("unused") int oldScrollX,
                                       @SuppressWarnings("unused") int oldScrollY){

        updatePosition(type);
    }

    /**
     * Registers the scroll listener that fits the given ScrollView and API level
     */
    public final void setupScrollListener(ScrollView scrollViewElement,
                                          VisxAdSDKManager manager){

        logEffectSuccess("initScrollHandler", manager);
        // From API 23 (M), View.setOnScrollChangeListener is available on any view. Older levels
        // fall back to the compat view's own listener or to the global ViewTreeObserver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // In one-time mode on API 23 and above, no listener is registered at all, so the
            // position is never updated by scrolling.
            if (!oneTime) {
                scrollChangeListener = (view, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(view, scrollX, scrollY, oldScrollX, oldScrollY);
                scrollChangeListeners.put(container.hashCode(), scrollChangeListener);
                // A view holds only one OnScrollChangeListener. Fanning out over the shared map
                // lets every registered container react. Each new call replaces the previous
                // dispatcher, but it still covers all entries in the map.
                scrollViewElement.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    for (Map.Entry<Integer, View.OnScrollChangeListener> entry : scrollChangeListeners.entrySet()) {
                        entry.getValue().onScrollChange(view, scrollX, scrollY, oldScrollX, oldScrollY);
                    }
                });
            }
        } else {
            if (scrollViewElement instanceof VisxAppCompatScrollView) {
                // This field only records that the compat path was used. removeScrollListeners
                // checks it for null, while the listener actually installed is the one below.
                appCompatScrollListener = (view, scrollX, scrollY, oldScrollX, oldScrollY) -> onCompatScrollChanged(view, scrollX, scrollY, oldScrollX, oldScrollY);
                VisxAppCompatScrollView visxAppCompatScrollView = (VisxAppCompatScrollView) scrollViewElement;
                visxAppCompatScrollView.setAppCompatOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> onLegacyScrollChanged(view, scrollX, scrollY, oldScrollX, oldScrollY));
            } else {
                viewTreeScrollListener = this::onViewTreeScroll;
                // The ViewTreeObserver fires for a scroll anywhere in the window, not only in this
                // ScrollView.
                scrollViewElement.getViewTreeObserver().addOnScrollChangedListener(viewTreeScrollListener);
            }
        }
    }

    /**
     * Moves the view (Understitial block) to the right position inside the {@link VisxAdViewContainer}
     * depending on the {@link UnderstitialType}
     * @param type The type of understitial that is requested in the ad request
     * @see VisxAdViewContainer
     */
    public final void updatePosition(UnderstitialType type){
        switch (type) {
            case STANDARD:
                updateChildPosition(false);
                break;
            case MINI:
                // Child 0 of the container is treated as the ad view that gets moved.
                boolean viewAvailable = container != null && container.getChildAt(0) != null;
                if (viewAvailable) {
                    final View childView = container.getChildAt(0);

                    int[] location = new int[2];
                    container.getLocationInWindow(location);
                    final int windowY = location[1];
                    final Rect rect = new Rect();
                    double percent = 0.0;
                    //True if any part of the view is visible on the screen.
                    boolean visible = container.getGlobalVisibleRect(rect);
                    if(visible) {
                        // Example: a visible rect of 300x100 over a 300x250 child gives 30000 /
                        // 75000 × 100 = 40 percent. A child with zero width or height makes the
                        // division yield Infinity or NaN.
                        final double area = rect.height() * rect.width();
                        final double visibleViewAreaSize = (area / (childView.getHeight() * childView.getWidth())) * 100;
                        percent = visibleViewAreaSize;
                    }

                    // Fully visible: reset the position
                    if(percent >= 100){
                        childView.setY(0);
                    }
                    else
                    // Container starts above the top of the scroll view: pin the child to the top
                    if( windowY - rectTop < 0){
                        childView.setY(-windowY + rectTop);
                    }
                    else
                    // Container starts within the scroll view: pin the child to the bottom
                    if( windowY <= rectBottom){
                        childView.setY(-windowY + rectBottom - childView.getHeight());
                    }
                } else{
                    Log.e("UnderstitialHandler", "VisxAdViewContainer OR VisxAdView is NULL");
                }
                break;
            case UNIVERSAL:
                updateChildPosition(true);
                break;
        }
    }

    /**
     * Moves the understitial to the position that will fit into the area
     * of {@link VisxAdViewContainer}
     * @param setWidth If the height of the {@link VisxAdViewContainer} should be set once to the height of the scroll view
     * @see VisxAdViewContainer
     */
    public final void updateChildPosition(boolean setWidth){
        // The container's first child is assumed to be the ad view.
        boolean viewAvailable = container != null && container.getChildAt(0) != null;
        if(viewAvailable){

            int[] location = new int[2];
            container.getLocationInWindow(location);

            // Despite its name, this flag controls a one-time height change, not a width change.
            if(setWidth){
                if(!heightSet){
                    heightSet = true;
                    // This is the pixel span of the scroll view, although the name says dp.
                    // Whatever unit SizeManager expects, it receives this raw difference.
                    int dpHeight = rectBottom - rectTop;

                    SizeManager.setSize(container, ViewGroup.LayoutParams.MATCH_PARENT, dpHeight);
                }
            }

            int windowY = location[1];
            // This keeps the child fixed at the scroll view's top edge while the container
            // scrolls. Example: windowY 500 and rectTop 100 give setY(−400).
            container.getChildAt(0).setY(-windowY + rectTop);
        } else{
            Log.e("UnderstitialHandler", "VisxAdViewContainer OR VisxAdView is NULL");
        }
    }

    /**
     * Remote debug log tagged with the handler's understitial type and the calling function name.
     */
    public final void logEffectSuccess(String function, VisxAdSDKManager manager) {

        //Log this action in remote logging
        VISXLog.log(
                LogType.REMOTE_LOGGING,
                //Short class name the log comes from
                "UnderstitialHandler",
                //Message
                "UnderstitialEffectSuccess Type: " + type,
                //Log level
                VisxLogLevel.DEBUG,
                //Name of the function the log comes from
                function,
                //SDKmanager Unit
                manager
        );

    }

    /**
     * Static so it can be used before a handler exists, for example when the parameter checks
     * fail.
     */
    public static void logEffectFailed(String errorMessage, String function, VisxAdSDKManager manager) {

        //Log this failed action in remote logging
        VISXLog.log(
                LogType.REMOTE_LOGGING,
                //Short class name the log comes from
                "UnderstitialHandler",
                //Message
                "UnderstitialEffectFailed : " + errorMessage,
                //Log level
                VisxLogLevel.NOTICE,
                //Name of the function the log comes from
                function,
                //SDKmanager Unit
                manager
        );

    }

    /**
     * Access the view to place understitial blocks in the right place
     * of the parent view (the area where it is located while live). Requires context, {@link VisxAdViewContainer},
     * view parent (RecyclerView or ScrollView) and Layout of ad for View reference.
     * Will throw a {@link RuntimeException} if one of the required values is null, if the RecyclerView does not use a
     * {@link LinearLayoutManager} or if the view element is neither a RecyclerView nor a ScrollView.
     * The scroll listeners can be removed later with {@link #registerCleanup(VisxAdSDKManager)}
     * @param understitialType See {@link UnderstitialType}
     * @param oneTime Set true if the effect you use only needs one trigger/scroll.
     *                False for trigger effects that require scrolling down to trigger the custom placement of this ad's div.
     * @param manager status from the {@link VisxAdSDKManager} instance
     */
    public static void startUnderstitial(UnderstitialType understitialType,
                                         boolean oneTime,
                                         VisxAdSDKManager manager) throws RuntimeException {

        // Only the container and the scrolling view are checked. Calling this with a null manager
        // throws a NullPointerException, not the RuntimeException below.
        final boolean requiredNotAvailable = manager.getVisxAdViewContainer() == null
                || manager.understitialView == null;

        if(requiredNotAvailable) {
            final String message = "Some required properties (context, visxAdViewContainer, viewElement or adCellLayout) have null value";
            logEffectFailed(message, "parameterError", manager);

            throw new RuntimeException(message);
        }

        //Split based on "viewElement" type
        final UnderstitialHandler understitialHandler = new UnderstitialHandler(
                manager.getVisxAdViewContainer(),
                manager.understitialView,
                understitialType,
                oneTime
        );
        //Set the value to the holder class
        manager.getVisxAdViewContainer().setUnderstitialHandler(understitialHandler);

        if(manager.understitialView instanceof RecyclerView){
            RecyclerView recyclerViewElement = (RecyclerView) manager.understitialView;

            //Layout manager needs to be LinearLayoutManager to be able to perform any of this
            if(!(recyclerViewElement.getLayoutManager() instanceof LinearLayoutManager)) {
                final String message = "Unhandled LayoutManager. Layout manager need to be of type LinearLayoutManager";
                logEffectFailed(message, "layoutManagerError", manager);

                throw new RuntimeException(message);
            }

            understitialHandler.logEffectSuccess("initRecyclerHandler", manager);

            understitialHandler.recyclerScrollListener = new UnderstitialScrollListener(understitialHandler);
            // The container's listener is put into the shared map and added to this RecyclerView.
            recyclerScrollListeners.put(understitialHandler.container.hashCode(), understitialHandler.recyclerScrollListener);
            recyclerViewElement.addOnScrollListener(understitialHandler.recyclerScrollListener);
        } else if(manager.understitialView instanceof ScrollView) {
            // Only the ScrollView path honours oneTime, and only on API 23 and above.
            understitialHandler.setupScrollListener((ScrollView) manager.understitialView, manager);
        } else{
            final String message = "Unsupported view type element. The supported type are RecyclerView and ScrollView. Please select one of these";
            logEffectFailed(message, "viewTypeError", manager);

            throw new RuntimeException(message);
        }
    }

    /**
     * Resets the container to MATCH_PARENT by WRAP_CONTENT, then detaches the listener that
     * matches the view type and API level. The container's map entries are removed.
     */
    public static void removeScrollListeners(VisxAdSDKManager manager) {
        if(manager.understitialView instanceof ScrollView
                || manager.understitialView instanceof RecyclerView) {

            if (manager.getVisxAdViewContainer() != null && manager.getVisxAdViewContainer().getUnderstitialHandler() != null) {
                SizeManager.setSize(
                        manager.getVisxAdViewContainer(),
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                final UnderstitialHandler understitialHandler = manager.getVisxAdViewContainer().getUnderstitialHandler();

                if (manager.understitialView instanceof RecyclerView) {
                    if (understitialHandler.recyclerScrollListener != null) {
                        ((RecyclerView) manager.understitialView).removeOnScrollListener(understitialHandler.recyclerScrollListener);
                        recyclerScrollListeners.remove(understitialHandler.container.hashCode());
                    }
                } else if (manager.understitialView instanceof ScrollView) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (understitialHandler.scrollChangeListener != null) {
                            // Only this container's entry leaves the shared map; the view's
                            // dispatcher is cleared once no container is registered anymore.
                            scrollChangeListeners.remove(understitialHandler.container.hashCode());
                            if (scrollChangeListeners.isEmpty()) {
                                manager.understitialView.setOnScrollChangeListener(null);
                            }
                        }
                    } else {
                        if (manager.understitialView instanceof VisxAppCompatScrollView) {
                            if (understitialHandler.appCompatScrollListener != null) {
                                ((VisxAppCompatScrollView) manager.understitialView).setAppCompatOnScrollChangeListener(null);
                            }
                        } else {
                            if (understitialHandler.viewTreeScrollListener != null) {
                                ViewTreeObserver viewTreeObserver = manager.understitialView.getViewTreeObserver();
                                viewTreeObserver.removeOnScrollChangedListener(understitialHandler.viewTreeScrollListener);
                            }
                        }
                    }
                } else {
                    // This branch can only run if the view type changes between the outer check
                    // and this one.
                    final String message = "Unsupported view type element. The supported type are RecyclerView and ScrollView. Please select one of these";
                    logEffectFailed(message, "viewTypeError", manager);

                    throw new RuntimeException(message);
                }
            }
        }
    }

    /**
     * Removes the scroll listeners of the understitial on the UI thread and resets the size
     * of the {@link VisxAdViewContainer}.
     * See {@link UnderstitialHandler#removeScrollListeners(VisxAdSDKManager)} for details
     *
     * @param visxAdSDKManager status from the {@link VisxAdSDKManager} instance
     * @see #startUnderstitial(UnderstitialType, boolean, VisxAdSDKManager)
     */
    public static void registerCleanup(VisxAdSDKManager visxAdSDKManager) {
        // Listener and layout changes touch views, so they are posted to the UI thread. Removal
        // happens later, not when this method returns.
        visxAdSDKManager.runOnUiThread(() -> {
            removeScrollListeners(visxAdSDKManager);
        });
    }
}
