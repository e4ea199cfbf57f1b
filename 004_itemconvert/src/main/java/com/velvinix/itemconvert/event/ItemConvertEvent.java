/*
 * Custom Bukkit event carrying the player, shop key and convert key of one exchange, for listeners
 * to receive.
 */
package com.velvinix.itemconvert.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ItemConvertEvent extends Event {

    /**
     * Bukkit finds listeners through the static getHandlerList, so both methods must return this
     * one shared list.
     */
    private static HandlerList handlers = new HandlerList();
    public HandlerList getHandlers() {
        return handlers;
    }
    public static HandlerList getHandlerList() {
        return handlers;
    }
    private Player player;
    private String shopKey;
    private String convertKey;

    public ItemConvertEvent(Player player, String shopKey, String convertKey) {
        this.player = player;
        this.shopKey = shopKey;
        this.convertKey = convertKey;
    }

    public Player getPlayer() {
        return player;
    }
    public String getPlayerName() {
        return player.getName();
    }

    public String getShopKey() {
        return shopKey;
    }

    public String getConvertKey() {
        return convertKey;
    }
}
