/*
 * Custom Bukkit event carrying a player, a scheme key and an item stack. A single static
 * HandlerList is returned by both getHandlers and getHandlerList, as Bukkit requires. The player's
 * name is taken once at construction and kept alongside the player.
 */
package com.io.velvinix.fenjie.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class ResolveItemEvent extends Event {

    private Player player;
    private String playerName;
    private String schemeKey;
    private ItemStack stack;
    private static HandlerList handlers = new HandlerList();

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public ResolveItemEvent(Player player, String schemeKey, ItemStack stack) {
        this.player = player;
        this.schemeKey = schemeKey;
        this.stack = stack;
        // The player must be non-null, since its name is read here.
        this.playerName = player.getName();
    }

    public String getEventName() {
        return super.getEventName();
    }

    public Player getPlayer() {
        return player;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getSchemeKey() {
        return schemeKey;
    }

    public ItemStack getStack() {
        return stack;
    }
}
