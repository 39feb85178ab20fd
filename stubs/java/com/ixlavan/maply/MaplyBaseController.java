// Stand-in for the vendored globe renderer (com.ixlavan.maply): the controller keeps everything it is given (objects, layers, shaders, textures, active objects) so the screen's state can be read back; it renders nothing.
package com.ixlavan.maply;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MaplyBaseController {

    /** ThreadCurrent does the work before returning; ThreadAny may do it later. Here both do it at once. */
    public enum ThreadMode { ThreadCurrent, ThreadAny }

    public static class TextureSettings {
    }

    private static final long FRAME_MILLIS = 16;

    protected final Activity activity;
    /** The view that shows the globe; it calls onSurfaceCreated when it is attached to a window. */
    protected final View contentView;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> postSurfaceRunnables = new ArrayList<>();
    private boolean surfaceReady;
    private boolean running = true;
    private LayerThread workingThread;

    private final List<ComponentObject> objects = new CopyOnWriteArrayList<>();
    private final List<QuadImageTileLayer> layers = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<ActiveObject> activeObjects = new CopyOnWriteArrayList<>();
    private final List<BasicClusterGenerator> clusterGenerators = new CopyOnWriteArrayList<>();
    private final List<MaplyTexture> textures = new CopyOnWriteArrayList<>();
    private final Map<String, Shader> shaders = new ConcurrentHashMap<>();

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            for (ActiveObject activeObject : activeObjects) {
                if (activeObject.hasChanges()) {
                    activeObject.activeUpdate();
                }
            }
            if (running && !activeObjects.isEmpty()) {
                mainHandler.postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    protected MaplyBaseController(Activity activity, View contentView) {
        this.activity = activity;
        this.contentView = contentView;
    }

    public View getContentView() {
        return contentView;
    }

    void onSurfaceCreated() {
        List<Runnable> runnables;
        synchronized (postSurfaceRunnables) {
            surfaceReady = true;
            runnables = new ArrayList<>(postSurfaceRunnables);
            postSurfaceRunnables.clear();
        }
        for (Runnable runnable : runnables) {
            mainHandler.post(runnable);
        }
    }

    /** Runs the runnable on the main thread once the render surface exists (at once if it does). */
    public void addPostSurfaceRunnable(Runnable runnable) {
        synchronized (postSurfaceRunnables) {
            if (!surfaceReady) {
                postSurfaceRunnables.add(runnable);
                return;
            }
        }
        mainHandler.post(runnable);
    }

    private ComponentObject add(ComponentObject object) {
        if (running) {
            objects.add(object);
            contentView.postInvalidate();
        }
        return object;
    }

    public ComponentObject addScreenMarker(ScreenMarker marker, MarkerInfo info, ThreadMode mode) {
        return add(new ComponentObject(Collections.singletonList(marker), null, null, info));
    }

    public ComponentObject addScreenMarkers(List<ScreenMarker> markers, MarkerInfo info, ThreadMode mode) {
        return add(new ComponentObject(new ArrayList<>(markers), null, null, info));
    }

    public ComponentObject addScreenLabels(List<ScreenLabel> labels, LabelInfo info, ThreadMode mode) {
        return add(new ComponentObject(null, new ArrayList<>(labels), null, info));
    }

    public ComponentObject addVectors(List<VectorObject> vectors, VectorInfo info, ThreadMode mode) {
        return add(new ComponentObject(null, null, new ArrayList<>(vectors), info));
    }

    public void removeObject(ComponentObject object, ThreadMode mode) {
        if (object != null) {
            removeObjects(Collections.singletonList(object), mode);
        }
    }

    public void removeObjects(List<ComponentObject> toRemove, ThreadMode mode) {
        objects.removeAll(toRemove);
        contentView.postInvalidate();
    }

    /** A null object (not added yet) is left alone. */
    public void enableObject(ComponentObject object, ThreadMode mode) {
        if (object != null) {
            object.enabled = true;
            contentView.postInvalidate();
        }
    }

    public void disableObject(ComponentObject object, ThreadMode mode) {
        if (object != null) {
            object.enabled = false;
            contentView.postInvalidate();
        }
    }

    public MaplyTexture addTexture(Bitmap bitmap, TextureSettings settings, ThreadMode mode) {
        MaplyTexture texture = new MaplyTexture(bitmap);
        textures.add(texture);
        return texture;
    }

    public void addShaderProgram(Shader shader, String name) {
        shaders.put(name, shader);
    }

    public void addLayer(QuadImageTileLayer layer) {
        if (running && !layers.contains(layer)) {
            layers.add(layer);
            layer.startLoading(getWorkingThread());
        }
    }

    public void removeLayer(QuadImageTileLayer layer) {
        layers.remove(layer);
        layer.stopLoading();
    }

    /** The object's activeUpdate runs once a frame (on the main thread) until it is removed. */
    public void addActiveObject(ActiveObject activeObject) {
        if (running && activeObjects.addIfAbsent(activeObject) && activeObjects.size() == 1) {
            mainHandler.postDelayed(frame, FRAME_MILLIS);
        }
    }

    public void removeActiveObject(ActiveObject activeObject) {
        activeObjects.remove(activeObject);
    }

    public void addClusterGenerator(BasicClusterGenerator generator) {
        clusterGenerators.add(generator);
    }

    boolean hasClusterGenerator(int clusterGroup) {
        for (BasicClusterGenerator generator : clusterGenerators) {
            if (generator.clusterNumber == clusterGroup) {
                return true;
            }
        }
        return false;
    }

    public synchronized LayerThread getWorkingThread() {
        if (workingThread == null) {
            workingThread = new LayerThread("Maply working thread");
            workingThread.start();
        }
        return workingThread;
    }

    /** Drops everything; the controller takes nothing after this. */
    public synchronized void shutdown() {
        running = false;
        mainHandler.removeCallbacks(frame);
        objects.clear();
        for (QuadImageTileLayer layer : layers) {
            layer.stopLoading();
        }
        layers.clear();
        activeObjects.clear();
        if (workingThread != null) {
            workingThread.quitSafely();
            workingThread = null;
        }
    }

    /** The objects now on the globe, in the order they were added. */
    public List<ComponentObject> getObjects() {
        return Collections.unmodifiableList(Arrays.asList(objects.toArray(new ComponentObject[0])));
    }

    public List<QuadImageTileLayer> getLayers() {
        return Collections.unmodifiableList(Arrays.asList(layers.toArray(new QuadImageTileLayer[0])));
    }

    public Shader getShader(String name) {
        return shaders.get(name);
    }
}
