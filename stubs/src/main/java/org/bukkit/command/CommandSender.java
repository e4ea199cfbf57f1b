// Stand-in of the Bukkit 1.12 API: whoever sends commands and receives messages (a player or the console).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
    String getName();
    boolean isOp();
}
