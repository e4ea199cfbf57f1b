// Stand-in of the Bukkit 1.12 API: a player clicks with a hand.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerInteractEvent extends PlayerEvent {
    private final EquipmentSlot hand;

    public PlayerInteractEvent(Player who, EquipmentSlot hand) {
        super(who);
        this.hand = hand;
    }

    public EquipmentSlot getHand() { return hand; }
}
