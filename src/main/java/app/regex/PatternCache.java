/*
 * Returns compiled Patterns for regex strings and keeps at most the given number of them. It drops
 * the least recently used entry once that count is passed. Lookups and inserts are synchronized. A
 * miss compiles outside the lock, so two threads may compile the same regex, and the later put
 * replaces the earlier.
 */
package app.regex;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PatternCache {
    private LruMap cache;

    private static class LruMap {
        private int capacity;
        private LinkedHashMap<Object, Object> map;

        public LruMap(int capacity) {
            this.capacity = capacity;
            // Access order is true, so get moves an entry to the newest end. The initial size lets
            // capacity entries fit under the 0.75 load factor: 100 gives 134, and 134 × 0.75 =
            // 100.5.
            this.map = new LinkedHashMap<Object, Object>(((capacity * 4) / 3) + 1, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry entry) {
                    // Runs after each put, so the map grows to capacity + 1 for a moment and then
                    // drops the eldest entry.
                    return size() > LruMap.this.capacity;
                }
            };
        }

        public synchronized Object get(Object key) {
            return this.map.get(key);
        }

        public synchronized void put(Object key, Object value) {
            this.map.put(key, value);
        }
    }

    public PatternCache(int capacity) {
        this.cache = new LruMap(capacity);
    }

    public Pattern getPattern(String regex) {
        Pattern pattern = (Pattern) this.cache.get(regex);
        if (pattern == null) {
            Pattern compiled = Pattern.compile(regex);
            this.cache.put(regex, compiled);
            return compiled;
        }
        return pattern;
    }
}
