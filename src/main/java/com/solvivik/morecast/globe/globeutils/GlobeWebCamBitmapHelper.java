/*
 * Builds two kinds of square marker bitmaps: cluster-count badges, which are white centred text
 * drawn over a scaled counter image, and webcam previews, which mask a camera image into a
 * background shape and lay a frame over it. The constructor decodes and scales every source image
 * and sets up the paints once. The badge method keeps one finished bitmap per count in a map,
 * while each preview call composes a new bitmap. Badge creation changes the shared text paint and
 * the text metric fields on every build.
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

/**
 * Class to generate and return the webcam preview and cluster number images
 */
public class GlobeWebCamBitmapHelper {

    private Bitmap baseClusterBitmap;
    /**
     * Finished badges keyed by count. Entries are never removed, so the map grows by one for each
     * distinct count requested.
     */
    HashMap<Integer, Bitmap> clusterBitmapForNumberOfClusters;
    private float standardFontSize;
    private float smallFontSize;
    private float verySmallFontSize;
    private Paint textPaint;
    private Bitmap webcamPreviewBackground;
    private Bitmap webcamPreviewFrame;
    private Paint webcamPreviewBackgroundPaint;
    private Paint webcamPreviewPaint;
    private int clusterImageSizePx;
    private int webCamImageSizePx;
    private int textHeight;
    private int textPositionY;


    public GlobeWebCamBitmapHelper(int webCamImageSizePx, int clusterImageSizePx) {

        this.clusterImageSizePx = clusterImageSizePx;
        //setup initial bitmap
        baseClusterBitmap = BitmapFactory.decodeResource(MyApplication.get().getResources(), R.drawable.globe_webcam_counter);
        // Scaling to the badge side up front means makeClusterBitmap copies the image one-to-one
        // into a bitmap of the same size.
        baseClusterBitmap = Bitmap.createScaledBitmap(baseClusterBitmap, clusterImageSizePx, clusterImageSizePx, true);

        clusterBitmapForNumberOfClusters = new HashMap<>();

        // Font sizes are fractions of the badge side. For example, a 32 px badge gives 16, 12.8
        // and 11.2 px.
        standardFontSize = 0.5f * clusterImageSizePx;
        smallFontSize = 0.4f * clusterImageSizePx;
        verySmallFontSize = 0.35f * clusterImageSizePx;

        //init the needed paints once
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(FontHelper.getInstance(MyApplication.get()).pnSemibold);

        this.webCamImageSizePx = webCamImageSizePx;
        //setup webcams
        webcamPreviewBackground = BitmapFactory.decodeResource(MyApplication.get().getResources(), R.drawable.globe_webcam_preview_background);
        webcamPreviewBackground = Bitmap.createScaledBitmap(webcamPreviewBackground, webCamImageSizePx, webCamImageSizePx, true);
        webcamPreviewFrame = BitmapFactory.decodeResource(MyApplication.get().getResources(), R.drawable.globe_webcam_preview_frame);
        webcamPreviewFrame = Bitmap.createScaledBitmap(webcamPreviewFrame, webCamImageSizePx, webCamImageSizePx, true);

        //background of the webcam preview icon
        webcamPreviewBackgroundPaint = new Paint();
        webcamPreviewBackgroundPaint.setStyle(Paint.Style.FILL);
        webcamPreviewBackgroundPaint.setColor(Color.WHITE);

        //paint to cut in shape out of background
        webcamPreviewPaint = new Paint();
        webcamPreviewPaint.setStyle(Paint.Style.FILL);
        webcamPreviewPaint.setColor(Color.WHITE);
        // SRC_IN keeps the drawn source only where the destination is already opaque, so the
        // webcam image takes the shape of the background drawn before it.
        webcamPreviewPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    public Bitmap getClusterNumberBitmap(int numberOfClusters) {

        // A null lookup means the badge is not built yet. The first call for a count builds and
        // stores it, and later calls return that same bitmap.
        if (clusterBitmapForNumberOfClusters.get(numberOfClusters) == null) {
            clusterBitmapForNumberOfClusters.put(numberOfClusters, makeClusterBitmap(numberOfClusters));
        }

        return clusterBitmapForNumberOfClusters.get(numberOfClusters);
    }

    private Bitmap makeClusterBitmap(int numberOfClusters) {
        //create a new bitmap for each cluster number based on the base cluster bitmap
        Bitmap newBitmap = Bitmap.createBitmap(clusterImageSizePx, clusterImageSizePx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(baseClusterBitmap, new Rect(0, 0, baseClusterBitmap.getWidth(), baseClusterBitmap.getHeight()), new Rect(0, 0, newBitmap.getWidth(), newBitmap.getHeight()), textPaint);

        //draw text on the new bitmap
        String clusterText = String.valueOf(numberOfClusters);

        //check for text length
        float fontSize;
        // The length counts characters of the decimal string, including any minus sign. So 5 and
        // 42 use the standard size, 100 to 999 use the small size, and 1000 or more use the very
        // small size.
        if (clusterText.length() > 3) {
            fontSize = verySmallFontSize;
        } else if (clusterText.length() > 2) {
            fontSize = smallFontSize;
        } else {
            fontSize = standardFontSize;
        }

        //set the text size
        textPaint.setTextSize(fontSize);
        Paint.FontMetrics metric = textPaint.getFontMetrics();
        // textPositionY works out to about the ascent's magnitude. The baseline goes half of it
        // below the centre, which centres the glyphs above the baseline. For example, ascent -20
        // and descent 5 give textHeight 25 and textPositionY 20, so the baseline sits 10 px below
        // centre.
        textHeight = (int) Math.ceil(metric.descent - metric.ascent);
        textPositionY = (int) (textHeight - metric.descent);

        //draw text on canvas
        canvas.drawText(clusterText, newBitmap.getWidth() / 2, newBitmap.getHeight() / 2 + textPositionY / 2, textPaint);

        return newBitmap;
    }

    /**
     * The layer order matters: background first, then the webcam image clipped by SRC_IN to the
     * background's opaque pixels, then the frame on top. Drawing the webcam first would leave
     * nothing to clip against. The webcam image is stretched to the full square whatever its
     * aspect ratio.
     */
    public Bitmap makeWebcamPreviewBitmap(Bitmap webCamImage) {
        //create a new bitmap for each webcam based on the given bitmap
        Bitmap newBitmap = Bitmap.createBitmap(webCamImageSizePx, webCamImageSizePx, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(newBitmap);
        //draw background
        canvas.drawBitmap(webcamPreviewBackground, new Rect(0, 0, webcamPreviewBackground.getWidth(), webcamPreviewBackground.getHeight()), new Rect(0, 0, newBitmap.getWidth(), newBitmap.getHeight()), webcamPreviewBackgroundPaint);

        //draw webcam in shape
        canvas.drawBitmap(webCamImage, new Rect(0, 0, webCamImage.getWidth(), webCamImage.getHeight()), new Rect(0, 0, newBitmap.getWidth(), newBitmap.getHeight()), webcamPreviewPaint);

        //draw webcam frame
        canvas.drawBitmap(webcamPreviewFrame, new Rect(0, 0, webcamPreviewFrame.getWidth(), webcamPreviewFrame.getHeight()), new Rect(0, 0, newBitmap.getWidth(), newBitmap.getHeight()), webcamPreviewBackgroundPaint);

        return newBitmap;
    }

}
