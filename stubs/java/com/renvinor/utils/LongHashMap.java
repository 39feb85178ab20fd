// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: a hash map keyed by long ids (boxed here).
package com.renvinor.utils;

import java.util.HashMap;

public class LongHashMap<V> extends HashMap<Long, V> {
}
