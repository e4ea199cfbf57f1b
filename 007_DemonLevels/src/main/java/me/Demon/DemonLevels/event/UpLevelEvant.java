/*
 * Bukkit event with a player and an int level. The instance getHandlers and the static
 * getHandlerList share one HandlerList, as Bukkit requires before listeners can register for this
 * event.
 */
package me.Demon.DemonLevels.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired once per level gained, carrying the new level.
 */
public class UpLevelEvant extends Event {

    private static HandlerList handlers = new HandlerList();
    private Player player;
    private int level;

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public UpLevelEvant(Player player , int level) {
        this.player = player;
        this.level = level;
    }

    public Player getPlayer() {
        return player;
    }

    public int getLevel() {
        return level;
    }
}
