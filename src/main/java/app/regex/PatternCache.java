package app.regex;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PatternCache {
    private LruMap cache;

    private static class LruMap {
        private int capacity;
        private LinkedHashMap<Object, Object> map;

        public LruMap(int i) {
            this.capacity = i;
            // The map is access-ordered, so removeEldestEntry drops the least recently used entry
            // once size exceeds capacity. The initial size keeps capacity under the 0.75 load
            // factor: 100 gives 100*4/3+1 = 134.
            this.map = new LinkedHashMap<Object, Object>(((i * 4) / 3) + 1, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry entry) {
                    return size() > LruMap.this.capacity;
                }
            };
        }

        /**
         * get must be synchronized as well, because in an access-ordered map every read reorders
         * entries.
         */
        public synchronized Object get(Object obj) {
            return this.map.get(obj);
        }

        public synchronized void put(Object obj, Object obj2) {
            this.map.put(obj, obj2);
        }
    }

    public PatternCache(int i) {
        this.cache = new LruMap(i);
    }

    /**
     * Two threads that miss on the same string may both compile it; the later put replaces the
     * earlier one.
     */
    public Pattern getPattern(String str) {
        Pattern pattern = (Pattern) this.cache.get(str);
        if (pattern == null) {
            Pattern compile = Pattern.compile(str);
            this.cache.put(str, compile);
            return compile;
        }
        return pattern;
    }
}
