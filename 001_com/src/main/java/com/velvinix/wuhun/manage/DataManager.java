/*
 * Keeps two static caches filled from YAML: per-spirit data keyed by file name, read from a plugin
 * data folder, and per-level requirement data keyed by integer, read from the main config's
 * Requirement section. init and reloadDataManager clear both maps and refill them, so lookups
 * before init find nothing. The getters return null on a miss. getAwakenLevel matches an item's
 * lore lines against each level's tag.
 */
package com.velvinix.wuhun.manage;

import com.velvinix.wuhun.SwordAwaken;
import com.velvinix.wuhun.data.AwakenData;
import com.velvinix.wuhun.data.MetaData;

import java.io.File;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class DataManager {

    /**
     * Keys are the Requirement entries' names parsed as integers, and each maps to that level's
     * data.
     */
    private static HashMap<Integer, MetaData> metaDataMap = new HashMap<>();

    private static HashMap<String, AwakenData> awakenDataMap = new HashMap<>();

    public static void init() {
        reloadDataManager();
    }

    public static void reloadDataManager() {
        // Clearing first means spirit files or levels removed since the last load do not linger.
        awakenDataMap.clear();
        metaDataMap.clear();
        loadAwakenDataAll();
        loadMetaDataAll();
    }

    private static void loadMetaDataAll() {
        // 重新加载配置并保存
        SwordAwaken.inst().reloadConfig();
        // Saving right after reloading writes the freshly read config back to disk.
        SwordAwaken.inst().saveConfig();
        FileConfiguration configuration = SwordAwaken.inst().getConfig();

        // 遍历Requirement下的所有数字标签，如1、2、3等
        ConfigurationSection section = configuration.getConfigurationSection("Requirement");
        for (String levelKey : section.getKeys(false)) {
            // A non-numeric key throws NumberFormatException, which ends the loop with the levels
            // before it already stored.
            int needLevel = Integer.parseInt(levelKey);  // 转换为整型使用
            metaDataMap.put(needLevel, new MetaData(needLevel, configuration));
        }
    }

    private static void loadAwakenDataAll() {
        // The path is relative, so it resolves against the server process's working directory.
        String folderPath = "plugins/WuHunJueXing/WuHunData";
        File folder = new File(folderPath);

        if (!folder.exists() || !folder.isDirectory()) {
            System.out.println("[错误] 目录路径不存在: " + folderPath);
            return;
        }

        // listFiles returns null on an I/O error, which the next check treats the same as an empty
        // folder.
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".yml"));
        if (files == null || files.length == 0) {
            System.out.println("[错误] 目录下不存在任何.yml文件: " + folderPath);
            return;
        }

        for (File file : files) {
            // Every ".yml" in the name is removed, so "fire.yml" becomes the key "fire".
            String fileName = file.getName().replace(".yml", "");
            FileConfiguration configuration = YamlConfiguration.loadConfiguration(file);
            awakenDataMap.put(fileName, new AwakenData(fileName, configuration));
        }

        Bukkit.getConsoleSender().sendMessage("§b[器魂觉醒] §f载入武魂: §a" + awakenDataMap.size() + "个");
    }

    /**
     * 使用文件名在map中获取对应的awakenData
     * @param fileName 武魂的文件名
     * @return awakenData
     */
    public static AwakenData getAwakenData(String fileName) {
        if(awakenDataMap.containsKey(fileName)) {
            return awakenDataMap.get(fileName);
        } else {
            return null;
        }
    }

    /**
     * 使用觉醒需要的等级在map中获取对应的metaData
     * @param needLevel 觉醒需求的等级
     * @return metaData
     */
    public static MetaData getMeataData(int needLevel) {
        if(metaDataMap.containsKey(needLevel)) {
            return metaDataMap.get(needLevel);
        } else {
            return null;
        }
    }

    /**
     * 使用物品返回对应的觉醒等级
     * @param item 物品
     * @return 觉醒等级
     */
    public static int getAwakenLevel(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null || !meta.hasLore()) {
            // -99 is the "no level" result, for an item with no lore or with no line equal to any
            // level tag.
            return -99;
        }
        // HashMap order is unspecified, so if the lore holds tags of several levels, which level
        // is returned is not fixed.
        for (MetaData metaData : metaDataMap.values()) {
            String levelTag = metaData.levelTag;
            // The match is exact on a whole lore line, not a substring search.
            if (meta.getLore().contains(levelTag)) {
                return metaData.needLevel;
            }
        }
        return -99;
    }
}
