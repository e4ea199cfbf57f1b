/*
 * Holds the loaded language data and the GUI item templates read from the "GuiItemData" section,
 * and hands out copies of those templates by key.
 */
package com.velvinix.wuhun.config;

import com.velvinix.wuhun.SwordAwaken;

import java.util.HashMap;

import me.Demon.DemonPlugin.DemonAPI;
import me.Demon.DemonPlugin.data.GuiItemData;
import me.Demon.DemonPlugin.data.LangData;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

public class Config {
    public static LangData langData;
    private static HashMap<String, GuiItemData> guiItemDataMap = new HashMap<>();



    public static void reloadConfig(){
        // Emptied first so that keys removed from the file do not survive a reload.
        guiItemDataMap.clear();

        langData = DemonAPI.getLangData("WuHunJueXing");
        SwordAwaken.inst().reloadConfig();
        // Saves the freshly reloaded config back to disk before reading values from it.
        SwordAwaken.inst().saveConfig();
        FileConfiguration configuration = SwordAwaken.inst().getConfig();

        loadGuiItemData(configuration);
    }

    private static void loadGuiItemData(FileConfiguration configuration){
        ConfigurationSection section = configuration.getConfigurationSection("GuiItemData");
        // Without the section the map stays empty, and every getItemStack lookup then returns the
        // error item.
        if (section==null)return;
        for (String itemKey: section.getKeys(false)) {
            guiItemDataMap.put(itemKey,new GuiItemData(itemKey,section));
        }
    }

    public static ItemStack getItemStack(String itemKey){
        if (guiItemDataMap.containsKey(itemKey)){
            // Returns a clone so callers that edit lore, such as awakenWeapon, never change the
            // stored template.
            return guiItemDataMap.get(itemKey).getItemStack().clone();
        }
        return DemonAPI.getErrItems();
    }

}
