// Stand-in of NBT-API's plug-in NBTAPI (its API is NBTItem).
package de.tr7zw.itemnbtapi;

import org.bukkit.plugin.java.JavaPlugin;

public class NBTAPI extends JavaPlugin {
}
