// Stand-in of the Bukkit 1.12 API: a player closes a window.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;

public class InventoryCloseEvent extends InventoryEvent {
    public InventoryCloseEvent(InventoryView transaction) { super(transaction); }

    public HumanEntity getPlayer() { return transaction.getPlayer(); }
}
