// Stand-in of DemonPlugin's LangData: the messages of plugins/<plugin>/lang.yml, saved from that plug-in's jar when missing.
package me.Demon.DemonPlugin.data;

import java.io.File;
import java.util.Map;

import me.Demon.DemonPlugin.DemonAPI;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class LangData {
    private final YamlConfiguration yml;

    public LangData(String pluginName) {
        File file = new File("plugins/" + pluginName, "lang.yml");
        Plugin plugin = Bukkit.getPluginManager().getPlugin(pluginName);
        if (!file.exists() && plugin != null && plugin.getResource("lang.yml") != null) plugin.saveResource("lang.yml", false);
        yml = YamlConfiguration.loadConfiguration(file);
    }

    /** The message under key with '&' colour codes, or the key itself when the file lacks it. */
    public String getMessage(String key) {
        String message = yml.getString(key);
        return message == null ? key : DemonAPI.replaceColorString(message);
    }

    public String getMessage(String key, Map<String, String> replace) {
        String message = getMessage(key);
        for (Map.Entry<String, String> e : replace.entrySet()) message = message.replace(e.getKey(), String.valueOf(e.getValue()));
        return message;
    }
}
