// Stand-in of the Bukkit 1.12 API: the server console; what it receives is printed as "[console] <text>".
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender {
    public void sendMessage(String message) { System.out.println("[console] " + message); }
    public String getName() { return "CONSOLE"; }
    public boolean isOp() { return true; }
}
