// Stand-in of DemonLoreLibrary's LoreStatsAPI (also the plug-in DemonLoreLibrary): '&' colour codes of attribute lines to '§'.
package me.Demon.DemonLoreLibrary;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class LoreStatsAPI extends JavaPlugin {
    public static List<String> AttributeConvertUtil(List<String> lines) {
        List<String> out = new ArrayList<>();
        for (String line : lines) out.add(line.replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1"));
        return out;
    }
}
