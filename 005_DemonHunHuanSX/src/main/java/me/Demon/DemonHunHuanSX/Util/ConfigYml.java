/*
 * Builds the plugin's runtime settings from a loaded configuration. Color-translated titles, lore
 * markers, an announcement template and a message table are kept on the instance. The SxLore
 * section is turned into three shared static tables on Main. Other code reads these through the
 * getters and the static fields. ReloadConfig swaps in a fresh instance after re-reading the file
 * from disk.
 */
package me.Demon.DemonHunHuanSX.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.Demon.DemonHunHuanSX.Main;
import me.Demon.DemonPlugin.DemonAPI;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ConfigYml {
    private int Menggxin_Level;
    private String Empty_Lore;
    private String XiruGui_Title;
    private String QuxieGui_Title;
    private String Announcement;
    private HashMap<String,String> message;
    private List<String> Xianji_Lore;
    public ConfigYml(FileConfiguration yml){
        this.Menggxin_Level=yml.getInt("Settings.MengXinLevel");
        this.XiruGui_Title=DemonAPI.replaceColorString(yml.getString("Settings.XiruGui.Title"));
        this.QuxieGui_Title=DemonAPI.replaceColorString(yml.getString("Settings.QuxieGui.Title"));
        this.Announcement=DemonAPI.replaceColorString(yml.getString("Settings.Announcement"));
        this.Empty_Lore=DemonAPI.replaceColorString(yml.getString("Settings.EmptyLore"));
        this.Xianji_Lore=DemonAPI.replaceColorList(yml.getStringList("Settings.XianjiLore"));

        // When SxLore is absent this block is skipped, and Main.listName, sxStats and HHdataAPI
        // keep whatever they held before.
        if(yml.getConfigurationSection("SxLore")!=null){
            List<String> stringList=new ArrayList<>();
            HashMap<String,HunHuanData> HHhashMap=new HashMap<>();
            HashMap<String,List<String>> SxhashMap=new HashMap<>();
            // Each key yields one display name and one entry in a map keyed by the colored
            // KeyLore, so two entries sharing a KeyLore collapse into one and sxStats.size can be
            // smaller than HHdataAPI.size. Each key also yields one HunHuanData, which reads
            // Main.plugin.getConfig() rather than yml.
            for(String HhKey:yml.getConfigurationSection("SxLore").getKeys(false)){
                // Unlike HunHuanData.getSxStats, these stat lines get no color translation.
                List<String> SxStats=yml.getStringList("SxLore."+HhKey+".SxStats");
                String Name=DemonAPI.replaceColorString(yml.getString("SxLore."+HhKey+".HHName"));
                String lore=DemonAPI.replaceColorString(yml.getString("SxLore."+HhKey+".KeyLore"));
                SxhashMap.put(lore,SxStats);
                stringList.add(Name);
                HHhashMap.put(HhKey,new HunHuanData(HhKey));
            }
            // The three tables are assigned only after the loop, so the old ones are replaced
            // whole.
            Main.listName=stringList;
            Main.sxStats=SxhashMap;
            Main.HHdataAPI=HHhashMap;
            Bukkit.getConsoleSender().sendMessage("§6[DemonHunHuanSX] §f载入魂环属性: §a"+Main.sxStats.size()+"条");
            Bukkit.getConsoleSender().sendMessage("§6[DemonHunHuanSX] §f载入魂环配置: §a"+Main.HHdataAPI.size()+"个");
        }
        if(yml.getConfigurationSection("Message")!=null){
            HashMap<String,String> hashMap=new HashMap<>();
            for(String key:yml.getConfigurationSection("Message").getKeys(false)){
                // Messages only have '&' turned into '§' instead of going through
                // DemonAPI.replaceColorString.
                String message=yml.getString("Message."+key).replace("&","§");
                hashMap.put(key,message);
            }
            this.message=hashMap;
        }
    }
    /**
     * Reloads from disk, writes back, then replaces Main.configYml. This instance keeps its old
     * values, so callers must read Main.configYml again afterwards.
     */
    public void ReloadConfig(){
        Main.plugin.reloadConfig();
        Main.plugin.saveConfig();
        Main.configYml=new ConfigYml(Main.plugin.getConfig());
    }
    /**
     * Both placeholders are replaced literally and everywhere they appear in the template.
     */
    public String getAnnouncement(String playName,String hhName) {
        return Announcement.replace("%p%",playName).replace("%HHName%",hhName);
    }
    public int getMenggxin_Level() {
        return Menggxin_Level;
    }
    public boolean isWuHunEmpty_Lore(ItemStack item) {
        if(Main.itemIsLore(item)){return false;}
        ItemMeta meta=item.getItemMeta();
        if(meta.getLore().contains(Empty_Lore)){
            return true;
        }
        return false;
    }
    public String getEmpty_Lore() {
        return Empty_Lore;
    }
    /**
     * Returns true as soon as any configured marker line is an exact element of the lore. An empty
     * marker list always gives false.
     */
    public boolean isHunHuanXianJi(List<String> lore) {
        for(String s:Xianji_Lore){
            if(lore.contains(s)){
                return true;
            }
        }
        return false;
    }
    public String getXiruGui_Title() {
        return XiruGui_Title;
    }
    public String getQuxieGui_Title() {
        return QuxieGui_Title;
    }
    /**
     * Keys not in the table give the fallback text instead of null.
     */
    public String getMessage(String key){
        String message="错误.";
        if(this.message.get(key)!=null){
            message=this.message.get(key);
        }
        return message;
    }
}
