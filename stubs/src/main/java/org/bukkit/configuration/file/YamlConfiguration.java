// Stand-in of the Bukkit configuration API: a configuration in YAML (snakeyaml), block style.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * On load, '==' maps become objects only for ItemStack, where Bukkit deserializes every registered
 * ConfigurationSerializable class; no header is read or written.
 */
public class YamlConfiguration extends FileConfiguration {
    /** The "==" key of a saved item, as Bukkit writes it. */
    private static final String TYPE_KEY = "==", ITEM = ItemStack.class.getName();

    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        String dump = new Yaml(options).dump(plain(this));
        return dump.equals("{}\n") ? "" : dump;
    }

    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object input;
        try {
            input = new Yaml(new SafeConstructor(new LoaderOptions())).load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e.getMessage());
        }
        if (input != null && !(input instanceof Map)) throw new InvalidConfigurationException("Top level is not a Map.");
        map.clear();
        try {
            if (input != null) fill(this, (Map<?, ?>) input);
        } catch (IllegalArgumentException e) {
            throw new InvalidConfigurationException(e.getMessage());
        }
    }

    /** Loads the file; a missing file gives an empty configuration, an unreadable one is logged and gives what was read. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException ignored) {
        } catch (IOException | InvalidConfigurationException e) {
            Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, e);
        }
        return config;
    }

    /** Plain maps become sections; any other value is stored resolved. */
    private static void fill(ConfigurationSection section, Map<?, ?> input) {
        for (Map.Entry<?, ?> e : input.entrySet()) {
            String key = String.valueOf(e.getKey());
            Object value = e.getValue();
            if (value instanceof Map && !((Map<?, ?>) value).containsKey(TYPE_KEY)) {
                fill(section.createSection(key), (Map<?, ?>) value);
            } else {
                section.set(key, resolve(value));
            }
        }
    }

    /** Turns every map holding "==: org.bukkit.inventory.ItemStack" (at any depth) into the item. */
    private static Object resolve(Object value) {
        if (value instanceof Map) {
            Map<String, Object> result = new LinkedHashMap<String, Object>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                result.put(String.valueOf(e.getKey()), resolve(e.getValue()));
            }
            return ITEM.equals(result.get(TYPE_KEY)) ? ItemStack.deserialize(result) : result;
        }
        if (value instanceof List) {
            List<Object> result = new ArrayList<Object>();
            for (Object o : (List<?>) value) result.add(resolve(o));
            return result;
        }
        return value;
    }

    /** Sections become maps, items maps with "==" first, as Bukkit writes them. */
    private static Object plain(Object value) {
        Map<?, ?> entries = null;
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        if (value instanceof ConfigurationSection) {
            entries = ((ConfigurationSection) value).getValues(false);
        } else if (value instanceof ItemStack) {
            result.put(TYPE_KEY, ITEM);
            entries = ((ItemStack) value).serialize();
        } else if (value instanceof Map) {
            entries = (Map<?, ?>) value;
        } else if (value instanceof Collection) {
            List<Object> list = new ArrayList<Object>();
            for (Object o : (Collection<?>) value) list.add(plain(o));
            return list;
        } else {
            return value;
        }
        for (Map.Entry<?, ?> e : entries.entrySet()) result.put(String.valueOf(e.getKey()), plain(e.getValue()));
        return result;
    }
}
