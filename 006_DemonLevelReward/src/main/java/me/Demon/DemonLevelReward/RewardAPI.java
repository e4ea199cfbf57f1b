/*
 * Static helpers for the daily claim limit, kept in the LimitIP section of the plugin config as
 * player name mapped to IP address. A name is limited when it appears as a key, and an IP when it
 * appears as any value.
 */
package me.Demon.DemonLevelReward;

import org.bukkit.configuration.file.FileConfiguration;

public abstract class RewardAPI {

    /**
     * 上报限制的IP
     */
    public static void setLimitIp(String playName, String ip) {
        FileConfiguration yml = Main.plugin.getConfig();
        // Changes only the in-memory config; a later saveConfig call persists it.
        yml.set("LimitIP." + playName, ip);
    }

    /**
     * IP上报已有记录
     */
    public static boolean isLimitIP(String ip) {
        // Scans every LimitIP entry and compares IPs case-insensitively, returning true on the
        // first match.
        FileConfiguration yml = Main.plugin.getConfig();
        if (yml.getConfigurationSection("LimitIP") != null) {
            for (String playName : yml.getConfigurationSection("LimitIP").getKeys(false)) {
                String p_ip = yml.getString("LimitIP." + playName);
                if (p_ip.equalsIgnoreCase(ip)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 名称上报已有记录
     */
    public static boolean isLimitName(String playName) {
        // Player names are compared case-insensitively with the LimitIP keys.
        FileConfiguration yml = Main.plugin.getConfig();
        if (yml.getConfigurationSection("LimitIP") != null) {
            for (String key : yml.getConfigurationSection("LimitIP").getKeys(false)) {
                if (key.equalsIgnoreCase(playName)) {
                    return true;
                }
            }
        }
        return false;
    }


}
