/*
 * Holds one awakening definition read from a config file: a name, an info line and per-level
 * attribute lore lists from the "sxLore" section, keyed by the level written as text.
 */
package com.velvinix.wuhun.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.Demon.DemonLoreLibrary.LoreStatsAPI;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class AwakenData {

    private String fileName;
    private String itemName;
    private String itemInfo;
    private HashMap<String, List<String>> attributeLores = new HashMap<>();

    public AwakenData(String fileName, FileConfiguration configuration){
        this.fileName = fileName;
        // Name and Info both fall back to the literal "default" when absent.
        this.itemName = configuration.getString("Name","default");
        this.itemInfo = configuration.getString("Info","default");


        ConfigurationSection section = configuration.getConfigurationSection("sxLore");
        // A file with no sxLore section keeps an empty map, so every getLevelLores call returns an
        // empty list.
        if (section==null)return;
        for (String levelKey: section.getKeys(false)) {
            attributeLores.put(levelKey,section.getStringList(levelKey));
        }
    }


    // get
    public String getFileName(){return fileName;}
    public String getItemName(){return itemName;}
    public String getItemInfo(){return itemInfo;}
    /**
     * Returns the live map, so changes made by a caller affect this object.
     */
    public HashMap<String, List<String>> getAttributeLores(){ return attributeLores;}

    public List<String> getLevelLores(int level){
        String levelKey = String.valueOf(level);
        // The int level is matched as text, so level 40 looks up key "40"; an unknown level yields
        // a new empty list rather than null.
        if (!attributeLores.containsKey(levelKey)) return new ArrayList<>();
        return LoreStatsAPI.AttributeConvertUtil(attributeLores.get(levelKey));
    }
}
