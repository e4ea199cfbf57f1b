// Stand-in of DemonVipSystem's DvipAPI (also the plug-in DemonVipSystem): VIP levels by name from plugins/DemonVipSystem/vip.yml.
package me.Demon.DemonVipSystem;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class DvipAPI extends JavaPlugin {
    /** The player's VIP level, 0 when none. Read on each call. */
    public static int getLevel(String name) {
        return YamlConfiguration.loadConfiguration(new File("plugins/DemonVipSystem/vip.yml")).getInt(name);
    }
}
