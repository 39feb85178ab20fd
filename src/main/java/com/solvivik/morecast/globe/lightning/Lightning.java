/*
 * Holds one lightning strike's position, intensity and start time, and supplies the shared timing
 * and scaling constants and the square bitmaps that the animation draws for each strike. Each
 * bitmap factory builds a new bitmap on every call, and LightningAnimation keeps the first one it
 * gets for each element. The enum says which of the three visual elements a marker batch belongs
 * to.
 */
package com.solvivik.morecast.globe.lightning;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;

import java.util.Date;

/**
 * A single lightning with position, intensity and start time.
 */
public class Lightning {
    private float longitude;
    private float latitude;
    private float intensity;
    private Date startTime;

    public Date getStartTime()
    {
        return startTime;
    }

    public Lightning(float longitude, float latitude, float intensity, Date startTime) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.intensity = intensity;
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        return " # pos: "+ longitude + " " + latitude + " i: " + intensity + " time: " + startTime + " #\n";
    }

    public float getLongitude() {
        return longitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getIntensity() {
        return intensity;
    }

    /**
     * Lifetime of a strike's markers. It is the dot's dwell time, the ring and flash use 0.75 and
     * 0.25 of it, and it is added to each start time to decide when a batch expires.
     */
    public static long LIGHTNING_LIFE = 2000; //in milliseconds
    /**
     * Divisor for log10 intensities. A raw intensity of 10 has log10 1, which divided by 2 gives
     * 0.5; logs above 2 are clipped.
     */
    public static float maxIntensity = 2f;
    /**
     * Default edge length of the generated square textures.
     */
    public static int TEXTURE_SIZE_PX = 256;

    //Generate bitmaps
    public static Bitmap lightningFlashBitmap()
    {
        // Decodes the drawable again on each call, so each call returns a fresh bitmap.
        Bitmap flashAsset = BitmapFactory.decodeResource(MyApplication.get().getResources(),
                R.drawable.globe_lightning_flash_gradient);

        return flashAsset;
    }

    public static Bitmap outerRingBitmap() {
        return outerRingBitmap(TEXTURE_SIZE_PX);
    }

    public static Bitmap outerRingBitmap(int targetSize) {
        float borderSize = 2.5f;
        int borderColor = 0xffffffff;

        //create bitmap
        Bitmap targetBitmap = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderSize);
        paint.setColor(borderColor);
        // The stroke is centred on the circle path, so the radius is reduced by half the stroke
        // width to keep the ring inside the bitmap: at 256 px the radius is 126.75 and the outer
        // edge reaches 128. Integer division puts the centre at 127 for an odd size such as 255.
        canvas.drawCircle(targetSize / 2, targetSize / 2, targetSize / 2 - borderSize / 2f, paint);
        return targetBitmap;
    }

    public static Bitmap dotBitmap() {
        return dotBitmap(TEXTURE_SIZE_PX);
    }

    public static Bitmap dotBitmap(int targetSize) {
        int bgColor = 0xffffcc66;

        //create bitmap
        Bitmap targetBitmap = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(bgColor);
        // Filled circle whose radius is half the size, so it touches all four edges; anti-aliasing
        // softens the rim.
        canvas.drawCircle(targetSize / 2, targetSize / 2, targetSize / 2, paint);
        return targetBitmap;
    }

    /**
     * makeMarkerInfo uses this to choose the draw priority and shader.
     */
    public enum LightningElement {
        LightningElementDot,
        LightningElementRing,
        LightningElementFlash
    }
}
