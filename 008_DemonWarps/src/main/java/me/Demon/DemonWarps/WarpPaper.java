/*
 * Lets a player holding a marked scroll pick a configured warp from a chest menu and teleport
 * there, and turns other marked scrolls into rewards when used. Right-clicking with a scroll whose
 * lore holds the menu marker opens a 36-slot menu through OpenGui, with one paper per key under
 * Warps in Main.wcfg, built by showItems. A click in that menu is matched by its title suffix. The
 * warp key is then read back from the clicked paper's lore by getWarpName, and WarpAPI.tpLoc does
 * the teleport. Suffix 1 consumes one held scroll per teleport, while suffix 3 keeps the scroll
 * but applies a "demonwarps" cooldown from CDTimeAPI.
 */
package me.Demon.DemonWarps;

import cn.hamster3.cdapi.CDTimeAPI;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class WarpPaper implements Listener {
	
	@EventHandler
	public void onclcik(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if(e.getInventory() != null) {
			// Only a menu whose title ends in "§1" takes this path; the held scroll is checked
			// again at click time, and it must still carry the menu marker lore line.
			if(("十万年魂兽刷新 - 坐标快速传送卷轴§1").equalsIgnoreCase(e.getInventory().getTitle())) {
				e.setCancelled(true);
				// Raw slots 0 to 26 are the warp area; the glass row (27 to 35) and the player's
				// own inventory (raw 36 and up) do nothing, but the click was already cancelled so
				// no item can be moved.
				if(e.getRawSlot() >= 0 && e.getRawSlot() < 27) {
					ItemStack item = e.getCurrentItem();
					// Clicking an empty slot, or one that Main.itemIsLore rejects, closes the menu
					// without teleporting.
					if(Main.itemIsNull(item) || Main.itemIsLore(item)) {
						p.closeInventory();
						p.sendMessage("§7[§c消息§7] §a检测到手持物品已改变...");
						p.playSound(p.getLocation(), Sound.BLOCK_COMPARATOR_CLICK, 1.0F, 2.0F);
						return;
					}
					ItemMeta meta = item.getItemMeta();
					String warpName = getWarpName(meta.getLore());
					ItemStack itemMain = p.getInventory().getItemInMainHand();
					if(Main.itemIsNull(itemMain) || Main.itemIsLore(itemMain)) {
						p.closeInventory();
						p.sendMessage("§7[§c消息§7] §a检测到手持物品已改变...");
						p.playSound(p.getLocation(), Sound.BLOCK_COMPARATOR_CLICK, 1.0F, 2.0F);
					} else {
						if(!(itemMain.getItemMeta().getLore().contains("§f右键打开可移动坐标界面"))) {
							p.closeInventory();
							p.sendMessage("§7[§c消息§7] §a检测到手持物品已改变...");
							p.playSound(p.getLocation(), Sound.BLOCK_COMPARATOR_CLICK, 1.0F, 2.0F);
							return;
						}
						// Exactly one scroll is consumed before the teleport; a stack of one is
						// replaced with air instead of being set to amount zero.
						if(itemMain.getAmount() == 1) {
							p.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
						} else {
							itemMain.setAmount(itemMain.getAmount() - 1);
						}
						WarpAPI.tpLoc(p, warpName);
						p.sendMessage("§7[§c消息§7] §a成功消耗一张传送卷轴。");
					}
				}
			}
		}
		if(e.getInventory() != null) {
			// Same checks as the "§1" menu, but this menu's scroll must carry a different lore
			// line and is not consumed.
			if(("十万年魂兽刷新 - 坐标快速传送卷轴§3").equalsIgnoreCase(e.getInventory().getTitle())) {
				e.setCancelled(true);
				if(e.getRawSlot() >= 0 && e.getRawSlot() < 27) {
					ItemStack item = e.getCurrentItem();
					if(Main.itemIsNull(item) || Main.itemIsLore(item)) {
						p.closeInventory();
						p.sendMessage("§7[§c消息§7] §a检测到手持物品已改变...");
						p.playSound(p.getLocation(), Sound.BLOCK_COMPARATOR_CLICK, 1.0F, 2.0F);
						return;
					}
					ItemMeta meta = item.getItemMeta();
					String warpName = getWarpName(meta.getLore());
					ItemStack itemMain = p.getInventory().getItemInMainHand();
					if(Main.itemIsNull(itemMain) || Main.itemIsLore(itemMain)) {
						p.closeInventory();
						p.sendMessage("§7[§c消息§7] §a检测到手持物品已改变...");
						p.playSound(p.getLocation(), Sound.BLOCK_COMPARATOR_CLICK, 1.0F, 2.0F);
					} else {
						if(!(itemMain.getItemMeta().getLore().contains("§f同时获得 §a速度I 抗性V 2秒"))) {
							p.closeInventory();
							p.sendMessage("§7[§c消息§7] §a检测到手持物品已改变...");
							p.playSound(p.getLocation(), Sound.BLOCK_COMPARATOR_CLICK, 1.0F, 2.0F);
							return;
						}
						// The remaining cooldown in milliseconds is cut to whole seconds: 1500 ms
						// gives 1 and blocks the teleport, while 999 ms gives 0 and allows it.
						int time = (int) (CDTimeAPI.getCD(p.getUniqueId(), "demonwarps") / 1000L);
						if(time > 0) {
							p.playSound(p.getLocation(), Sound.BLOCK_COMPARATOR_CLICK, 1.0F, 2.0F);
							p.sendMessage("§7[§c消息§7] §a传送卷轴冷却中...");
							p.closeInventory();
						} else {
							// 20000 ms sets a 20 second wait before the next teleport from this
							// menu.
							CDTimeAPI.setPlayerCD(p.getUniqueId(), "demonwarps", 20000);
							WarpAPI.tpLoc(p, warpName);
							p.sendMessage("§7[§c消息§7] §a坐标传送成功,卷轴进入冷却...");
							p.playSound(p.getLocation(), Sound.BLOCK_COMPARATOR_CLICK, 1.0F, 2.0F);
							p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 3 * 20, 0));
							p.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 3 * 20, 4));
						}
					}
				}
			}
		}
	}
	/**
	 * Scans every lore line and strips the prefix that showItems writes before the key. If several
	 * lines match, the last one wins; if none match, it returns null.
	 */
	public static String getWarpName(List<String> lore) {
		String warpName = null;
		for(int i = 0; i < lore.size(); i ++) {
			String s = lore.get(i);
			if(s.startsWith("§a§l★§7坐标代号: §r")) {
				warpName = s.replace("§a§l★§7坐标代号: §r", "");
			}
		}
		return warpName;
	}

	@EventHandler
	public void onuse(PlayerInteractEvent e) {
		// The event also fires for the off hand; only the main hand's event uses the held scroll.
		if(e.getHand() != EquipmentSlot.HAND) return;
		Player p = e.getPlayer();
		ItemStack item = p.getInventory().getItemInMainHand();
		if(Main.itemIsNull(item) || Main.itemIsLore(item)) return;
		// The three lore checks are independent, so an item carrying more than one marker would
		// run each matching branch in order.
		if(item.getItemMeta().getLore().contains("§f右键打开可移动坐标界面")) {
			OpenGui(p, 1);
			p.playSound(p.getLocation(), Sound.BLOCK_COMPARATOR_CLICK, 1.0F, 2.0F);
		}
		// Redeems one scroll carrying this marker: it removes the scroll from the hand, then runs
		// console commands that give items and money to the player by name.
		if(item.getItemMeta().getLore().contains("§f传送后进入冷却时间 §a30秒")) {
			if(item.getAmount() == 1) {
				p.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
			} else {
				item.setAmount(item.getAmount() - 1);
			}
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "ditem give 福利碎片 18 " + p.getName());
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "mm i give " + p.getName() + " 学院的认可 64");
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "dmoney give " + p.getName() + " 50000");
			p.playSound(p.getLocation(), Sound.BLOCK_COMPARATOR_CLICK, 1.0F, 2.0F);
			p.sendMessage(Main.prefix + "传送卷轴永久版已按福利先生兑换回收,材料已返还至背包.");
		}
		// Redeems one scroll with this marker for a console-granted currency amount.
		if(item.getItemMeta().getLore().contains("§f同时获得 §a速度I 抗性V 2秒")) {
			if(item.getAmount() == 1) {
				p.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
			} else {
				item.setAmount(item.getAmount() - 1);
			}
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "dcoins give " + p.getName() + " 56");
			p.playSound(p.getLocation(), Sound.BLOCK_COMPARATOR_CLICK, 1.0F, 2.0F);
			p.sendMessage(Main.prefix + "传送卷轴永久版已按原价回收,软妹币已退还至账户");
		}
	}
	/**
	 * type becomes the character after the section sign in the title, and onclcik matches that
	 * suffix.
	 */
	public static void OpenGui(Player p, int type) {
		Inventory inv = Bukkit.createInventory(null, 36, "十万年魂兽刷新 - 坐标快速传送卷轴§" + type);
		// Fills the bottom row first, so addItem below can only place warp papers into the empty
		// slots 0 to 26.
		for(int x = 27; x < 36; x ++) {
			inv.setItem(x, glass(15, "§7[[§a▧§c▧§a▧§7]]"));
		}
		inv.setItem(31, info_Items());
		// addItem puts each paper in the first empty slot; any warps past the 27 free slots are
		// left out of the menu.
		for(String key : Main.wcfg.getConfigurationSection("Warps").getKeys(false)) {
			String name = Main.wcfg.getString("Warps." + key + ".name");
			String world = Main.wcfg.getString("Warps." + key + ".world");
			inv.addItem(new ItemStack[] { showItems(key, world, name) });
		}
		p.openInventory(inv);
	}
	/**
	 * Lore line three puts key after the exact prefix getWarpName looks for, so each paper carries
	 * its own warp key; name only appears in the display name.
	 */
	public static ItemStack showItems(String key, String world, String name) {
		ItemStack item = new ItemStack(Material.PAPER);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName("§8-----[§a" + name + "§8]-----");
		List<String> lore = new ArrayList<String>();
		lore.add("§a§l★§7坐标信息: ");
		lore.add("§a§l★§7猎魂区: §r" + world);
		lore.add("§a§l★§7坐标代号: §r" + key);
		lore.add("");
		lore.add("§e§l★§7左键点击传送");
		meta.setLore(lore);
		item.setItemMeta(meta);
		return item;
	}
	/**
	 * data is passed as the item's damage value, which picks the stained glass pane variant.
	 */
	public static ItemStack glass(int data, String name) {
		ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)data);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}
	public static ItemStack info_Items() {
		ItemStack item = new ItemStack(Material.BOOK);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName("§8« §e使用指南 §8»");
		List<String> lore = new ArrayList<String>();
		lore.add("§a§l★ §7使用此卷轴可快速传送 §a§l★");
		lore.add("§a§l★ §7至十万年魂兽位置坐标 §a§l★");
		meta.setLore(lore);
		item.setItemMeta(meta);
		return item;
	}
}
