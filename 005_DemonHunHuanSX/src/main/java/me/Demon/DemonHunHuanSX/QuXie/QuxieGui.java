/*
 * Builds and opens a 36-slot GUI titled from the config. Slots 0–26 hold empty ring-slot markers
 * and slots 27–35 a border row, with slot 31 kept as the gear placement marker that the click
 * handler tests for.
 */
package me.Demon.DemonHunHuanSX.QuXie;

import me.Demon.DemonHunHuanSX.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@SuppressWarnings("deprecation")
public class QuxieGui implements Listener {
	
	public static void OpenGui(Player p) {
		Inventory inv = Bukkit.createInventory(null, 36, Main.configYml.getQuxieGui_Title());
		for(int i = 0; i < 27;i++) {
			inv.setItem(i, glass(0, "§7[§a灵环槽§7]"));
		}
		
		for(int i = 27; i < 36;i++) {
			inv.setItem(i, glass(15, "§7[§a■□■§7]"));
		}
		// Placed after the border loop so that it overwrites the border pane at slot 31.
		inv.setItem(31, glass(1, "§7« §a请放入装备 §7»"));
		p.openInventory(inv);
	}
	
	
	/**
	 * The data value is passed as the item's damage value, which sets the pane colour, and the
	 * name becomes its display name.
	 */
	public static ItemStack glass(int data,String name) {
		//160 = 染色玻璃板, data 为颜色
		ItemStack item = new ItemStack(160,1,(short)data);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}
	
}
