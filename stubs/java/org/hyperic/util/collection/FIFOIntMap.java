// Stand-in for the base server's bounded int-keyed map that drops its oldest entries first.
package org.hyperic.util.collection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds at most maxSize entries; adding one more drops the entry that was added first.
 * Replacing the value of a key keeps its place. Not synchronized.
 */
public class FIFOIntMap {
    private final int     maxSize;
    private LinkedHashMap map;

    public FIFOIntMap(int size) {
        this.maxSize = size;
        this.map = new LinkedHashMap() {
            protected boolean removeEldestEntry(Map.Entry eldest) {
                return size() > maxSize;
            }
        };
    }

    public Object put(Integer key, Object value) {
        return map.put(key, value);
    }

    public Object get(Integer key) {
        return map.get(key);
    }
}
