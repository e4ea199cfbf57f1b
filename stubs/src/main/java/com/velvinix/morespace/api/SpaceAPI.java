// Stand-in of AuMoreSpace's SpaceAPI (also the plug-in AuMoreSpace): a player's storage in plugins/AuMoreSpace/<player>.yml.
package com.velvinix.morespace.api;

import java.io.File;

import com.velvinix.morespace.data.SpaceStats;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class SpaceAPI extends JavaPlugin {
    private static File file(Player p) { return new File("plugins/AuMoreSpace", p.getName() + ".yml"); }

    /** True when the player has a storage file. */
    public static boolean hasDetectSlotExit(Player p) { return file(p).exists(); }

    /** The storage as the file holds it now. */
    public static SpaceStats getSpaceStats(Player p) { return new SpaceStats(file(p)); }
}
