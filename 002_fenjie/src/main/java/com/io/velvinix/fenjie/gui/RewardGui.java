/*
 * Builds, without opening, a 27-slot inventory that displays a list of reward stacks. The bottom
 * row is filled with back-prompt panes. The rewards are added after that, so they can only land in
 * slots 0–17. The caller gets the inventory through getInventory().
 */
package com.io.velvinix.fenjie.gui;

import com.io.velvinix.fenjie.DemonFenJie;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RewardGui {

    private final Inventory inventory;

    public RewardGui(List<ItemStack> stackList) {
        inventory = Bukkit.createInventory(null, 27, DemonFenJie.getResolveManage().getRewardGuiTitle());
        initializeInventory();
        // addItem fills the first free slots and merges with matching stacks. For example, three
        // rewards land in slots 0, 1 and 2. Anything that does not fit in the 18 free slots comes
        // back in addItem's result, which is not used here.
        for (int i = 0; i < stackList.size(); i++) {
            inventory.addItem(stackList.get(i));
        }
    }

    /**
     * This must run before the rewards are added. Otherwise addItem could also place rewards in
     * slots 18–26.
     */
    private void initializeInventory() {
        for (int i = 18; i < 27; i++) {
            inventory.setItem(i, createGlassPane(4, "§7[§c点击返回分解界面§7]"));
        }
    }

    public Inventory getInventory() {
        return inventory;
    }


    private ItemStack createGlassPane(int data, String name) {
        return createItemStack(160, name, null, (short) data);
    }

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
