/*
 * Custom Bukkit event that carries the player, the spirit file name and a level, so listeners can
 * react to an awakening.
 */
package me.Demon.WuHunJueXing.Event;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class WhJueXingEvent extends Event
{
	/**
	 * Bukkit needs one static HandlerList per event class, and it must be returned by both
	 * getHandlers and the static getHandlerList.
	 */
	private static HandlerList handlers = new HandlerList();
    
    private Player player;
    //我用来获取事件哪个武器武魂id觉醒
    private String WhName;
    //我用来获取事件玩家觉醒的的等级
    private int levels;
	
	public HandlerList getHandlers()
	{
		
		 return handlers;
		
	}
	public static HandlerList getHandlerList()

	{
		
	        return handlers;
		
	}
	
	public WhJueXingEvent(Player player,String WhName,int levels)
	{
		
		this.player=player;
		this.WhName=WhName;
		this.levels=levels;
		
	}
	
	public Player getPlayer()
	{
		
		return player;
		
	}
	public String getWhName()
	{
		
		return WhName;
		
	}
	public int getLevels()
	{
		
		return levels;
		
	}
}
