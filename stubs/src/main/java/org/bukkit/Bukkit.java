// Stand-in of the Bukkit 1.12 API: the static access to the one server (the stand-in server standin.Host).
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    /**
     * The server here is fixed from the moment the class loads, while in Bukkit it stays null
     * until the server implementation calls Bukkit.setServer once at startup.
     */
    private static final Server server = standin.Host.INSTANCE;

    public static Server getServer() { return server; }
    public static PluginManager getPluginManager() { return server.getPluginManager(); }
    public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }
    public static Player getPlayer(String name) { return server.getPlayer(name); }
    public static Player getPlayer(UUID id) { return server.getPlayer(id); }
    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static boolean dispatchCommand(CommandSender sender, String commandLine) { return server.dispatchCommand(sender, commandLine); }
    public static Inventory createInventory(InventoryHolder owner, int size, String title) { return server.createInventory(owner, size, title); }
    public static int broadcastMessage(String message) { return server.broadcastMessage(message); }
    public static World getWorld(String name) { return server.getWorld(name); }
    public static Logger getLogger() { return server.getLogger(); }
}
