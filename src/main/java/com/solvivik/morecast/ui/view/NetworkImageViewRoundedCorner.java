package com.solvivik.morecast.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Image view that draws every non-null bitmap as a circle cut from its top-left square.
 */
public class NetworkImageViewRoundedCorner extends NetworkImageView {
	
	private Bitmap originalBitmap = null;

	public NetworkImageViewRoundedCorner(Context context) {
		this(context, null);
	}

	public NetworkImageViewRoundedCorner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NetworkImageViewRoundedCorner(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	private Bitmap getOriginalBitmap() {
		return originalBitmap;
	}
	
	private void setOriginalBitmap(Bitmap originaBitmap) {
		this.originalBitmap = originaBitmap;
	}
	
	/**
	 * Needs a non-null original bitmap; the result is the side of the square output, e.g. 200 for
	 * a 300x200 image.
	 */
	private int getShorterSideLength() {
		int height = getOriginalBitmap().getHeight();
		int width = getOriginalBitmap().getWidth();
		
		if (width < height) {
			return width;
		}
		else {
			return height;
		}
	}
	
	/**
	 * The order matters: the circle is drawn first, and SRC_IN then keeps bitmap pixels only where
	 * the circle is.
	 */
	public void drawRoundedPictureInCanvas(Canvas canvas) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        // Circle to draw the Bitmap inside
        canvas.drawCircle(getShorterSideLength() / 2, getShorterSideLength() / 2, getShorterSideLength() / 2, paint);
        
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The same rect is used for source and destination, so the image is not scaled; the part
        // outside the square is cut off.
        final Rect src = new Rect(0, 0, getOriginalBitmap().getWidth(), getOriginalBitmap().getHeight());
        
        canvas.drawBitmap(getOriginalBitmap(), src, src, paint);
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		setOriginalBitmap(bm);		
		
		if (getOriginalBitmap() != null) {
			// The output is square and uses ARGB_8888 so the area outside the circle can stay
			// transparent.
			Bitmap canvasBitmap = Bitmap.createBitmap(getShorterSideLength(), getShorterSideLength(), Bitmap.Config.ARGB_8888);
			
			// Canvas to draw the Bitmap into
			Canvas canvas = new Canvas(canvasBitmap);
			canvas.drawARGB(0, 0, 0, 0);
			
			drawRoundedPictureInCanvas(canvas);
			
            super.setImageBitmap(canvasBitmap);
        }
		else {
			// A null bitmap is passed on as is, which clears the image.
			super.setImageBitmap(bm);
		}
		
	}
}
