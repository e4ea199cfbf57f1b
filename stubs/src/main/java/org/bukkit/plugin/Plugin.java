// Stand-in of the Bukkit 1.12 API: a plug-in.
package org.bukkit.plugin;

import java.io.InputStream;

import org.bukkit.command.CommandExecutor;
import org.bukkit.command.TabCompleter;

/**
 * Declares far fewer methods than Bukkit's Plugin interface.
 */
public interface Plugin extends CommandExecutor, TabCompleter {
    String getName();
    PluginDescriptionFile getDescription();
    void saveResource(String resourcePath, boolean replace);
    InputStream getResource(String filename);
    boolean isEnabled();
}
