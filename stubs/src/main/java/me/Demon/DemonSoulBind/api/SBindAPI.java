// Stand-in of DemonSoulBind's SBindAPI (also the plug-in DemonSoulBind): the owner named in an item's bind lore line.
package me.Demon.DemonSoulBind.api;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class SBindAPI extends JavaPlugin {
    private static final String BIND = "§c帝国绑定: §e";

    /** The name after the bind line start, or null when the item is unbound. */
    public static String getItemsBindOwnerName(ItemStack item) {
        if (item == null || item.getType() == Material.AIR || !item.getItemMeta().hasLore()) return null;
        for (String line : item.getItemMeta().getLore()) if (line.startsWith(BIND)) return line.substring(BIND.length());
        return null;
    }
}
