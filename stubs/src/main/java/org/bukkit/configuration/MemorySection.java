// Stand-in of the Bukkit configuration API: a section held in memory, keys in insertion (file) order.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit's MemorySection, this stub has no default sections, so getters without a default
 * argument give null, 0 or false rather than a configured default; the path separator is always
 * '.'.
 */
public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<String, Object>();
    private final MemorySection root;
    private final String path;

    protected MemorySection() {
        this.root = this;
        this.path = "";
    }

    protected MemorySection(MemorySection parent, String key) {
        this.root = parent.root;
        this.path = parent.path.isEmpty() ? key : parent.path + "." + key;
    }

    /** The section holding the last segment of path (an empty segment names the section itself), or null. */
    private MemorySection holder(String[] segments, boolean create) {
        MemorySection section = this;
        for (int i = 0; i < segments.length - 1; i++) {
            if (segments[i].isEmpty()) continue;
            Object child = section.map.get(segments[i]);
            if (child instanceof MemorySection) section = (MemorySection) child;
            else if (create) section = (MemorySection) section.createSection(segments[i]);
            else return null;
        }
        return section;
    }

    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<String>(getValues(deep).keySet());
    }

    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            values.put(e.getKey(), e.getValue());
            if (deep && e.getValue() instanceof ConfigurationSection) {
                for (Map.Entry<String, Object> sub : ((ConfigurationSection) e.getValue()).getValues(true).entrySet()) {
                    values.put(e.getKey() + "." + sub.getKey(), sub.getValue());
                }
            }
        }
        return values;
    }

    public Object get(String path) {
        String[] segments = path.split("\\.", -1);
        MemorySection section = holder(segments, false);
        if (section == null) return null;
        String key = segments[segments.length - 1];
        return key.isEmpty() ? section : section.map.get(key);
    }

    public void set(String path, Object value) {
        String[] segments = path.split("\\.", -1);
        MemorySection section = holder(segments, value != null);
        if (section == null) return;
        String key = segments[segments.length - 1];
        // An empty path stores the value under the key "" here, where Bukkit rejects an empty path
        // with IllegalArgumentException.
        if (value == null) section.map.remove(key);
        else section.map.put(key, value);
    }

    public ConfigurationSection createSection(String path) {
        String[] segments = path.split("\\.", -1);
        MemorySection parent = holder(segments, true);
        String key = segments[segments.length - 1];
        // An empty path returns the holding section here, where Bukkit throws
        // IllegalArgumentException for it.
        if (key.isEmpty()) return parent;
        MemorySection section = new MemorySection(parent, key);
        parent.map.put(key, section);
        return section;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public long getLong(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public List<?> getList(String path) {
        Object value = get(path);
        return value instanceof List ? (List<?>) value : null;
    }

    /** The list's strings, numbers, booleans and characters as text; empty when there is no list. */
    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<String>();
        List<?> list = getList(path);
        if (list == null) return result;
        for (Object o : list) {
            if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) {
                result.add(String.valueOf(o));
            }
        }
        return result;
    }

    /** The item at path; an item written without its "==" key (a section with a type) is read as one too. */
    public ItemStack getItemStack(String path) {
        Object value = get(path);
        // Bukkit gives null for such a section and returns only a value that already is an
        // ItemStack.
        if (value instanceof MemorySection && ((MemorySection) value).map.containsKey("type")) {
            return ItemStack.deserialize(((MemorySection) value).plain());
        }
        return value instanceof ItemStack ? (ItemStack) value : null;
    }

    private Map<String, Object> plain() {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            result.put(e.getKey(), e.getValue() instanceof MemorySection ? ((MemorySection) e.getValue()).plain() : e.getValue());
        }
        return result;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[path='" + path + "', root='" + root.getClass().getSimpleName() + "']";
    }
}
