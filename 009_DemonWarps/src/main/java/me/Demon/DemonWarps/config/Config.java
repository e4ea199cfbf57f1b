/*
 * Keeps the random teleport groups from the RandomTpGroup section of the plugin config, mapping
 * each group name to its list of warp ids. reloadConfig re-reads and saves the file and then
 * rebuilds the map, which RandomCommand reads through getRandomWarp.
 */
package me.Demon.DemonWarps.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.Demon.DemonWarps.Main;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class Config {

    private static HashMap<String, List<String>> randomWarpMap = new HashMap<>();

    /**
     * 重载配置文件
     * @param plugin 插件对象
     */
    public static void reloadConfig(Main plugin){
        plugin.reloadConfig();
        plugin.saveConfig();
        loadRandomWarpData(plugin.getConfig());
    }

    /**
     * 载入随机分组数据
     * @param config 配置对象
     */
    private static void loadRandomWarpData(FileConfiguration config){
        // Cleared first so groups removed from the file vanish; a missing section leaves the map
        // empty.
        randomWarpMap.clear();
        ConfigurationSection section = config.getConfigurationSection("RandomTpGroup");
        if(section==null) return;

        Bukkit.getConsoleSender().sendMessage("§6[妖魂坐标] §7成功载入随机分组: ");
        for(String key : section.getKeys(false)){
            randomWarpMap.put(key,section.getStringList(key));
            // The size is a running count, so the third group loaded is printed as [3].
            Bukkit.getConsoleSender().sendMessage("§7 > ["+randomWarpMap.size()+"] " + key);
        }
    }

    /**
     * 通过分组名字获取随机分组列表数据
     * @param groupId 随即分组Id
     * @return list_warp 坐标列表
     */
    public static List<String> getRandomWarp(String groupId){
        if(randomWarpMap.containsKey(groupId)) return randomWarpMap.get(groupId);
        // RandomCommand treats this empty result as a missing group, as it does a group listed
        // with no warps.
        return new ArrayList<>();
    }
}
