/*
 * Holds the requirement for one awakening tier, read from config under the tier number: price,
 * lore line, tags and material list.
 */
package com.velvinix.wuhun.data;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

public class MetaData {

    public int needLevel;
    public int needMoney;
    public String addLore;
    public String addTag;
    public String levelTag;

    public List<String> metaLists = new ArrayList<>();




    public MetaData(int needLevel, FileConfiguration config){
        this.needLevel = needLevel;
        // For tier 40 this gives "Requirement.40.", so the price is read from
        // "Requirement.40.Price".
        String path = "Requirement." + needLevel +".";
        this.needMoney = config.getInt(path+"Price",494949);
        this.addLore = config.getString(path+"AddLore","default");
        this.levelTag = config.getString(path+"Tag","§7觉醒: §c❉");
        this.addTag = config.getString(path+"AddTag","§7觉醒: §c❉");
        // Materials sit under "Material.<tier>", outside Requirement; Bukkit returns an empty list
        // when that path is absent.
        this.metaLists = config.getStringList("Material."+needLevel);
    }



}
