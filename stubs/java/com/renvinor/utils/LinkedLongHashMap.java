// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: a map keyed by long ids that keeps its entries from least to most recently used; a subclass
// says through removeEldestEntry when the eldest entries go.
package com.renvinor.utils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.LongStream;

public class LinkedLongHashMap<V> {
    private final LinkedHashMap<Long, V> map = new LinkedHashMap<>(16, 0.75f, true);

    protected boolean removeEldestEntry(long eldest, V eldestValue) {
        return false;
    }

    public void put(long key, V value) {
        map.put(key, value);
        removeEldestEntries();
    }

    /** Marks the entry as the most recently used. */
    public V get(long key) {
        return map.get(key);
    }

    /** Leaves the order of use as it is. */
    public V getWithoutMod(long key) {
        for (Map.Entry<Long, V> entry : map.entrySet()) {
            if (entry.getKey() == key) return entry.getValue();
        }
        return null;
    }

    public void remove(long key) {
        map.remove(key);
    }

    public void clear() {
        map.clear();
    }

    public LongStream keys() {
        return map.keySet().stream().mapToLong(Long::longValue);
    }

    public void removeEldestEntries() {
        Iterator<Map.Entry<Long, V>> entries = map.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<Long, V> eldest = entries.next();
            if (!removeEldestEntry(eldest.getKey(), eldest.getValue())) break;
            entries.remove();
        }
    }
}
