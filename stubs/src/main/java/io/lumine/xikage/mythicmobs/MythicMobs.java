// Stand-in of the plug-in MythicMobs (its API here is MythicMobDeathEvent, fired by the console's `kill` line).
package io.lumine.xikage.mythicmobs;

import org.bukkit.plugin.java.JavaPlugin;

public class MythicMobs extends JavaPlugin {
}
