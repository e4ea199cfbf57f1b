// Stand-in of AuMoreSpace's ItemData: one stored item and its amount.
package com.velvinix.morespace.data;

import org.bukkit.inventory.ItemStack;

public class ItemData {
    private final SpaceStats stats;
    final String id;
    public ItemStack stack;
    public int amount;

    ItemData(SpaceStats stats, String id, ItemStack stack, int amount) {
        this.stats = stats;
        this.id = id;
        this.stack = stack;
        this.amount = amount;
    }

    public void setItemAmount(int amount) {
        this.amount = amount;
        stats.save(this);
    }
}
