/*
 * Custom Bukkit event raised for each team member who receives a share of mob exp, carrying that
 * member, the amount received and the names of all members counted in the split.
 */
package me.Demon.DemonLevels.event;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ShareExpEvent extends Event {

    /**
     * Bukkit reaches listeners through this static list via getHandlerList and getHandlers.
     */
    private static HandlerList handlers = new HandlerList();
    private Player player;
    private int ShareExp;
    private List<String> ShareList;

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public ShareExpEvent(Player player , int ShareExp , List<String> ShareList) {
        this.player = player;
        this.ShareExp = ShareExp;
        this.ShareList = ShareList;
    }

    public Player getPlayer() {
        return player;
    }

    public int getShareExp() {
        return ShareExp;
    }

    public List<String> getShareList() {
        return ShareList;
    }
}
