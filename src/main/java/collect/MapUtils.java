/*
 * Builds a map from entries in their iteration order, or hands out an empty one.
 */
package collect;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MapUtils {

    private MapUtils() {
    }

    /**
     * A map of the pairs in their order; a later pair with the same key replaces the value.
     */
    public static <K, V> Map<K, V> toMap(Iterable<? extends Map.Entry<K, V>> pairs) {
        // LinkedHashMap keeps first-insertion order, and a repeated key stays in its first place,
        // so (a,1), (b,2), (a,3) gives {a=3, b=2}.
        Map<K, V> map = new LinkedHashMap<K, V>();
        for(Map.Entry<K, V> pair : pairs) {
            map.put(pair.getKey(), pair.getValue());
        }
        return map;
    }

    public static <K, V> Map<K, V> emptyMap() {
        // A shared immutable empty map; any put throws UnsupportedOperationException.
        return Collections.emptyMap();
    }
}
