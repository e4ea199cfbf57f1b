/*
 * Defines a custom Bukkit event that carries a player, a name string and an item stack, all fixed
 * at construction. Both handler accessors return the same static list, which Bukkit uses to
 * register and dispatch listeners for the event.
 */
package me.Demon.DemonHunHuanSX.Event;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class HhXiruEvent extends Event{
	  /**
	   * Shared by every instance, and Bukkit finds it through the static getHandlerList.
	   */
	  private static HandlerList handlerList = new HandlerList();
	  private Player player;
	  private String hhName;
	  private ItemStack hhItems;
	  
	  
	  public HandlerList getHandlers()
	  {
	    return handlerList;
	  }
	  
	  public static HandlerList getHandlerList()
	  {
	    return handlerList;
	  }
	  
	  
	  public HhXiruEvent(Player player,String hhName,ItemStack hhItems)
	  {
		this.player = player;   
		this.hhName = hhName;
		this.hhItems = hhItems;
	  }
	  
	  
	  public Player getPlayer()
	  {
	    return player;
	  }
	  
	  public String getHhName()
	  {
	    return hhName;
	  }
	  
	  public ItemStack getHhItems() {
		return hhItems;
	}
	  
}
