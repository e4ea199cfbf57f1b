/*
 * On every PlayerMoveEvent, three handlers rebuild the attribute sets that AttributeAPI holds for
 * the player under named keys: main hand, off hand (two keys) and the four armour slots. Each key
 * is either given stats gathered from the item's lore or deleted, so taking an item off clears its
 * stats on the next move. onLoadAP turns lore lines into stats through Main.sxStats, with level
 * gates on sea-ring lines.
 */
package me.Demon.DemonHunHuanSX;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.serverct.ersha.jd.AttributeAPI;

public class SxLoad implements Listener {

	@EventHandler
	public void onhandMainItems(PlayerMoveEvent e) {
		Player player = e.getPlayer();
		ItemStack itemMain = player.getInventory().getItemInMainHand();
		if (!Main.itemIsNull(itemMain)) {
			if (!Main.itemIsLore(itemMain)) {
				// 获取lore
				List<String> loreList = itemMain.getItemMeta().getLore();

				// The lore must contain this exact whole line, including colour codes and spacing;
				// otherwise the main-hand set is removed.
				if(loreList.contains("§7类型: §b主器魂        §7品质: §d神话")) {
					
					onLoadAP(player, player.getInventory().getItemInMainHand(), "主手_APstats");
				}
				else {
					AttributeAPI.deleteAttribute(player, "主手_APstats");
				}
			}else {
				AttributeAPI.deleteAttribute(player, "主手_APstats");
			}
		}else {
			AttributeAPI.deleteAttribute(player, "主手_APstats");
		}
	}

	@EventHandler
	public void onhandOffItems(PlayerMoveEvent e) {
		Player player = e.getPlayer();
		ItemStack itemOff = player.getInventory().getItemInOffHand();
		if (!Main.itemIsNull(itemOff)) {
			if (!Main.itemIsLore(itemOff)) {
				// 获取lore
				List<String> loreList = itemOff.getItemMeta().getLore();
				// Only an off-hand item with this exact line sets both off-hand keys; every other
				// case deletes both.
				if(loreList.contains("§7类型: §9副器魂        §7品质: §d神话")) {
					onLoadAP(player, player.getInventory().getItemInOffHand(), "副手_APstats");
					// The second key receives the item's raw lore lines as attributes, without the
					// sxStats lookup.
					onLoadOff_Items(player, player.getInventory().getItemInOffHand(), "副手_APstats_Yb");
				}
				else {
					AttributeAPI.deleteAttribute(player, "副手_APstats");
					AttributeAPI.deleteAttribute(player, "副手_APstats_Yb");
				}
				}else {
					AttributeAPI.deleteAttribute(player, "副手_APstats");
					AttributeAPI.deleteAttribute(player, "副手_APstats_Yb");
				}
			}else {
				AttributeAPI.deleteAttribute(player, "副手_APstats");
				AttributeAPI.deleteAttribute(player, "副手_APstats_Yb");
			}
	}

	@EventHandler
	public void onhand(PlayerMoveEvent e) {
		Player player = e.getPlayer();
		// 遍历所有装备栏的lore

		onLoadAP(player, player.getInventory().getHelmet(), "头盔_APstats");

		onLoadAP(player, player.getInventory().getChestplate(), "胸甲_APstats");

		onLoadAP(player, player.getInventory().getLeggings(), "护腿_APstats");

		onLoadAP(player, player.getInventory().getBoots(), "靴子_APstats");

	}

	/**
	 * 根据详细列表加载玩家装备栏属性
	 * 
	 * @param player   玩家对象
	 * @param item     加载的装备
	 * @param typeName 装备栏名称
	 */
	public void onLoadAP(Player player, ItemStack item, String typeName) {
		if (!Main.itemIsNull(item)) {
			if (!Main.itemIsLore(item)) {
				// 获取lore
				List<String> attList = new ArrayList<>();
				List<String> loreList = item.getItemMeta().getLore();

				for (int i = 0; i < loreList.size(); i++) {
					String lore = loreList.get(i);
					// Lore lines with no sxStats entry contribute nothing.
					if (Main.sxStats.get(lore) != null) {
						// Sea-ring lines are level-gated: lines containing the first to fourth
						// tier names need level 85, and any other 级海灵环 line needs 90. A level 88
						// player gets the first group but not the second.
						if (lore.contains("级海灵环")) {
							if (lore.contains("一级海灵环") || lore.contains("二级海灵环") || lore.contains("三级海灵环")
									|| lore.contains("四级海灵环")) {
								if (player.getLevel() >= 85) {
									attList.addAll(Main.sxStats.get(lore));
								}
							} else {
								if (player.getLevel() >= 90) {
									attList.addAll(Main.sxStats.get(lore));
								}
							}
						} else {
							attList.addAll(Main.sxStats.get(lore));
						}
					}
				}
				// This is called even when attList is empty, for example when no line matched or
				// the level gates failed.
				AttributeAPI.addAttribute(player, typeName, attList);
			}else {
				AttributeAPI.deleteAttribute(player, typeName);
			}
		}else {
			AttributeAPI.deleteAttribute(player, typeName);
		}
	}
	
	public void onLoadOff_Items(Player player, ItemStack item, String typeName) {
		if (!Main.itemIsNull(item)) {
			if (!Main.itemIsLore(item)) {
				// 获取lore
				List<String> loreList = item.getItemMeta().getLore();
					// The whole lore list is passed as-is; unlike onLoadAP, there is no filtering
					// or level check.
					AttributeAPI.addAttribute(player, typeName, loreList);
				}else {
					AttributeAPI.deleteAttribute(player, typeName);
				}
		}else {
			AttributeAPI.deleteAttribute(player, typeName);
		}
	}

}
