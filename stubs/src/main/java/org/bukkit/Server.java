// Stand-in of the Bukkit 1.12 API: the server (implemented by the stand-in server standin.Host).
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

/**
 * Declares only a few of Bukkit's Server methods.
 */
public interface Server {
    String getVersion();
    PluginManager getPluginManager();
    ConsoleCommandSender getConsoleSender();
    Player getPlayer(String name);
    Player getPlayer(UUID id);
    Collection<? extends Player> getOnlinePlayers();
    boolean dispatchCommand(CommandSender sender, String commandLine);
    Inventory createInventory(InventoryHolder owner, int size, String title);
    int broadcastMessage(String message);
    World getWorld(String name);
    PluginCommand getPluginCommand(String name);
    Logger getLogger();
}
