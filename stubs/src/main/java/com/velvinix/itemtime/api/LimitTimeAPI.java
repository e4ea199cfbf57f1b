// Stand-in of the limited-time item API (also the plug-in ItemTime): an item named after its key, tagged limitedTime, lasting some days.
package com.velvinix.itemtime.api;

import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class LimitTimeAPI extends JavaPlugin {
    public static ItemStack getLimitTimeStack(String key, int amount, int days) {
        ItemStack item = new ItemStack(Material.PAPER, amount);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(key);
        meta.setLore(Collections.singletonList("§7限时物品: §e" + days + "天"));
        meta.getNbt().put("limitedTime", key);
        item.setItemMeta(meta);
        return item;
    }
}
