// Stand-in for the vendored globe renderer (com.ixlavan.maply): an animated image layer of map tiles; it keeps its settings, plays its frames over time and fetches the top tile of each frame.
package com.ixlavan.maply;

import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
    private boolean[] frameLoaded;
    private volatile boolean loading;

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

    /** Which frames have their top tile. */
    public synchronized FrameStatus getFrameStatus() {
        boolean[] complete = new boolean[imageDepth];
        if (frameLoaded != null) {
            System.arraycopy(frameLoaded, 0, complete, 0, Math.min(complete.length, frameLoaded.length));
        }
        return new FrameStatus(complete, (int) getCurrentImage());
    }

    /**
     * Fetches the top tile (level 0) of each frame in turn on the controller's thread, puts it in the
     * tile source's cache folder and tells the tile source's delegate (off the main thread).
     */
    void startLoading(LayerThread thread) {
        int frames;
        synchronized (this) {
            frames = Math.min(imageDepth, tileSource.frames.size());
            frameLoaded = new boolean[imageDepth];
        }
        loading = true;
        for (int frame = 0; frame < frames; frame++) {
            final int index = frame;
            thread.addTask(new Runnable() {
                @Override
                public void run() {
                    loadTopTile(index);
                }
            });
        }
    }

    void stopLoading() {
        loading = false;
    }

    private void loadTopTile(int frame) {
        if (!loading) {
            return;
        }
        Object info = tileSource.frames.get(frame);
        boolean loaded = info instanceof RemoteTileInfo && fetch(((RemoteTileInfo) info).buildURL(0, 0, 0), frame);
        synchronized (this) {
            if (loaded && frame < frameLoaded.length) {
                frameLoaded[frame] = true;
            }
        }
        RemoteTileSource.TileSourceDelegate delegate = tileSource.delegate;
        if (delegate != null && loading) {
            if (loaded) {
                delegate.tileDidLoad(tileSource, new MaplyTileID(0, 0, 0), frame);
            } else {
                delegate.tileDidNotLoad(tileSource, new MaplyTileID(0, 0, 0), frame);
            }
        }
    }

    private boolean fetch(String url, int frame) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            File cacheDir = tileSource.getCacheDir();
            if (cacheDir != null && cacheDir.isDirectory()) {
                FileOutputStream out = new FileOutputStream(new File(cacheDir, frame + "_0_0_0"));
                out.write(bytes.toByteArray());
                out.close();
            }
            return bytes.size() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
