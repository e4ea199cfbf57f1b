// Stand-in of AttributePlus's AttributeAPI (also the plug-in AttributePlus): attribute lore by source per player, summed.
package org.serverct.ersha.jd;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class AttributeAPI extends JavaPlugin {
    private static final Pattern LINE = Pattern.compile("(.+?): *([+-]?\\d+(\\.\\d+)?)");
    private static final Map<UUID, Map<String, List<String>>> SOURCES = new HashMap<>();

    public static void addAttribute(Player p, String source, List<String> lore) {
        SOURCES.computeIfAbsent(p.getUniqueId(), k -> new LinkedHashMap<>()).put(source, lore);
    }

    public static void deleteAttribute(Player p, String source) {
        Map<String, List<String>> sources = SOURCES.get(p.getUniqueId());
        if (sources != null) sources.remove(source);
    }

    public static AttrData getAttrData(Player p) {
        Map<String, Double> values = new LinkedHashMap<>();
        Map<String, List<String>> sources = SOURCES.get(p.getUniqueId());
        if (sources != null) for (List<String> lore : sources.values()) for (String line : lore) {
            Matcher m = LINE.matcher(line.replaceAll("§.", ""));
            if (m.lookingAt()) values.merge(m.group(1), Double.parseDouble(m.group(2)), Double::sum);
        }
        return new AttrData(values);
    }

    /** A player's attributes: name to the sum of its values over every source. */
    public static class AttrData {
        private final Map<String, Double> values;
        AttrData(Map<String, Double> values) { this.values = values; }
        public Map<String, Double> getAttributeValue() { return values; }
    }
}
