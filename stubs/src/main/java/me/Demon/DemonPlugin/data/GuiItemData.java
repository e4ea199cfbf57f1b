// Stand-in of DemonPlugin's GuiItemData: an item template under <section>.<key> (material, data, name, lore; '&' colours).
package me.Demon.DemonPlugin.data;

import me.Demon.DemonPlugin.DemonAPI;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GuiItemData {
    private final ItemStack itemStack;

    public GuiItemData(String key, ConfigurationSection section) {
        Material material = Material.matchMaterial(section.getString(key + ".material", "STONE"));
        if (material == null) {
            itemStack = DemonAPI.getErrItems();
            return;
        }
        itemStack = new ItemStack(material, 1, (short) section.getInt(key + ".data"));
        ItemMeta meta = itemStack.getItemMeta();
        if (section.getString(key + ".name") != null) meta.setDisplayName(DemonAPI.replaceColorString(section.getString(key + ".name")));
        if (!section.getStringList(key + ".lore").isEmpty()) meta.setLore(DemonAPI.replaceColorList(section.getStringList(key + ".lore")));
        itemStack.setItemMeta(meta);
    }

    public ItemStack getItemStack() { return itemStack; }
}
