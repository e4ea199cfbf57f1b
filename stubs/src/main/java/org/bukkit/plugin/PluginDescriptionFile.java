// Stand-in of the Bukkit 1.12 API: what a plugin.yml says (name, main, version, authors, depend, softdepend, commands).
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PluginDescriptionFile {
    private final String name, main, version;
    private final List<String> authors, depend, softDepend;
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<String, Map<String, Object>>();

    /** From the loaded YAML of a plugin.yml. */
    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(Map<?, ?> yaml) {
        // A missing name or main becomes the text null and a missing version an empty string,
        // where Bukkit rejects such a plugin.yml with an InvalidDescriptionException.
        name = String.valueOf(yaml.get("name"));
        main = String.valueOf(yaml.get("main"));
        version = yaml.get("version") == null ? "" : String.valueOf(yaml.get("version"));
        authors = list(yaml.get("author"));
        authors.addAll(list(yaml.get("authors")));
        depend = list(yaml.get("depend"));
        softDepend = list(yaml.get("softdepend"));
        if (yaml.get("commands") instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) yaml.get("commands")).entrySet()) {
                Map<String, Object> props = new LinkedHashMap<String, Object>();
                if (e.getValue() instanceof Map) props.putAll((Map<String, Object>) e.getValue());
                commands.put(String.valueOf(e.getKey()), props);
            }
        }
    }

    private static List<String> list(Object value) {
        List<String> result = new ArrayList<String>();
        if (value instanceof List) for (Object o : (List<?>) value) result.add(String.valueOf(o));
        else if (value != null) result.add(String.valueOf(value));
        return result;
    }

    public String getName() { return name; }
    public String getMain() { return main; }
    public String getVersion() { return version; }
    public String getFullName() { return name + " v" + version; }
    public List<String> getAuthors() { return authors; }
    public List<String> getDepend() { return depend; }
    public List<String> getSoftDepend() { return softDepend; }
    public Map<String, Map<String, Object>> getCommands() { return commands; }
}
