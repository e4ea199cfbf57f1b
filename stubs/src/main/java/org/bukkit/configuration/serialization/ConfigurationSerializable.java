// Stand-in of the Bukkit configuration API: an object saved in a configuration as a map of its values.
package org.bukkit.configuration.serialization;

import java.util.Map;

/** Implementing classes also declare {@code public static <Class> deserialize(Map<String, Object>)}. */
public interface ConfigurationSerializable {
    Map<String, Object> serialize();
}
