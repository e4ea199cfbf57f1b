// Stand-in of the Bukkit 1.12 API: an inventory of slots; setItem stores a copy, getItem gives the stored stack or null.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class Inventory implements Iterable<ItemStack> {
    private final InventoryHolder holder;
    private final String title;
    protected final ItemStack[] items;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public int getSize() { return items.length; }
    public String getTitle() { return title; }
    public InventoryHolder getHolder() { return holder; }

    public ItemStack getItem(int slot) {
        if (ItemStack.isEmpty(items[slot])) items[slot] = null;
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) { items[slot] = ItemStack.isEmpty(item) ? null : item.clone(); }

    /** The slots addItem fills (all; the player's 0-35). */
    protected int storageSize() { return items.length; }

    /** Merges into similar stacks first, then fills empty slots; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
        for (int n = 0; n < stacks.length; n++) {
            ItemStack add = stacks[n];
            if (ItemStack.isEmpty(add)) continue;
            int amount = add.getAmount();
            int max = add.getMaxStackSize();
            for (int i = 0; i < storageSize() && amount > 0; i++) {
                ItemStack in = getItem(i);
                if (in == null || !in.isSimilar(add) || in.getAmount() >= max) continue;
                int moved = Math.min(amount, max - in.getAmount());
                in.setAmount(in.getAmount() + moved);
                amount -= moved;
            }
            for (int i = 0; i < storageSize() && amount > 0; i++) {
                if (getItem(i) != null) continue;
                ItemStack put = add.clone();
                put.setAmount(Math.min(amount, max));
                items[i] = put;
                amount -= put.getAmount();
            }
            if (amount > 0) {
                ItemStack rest = add.clone();
                rest.setAmount(amount);
                left.put(n, rest);
            }
        }
        return left;
    }

    /** The stored stacks (null for empty slots), as they are now. */
    public Iterator<ItemStack> iterator() {
        for (int i = 0; i < items.length; i++) getItem(i);
        return Arrays.asList(items.clone()).iterator();
    }
}
