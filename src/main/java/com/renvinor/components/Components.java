/*
 * Builds one instance of each shared map component as final fields and passes itself to Layers,
 * Constraints, Options and MapRenderers. Fields initialize in declaration order. The caches and
 * task pools therefore exist before the Options constructor sizes the caches, while mapRenderers
 * is still null at that point. Moving a declaration changes what those constructors can see.
 */
package com.renvinor.components;

import com.renvinor.cache.CompressedMemoryCache;
import com.renvinor.cache.PersistentCache;
import com.renvinor.cache.TextureMemoryCache;
import com.renvinor.cache.VectorTileCache;
import com.renvinor.layers.Layers;
import com.renvinor.renderers.MapRenderers;
import com.renvinor.tasks.CancelableThreadPool;
import com.renvinor.utils.LongHashMap;

/**
 * Core components used in MapView rendering.
 */
public class Components {

    public final RetrievingTileSet retrievingTiles = new RetrievingTileSet();
    public final TextureMemoryCache textureMemoryCache = new TextureMemoryCache();
    public final CompressedMemoryCache compressedMemoryCache = new CompressedMemoryCache();
    public final PersistentCache persistentCache = new PersistentCache();
    public final VectorTileCache vectorTileCache = new VectorTileCache();
    /**
     * Both pools are created with 1 passed to the constructor, and only the raster pool's size is
     * exposed through Options.
     */
    public final CancelableThreadPool rasterTaskPool = new CancelableThreadPool(1);
    public final CancelableThreadPool vectorTaskPool = new CancelableThreadPool(1);
    public final Layers layers = new Layers(this);
    public final Constraints constraints = new Constraints(this);
    public final Options options = new Options(this);
    public final MapRenderers mapRenderers = new MapRenderers(this);
    
    
    /**
     * Raster image tile load state set used by tile painters.
     */
    public static class RetrievingTileSet {
        /**
         * Used as a set: every key maps to the one shared tileObject, and contains checks only the
         * key. All three methods lock the RetrievingTileSet instance.
         */
        private LongHashMap<Object> retrievingTiles;
        private static Object tileObject = new Object();
        
        public RetrievingTileSet ()
        {
            this.retrievingTiles = new LongHashMap<Object>();
        }

        public synchronized void add(long tile)
        {
            retrievingTiles.put(tile, tileObject);
        }
        
        public synchronized boolean contains(long tile)
        {
            return retrievingTiles.containsKey(tile);
        }
        
        public synchronized void remove(long tile)
        {
            retrievingTiles.remove(tile);
        }
    }
}
