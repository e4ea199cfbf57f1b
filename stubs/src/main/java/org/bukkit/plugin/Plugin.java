// Stand-in of the Bukkit 1.12 API: a plug-in.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin extends CommandExecutor, TabCompleter {
    String getName();
    PluginDescriptionFile getDescription();
    File getDataFolder();
    FileConfiguration getConfig();
    void saveConfig();
    void reloadConfig();
    void saveDefaultConfig();
    void saveResource(String resourcePath, boolean replace);
    InputStream getResource(String filename);
    boolean isEnabled();
    Server getServer();
    Logger getLogger();
    void onEnable();
    void onDisable();
}
