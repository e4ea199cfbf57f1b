// Stand-in of the Bukkit 1.12 API: runs a command; false makes the server print the command's usage.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
