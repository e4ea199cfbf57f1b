/*
 * Drives a personal-home chest GUI with three homes. The top row at slots 2, 4 and 6 sets a home,
 * and the bottom row at slots 11, 13 and 15 returns to one. The click handler finds the GUI by its
 * title and tells the buttons apart by a lore line. It charges coins from a single stack, then
 * calls sethomeplayer or tphomeplayer. Homes are stored in Main.PlayerHomeG under HomeData.<player
 * name>.<button name with colour codes stripped>. A set button and a return button that share a
 * display name therefore share a key.
 */
package me.Demon.DemonWarps;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerWarp implements Listener {

	@EventHandler
	public void click(InventoryClickEvent e) {
		// The cast assumes the clicker is a player.
		Player p = (Player)e.getWhoClicked();
		
		if(e.getInventory()!=null && e.getInventory().getTitle().equals("圣魂村领地 - 个人坐标设置")) {
			// The event is cancelled before any other check, so items in this GUI can never be
			// moved, even by clicks that return early.
			e.setCancelled(true);
			// A negative raw slot, as from a click outside the window, is ignored.
			if(e.getRawSlot()<0 || e.getRawSlot()>e.getInventory().getSize())return;
			if (Main.itemIsNull(e.getCurrentItem())||Main.itemIsLore(e.getCurrentItem())) return;

			// Homes work only in the world named PlotSquared. Anywhere else the GUI closes and
			// nothing is charged.
			if(!p.getWorld().getName().equalsIgnoreCase("PlotSquared")) {
				p.closeInventory();return;
			}
			ItemMeta meta = e.getCurrentItem().getItemMeta();
			if (meta.getLore().contains("§a§l★§7点击设置坐标")) {
				boolean foundCoins=false;
				for (int i=0;i<36;i++) {
					ItemStack items = p.getInventory().getItem(i);
					if (Main.itemIsNull(items)||Main.itemIsLore(items)) continue;
					// A single stack must hold at least 60 coins. Smaller stacks are never added
					// together.
					if (items.getAmount()<60) continue;
					if (items.getItemMeta().getDisplayName().contains("§7[§a通用§7]§6普通魂币")&&items.getItemMeta().getLore().contains("§c§l✪§7是价值很高的货币!")) {
						foundCoins = true;
						if (items.getAmount() == 60) {
							p.getInventory().setItem(i, new ItemStack(Material.AIR));
						}else {items.setAmount(items.getAmount()-60);}
						
						// The raw display name is passed on, and sethomeplayer strips its colour
						// codes. For example, "§f铁锭之家" becomes "铁锭之家".
						sethomeplayer(p,meta.getDisplayName());
						break;
					}
				}
				if (!foundCoins) {
					p.closeInventory();
					p.playSound(p.getLocation(), Sound.ENTITY_BLAZE_DEATH, 1F, 2F);
					p.sendMessage(Main.prefix+"设置失败，缺少物品: §7[§a通用§7]§6帝国魂币x60");
				}
			}
			if (meta.getLore().contains("§a§l★§7点击返回坐标")) {
				// The home's existence is checked before coins are searched for, so returning to
				// an unset home costs nothing.
				String ymlName = "HomeData."+p.getName()+"."+meta.getDisplayName().replaceAll("§[a-zA-Z0-9]","");
				if (Main.PlayerHomeG.getString(ymlName)==null) {
					p.closeInventory();
					p.sendMessage(Main.prefix+"传送失败，该坐标尚未设置传送失败。");
					p.playSound(p.getLocation(), Sound.ENTITY_BLAZE_DEATH, 1F, 2F);
					return;
				}
				boolean foundCoins=false;
				for (int i=0;i<36;i++) {
					ItemStack items = p.getInventory().getItem(i);
					if (Main.itemIsNull(items)||Main.itemIsLore(items)) continue;
					// A return costs 10 coins from one stack, and exactly 10 empties the slot.
					if (items.getAmount()<10) continue;
					if (items.getItemMeta().getDisplayName().contains("§7[§a通用§7]§6普通魂币")&&items.getItemMeta().getLore().contains("§c§l✪§7是价值很高的货币!")) {
						foundCoins = true;
						if (items.getAmount() == 10) {
							p.getInventory().setItem(i, new ItemStack(Material.AIR));
						}else {items.setAmount(items.getAmount()-10);}
						
						tphomeplayer(p,meta.getDisplayName());
						break;
					}
				}
				if (!foundCoins) {
					p.closeInventory();
					p.playSound(p.getLocation(), Sound.ENTITY_BLAZE_DEATH, 1F, 2F);
					p.sendMessage(Main.prefix+"设置失败，缺少物品: §7[§a通用§7]§6普通魂币x60");
				}
			}

		}
	}
	/**
	 * Fills every slot with glass first, then overwrites the six buttons. The title must match the
	 * check in click exactly, or clicks go unhandled.
	 */
	public static void OpenHomeGUI(Player p) {
		Inventory inv =Bukkit.createInventory(null, 18, "圣魂村领地 - 个人坐标设置");
		for (int i =0;i<inv.getSize();i++) {
			inv.setItem(i, glass("§r ",15));
		}
		inv.setItem(2, HomeItems("§f铁锭",2));
		inv.setItem(4, HomeItems("§e金锭",4));
		inv.setItem(6, HomeItems("§b钻石",3));
		
		inv.setItem(11, BackHomeItems("§f铁锭",427));
		inv.setItem(13, BackHomeItems("§e金锭",428));
		inv.setItem(15, BackHomeItems("§b钻石",430));
		
		p.openInventory(inv);
	}
	public static void sethomeplayer(Player p,String name) {
		FileConfiguration yml = Main.PlayerHomeG;
		// The regex removes each § together with the one alphanumeric character after it. The
		// return path builds its key the same way, so both paths reach the same entry.
		String ymlName = "HomeData."+p.getName()+"."+name.replaceAll("§[a-zA-Z0-9]","");
		yml.set(ymlName+".world", p.getLocation().getWorld().getName());
		yml.set(ymlName+".x", p.getLocation().getX());
		yml.set(ymlName+".y", p.getLocation().getY());
		yml.set(ymlName+".z", p.getLocation().getZ());
		yml.set(ymlName+".yaw", p.getLocation().getYaw());
		yml.set(ymlName+".pitch", p.getLocation().getPitch());
		Main.savePlayerHome();
		p.closeInventory();
		p.sendMessage(Main.prefix+"设置成功，本次消耗了§6普通魂币x60");
		p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1F, 2F);
	}
	public static void tphomeplayer(Player p,String name) {
		FileConfiguration yml = Main.PlayerHomeG;
		String ymlName = "HomeData."+p.getName()+"."+name.replaceAll("§[a-zA-Z0-9]","");
		World world = Bukkit.getWorld(yml.getString(ymlName+".world"));
		double x = yml.getDouble(ymlName+".x");
		double y = yml.getDouble(ymlName+".y");
		double z = yml.getDouble(ymlName+".z");
		double yaw = yml.getDouble(ymlName+".yaw");
		double pitch = yml.getDouble(ymlName+".pitch");
		// Unlike WarpAPI.tpLoc, no one-block offset is added, so the player lands exactly where
		// the home was saved.
		Location loc = new Location(world, x, y, z, (float)yaw, (float)pitch);
		p.closeInventory();
		p.teleport(loc);
		p.sendTitle("", "§a§l传送成功！", 10, 40, 10);
		p.sendMessage(Main.prefix+"传送成功，本次消耗了§6普通魂币x60");
		p.playSound(p.getLocation(), Sound.ENTITY_BAT_TAKEOFF, 1F, 2F);
	}
	
	/**
	 * Builds a named filler pane from a legacy numeric item id and a damage value.
	 */
	public static ItemStack glass(String name,int data) {
		ItemStack item = new ItemStack(160,1,(short)data);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}
	/**
	 * The first lore line is the text click matches on to treat this item as a set button.
	 */
	public static ItemStack HomeItems(String name,int data) {
		ItemStack item = new ItemStack(355,1,(short)data);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name+"之家");
		List<String> lore = new ArrayList<>();
		lore.add("§a§l★§7点击设置坐标");
		lore.add("§6§l★§7费用: §7[§a通用§7]§6帝国魂币x60");
		meta.setLore(lore);
		item.setItemMeta(meta);
		return item;
	}
	/**
	 * The first lore line marks this item as a return button for click. TypeId is a legacy numeric
	 * item id.
	 */
	public static ItemStack BackHomeItems(String name,int TypeId) {
		ItemStack item = new ItemStack(TypeId);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name+"之家");
		List<String> lore = new ArrayList<>();
		lore.add("§a§l★§7点击返回坐标");
		lore.add("§6§l★§7费用: §7[§a通用§7]§6帝国魂币x10");
		meta.setLore(lore);
		item.setItemMeta(meta);
		return item;
	}
	
}
