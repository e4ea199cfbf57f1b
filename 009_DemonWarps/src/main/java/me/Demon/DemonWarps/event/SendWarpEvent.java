/*
 * A custom Bukkit event carrying a player, a warp name and a world name, read back through
 * getters; the single static HandlerList is returned by both getHandlers and getHandlerList, the
 * pair Bukkit uses to register and call listeners of this event type.
 */
package me.Demon.DemonWarps.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SendWarpEvent extends Event {
    private static HandlerList handlerList = new HandlerList();
    @Override
    public HandlerList getHandlers(){
        return handlerList;
    }
    public static HandlerList getHandlerList(){
        return handlerList;
    }

    private Player player;
    private String warpName;
    private String worldName;

    public SendWarpEvent(Player player,String warp,String worldName){
        this.player=player;
        this.warpName=warp;
        this.worldName=worldName;
    }

    public Player getPlayer() {
        return player;
    }

    public String getWarpName() {
        return warpName;
    }

    public String getWorldName() {
        return worldName;
    }
}
