/*
 * Returns items left in the plugin's GUIs when the player closes one. The resolve and reward views
 * are matched by exact title and their slots 0-17 are scanned. The scheme creation view is matched
 * by a contained title and its slots 0-26 are scanned. Each item goes into the player's inventory,
 * and any overflow is dropped at the player's location.
 */
package com.io.velvinix.fenjie.listener;

import com.io.velvinix.fenjie.manage.ResolveManage;

import me.Demon.DemonPlugin.DemonAPI;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CloseInventory implements Listener {

    /**
     * Only used for the three title lookups.
     */
    private ResolveManage resolveManage;

    public CloseInventory(ResolveManage resolveManage) {
        this.resolveManage = resolveManage;
    }

    /**
     * Items left in any of the three plugin GUIs go to the player's inventory when it closes; what
     * does not fit is dropped at the player's feet.
     */
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e) {
        Player player = (Player) e.getPlayer();
        Inventory inventory = e.getInventory();
        if (inventory.getTitle().equals(resolveManage.getResolveGuiTitle())) {
            // Input area of the resolve GUI is slots 0-17
            for (int i = 0; i < 18; i++) {
                ItemStack item = inventory.getItem(i);
                if (!DemonAPI.itemIsNull(item)) {
                    // addItem returns what did not fit: if only 40 of a 64 stack fit, the other 24
                    // are dropped on the ground.
                    for (ItemStack left : player.getInventory().addItem(item).values()) {
                        player.getWorld().dropItem(player.getLocation(), left);
                    }
                }
            }
        }
        if (inventory.getTitle().equals(resolveManage.getRewardGuiTitle())) {
            for (int i = 0; i < 18; i++) {
                ItemStack item = inventory.getItem(i);
                if (!DemonAPI.itemIsNull(item)) {
                    for (ItemStack left : player.getInventory().addItem(item).values()) {
                        player.getWorld().dropItem(player.getLocation(), left);
                    }
                }
            }
        }
        // Uses contains like CreateScheme, so titles with extra text around createGuiTitle also
        // match; all 27 slots are returned, including the item in slot 0.
        if (inventory.getTitle().contains(resolveManage.getCreateGuiTitle())) {
            for (int i = 0; i < 27; i++) {
                ItemStack item = inventory.getItem(i);
                if (!DemonAPI.itemIsNull(item)) {
                    for (ItemStack left : player.getInventory().addItem(item).values()) {
                        player.getWorld().dropItem(player.getLocation(), left);
                    }
                }
            }
        }
    }
}
