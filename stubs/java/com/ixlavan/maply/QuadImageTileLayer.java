// Stand-in for the vendored globe renderer (com.ixlavan.maply): an animated image layer of map tiles; it keeps its settings and plays its frames over time, and fetches no tiles.
package com.ixlavan.maply;

import android.os.SystemClock;

public class QuadImageTileLayer {

    public enum ImageFormat { MaplyImageIntRGBA }

    /** Which frames have loaded all their tiles. */
    public static class FrameStatus {
        public final boolean[] complete;
        public final int currentFrame;

        FrameStatus(boolean[] complete, int currentFrame) {
            this.complete = complete;
            this.currentFrame = currentFrame;
        }
    }

    public final MultiplexTileSource tileSource;
    private ImageFormat imageFormat = ImageFormat.MaplyImageIntRGBA;
    private String shaderName;
    private int imageDepth = 1;
    private int drawPriority;
    private float[] color = {1f, 1f, 1f, 1f};
    private int simultaneousFetches;
    private int[] tesselationSizePerLevel;
    private boolean enable = true;
    private boolean coverPoles;
    private boolean handleEdges;
    private boolean singleLevelLoading;
    private boolean useTargetZoomLevel;
    private boolean allowFrameLoading;
    /** Seconds for one pass over all frames; 0 = not playing. */
    private float animationPeriod;
    private float imageAtStart;
    private long startMillis;

    public QuadImageTileLayer(MaplyBaseController controller, SphericalMercatorCoordSystem coordSystem, MultiplexTileSource tileSource) {
        this.tileSource = tileSource;
    }

    public void setImageFormat(ImageFormat imageFormat) {
        this.imageFormat = imageFormat;
    }

    public void setShaderName(String shaderName) {
        this.shaderName = shaderName;
    }

    public String getShaderName() {
        return shaderName;
    }

    public synchronized void setImageDepth(int imageDepth) {
        this.imageDepth = Math.max(1, imageDepth);
    }

    public synchronized int getImageDepth() {
        return imageDepth;
    }

    public void setDrawPriority(int drawPriority) {
        this.drawPriority = drawPriority;
    }

    public void setColor(float r, float g, float b, float a) {
        color = new float[]{r, g, b, a};
    }

    public void setSimultaneousFetches(int simultaneousFetches) {
        this.simultaneousFetches = simultaneousFetches;
    }

    public void setTesselationSizePerLevel(int[] sizes) {
        tesselationSizePerLevel = sizes;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setCoverPoles(boolean coverPoles) {
        this.coverPoles = coverPoles;
    }

    public void setHandleEdges(boolean handleEdges) {
        this.handleEdges = handleEdges;
    }

    public void setSingleLevelLoading(boolean singleLevelLoading) {
        this.singleLevelLoading = singleLevelLoading;
    }

    public void setUseTargetZoomLevel(boolean useTargetZoomLevel) {
        this.useTargetZoomLevel = useTargetZoomLevel;
    }

    public void setAllowFrameLoading(boolean allowFrameLoading) {
        this.allowFrameLoading = allowFrameLoading;
    }

    /** Plays the frames, one pass every period seconds; 0 stops at the current frame. */
    public synchronized void setAnimationPeriod(float period) {
        imageAtStart = getCurrentImage();
        startMillis = SystemClock.uptimeMillis();
        animationPeriod = period;
    }

    public synchronized float getAnimationPeriod() {
        return animationPeriod;
    }

    /** Shows the (fractional) frame current; updateTextures has no effect without textures. */
    public synchronized void setCurrentImage(float current, boolean updateTextures) {
        imageAtStart = Math.max(0f, Math.min(current, imageDepth));
        startMillis = SystemClock.uptimeMillis();
    }

    public synchronized float getCurrentImage() {
        if (animationPeriod <= 0f) {
            return imageAtStart;
        }
        float elapsed = (SystemClock.uptimeMillis() - startMillis) / 1000f;
        return (imageAtStart + elapsed / animationPeriod * imageDepth) % imageDepth;
    }

    /** No tiles are fetched in this build, so no frame is complete. */
    public synchronized FrameStatus getFrameStatus() {
        return new FrameStatus(new boolean[imageDepth], (int) getCurrentImage());
    }
}
