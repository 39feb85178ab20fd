package com.renvinor.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.renvinor.components.TextureInfo;
import com.renvinor.style.LabelStyle;

import java.lang.reflect.Method;

/**
 * A Label for displaying views on top of a marker (anchor).
 *
 */
public class ViewLabel extends Label {
    /**
     * Built once and shared by every label created without an explicit style.
     */
    private static final LabelStyle DEFAULT_STYLE = LabelStyle.builder().build();

	/**
	 * Label title
	 */
	private final String title;

	/**
	 * Widget which will be displayed on the label.
	 */
	private final View view;

    /**
     * Handler of this label for posting Runnables. Initialized in constructor, never changed.
     */
    private final Handler handler;

    /**
     * Label style.
     */
    private final LabelStyle style;

	/**
	 * Paint for creating bitmap images.
	 */
	private final Paint paint;

    /**
     * Width of the widget, updated when the widget bitmap is resized.
     */
    private int viewWidth;

    /**
     * Height of the widget, updated when the widget bitmap is resized.
     */
    private int viewHeight;

	/**
	 * Width of the label title. Should not be changed.
	 */
	private final int titleWidth;

	/**
	 * Height of the label title. Should not be changed.
	 */
	private final int titleHeight;

	/**
	 * Bitmap belonging to current widget.
	 */
    private Bitmap bitmap;

    /**
     * Last drawn horizontal scroll of the view. When it differs from the view's scroll, the bitmap is redrawn.
     */
    private int viewScrollX = -1;

    /**
     * Last drawn vertical scroll of the view. When it differs from the view's scroll, the bitmap is redrawn.
     */
    private int viewScrollY = -1;

	/**
	 * Whether the widget bitmap has been redrawn and the label texture needs updating.
	 */
	private volatile boolean isDirty = false;

    /**
     * A task that is reposted continuously to update view.
     */
	private Runnable task;

    /**
     * Whether touch handling mode is on or not.
     */
    private boolean handleTouch = false;

    /**
     * A matrix giving the transform from map screen coordinates to view coordinates.
     */
    private volatile Matrix transform;

    /**
     * Create a view label with a custom widget on the top of the anchor point and without custom text.
     *
     * @param view
     *            the custom widget
     * @param handler
     *            which handler this view should use for refreshing its widget
     */
    public ViewLabel(View view, Handler handler) {
        this(null, view, handler);
    }

    /**
	 * Create a view label with a custom widget on the top of the anchor point and with custom text.
     * The label is not visible until a location is set.
	 *
     * @param title
     *            text for the label, or null for no title
     * @param view
     *            the custom widget
     * @param handler
     *            which handler this view should use for refreshing its widget
	 */
    public ViewLabel(String title, View view, Handler handler) {
        this(title, view, handler, DEFAULT_STYLE);
	}

    /**
     * Create a view label with a custom widget on the top of the anchor point and with custom text.
     * The label is not visible until a location is set.
     *
     * @param title
     *            text for the label, or null for no title
     * @param view
     *            the custom widget
     * @param handler
     *            which handler this view should use for refreshing its widget
     * @param style
     *            style for the label
     */
    public ViewLabel(String title, View view, Handler handler, LabelStyle style) {
        // calculate the title size and given widget size
		this.style = style;
        this.title = title;
        this.view = view;
        this.handler = handler;

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (title != null) {
            paint.setTextAlign(style.titleAlign);
            paint.setStyle(Paint.Style.FILL);
            paint.setTypeface(style.titleFont);
            paint.setTextSize(style.titleSize);

            // Draw the label
            Rect rect = new Rect();
            // These are the bounds of the drawn text for this style, measured once. The title size
            // never changes afterwards.
            paint.getTextBounds(title, 0, title.length(), rect);

            titleWidth = rect.width();
            titleHeight = rect.height();
        } else {
            titleWidth = 0;
            titleHeight = 0;
        }

        // A 1x1 placeholder keeps bitmap non-null so it can be locked. The refresh task replaces
        // it once the view's size differs.
        bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

        // If the view has not been laid out yet, both values may be 0 until the refresh task
        // resizes.
        viewWidth = view.getWidth();
        viewHeight = view.getHeight();
	}

	@Override
	public TextureInfo drawMarkerLabel() {
        // Example: title 100x20, view 80x60, edgePadding 10, linePadding 5 gives width max(100,
        // 100) = 100 and height 20 + 60 + 20 + 5 = 105.
        int labelWidth = Math.max(titleWidth, viewWidth + 2 * style.edgePadding);
        int labelHeight = titleHeight + viewHeight + 2 * style.edgePadding + style.linePadding;

		// Extra room for the anchor triangle below the body, less the border it overlaps. For
		// example, triangleSize 20 and borderSize 2 add 18 px.
		TextureInfo texInfo = getTextureInfo(labelWidth, labelHeight + Math.max(0, style.triangleSize - style.borderSize));
		Canvas canvas = new Canvas(texInfo.bitmap);

		paint.setColor(style.borderColor);
        canvas.drawRoundRect(new RectF(0, 0, labelWidth, labelHeight), style.roundedOutside, style.roundedOutside, paint);

		paint.setColor(style.backgroundColor);
        // The background is inset by borderSize inside the border rect, leaving a border ring of
        // that width.
        canvas.drawRoundRect(new RectF(style.borderSize, style.borderSize, labelWidth - style.borderSize, labelHeight - style.borderSize), style.roundedInside, style.roundedInside, paint);

		// draw a triangle for "balloon" style anchor point
		Path greenPath = new Path();
		greenPath.moveTo(0, 0);
		greenPath.lineTo(style.triangleSize, 0);
		greenPath.lineTo(style.triangleSize / 2, style.triangleSize);
		greenPath.lineTo(0, 0);

		// Truncated to whole pixels. For example, borderSize 3 gives 4.2, which becomes 4.
		float inset = (int) (style.borderSize * 1.4);

		Path redPath = new Path();
		redPath.moveTo(inset, 0);
		redPath.lineTo(style.triangleSize - inset, 0);
		redPath.lineTo(style.triangleSize / 2, style.triangleSize - 1.5f * inset);
		redPath.lineTo(inset, 0);

		// Centres the triangle horizontally and starts it one border width above the body's
		// bottom, so its fill joins the body's background.
		canvas.translate(labelWidth / 2 - style.triangleSize / 2, labelHeight - style.borderSize);

		paint.setColor(style.borderColor);
		canvas.drawPath(greenPath, paint);
		paint.setColor(style.backgroundColor);
		canvas.drawPath(redPath, paint);

		// Clears the triangle translation before drawing the title and view.
		canvas.setMatrix(null);

        if (title != null) {
            paint.setColor(style.titleColor);
            paint.setTypeface(style.titleFont);
            paint.setTextSize(style.titleSize);
            // y is the text baseline, placed below the top padding. How the text sits around the
            // centre x depends on style.titleAlign.
            canvas.drawText(title, labelWidth / 2, style.edgePadding + titleHeight, paint);
        }

        // Locking the bitmap keeps the refresh task from resizing or redrawing it mid-copy.
        // isDirty is cleared under the same lock, so a later redraw sets it again.
        synchronized (bitmap) {
            isDirty = false;
            // The view image is centred horizontally and placed directly below the title.
            canvas.drawBitmap(bitmap, (labelWidth - viewWidth) / 2, style.edgePadding + titleHeight, null);
        }

		return texInfo;
	}

	@Override
	public float getMarkerLabelAlpha(){
		return style.alpha;
	}

	/**
	 * Returns whether the widget bitmap has been redrawn since the label texture was last drawn.
	 *
	 * @return is dirty
	 */
	@Override
	public boolean isDirty() {
		return isDirty;
	}

	/**
	 * Return title.
	 *
	 * @return this label title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Returns current view.
	 *
	 * @return current view
	 */
	public View getView() {
		return view;
	}

	/**
	 * Starts refreshing the widget bitmap and updates the transform used for touch events.
	 *
	 * @param mapView
	 *            the parent mapview
	 * @param x
     *            the x position of the anchor
	 * @param y
     *            the y position of the anchor
	 */
	@Override
	public void onShow(final GLSurfaceView mapView, final float x, final float y) {
        // Only one refresh task exists at a time. A repeated onShow just updates the transform.
        if (task == null) {
            task = new Runnable() {

				@Override
				public void run() {
					// repaint texture if either content is dirty
					boolean isDirty = true;
                    try {
                        Method method = view.getClass().getMethod("isDirty");
                        isDirty = (Boolean) method.invoke(view);
					} catch (Exception e) {
					}

                    synchronized (bitmap) {
                        // The bitmap follows the view's size. The old one is recycled and the
                        // stored size is updated for layout and touch bounds.
                        if (view.getWidth() > 0 && view.getHeight() > 0
                                && (bitmap.getWidth() != view.getWidth() || bitmap.getHeight() != view.getHeight())) {
                            bitmap.recycle();
                            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                            viewWidth = view.getWidth();
                            viewHeight = view.getHeight();
                            isDirty = true;
                        }
					}

                    // repaint texture if view is dirty or scrolled
                    if(viewScrollX != view.getScrollX() || viewScrollY != view.getScrollY()){
                        viewScrollX = view.getScrollX();
                        viewScrollY = view.getScrollY();
                        isDirty = true;
                    }

					if (isDirty) {
                        synchronized (bitmap) {
                            Canvas c = new Canvas(bitmap);
                            // Shifting by the negative scroll puts the visible part of the view at
                            // the bitmap origin.
                            c.translate(-view.getScrollX(), -view.getScrollY());
                            view.draw(c);
                            ViewLabel.this.isDirty = true;
						}
                        mapView.requestRender();
					}

                    // Reschedule the refresh task
					handler.post(task);
				}
			};

			// The task reposts itself at the end of each run, so it keeps running on the handler's
			// thread until onHide removes it.
			handler.post(task);
		}

        transform = new Matrix();
        // Maps map screen points to view points, with y measured from the bottom. Example: x=200,
        // viewWidth 100, height 800, edgePadding 10, viewHeight 60, y=100 gives translate (-150,
        // -630), so (170, 650) maps to (20, 20).
        transform.setTranslate(-(x - viewWidth / 2), -(mapView.getHeight() - (style.edgePadding + viewHeight + y)));
	}

	@Override
	public void onHide(GLSurfaceView mapView) {
		if (task != null) {
            handler.removeCallbacks(task);
			task = null;
		}

        // A null transform makes onTouchEvent ignore touches while the label is hidden.
        transform = null;
	}

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!handleTouch) {
            return false;
        }

        // Read once into a local because onHide may clear the volatile field at any time.
        Matrix t = transform;
        if(t == null){
            return false;
        }

        // transform the coordinates from map screen to view
        float[] eTransformed = new float[] {e.getX(), e.getY()};
        t.mapPoints(eTransformed);

        // if we are outside view coordinates, do not handle this event
        if(eTransformed[0] < 0 || eTransformed[1] < 0 || eTransformed[0] >= viewWidth || eTransformed[1] >= viewHeight){
            return false;
        }

        // transform the event to view coordinates
        final MotionEvent copy = MotionEvent.obtain(e);
        copy.setLocation(eTransformed[0], eTransformed[1]);
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.dispatchTouchEvent(copy);
                copy.recycle();
            }
        });

        // The event is reported as handled before the view has processed it; the view's own result
        // is not seen here.
        return true;
    }

    /**
     * Sets the touch handling mode for this label, which must be enabled for the label
     * to handle touch events.
     * @param handleTouch Set to true to enable touch handling, false to disable it.
     */
    public void setTouchHandlingMode(boolean handleTouch){
        this.handleTouch = handleTouch;
    }

    /**
     * Returns whether touch handling mode is enabled for this label or not.
     * @return True if touch handling mode is on, false otherwise.
     */
    public boolean isTouchHandlingMode(){
        return handleTouch;
    }
}
