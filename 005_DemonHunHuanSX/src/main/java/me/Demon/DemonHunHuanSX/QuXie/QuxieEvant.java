/*
 * Handles clicks and closing in the removal GUI. Clicking slot 31 with gear on the cursor places
 * the gear there, and CheckHH fills slots 0–26 with the ring display items read from that gear.
 * Clicking slot 31 while it is occupied hands the gear back to the cursor and blanks the ring
 * slots. Clicking a ring display charges money, gives the player the ring item and rewrites the
 * matching lore line on the slot-31 gear. Closing the GUI returns any gear still in slot 31.
 */
package me.Demon.DemonHunHuanSX.QuXie;

import java.util.List;

import me.Demon.DemonHunHuanSX.HunHuanAPI;
import me.Demon.DemonHunHuanSX.Main;
import me.Demon.DemonHunHuanSX.Util.QuXieData;
import me.Demon.DemonPlugin.DemonAPI;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class QuxieEvant implements Listener {
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onclick(InventoryClickEvent e) {
		int rawSlot = e.getRawSlot();
		Inventory inv = e.getInventory();
		Player p = (Player) e.getWhoClicked();
		ItemStack click_item = e.getCurrentItem();
		// The click handler matches any title that contains the configured title.
		if(inv != null && inv.getTitle().contains(Main.configYml.getQuxieGui_Title())) {
			// Every click in the bottom row 27–35 is cancelled, and only slot 31 reacts.
			if(rawSlot >= 27 && rawSlot < 36) {
				ItemStack cursor_item = e.getCursor();//鼠标上装备
				e.setCancelled(true);
				if(e.getRawSlot() == 31) {
					//160 = 染色玻璃板, 即装备槽为空
					if(e.getCurrentItem().getTypeId() == 160) {
						if(!Main.itemIsNull(cursor_item)) {
							// The gear is accepted only when itemIsLore is false; otherwise the
							// player is asked to insert gear that has ring slots.
							if(!Main.itemIsLore(cursor_item)) {
								e.getInventory().setItem(rawSlot,cursor_item);
								e.setCursor(new ItemStack(Material.AIR));
								// Reads the gear back from slot 31 and builds the ring displays
								// from it.
								CheckHH.HHItemsSet(e.getInventory().getItem(31),e.getInventory());
								p.playSound(p.getLocation(),Sound.ENTITY_EXPERIENCE_ORB_PICKUP,0.6f,1.8f);
							}else {
								p.sendMessage(Main.prefix+"请放入带有灵环孔位的装备.");
							}
						}
					}else {	
						if(!Main.itemIsNull(cursor_item)) {//判断鼠标上是否已有物品
							p.sendMessage(Main.prefix+"请先将装备取出再尝试放上去.");
							return;
						}
						// Blanks all ring slots so that no displays from the gear being taken out
						// stay behind.
						for(int i = 0; i < 27;i++) {
							e.getInventory().setItem(i, QuxieGui.glass(0, "§7[§a灵环槽§7]"));
						}
						
						
						// The gear goes to the cursor and the placement marker is put back, so the
						// next click on slot 31 takes the placement branch.
						e.setCursor(e.getCurrentItem());
						e.getInventory().setItem(31,QuxieGui.glass(1, "§7« §a请放入装备 §7»"));
						p.playSound(p.getLocation(),Sound.BLOCK_COMPARATOR_CLICK,0.6f,1.8f);
					}
				}			
			}
			// Clicks on the ring displays are cancelled so that the display items themselves can't
			// be picked up.
			if(e.getRawSlot() >= 0 && e.getRawSlot() < 27) {
				e.setCancelled(true);
				ItemStack item = e.getCurrentItem();//点击的灵环槽物品
				if(!Main.itemIsNull(item) && !Main.itemIsLore(item)) {
					// Maps the display's meta back to its QuXieData, and a null result means the
					// clicked item matches no entry.
					if(HunHuanAPI.getQxHhData(item.getItemMeta()) != null) {
						QuXieData dataAPI = HunHuanAPI.getQxHhData(item.getItemMeta());
						// Nine empty inventory slots are required before any money is taken.
						if(DemonAPI.isEmptySlotCount(p, 9)) {
							String keyLore = dataAPI.getKeyLore();
							// Keys containing 神祇 cost a flat 50000, and the copy given back
							// carries a binding lore line with the player's name; other keys
							// charge the entry's own money.
							if(dataAPI.getHhKey().contains("神祇")){
								int money = 50000;
								if(DemonAPI.hasMoney(p, money)) {
									DemonAPI.takeMoney(p, money);
									ItemStack hhItems = dataAPI.getShowItem();//灵环展示物品
									// keyLore is stored with & colour codes, which are converted
									// to § so the prefix test matches the lore as it is shown.
									RemoveHHLore(e.getInventory(), keyLore.replace("&","§"));
									
									ItemStack shenqi = hhItems.clone();
									ItemMeta meta = shenqi.getItemMeta();
									List<String> lore = meta.getLore();
									lore.add("§c帝国绑定: §e"+p.getName());
									meta.setLore(lore);
									shenqi.setItemMeta(meta);
									
									DemonAPI.giveItem(p, shenqi);
									// Marks the clicked slot as empty again after the item has
									// been handed out.
									e.setCurrentItem(QuxieGui.glass(0, "§7[§a灵环槽§7]"));
									p.sendMessage(Main.prefix+"成功拆卸神祇到背包中，请注意查收。");
								}else {
									DemonAPI.sendMessage(p,"你没有足够的金币用于取卸该神祇。",Sound.ENTITY_VILLAGER_NO);
								}
							}else {
								int money = dataAPI.getMoney();
								if(DemonAPI.hasMoney(p, money)) {
									DemonAPI.takeMoney(p, money);
									ItemStack hhItems = dataAPI.getShowItem();//灵环展示物品
									RemoveHHLore(e.getInventory(), keyLore.replace("&","§"));
									
									p.getInventory().addItem(hhItems);
									e.setCurrentItem(QuxieGui.glass(0, "§7[§a灵环槽§7]"));
									p.sendMessage(Main.prefix+"成功取卸灵环到背包中,请自行查收。");
									p.playSound(p.getLocation(),Sound.BLOCK_COMPARATOR_CLICK,1.0f,2f);
								}else {
									p.sendMessage(Main.prefix+"你没有足够的金币用于取卸该灵环。");
								}
							}
						}else {
							e.setCancelled(true);
							p.sendMessage(Main.prefix+"你需要将背包清理出9个空位才能使用此系统。");
						}
					}else {
						p.sendMessage(Main.prefix+"点击按钮貌似不是灵环,请联系管理员。");
					}
			}	
		}
	}
	}
	

	
	
	/**
	 * Works on a clone of the slot-31 gear, replaces only the first lore line that starts with
	 * keyLore, and then writes the clone back to slot 31. For example, a key containing 二级神祇 turns
	 * that line into the tier-two 神祇 slot text, and any key not containing one of the five tiers
	 * gets the configured empty lore. If no line matches, the gear is written back unchanged.
	 */
	public void RemoveHHLore(Inventory inv,String keyLore) {
		ItemStack item = inv.getItem(31).clone();
		ItemMeta meta = item.getItemMeta();
		List<String> lore = meta.getLore();
		for(int i = 0;i<lore.size();i++) {
			String s = lore.get(i);
			if(s.startsWith(keyLore)) {
				if(keyLore.contains("一级神祇")) {
					lore.set(i, "§8「 §e神祇 §8」§8「 §7一级神祇槽 §8」");
				}else if(keyLore.contains("二级神祇")) {
					lore.set(i, "§8「 §e神祇 §8」§8「 §7二级神祇槽 §8」");
				}else if(keyLore.contains("三级神祇")) {
					lore.set(i, "§8「 §e神祇 §8」§8「 §7三级神祇槽 §8」");
				}else if(keyLore.contains("四级神祇")) {
					lore.set(i, "§8「 §e神祇 §8」§8「 §7四级神祇槽 §8」");
				}else if(keyLore.contains("五级神祇")) {
					lore.set(i, "§8「 §e神祇 §8」§8「 §7五级神祇槽 §8」");
				}else {
					lore.set(i,Main.configYml.getEmpty_Lore().replace("&","§"));
				}
				break;
			}
		}
		meta.setLore(lore);
		item.setItemMeta(meta);
		inv.setItem(31, item);
	}
	
	@EventHandler
	public void onclose(InventoryCloseEvent e) {
		Inventory inv = e.getInventory();
		Player p = (Player)e.getPlayer();
		// Here the title must equal the configured title, ignoring case, and gear left in slot 31
		// is given back to the player.
		if(inv != null && Main.configYml.getQuxieGui_Title().equalsIgnoreCase(inv.getTitle())) {
			ItemStack wh_item = inv.getItem(31);
			if(!Main.itemIsNull(wh_item) && !Main.itemIsLore(wh_item)) {
				DemonAPI.giveItem(p, wh_item);
			}
		}
	}
}
