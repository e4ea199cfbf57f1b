// Stand-in of the Bukkit 1.12 API: a human entity with an inventory and a cursor.
package org.bukkit.entity;

import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity, InventoryHolder {
    PlayerInventory getInventory();
    ItemStack getItemOnCursor();
    void setItemOnCursor(ItemStack item);
}
