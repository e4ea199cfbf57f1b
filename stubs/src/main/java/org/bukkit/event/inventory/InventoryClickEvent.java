// Stand-in of the Bukkit 1.12 API: a click in a window (raw slot -999 = outside); the server acts on it unless cancelled.
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {
    private final int rawSlot;
    private final ClickType click;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click) {
        super(view);
        this.rawSlot = rawSlot;
        this.click = click;
    }

    public int getRawSlot() { return rawSlot; }
    public ClickType getClick() { return click; }
    public HumanEntity getWhoClicked() { return transaction.getPlayer(); }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }

    /** The clicked slot's item: AIR when empty, null outside the window. */
    public ItemStack getCurrentItem() {
        if (rawSlot < 0) return null;
        ItemStack item = transaction.getItem(rawSlot);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public void setCurrentItem(ItemStack item) { if (rawSlot >= 0) transaction.setItem(rawSlot, item); }
    public ItemStack getCursor() { return transaction.getCursor(); }
    @Deprecated public void setCursor(ItemStack item) { transaction.setCursor(item); }
}
