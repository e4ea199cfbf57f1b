/*
 * Resolves ring items against the shared maps Main.HHdataAPI and Main.QXdataAPI, and counts ring
 * lore on a weapon item. Both lookups scan their map in HashMap order and return the first entry
 * that matches, or null when none does. getWuHun_Hh first collects every refine entry whose check
 * matches any lore line of the item, then counts those whose key lore contains the requested type.
 */
package me.Demon.DemonHunHuanSX;

import java.util.ArrayList;
import java.util.List;

import me.Demon.DemonHunHuanSX.Util.HunHuanData;
import me.Demon.DemonHunHuanSX.Util.QuXieData;
import me.Demon.DemonPlugin.DemonAPI;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public abstract class HunHuanAPI {
	/**
	 * 获取魂环--显示物品
	 * 
	 * @param keyName 魂环key标识
	 * 
	 * @return ItemStack  魂环显示物品
	 */
	public static ItemStack getHHItems(String keyName) {
		ItemStack itemStack = DemonAPI.getErrItems();// 获取错误显示物品
		if (Main.QuxieG.getString("QxSettings." + keyName + ".displayItem") != null) {
			itemStack = Main.QuxieG.getItemStack("QxSettings." + keyName + ".displayItem").clone();// 魂环物品
		}
		return itemStack;
	}
	
	/**
	 * 获取武器槽内魂环孔数量
	 * @param whStack 武魂物品
	 * @param hhLore  魂环孔lore
	 * @return 包含该lore的行数
	 */
	public static int getWuHunHunHuanSize(ItemStack whStack,String hhLore) {
		
		// Items rejected by either check count as having zero holes, and the lore loop below is
		// never reached.
		if (DemonAPI.itemIsNull(whStack) || DemonAPI.itemIsLore(whStack)) {
			return 0;
		}
		
		int count=0;
		ItemMeta meta = whStack.getItemMeta();
		for (String lore : meta.getLore()) {
			// This is a substring match, so a lore line with extra text around hhLore still
			// counts; two such lines give 2.
			if (lore.contains(hhLore)) {
				count=count+1;
			}
		}
		return count;
	}
	
	/**获取魂环数据
	 * @param hh_meta 魂环meta
	 * @return 魂环数据
	 */
	public static HunHuanData getHhData(ItemMeta hh_meta) {
		for (String hhKey : Main.HHdataAPI.keySet()) {
			HunHuanData dataAPI = Main.HHdataAPI.get(hhKey);
			
			// If several entries match the same meta, which one is returned depends on HashMap
			// iteration order.
			if (dataAPI.isHunHuanMeta(hh_meta)) {
				return dataAPI;
			}
			
		}
		return null;
	}
	
	/**获取魂环祭炼数据
	 * @param hh_meta 魂环meta
	 * @return 魂环数据
	 */
	public static QuXieData getQxHhData(ItemMeta hh_meta) {
		for (String hhKey : Main.QXdataAPI.keySet()) {
			QuXieData dataAPI = Main.QXdataAPI.get(hhKey);
			
			// Matching uses only the display names, ignoring case; lore and material are not
			// compared.
			if ( dataAPI.getShowItem().getItemMeta().getDisplayName().equalsIgnoreCase( hh_meta.getDisplayName() )) {
				return dataAPI;
			}
			
		}
		return null;
	}
	
	/**
	 * 获取指定 魂环属性武魂所装备的魂环数量
	 * 
	 * @param wh_item 武魂物品
	 * @param type    魂环属性类型
	 * @return 指定 魂环属性武魂所装备的魂环数量
	 */
	public static int getWuHun_Hh(ItemStack wh_item, String type) {
		ItemMeta meta = wh_item.getItemMeta();
		List<QuXieData> xieDataList = new ArrayList<>();
		for (String hhKey : Main.QXdataAPI.keySet()) {
			QuXieData dataAPI = Main.QXdataAPI.get(hhKey);
			// An entry is added once for each lore line it matches, so one entry matching two
			// lines is counted twice.
			for (String lore : meta.getLore()) {
				if (dataAPI.isWhCheckMeteLore(lore)) {
					xieDataList.add(dataAPI);
				}
			}
		}
		int amount = 0;
		for (int i = 0; i < xieDataList.size(); i++) {
			QuXieData dataAPI = xieDataList.get(i);
			// Another substring test: an entry counts when its key lore contains type anywhere.
			// For example, two matched entries whose key lore contains type give 2.
			if (dataAPI.getKeyLore().contains(type)) {
				amount = amount + 1;
			}
		}
		xieDataList.clear();
		return amount;
	}
	
}
