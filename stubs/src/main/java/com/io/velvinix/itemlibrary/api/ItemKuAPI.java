// Stand-in of ItemLibrary's ItemKuAPI (also the plug-in ItemLibrary): items by key from plugins/ItemLibrary/items.yml.
package com.io.velvinix.itemlibrary.api;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class ItemKuAPI extends JavaPlugin {

    private static ItemStack find(String key) {
        return YamlConfiguration.loadConfiguration(new File("plugins/ItemLibrary/items.yml")).getItemStack(key);
    }

    /** A copy of the item under key, or a BARRIER named after the key when unknown. */
    public static ItemStack getItemSystemNoLog(String key) {
        ItemStack item = find(key);
        if (item != null) return item.clone();
        item = new ItemStack(Material.BARRIER);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(key);
        item.setItemMeta(meta);
        return item;
    }

    public static ItemStack getItemSystemNoLog(String key, int amount) {
        ItemStack item = getItemSystemNoLog(key);
        item.setAmount(amount);
        return item;
    }

    public static ItemStack getItemSystem(String key) {
        if (find(key) == null) Bukkit.getConsoleSender().sendMessage("[ItemLibrary] 物品 " + key + " 不存在.");
        return getItemSystemNoLog(key);
    }

    public static ItemStack getItemSystem(String key, int amount) {
        ItemStack item = getItemSystem(key);
        item.setAmount(amount);
        return item;
    }
}
