/*
 * Keeps per-player counters in BaoData.yml under PlayerData.<player>.<type> and builds ring
 * display items from QuXie.yml. Every write saves the whole file at once, and add and take read
 * the current count before writing the new total.
 */
package me.Demon.DemonHunHuanSX;

import me.Demon.DemonPlugin.DemonAPI;

import org.bukkit.inventory.ItemStack;

public class BaoAPI {
	
	
	public static int getHHAmount(String playName,String hhtype) {
		// getInt yields 0 when the path is absent, so an unknown player or type starts from zero.
		return Main.BaoDataG.getInt("PlayerData."+playName+"."+hhtype);
	}
	
	public static void setHHAmount(String playName,String hhtype,int amount) {
		Main.BaoDataG.set("PlayerData."+playName+"."+hhtype, amount);
		Main.saveBaoDiConfig();
	}

	public static void addHHAmount(String playName,String hhtype,int amount) {
		setHHAmount(playName, hhtype, getHHAmount(playName, hhtype) + amount);
	}

	
	public static void takeHHAmount(String playName,String hhtype,int amount) {
		// There is no lower bound here, so taking 5 from a count of 2 stores -3.
		setHHAmount(playName, hhtype, getHHAmount(playName, hhtype) - amount);
	}
	
	/**
	 * 获取魂环--显示物品
	 * 
	 * @param keyName 魂环key标识
	 * 
	 * @return ItemStack  魂环显示物品
	 */
	public static ItemStack getHHItems(String keyName) {
		ItemStack itemStack = DemonAPI.getErrItems();// 获取错误显示物品
		// getString acts as a presence check: any value stored at this path passes, and an absent
		// path keeps the error item.
		if (Main.QuxieG.getString("QxSettings." + keyName + ".displayItem") != null) {
			// The stored stack is cloned so callers can change the returned item without altering
			// the loaded config.
			itemStack = Main.QuxieG.getItemStack("QxSettings." + keyName + ".displayItem").clone();// 魂环物品
		}
		return itemStack;
	}
	
	
}
