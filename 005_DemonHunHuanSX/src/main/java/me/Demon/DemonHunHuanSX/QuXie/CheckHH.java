/*
 * Fills the first 27 slots of a GUI with display items, one for each QuXieData entry in
 * Main.QXdataAPI whose check matches a lore line of the given item. Each display item is a copy
 * with a removal prompt and a price text appended to its lore.
 */
package me.Demon.DemonHunHuanSX.QuXie;

import java.util.ArrayList;
import java.util.List;

import me.Demon.DemonHunHuanSX.Main;
import me.Demon.DemonHunHuanSX.Util.QuXieData;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@SuppressWarnings("deprecation")
public class CheckHH {
	public static void HHItemsSet(ItemStack item,Inventory inv) {
		ItemMeta meta = item.getItemMeta();
		List<QuXieData> xieDataList = new ArrayList<>();
		for(String s:Main.QXdataAPI.keySet()) {
			QuXieData dataAPI = Main.QXdataAPI.get(s);
			// An entry is added once for each matching lore line, so an entry that matches two
			// lines is shown twice.
			for(String lore:meta.getLore()) {
				if(dataAPI.isWhCheckMeteLore(lore))xieDataList.add(dataAPI);
			}
		}
		
		
		// Capped at 27 so that only the top three rows are written, and any further matches are
		// dropped.
		for(int i = 0;i<xieDataList.size() && i < 27;i++) {
			QuXieData dataAPI = xieDataList.get(i);
			inv.setItem(i, ShowItems(dataAPI.getShowItem(), dataAPI));
		}
		xieDataList.clear();
	}
	
	
	public static ItemStack ShowItems(ItemStack hh_item,QuXieData dataAPI) {
		ItemStack item = hh_item.clone();
		ItemMeta meta = item.getItemMeta();
		List<String> lore = meta.getLore();
		lore.add("§7-------------------------");
		// Names containing 神祇 get the fixed 50,000 price text, which matches the flat charge in
		// the click handler; other names show the entry's own price text.
		if(meta.getDisplayName().contains("神祇")){
			lore.add("§a§l★§7左键点击取下该神祇");
			lore.add("§a§l★§7所需费用: §650,000金币");
		}else {
			lore.add("§a§l★§7左键点击取下该灵环");
			lore.add("§a§l★§7所需费用: §r"+dataAPI.getPriceShow());
		}
		meta.setLore(lore);
		item.setItemMeta(meta);
		return item;
	}
}
