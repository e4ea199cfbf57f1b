/*
 * Holds server-wide levelling state: a per-player data cache keyed by UUID string, and a global
 * experience multiplier with an expiry time in epoch milliseconds. Both values are read from
 * config at startup and written back to the plugin's main config when changed. At startup it also
 * records whether the DemonVipSystem plugin is loaded.
 */
package me.Demon.DemonLevels.manage;

import java.util.HashMap;

import me.Demon.DemonLevels.Main;
import me.Demon.DemonLevels.data.PlayerData;
import me.Demon.DemonPlugin.DemonAPI;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;

public class ServerManage {

    private HashMap<String,PlayerData> dataHashMap = new HashMap<>();
    private double expMultiplicity;
    private long expMultipleTime;
    private boolean LinkDemonVipSystem = false;

    public ServerManage(FileConfiguration yml){
        expMultipleTime = yml.getLong("ExpMultipleTime");
        // A missing or non-positive expiry becomes one minute from now, so a fresh config still
        // has an end time.
        if (expMultipleTime <= 0){
            expMultipleTime = System.currentTimeMillis() + 60000;
        }
        DemonAPI.sendConsoleMessage("§f[§a!§f] §f倍率持续时间 §8> §6" + DemonAPI.LongToStringData(expMultipleTime,"yyyy年MM月dd日"));

        expMultiplicity = yml.getDouble("DoubleExp");
        // Non-positive multipliers fall back to 1; the log shows the value as a percentage, e.g.
        // 1.5 prints 150.0%.
        if (expMultiplicity <= 0){
            expMultiplicity = 1;
        }
        DemonAPI.sendConsoleMessage("§f[§a!§f] §f全服经验倍率 §8> §6" + expMultiplicity * 100 + "%");

        if(Bukkit.getPluginManager().getPlugin("DemonVipSystem") != null){
            LinkDemonVipSystem = true;
            DemonAPI.sendConsoleMessage("§f[§a!§f] §fDemonVipSystem §8> §6完成");
        }

    }

    public long getExpMultipleTime() { return expMultipleTime; }
    public boolean isExpMultipleTimeOver() {
        if (System.currentTimeMillis() >= getExpMultipleTime()) {
            return true;
        }
        return false;
    }
    public double getExpMultiplicity() { return expMultiplicity; }
    /**
     * Updates both values together and persists them through saveConfig, so they survive a
     * restart.
     */
    public void setExpMultiplicity(double expMultiplicity,long expMultipleTime) {
        this.expMultipleTime = expMultipleTime;
        this.expMultiplicity = expMultiplicity;
        FileConfiguration yml = Main.plugin.getConfig();
        yml.set("ExpMultipleTime",this.expMultipleTime);
        yml.set("DoubleExp",this.expMultiplicity);
        Main.plugin.saveConfig();
    }

    public boolean isLinkDemonVipSystem() { return LinkDemonVipSystem; }

    public PlayerData getPlayerData(String uuid) {
        // Creates and caches an empty PlayerData on first lookup, so a new UUID never gets null.
        if (dataHashMap.get(uuid) == null){
            dataHashMap.put(uuid,new PlayerData(uuid));
        }
        return dataHashMap.get(uuid);
    }

    public HashMap<String, PlayerData> getDataHashMap() {
        return dataHashMap;
    }
}
