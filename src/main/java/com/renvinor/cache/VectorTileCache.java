/*
 * Keeps vector tiles keyed by a long id in a LinkedLongHashMap, and every public method is
 * synchronized on the cache object. count tracks the number of entries alongside the map, and the
 * removeEldestEntry override evicts while count exceeds maxCount. maxCount starts at 0, so add,
 * get, getWithoutMod, remove and removeRange do nothing until setSize supplies a limit. addCount
 * counts stored tiles and is read and reset by createAndDeleteTiles.
 */
package com.renvinor.cache;

import com.renvinor.utils.LinkedLongHashMap;
import com.renvinor.vectortile.VectorTile;

import javax.microedition.khronos.opengles.GL10;

public class VectorTileCache {
    private LinkedLongHashMap<VectorTile> cache;
    private int count;
    private int addCount;
    private int maxCount;


    public VectorTileCache() {
        cache = new LinkedLongHashMap<VectorTile>() {
            @Override
            protected boolean removeEldestEntry(final long eldest, final VectorTile eldestTile) {
                boolean remove = false;
                // Each eviction decrements count here, which keeps count equal to the map's size
                // when the map drops the entry this returns true for.
                if (count > maxCount)
                {
                    count--;
                    remove = true;
                }
                return remove;
            }
        };
    }


    public synchronized void add(long tileId, VectorTile tile) {
        if (maxCount == 0)
        {
            return;
        }
        
        // count rises only for a new id, so putting id 7 twice leaves count at 1.
        if (cache.getWithoutMod(tileId) == null)
        {
            count++;
        }
        cache.put(tileId, tile);
        addCount++;
    }


    public synchronized void clear()
    {
        cache.clear();
        count = 0;
    }


    public synchronized int createAndDeleteTiles(GL10 gl)
    {
        // Returns how many add calls stored a tile since the previous call, then zeroes the
        // counter. Calls made while maxCount is 0 return early and are not counted.
        int add = addCount;
        addCount = 0;
        return add;
    }


    public synchronized VectorTile get(long tileId) {
        if (maxCount == 0)
        {
            return null;
        }
        return cache.get(tileId);
    }


    public synchronized VectorTile getWithoutMod(long tileId) {
        if (maxCount == 0)
        {
            return null;
        }
        return cache.getWithoutMod(tileId);
    }


    public synchronized void remove(long tileId) {
        if (maxCount == 0)
        {
            return;
        }

        VectorTile tile = cache.get(tileId);

        if (tile != null)
        {
            count--;
            cache.remove(tileId);
        }
    }


    public synchronized void removeRange(long start, long end) {
        if (maxCount == 0)
        {
            return;
        }

        for (long tileId : cache.keys().toArray())
        {
            // The range is half-open: start 10 and end 12 removes ids 10 and 11 only.
            if (tileId >= start && tileId < end)
            {
                VectorTile tile = cache.get(tileId);

                if (tile != null)
                {
                    count--;
                    cache.remove(tileId);
                }
            }
        }
    }
    

    public synchronized void setSize(final int tiles) {
        maxCount = tiles;
        // Lets the map apply the new limit through the removeEldestEntry override above, which
        // compares count with the maxCount just stored.
        cache.removeEldestEntries();
    }
}
