// Stand-in of AuRechargeData's RechargeAPI (also the plug-in AuRechargeData): recharge totals from plugins/AuRechargeData/data.yml.
package com.velvinix.aurechargedata.api;

import java.io.File;

import com.velvinix.aurechargedata.util.TimeType;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class RechargeAPI extends JavaPlugin {
    /** The total under <name>.<TYPE>, 0 when none. Read on each call. */
    public static int getRechargeData(String name, TimeType type) {
        return YamlConfiguration.loadConfiguration(new File("plugins/AuRechargeData/data.yml")).getInt(name + "." + type.name());
    }
}
