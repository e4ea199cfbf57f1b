/*
 * Loads the levelling config into lookup structures: rank titles keyed by minimum level, one
 * MobsManage per MobKillExp key, and per-level experience formulas sorted from the highest level
 * down. The constructor runs the three loaders once, and each loader logs and skips its part when
 * its section is absent. The kill-experience setters write to the in-memory configuration and save
 * it to the backing file. They then replace the cached MobsManage so lookups match what was saved.
 */
package me.Demon.DemonLevels.util;

import java.io.File;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.Demon.DemonLevels.manage.MobsManage;
import me.Demon.DemonPlugin.DemonAPI;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigYml {

    private File file;
    private FileConfiguration configuration;

    /**
     * Ordered by level, so getRankTitle can find the nearest title at or below a level.
     */
    private TreeMap<Integer, String> rankTitleMap = new TreeMap<>();
    private HashMap<String,MobsManage> manageHashMap = new HashMap<>();
    private List<Map.Entry<String, Integer>> levelNeedExpFormat = new ArrayList<>();

    public ConfigYml(File file,FileConfiguration yml) {
        this.file = file;
        this.configuration = yml;
        loadRankTitle(yml);
        loadMobExperienceManagement(yml);
        loadNeedExpFormat(yml);
    }


    public void loadMobExperienceManagement(FileConfiguration yml) {
        ConfigurationSection section = yml.getConfigurationSection("MobKillExp");
        if (section == null){
            System.out.println("[错误报告] MobKillExp 配置不存在.");
            return;
        }
        for (String mmKey : section.getKeys(false)) {
            // Each key is a mob identifier; MobsManage reads its own value from the same config.
            manageHashMap.put(mmKey,new MobsManage(mmKey,yml));
        }
        DemonAPI.sendConsoleMessage("§f[§a!§f] §fMm怪经验 §8> §6" + manageHashMap.size() + "个");
    }

    public void setKillsExp(String mmKey,int max) {
        // The value is set before rebuilding, so the new MobsManage parses it; a single number
        // gives fixed experience.
        configuration.set("MobKillExp." + mmKey,max);
        saveFile();
        manageHashMap.put(mmKey,new MobsManage(mmKey,configuration));
    }

    public void setKillsExp(String mmKey,int min,int max) {
        // Stored as "min~max", the form MobsManage reads as a random range.
        configuration.set("MobKillExp." + mmKey,min + "~" + max);
        saveFile();
        manageHashMap.put(mmKey,new MobsManage(mmKey,configuration));
    }

    public MobsManage getMobsManage(String mmKey) {
        if (manageHashMap.get(mmKey) != null){
            return manageHashMap.get(mmKey);
        }
        return null;
    }

    public void loadRankTitle(FileConfiguration yml) {
        ConfigurationSection section = yml.getConfigurationSection("CustonName");
        if (section == null){
            System.out.println("[错误报告] CustonName 配置不存在.");
            return;
        }
        for (String levelKey : section.getKeys(false)) {
            // Section keys must be integers; a non-numeric key throws NumberFormatException here.
            int level = Integer.parseInt(levelKey);
            String title = section.getString(levelKey);
            if (title != null){
                rankTitleMap.put(level,title);
            }
        }
        DemonAPI.sendConsoleMessage("§f[§a!§f] §f境界称号 §8> §6" + rankTitleMap.size() + "个");
    }

    public String getRankTitle(int level) {
        // floorEntry picks the highest configured level not above the given one. With titles at 1
        // and 10, level 7 gets the level-1 title, and a level below every key gets the grey
        // default.
        Map.Entry<Integer, String> entry = rankTitleMap.floorEntry(level);
        if (entry != null) {
            return entry.getValue();
        }
        return "§7器士";
    }

    public void loadNeedExpFormat(FileConfiguration yml) {
        ConfigurationSection section = yml.getConfigurationSection("NeelUpExp");
        if (section == null){
            System.out.println("[错误报告] NeelUpExp 配置不存在.");
            return;
        }

        // One entry per level, the formula with spaces removed, so levels may share a formula.
        List<Map.Entry<String, Integer>> entryArrayList = new ArrayList<>();
        for (String levelKey : section.getKeys(false)) {
            int level = Integer.parseInt(levelKey);
            String expFormat = section.getString(levelKey).replace(" ", "");
            entryArrayList.add(new AbstractMap.SimpleEntry<>(expFormat, level));
        }

        // Sorted by level, highest first: levels 1, 5 and 20 end up ordered 20, 5, 1.
        entryArrayList.sort((o1, o2) -> o2.getValue().compareTo(o1.getValue()));
        levelNeedExpFormat = entryArrayList;
        DemonAPI.sendConsoleMessage("§f[§a!§f] §f自定义经验 §8> §6" + levelNeedExpFormat.size() + "条");
    }

    public List<Map.Entry<String, Integer>> getLevelNeedExpFormat() {
        return levelNeedExpFormat;
    }

    public void saveFile() {
        try {
            configuration.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
