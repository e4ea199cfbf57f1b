/*
 * Builds and opens a fresh 27-slot salvage inventory each time it is constructed. The inventory is
 * not kept by this class. Slots 0–17 are left empty for the items to be salvaged. The bottom row
 * holds panes, two prompt panes and a confirm button. The title comes from ResolveManage.
 */
package com.io.velvinix.fenjie.gui;

import com.io.velvinix.fenjie.DemonFenJie;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ResolveGui {

    public ResolveGui(Player player) {
        Inventory inventory = Bukkit.createInventory(null, 27, DemonFenJie.getResolveManage().getResolveGuiTitle());
        // The whole bottom row is filled first so that slots 21–23 can then be overwritten.
        // Reversing the order would cover the prompts and the button with plain panes.
        for (int i = 18; i < 27; i++) {
            inventory.setItem(i, createGlassPane(15, "§r"));
        }
        inventory.setItem(21, createGlassPane(4, "§7[§a将物品放入上方§7]"));
        inventory.setItem(23, createGlassPane(4, "§7[§a将物品放入上方§7]"));
        ItemStack confirmButton = createItemStack(145, "§6§l确认分解", new String[]{"§a§l★§7点击分解"});
        inventory.setItem(22, confirmButton);
        player.openInventory(inventory);
    }

    private ItemStack createGlassPane(int data, String name) {
        return createItemStack(160, name, null, (short) data);
    }

    private ItemStack createItemStack(int materialId, String name, String[] lore) {
        return createItemStack(materialId, name, lore, (short) 0);
    }

    /**
     * The stack is built from a numeric material ID and a data value. The name and lore are
     * applied only when the stack returns item meta.
     */
    private ItemStack createItemStack(int materialId, String name, String[] lore, short data) {
        ItemStack item = new ItemStack(materialId, 1, data);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(name);
            if (lore != null) {
                meta.setLore(Arrays.asList(lore));
            }
            item.setItemMeta(meta);
        }
        return item;
    }
}
