package com.io.velvinix.fenjie.gui;

import com.io.velvinix.fenjie.DemonFenJie;
import com.io.velvinix.fenjie.data.SchemeData;
import com.io.velvinix.fenjie.manage.ResolveManage;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CreateGui {

    private final Inventory inventory;

    /**
     * Editor layout has the salvage item in slot 0 and the rewards from slot 1 on, in stored
     * order. This leaves room for 26 rewards. An unknown key, or a scheme without a salvage item
     * (and so without a reward list), opens an empty inventory.
     */
    public CreateGui(Player player, String schemeKey) {
        inventory = Bukkit.createInventory(null, 27, DemonFenJie.getResolveManage().getCreateGuiTitle());
        ResolveManage resolveManage = DemonFenJie.getResolveManage();
        if (resolveManage.getResolveScheme(schemeKey) != null && resolveManage.getResolveScheme(schemeKey).getStackList() != null) {
            SchemeData schemeData = resolveManage.getResolveScheme(schemeKey);
            inventory.setItem(0, schemeData.getSalvageStack());
            int slot = 1;
            for (ItemStack item : schemeData.getStackList()) {
                inventory.setItem(slot, item);
                slot++;
            }
        }
        player.openInventory(inventory);
    }
}
