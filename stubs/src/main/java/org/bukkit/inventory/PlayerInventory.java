// Stand-in of the Bukkit 1.12 API: a player's inventory: slots 0-35 (main hand = 0), 36-39 boots to helmet, 40 off hand.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

public class PlayerInventory extends Inventory {
    public PlayerInventory(HumanEntity owner) { super(owner, 41, "container.inventory"); }

    @Override
    protected int storageSize() { return 36; }

    private ItemStack orAir(int slot) {
        ItemStack item = getItem(slot);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    /**
     * The main hand is always slot 0 here; Bukkit uses the selected hotbar slot.
     */
    public ItemStack getItemInMainHand() { return orAir(0); }
    public void setItemInMainHand(ItemStack item) { setItem(0, item); }
    public ItemStack getItemInOffHand() { return orAir(40); }
    public ItemStack getBoots() { return getItem(36); }
    public ItemStack getLeggings() { return getItem(37); }
    public ItemStack getChestplate() { return getItem(38); }
    public ItemStack getHelmet() { return getItem(39); }
}
