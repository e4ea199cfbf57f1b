// Stand-in of the Bukkit 1.12 API: a command with its usage.
package org.bukkit.command;

public abstract class Command {
    private String usage = "";

    public String getUsage() { return usage; }
    public Command setUsage(String usage) { this.usage = usage == null ? "" : usage; return this; }
}
