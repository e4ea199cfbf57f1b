// Stand-in of DemonPlugin's MapUtil: a map from alternating keys and values.
package me.Demon.DemonPlugin.Util;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapUtil {
    public static Map<String, String> of(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) map.put(keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}
