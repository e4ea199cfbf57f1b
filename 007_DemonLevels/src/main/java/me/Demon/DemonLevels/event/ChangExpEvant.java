/*
 * Bukkit event with a player and an int exp amount. getHandlers and getHandlerList both return one
 * static HandlerList, which Bukkit needs in order to register listeners for this event type.
 */
package me.Demon.DemonLevels.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired before exp is added to a player, carrying the amount added.
 */
public class ChangExpEvant extends Event {

    private static HandlerList handlers = new HandlerList();
    private Player player;
    private int exp;

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public ChangExpEvant(Player player , int exp) {
        this.player = player;
        this.exp = exp;
    }

    public Player getPlayer() {
        return player;
    }

    public int getExp() {
        return exp;
    }
}
