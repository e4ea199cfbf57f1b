// Stand-in of the Bukkit configuration API: the registry that turns a map with "==" back into its object.
package org.bukkit.configuration.serialization;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ConfigurationSerialization {
    public static final String SERIALIZED_TYPE_KEY = "==";
    private static final Map<String, Class<? extends ConfigurationSerializable>> aliases =
            new HashMap<String, Class<? extends ConfigurationSerializable>>();

    public static void registerClass(Class<? extends ConfigurationSerializable> clazz) {
        aliases.put(clazz.getName(), clazz);
    }

    /** Calls the static deserialize(Map) of the class named by the "==" entry (registered, else loaded by name). */
    public static ConfigurationSerializable deserializeObject(Map<String, ?> args) {
        String alias = String.valueOf(args.get(SERIALIZED_TYPE_KEY));
        try {
            Class<?> clazz = aliases.get(alias);
            if (clazz == null) clazz = Class.forName(alias);
            Method deserialize = clazz.getMethod("deserialize", Map.class);
            return (ConfigurationSerializable) deserialize.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException("Could not deserialize " + alias + ": " + e.getCause(), e.getCause());
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException("Specified class does not exist or cannot deserialize ('" + alias + "')", e);
        }
    }
}
