// Stand-in of the Bukkit 1.12 API: a command of a plugin.yml, run by its executor (else the plug-in itself).
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
    private final Plugin owner;
    private CommandExecutor executor;

    public PluginCommand(Plugin owner) {
        this.owner = owner;
        this.executor = owner;
    }

    /** Runs the executor; false sends the usage (its "<command>" replaced by the label), line by line. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (!owner.isEnabled()) {
            sender.sendMessage("Cannot execute command '" + label + "' in plugin " + owner.getName() + " - plugin is disabled.");
            return true;
        }
        boolean done = executor.onCommand(sender, this, label, args);
        if (!done && getUsage().length() > 0) {
            for (String line : getUsage().replace("<command>", label).split("\n")) sender.sendMessage(line);
        }
        return done;
    }

    /** Asks the executor when it is a TabCompleter; null from it gives the matching online player names, sorted. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> result = null;
        if (executor instanceof TabCompleter) result = ((TabCompleter) executor).onTabComplete(sender, this, alias, args);
        if (result == null) {
            result = new ArrayList<String>();
            String last = args[args.length - 1].toLowerCase();
            for (Player p : Bukkit.getOnlinePlayers()) if (p.getName().toLowerCase().startsWith(last)) result.add(p.getName());
            Collections.sort(result, String.CASE_INSENSITIVE_ORDER);
        }
        return result;
    }

    public Plugin getPlugin() { return owner; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor == null ? owner : executor; }
}
