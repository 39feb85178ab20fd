/*
 * Builds the Bitmaps used as globe markers: round numbered cluster counters, which are cached per
 * count, and framed picture previews that can carry a small counter badge. Each constructor
 * decodes and scales the drawable resources once to the requested pixel sizes and sets up the
 * Paints. After that, the make and get methods only compose these pieces onto new ARGB_8888
 * canvases. The preview methods read markerImageWidthPx and markerImageHeightPx, which only the
 * four-argument constructor sets, and the selected preview also needs the focus frame, which is
 * loaded only when isRedBull is true. There is a single textPaint, so every counter draw changes
 * its text size.
 */
package com.solvivik.morecast.globe.globeutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.FontHelper;

import java.util.HashMap;

// helper class that creates the bitmaps needed for globe markers, the cluster annotation and the marker image
public class GlobeScreenMarkersBitmapHelper {

    /**
     * Height in source pixels of the horizontal band cut from the vertical middle of each preview
     * picture.
     */
    private static final int REDBULL_IMAGE_CROP_Y = 96;
    /**
     * textHeight and textPositionY are scratch values that every counter draw recomputes from the
     * current font metrics.
     */
    private int textHeight;
    private Paint textPaint;
    private int textPositionY;
    private Bitmap markerPreviewBackground;
    private Bitmap markerPreviewFrame;
    private Bitmap markerPickedFrame;
    private int markerImageWidthPx;
    private int markerImageHeightPx;
    private Paint markerPreviewPaint;
    private Paint markerPreviewBackgroundPaint;
    private int clusterImageSizePx;
    /**
     * Maps a counter value to its finished counter bitmap; entries are added on first request and
     * never removed, so each distinct count keeps one bitmap in memory.
     */
    HashMap<Integer, Bitmap> clusterBitmapForNumberOfClusters;
    private Bitmap baseClusterBitmap;
    private float standardFontSize;
    private float smallFontSize;
    private int markerImageSizePx;
    private float verySmallFontSize;

    /**
     * Square-marker setup: the counter uses the webcam counter drawable, and the font sizes scale
     * with clusterImageSizePx, so 40px gives 20, 16 and 14px text.
     */
    public GlobeScreenMarkersBitmapHelper(int markerImageSizePx, int clusterImageSizePx) {
        this.clusterImageSizePx = clusterImageSizePx;
        baseClusterBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(MyApplication.get().getResources(), R.drawable.globe_webcam_counter), clusterImageSizePx, clusterImageSizePx, true);
        clusterBitmapForNumberOfClusters = new HashMap<Integer, Bitmap>();
        standardFontSize = clusterImageSizePx * 0.5f;
        smallFontSize = clusterImageSizePx * 0.4f;
        verySmallFontSize = clusterImageSizePx * 0.35f;
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(FontHelper.getInstance(MyApplication.get()).pnSemibold);
        markerPreviewBackground = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(MyApplication.get().getResources(), R.drawable.globe_webcam_preview_background), markerImageSizePx, markerImageSizePx, true);
        markerPreviewFrame = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(MyApplication.get().getResources(), R.drawable.globe_webcam_preview_frame), markerImageSizePx, markerImageSizePx, true);
        markerPreviewBackgroundPaint = new Paint();
        markerPreviewBackgroundPaint.setStyle(Paint.Style.FILL);
        markerPreviewBackgroundPaint.setColor(Color.WHITE);
        markerPreviewPaint = new Paint();
        markerPreviewPaint.setStyle(Paint.Style.FILL);
        markerPreviewPaint.setColor(Color.WHITE);
        // SRC_IN keeps drawn pixels only where the canvas already has alpha, so a picture drawn
        // with this paint is clipped to the shape of the background drawn before it.
        markerPreviewPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

	/**
	 * Rectangular-marker setup used by the preview methods; the counter base is the circle frame,
	 * and the smallest font is 0.27 of the counter size, so 40px gives about 10.8px.
	 */
	public GlobeScreenMarkersBitmapHelper(int markerImageHeight, int markerImageWidth, int clusterImageSizePx, boolean isRedBull) {
        this.clusterImageSizePx = clusterImageSizePx;
        markerImageHeightPx = markerImageHeight;
        markerImageWidthPx = markerImageWidth;
        baseClusterBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(MyApplication.get().getResources(), R.drawable.frame_circle), clusterImageSizePx, clusterImageSizePx, true);
        clusterBitmapForNumberOfClusters = new HashMap<Integer, Bitmap>();
        standardFontSize = clusterImageSizePx * 0.5f;
        smallFontSize = clusterImageSizePx * 0.4f;
        verySmallFontSize = clusterImageSizePx * 0.27f;
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(FontHelper.getInstance(MyApplication.get()).pnSemibold);
        markerImageSizePx = markerImageSizePx;
        // Both branches load the same background and normal frame; only the isRedBull branch also
        // loads the focus frame that makeRedbullPreviewSelectedBitmap draws, so that method needs
        // isRedBull true.
        if (!isRedBull) {
            markerPreviewBackground = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(MyApplication.get().getResources(), R.drawable.globe_webcam_preview_background), markerImageWidthPx, markerImageHeightPx, true);
            markerPreviewFrame = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(MyApplication.get().getResources(), R.drawable.frame_normal), markerImageWidthPx, markerImageHeightPx, true);
        } else {
            markerPreviewBackground = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(MyApplication.get().getResources(), R.drawable.globe_webcam_preview_background), markerImageWidthPx, markerImageHeightPx, true);
            markerPreviewFrame = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(MyApplication.get().getResources(), R.drawable.frame_normal), markerImageWidthPx, markerImageHeightPx, true);
            markerPickedFrame = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(MyApplication.get().getResources(), R.drawable.frame_focus), markerImageWidthPx, markerImageHeightPx, true);
        }
        markerPreviewBackgroundPaint = new Paint();
        markerPreviewBackgroundPaint.setStyle(Paint.Style.FILL);
        markerPreviewBackgroundPaint.setColor(Color.WHITE);
        markerPreviewPaint = new Paint();
        markerPreviewPaint.setStyle(Paint.Style.FILL);
        markerPreviewPaint.setColor(Color.WHITE);
        markerPreviewPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    /**
     * Returns the cached counter bitmap for this number and builds it on first request; later
     * calls hand back the same Bitmap instance, so callers should not draw into it.
     */
    public Bitmap getClusterNumberBitmap(int clusterNumber) {
        if (clusterBitmapForNumberOfClusters.get(clusterNumber) == null) {
            clusterBitmapForNumberOfClusters.put(clusterNumber, makeClusterBitmap(clusterNumber));
        }
        return (clusterBitmapForNumberOfClusters.get(clusterNumber));
    }


    /**
     * Draws the scaled counter background over the whole new bitmap, then writes the number
     * centred on it.
     */
    private Bitmap makeClusterBitmap(int clusterNumber) {
        Bitmap bitmap = Bitmap.createBitmap(clusterImageSizePx, clusterImageSizePx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawBitmap(baseClusterBitmap, new Rect(0, 0, baseClusterBitmap.getWidth(), baseClusterBitmap.getHeight()), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), textPaint);
        String textToDraw = String.valueOf(clusterNumber);
        // reduce fontsize for longer texts so that they still fit in
        float fontSize = standardFontSize;
        // Four or more digits use the smallest size, three digits the middle size, and one or two
        // digits the standard size; for example, 1234 gets verySmallFontSize.
        if (textToDraw.length() > 3) {
            fontSize = verySmallFontSize;
        } else if (textToDraw.length() > 2) {
            fontSize = smallFontSize;
        }
        textPaint.setTextSize(fontSize);
        // compute text height and baseline offset to center the text vertically
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so descent minus ascent is the full line height, and textHeight
        // minus descent is the distance from the top to the baseline; ascent -15 and descent 5
        // give 20 and 15.
        textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        textPositionY = (int) (textHeight - fm.descent);
        // Adding half the above-baseline height to the vertical centre puts the middle of the
        // glyphs near the centre; a 40px bitmap with 15 gives baseline y 27 (20 + 7).
        canvas.drawText(textToDraw, bitmap.getWidth() / 2, (bitmap.getHeight() / 2 + textPositionY / 2), textPaint);
        return bitmap;
    }

	
	// draws a small cluster counter in the top right corner of an existing canvas
    private void makeClusterBitmap(int clusterNumber, Canvas canvas) {
        // The badge is half the counter size and sits 10px in from the top and right edges; with a
        // 200px wide marker and a 40px counter, its rect runs from 170,10 to 190,30.
        canvas.drawBitmap(baseClusterBitmap, new Rect(0, 0, baseClusterBitmap.getWidth(), baseClusterBitmap.getHeight()),
                new Rect(markerImageWidthPx - clusterImageSizePx / 2 - 10, 10, markerImageWidthPx - 10, clusterImageSizePx / 2 + 10), textPaint);
        String textToDraw = String.valueOf(clusterNumber);

        // reduce fontsize for longer texts so that they still fit in
        float fontSize = verySmallFontSize;
        // These sizes are smaller than the standalone counter's because the badge is half size:
        // one digit uses verySmallFontSize, two digits 90% of it, and three or more 75%.
        if (textToDraw.length() == 2) {
            fontSize = verySmallFontSize * 0.9f;
        } else if (textToDraw.length() > 2) {
            fontSize = verySmallFontSize * 0.75f;
        }
        textPaint.setTextSize(fontSize);
        // compute text height and baseline offset to center the text vertically

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        textPositionY = (int) (textHeight - fm.descent);
        // x is the badge's horizontal centre because the paint aligns text to the centre (180 in
        // the example above); the baseline sits a third of the counter size plus 10 down.
        canvas.drawText(textToDraw, markerImageWidthPx - clusterImageSizePx / 4 - 10, clusterImageSizePx / 3 + 10, textPaint);
    }


    /**
     * Composes a preview from a caller's picture in order: background, masked picture band, normal
     * frame and, when more than one marker is clustered, a counter badge. The target area is inset
     * 20px from the top and right to leave the badge corner free.
     */
    public Bitmap makeRedbullPreviewBitmap(Bitmap bitmap, int clusterNumber) {
        Bitmap whiteBackgroundBitmap = Bitmap.createBitmap(markerImageWidthPx, markerImageHeightPx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(whiteBackgroundBitmap);

        canvas.drawBitmap(markerPreviewBackground,
                new Rect(0, 0, markerPreviewBackground.getWidth(), markerPreviewBackground.getHeight()),
                new Rect(0, 20, whiteBackgroundBitmap.getWidth() - 20, whiteBackgroundBitmap.getHeight()), markerPreviewBackgroundPaint);

        // The source rect is the middle REDBULL_IMAGE_CROP_Y rows of the picture, so a 200px tall
        // picture gives rows 52 to 148, stretched over the inset area. The background must be
        // drawn first because SRC_IN uses its alpha.
        canvas.drawBitmap(bitmap,
                new Rect(0, (bitmap.getHeight() - REDBULL_IMAGE_CROP_Y) / 2, bitmap.getWidth(), (bitmap.getHeight() - REDBULL_IMAGE_CROP_Y) / 2 + REDBULL_IMAGE_CROP_Y),
                new Rect(0, 20, whiteBackgroundBitmap.getWidth() - 20, whiteBackgroundBitmap.getHeight()),
                markerPreviewPaint); // SRC_IN paint uses the background as a mask for the cropped picture

        canvas.drawBitmap(markerPreviewFrame,
                new Rect(0, 0, markerPreviewFrame.getWidth(), markerPreviewFrame.getHeight()),
                new Rect(0, 20, whiteBackgroundBitmap.getWidth() - 20, whiteBackgroundBitmap.getHeight()), markerPreviewBackgroundPaint);

        // A count of 0 or 1 draws no badge.
        if (clusterNumber > 1) {
            makeClusterBitmap(clusterNumber, canvas);
        }
        return whiteBackgroundBitmap;
    }

    /**
     * Uses the same composition as makeRedbullPreviewBitmap, but with the focus frame, for the
     * selected marker.
     */
    public Bitmap makeRedbullPreviewSelectedBitmap(Bitmap bitmap, int clusterNumber) {
        Bitmap whiteBackgroundBitmap = Bitmap.createBitmap(markerImageWidthPx, markerImageHeightPx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(whiteBackgroundBitmap);

        canvas.drawBitmap(markerPreviewBackground,
                new Rect(0, 0, markerPreviewBackground.getWidth(), markerPreviewBackground.getHeight()),
                new Rect(0, 20, whiteBackgroundBitmap.getWidth() - 20, whiteBackgroundBitmap.getHeight()), markerPreviewBackgroundPaint);

        canvas.drawBitmap(bitmap,
                new Rect(0, (bitmap.getHeight() - REDBULL_IMAGE_CROP_Y) / 2, bitmap.getWidth(), (bitmap.getHeight() - REDBULL_IMAGE_CROP_Y) / 2 + REDBULL_IMAGE_CROP_Y),
                new Rect(0, 20, whiteBackgroundBitmap.getWidth() - 20, whiteBackgroundBitmap.getHeight()),
                markerPreviewPaint); // SRC_IN paint uses the background as a mask for the cropped picture

        // The source rect takes the normal frame's size, which matches the focus frame because
        // both are scaled to the same marker size.
        canvas.drawBitmap(markerPickedFrame,
                new Rect(0, 0, markerPreviewFrame.getWidth(), markerPreviewFrame.getHeight()),
                new Rect(0, 20, whiteBackgroundBitmap.getWidth() - 20, whiteBackgroundBitmap.getHeight()), markerPreviewBackgroundPaint);

        if (clusterNumber > 1) {
            makeClusterBitmap(clusterNumber, canvas);
        }
        return whiteBackgroundBitmap;
    }

}
