/*
 * Bundles a bitmap with four (u, v) texture coordinate pairs, plus a world-space width and height
 * and S and T wrap modes. The pairs are kept both as a cloned array and as a direct native-order
 * FloatBuffer. The static factories copy a source bitmap into a new ARGB_8888 bitmap whose sides
 * come from Utils.upperPow2 and choose coordinates for where the image sits in it. Each quad is
 * 500000 times the factor wide and keeps the source aspect ratio. The getters read the first and
 * last coordinate pairs.
 */
package com.renvinor.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.renvinor.utils.Utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Class holds information about texture: bitmap, size and texCoords
 */

public class TextureInfo {

    public static final int CLAMP = 0;
    public static final int REPEAT = 1;

    public final FloatBuffer texCoordBuf;

    public final float width;
    public final float height;

    public final Bitmap bitmap;

    /**
     * Original texture coordinates as float array.
     */
    public final float[] texCoords;

    public final int wrapS;
    public final int wrapT;

    public TextureInfo(final Bitmap bitmap, final float[] texCoords, float width, float height) {
        this(bitmap, texCoords, width, height, CLAMP, CLAMP);
    }

    public TextureInfo(final Bitmap bitmap, final float[] texCoords, float width, float height, int wrapS, int wrapT) {
        this.bitmap = bitmap;

        this.width = width;
        this.height = height;
        this.wrapS = wrapS;
        this.wrapT = wrapT;

        // Cloning keeps later edits to the caller's array out of texCoords, while the buffer is
        // filled from the caller's array right away, so both start equal.
        this.texCoords = texCoords.clone();

        // Float.SIZE / 8 is 4 bytes per float, so 8 coordinates need 32 bytes. OpenGL ES reads
        // vertex data from direct buffers in native byte order.
        ByteBuffer byteBuf = ByteBuffer.allocateDirect(texCoords.length * (Float.SIZE / 8));
        byteBuf.order(ByteOrder.nativeOrder());
        this.texCoordBuf = byteBuf.asFloatBuffer();
        this.texCoordBuf.put(texCoords);
        // put advanced the position to the end, and rewinding to 0 lets readers start at the first
        // coordinate.
        this.texCoordBuf.position(0);
    }

    public static TextureInfo createFromSize(Bitmap srcBitmap, Rect texRect, float factor) {
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();

        int texWidth = Utils.upperPow2(width);
        int texHeight = Utils.upperPow2(height);

        float xmin = texRect == null ? 0 : (float) texRect.left / texWidth;
        float ymin = texRect == null ? 0 : (float) texRect.top / texHeight;
        float xmax = texRect == null ? (float) width / texWidth : (float) texRect.right / texWidth;
        float ymax = texRect == null ? (float) height / texHeight : (float) texRect.bottom / texHeight;

        // The pairs are (xmin, ymax), (xmax, ymax), (xmin, ymin) and (xmax, ymin), so pair 0 gives
        // (U0, V0) and pair 3 gives (U1, V1). For a 300x200 bitmap padded to 512x256 with no
        // texRect, xmax is about 0.586 and ymax about 0.781.
        float[] textureCoordinates = { 
                xmin, ymax, 
                xmax, ymax, 
                xmin, ymin, 
                xmax, ymin };

        float unitSizeX = 500000.0f;

        float scale = factor;
        float sizeX = unitSizeX * scale;
        // The height keeps the source aspect ratio: factor 1 and a 300x200 bitmap give 500000 by
        // about 333333.
        float sizeY = sizeX * height / width;

        Bitmap bitmap = Bitmap.createBitmap(texWidth, texHeight, Bitmap.Config.ARGB_8888);
        bitmap.setDensity(srcBitmap.getDensity());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(srcBitmap, 0, 0, null);

        TextureInfo textureInfo = new TextureInfo(bitmap, textureCoordinates, sizeX, sizeY, TextureInfo.CLAMP, TextureInfo.CLAMP);
        return textureInfo;
    }

    public static TextureInfo createFromSizeAndStretch(Bitmap srcBitmap, float factor, float extraStretch) {
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();

        int texWidth = Utils.upperPow2(width);
        int texHeight = Utils.upperPow2(height);

        // The V extent is width / height divided by extraStretch. A 300x200 bitmap with
        // extraStretch 1 gives 1.5, which relies on the REPEAT mode passed for T, while
        // extraStretch 1.5 gives exactly 1.
        float[] textureCoordinates = { 0, 1.0f / extraStretch * width / height, (float) width / texWidth, 1.0f / extraStretch * width / height,
                0, 0, (float) width / texWidth, 0 };

        float unitSizeX = 500000.0f;

        float scale = factor;
        float sizeX = unitSizeX * scale;
        float sizeY = sizeX * height / width;

        // The source is stretched to the padded height but keeps its width, so only horizontal
        // padding remains and U ends at width / texWidth.
        Bitmap bitmap = Bitmap.createScaledBitmap(srcBitmap, width, texHeight, true);
        Bitmap textureBitmap = Bitmap.createBitmap(texWidth, texHeight, Bitmap.Config.ARGB_8888);
        textureBitmap.setDensity(srcBitmap.getDensity());
        Canvas canvas = new Canvas(textureBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);

        TextureInfo textureInfo = new TextureInfo(textureBitmap, textureCoordinates, sizeX, sizeY, TextureInfo.CLAMP, TextureInfo.REPEAT);
        return textureInfo;
    }

    public static TextureInfo createScaled(Bitmap srcBitmap, float factor) {
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();

        int texWidth = Utils.upperPow2(width);
        int texHeight = Utils.upperPow2(height);

        // The coordinates span the whole range from 0 to 1 because the bitmap below is stretched
        // to fill the padded size.
        float[] textureCoordinates = { 0, 1f, 1, 1f, 0, 0, 1, 0 };

        float unitSizeX = 500000.0f;

        float scale = factor;
        float sizeX = unitSizeX * scale;
        float sizeY = sizeX * height / width;

        Bitmap bitmap = Bitmap.createScaledBitmap(srcBitmap, texWidth, texHeight, true);
        Bitmap textureBitmap = Bitmap.createBitmap(texWidth, texHeight, Bitmap.Config.ARGB_8888);

        textureBitmap.setDensity(srcBitmap.getDensity());
        Canvas canvas = new Canvas(textureBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);

        TextureInfo textureInfo = new TextureInfo(textureBitmap, textureCoordinates, sizeX, sizeY, TextureInfo.REPEAT, TextureInfo.REPEAT);
        return textureInfo;
    }

    public float getTexSU() {
        // Difference between the last and first pairs; for createScaled, SU is 1 and SV is 0 - 1 =
        // -1.
        return this.texCoords[6] - this.texCoords[0];
    }

    public float getTexSV() {
        return this.texCoords[7] - this.texCoords[1];
    }

    public float getTexU0() {
        return this.texCoords[0];
    }

    public float getTexU1() {
        return this.texCoords[6];
    }

    public float getTexV0() {
        return this.texCoords[1];
    }

    public float getTexV1() {
        return this.texCoords[7];
    }
}
