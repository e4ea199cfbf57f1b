/*
 * Runs a paid personal-home menu: OpenHomeGUI builds an 18-slot chest, and the click handler
 * recognises that chest by its title, cancels every click in it, and charges coin items before
 * calling sethomeplayer or tphomeplayer. A clicked item's first-line lore decides the action, and
 * its display name, with colour codes stripped, names the home under HomeData.<player name> in
 * Main.PlayerHomeG. Because a set item and the return item below it share a display name, both
 * refer to the same stored home. Setting costs 60 coins and returning costs 10, and either works
 * only while the player is in the world named PlotSquared.
 */
package me.Demon.DemonWarps.listener;

import java.util.ArrayList;
import java.util.List;

import me.Demon.DemonPlugin.DemonAPI;
import me.Demon.DemonWarps.Main;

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
		Player p = (Player) e.getWhoClicked();
		if(e.getInventory()!=null) {
			if (e.getInventory().getTitle().equals("圣魂村领地 - 个人坐标设置")) {
				// Cancelling before any other check keeps items in this menu from being taken or
				// moved, even when the click is ignored below.
				e.setCancelled(true);
				// Raw slots from 0 to size minus one belong to the menu itself, so clicks in the
				// player's own inventory are cancelled but otherwise do nothing.
				if (e.getRawSlot() >= 0 && e.getRawSlot() < e.getInventory().getSize()) {
					if(DemonAPI.itemIsNull(e.getCurrentItem()) || DemonAPI.itemIsLore(e.getCurrentItem())){
						return;
					}
					// Outside the PlotSquared world the menu just closes, with no message and no
					// charge.
					if(!p.getWorld().getName().equalsIgnoreCase("PlotSquared")){
						p.closeInventory();
						return;
					}
					ItemMeta meta = e.getCurrentItem().getItemMeta();
					if(meta.getLore().contains("§a§l★§7点击设置坐标")){
						boolean foundCoins = false;
						// Slots 0 to 35 are the hotbar and main inventory. The fee must come from
						// one stack that holds at least 60 matching coins, so two stacks of 40
						// fail, and the first such stack found pays.
						for(int i = 0;i < 36;i++){
							ItemStack items = p.getInventory().getItem(i);
							if(!DemonAPI.itemIsNull(items) && !DemonAPI.itemIsLore(items)){
								if(items.getAmount() >= 60){
									if(!items.getItemMeta().getDisplayName().contains("§7[§a通用§7]§6普通魂币")){
										continue;
									}
									if(!items.getItemMeta().getLore().contains("§c§l✪§7是价值很高的货币!")){
										continue;
									}
									foundCoins = true;
									// Exactly 60 empties the slot, and a larger stack is reduced,
									// so 64 leaves 4.
									if(items.getAmount() == 60){
										p.getInventory().setItem(i,new ItemStack(Material.AIR));
									}else{
										items.setAmount(items.getAmount() - 60);
									}
									// The home is saved only after payment, and the break keeps a
									// second stack from also being charged.
									sethomeplayer(p,meta.getDisplayName());
									break;
								}
							}
						}
						if(!foundCoins){
							p.closeInventory();
							p.playSound(p.getLocation(),Sound.ENTITY_BLAZE_DEATH,1,2);
							p.sendMessage(Main.prefix + "设置失败，缺少物品: §7[§a通用§7]§6帝国魂币x60");
						}
					}
					if(meta.getLore().contains("§a§l★§7点击返回坐标")){
						// This builds the same key that sethomeplayer writes, so this return item
						// finds the home set from the bed with the same display name.
						String ymlName = "HomeData." + p.getName() + "." + meta.getDisplayName().replaceAll("§[a-zA-Z0-9]","");
						// A null value here means nothing has been stored under this key, and the
						// player is not charged.
						if(Main.PlayerHomeG.getString(ymlName) == null){
							p.closeInventory();
							p.sendMessage(Main.prefix + "传送失败，该坐标尚未设置传送失败。");
							p.playSound(p.getLocation(),Sound.ENTITY_BLAZE_DEATH,1,2);
							return;
						}
						boolean foundCoins = false;
						for(int i = 0; i < 36;i++){
							ItemStack items = p.getInventory().getItem(i);
							if(!DemonAPI.itemIsNull(items) && !DemonAPI.itemIsLore(items)){
								// This follows the same single-stack rule as setting, but with a
								// fee of 10, so a stack of 12 is left holding 2.
								if(items.getAmount() >= 10){
									if(!items.getItemMeta().getDisplayName().contains("§7[§a通用§7]§6普通魂币")){
										continue;
									}
									if(!items.getItemMeta().getLore().contains("§c§l✪§7是价值很高的货币!")){
										continue;
									}
									foundCoins = true;
									if(items.getAmount() == 10){
										p.getInventory().setItem(i,new ItemStack(Material.AIR));
									}else{
										items.setAmount(items.getAmount() - 10);
									}
									// The teleport happens only after the coins are taken.
									tphomeplayer(p,meta.getDisplayName());
									break;
								}
							}
						}
						if(!foundCoins){
							p.closeInventory();
							p.playSound(p.getLocation(),Sound.ENTITY_BLAZE_DEATH,1,2);
							p.sendMessage(Main.prefix + "设置失败，缺少物品: §7[§a通用§7]§6普通魂币x60");
						}
					}
				}
			}
		}
	}
	/**
	 * Every slot first gets a blank-named filler pane, then slots 2, 4 and 6 get the set beds and
	 * slots 11, 13 and 15 the return items directly below them, with matching display names per
	 * column.
	 */
	public static void OpenHomeGUI(Player p){
		Inventory inv = Bukkit.createInventory(null,18,"圣魂村领地 - 个人坐标设置");
		for(int i = 0; i < inv.getSize();i++){
			inv.setItem(i,glass("§r ", 15));
		}
		inv.setItem(2,HomeItems("§f铁镐",2));
		inv.setItem(4,HomeItems("§e金镐",4));
		inv.setItem(6,HomeItems("§b钻石",3));
		inv.setItem(11,BackHomeItems("§f铁镐",427));
		inv.setItem(13,BackHomeItems("§e金镐",428));
		inv.setItem(15,BackHomeItems("§b钻石",430));
		p.openInventory(inv);
	}
	/**
	 * Overwrites any earlier home of the same name with the player's current world name,
	 * coordinates, yaw and pitch, then saves through Main.savePlayerHome; the caller has already
	 * charged the fee.
	 */
	public static void sethomeplayer(Player p,String name){
		FileConfiguration yml = Main.PlayerHomeG;
		String ymlName = "HomeData." + p.getName() + "." + name.replaceAll("§[a-zA-Z0-9]","");
		yml.set(ymlName+".world",p.getLocation().getWorld().getName());
		yml.set(ymlName+".x",p.getLocation().getX());
		yml.set(ymlName+".y",p.getLocation().getY());
		yml.set(ymlName+".z",p.getLocation().getZ());
		yml.set(ymlName+".yaw",p.getLocation().getYaw());
		yml.set(ymlName+".pitch",p.getLocation().getPitch());
		Main.savePlayerHome();
		p.closeInventory();
		p.sendMessage(Main.prefix + "设置成功，本次消耗了§6普通魂币x60");
		p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 2);
	}

	/**
	 * Rebuilds the Location from the stored values; yaw and pitch are read as doubles and cast
	 * back to float, and any missing coordinate reads as 0.
	 */
	public static void tphomeplayer(Player p, String name){
		FileConfiguration yml = Main.PlayerHomeG;
		String ymlName = "HomeData." + p.getName() + "." + name.replaceAll("§[a-zA-Z0-9]","");
		World world = Bukkit.getWorld(yml.getString(ymlName+".world"));
		double x = yml.getDouble(ymlName+".x");
		double y = yml.getDouble(ymlName+".y");
		double z = yml.getDouble(ymlName+".z");
		double yaw = yml.getDouble(ymlName+".yaw");
		double pitch = yml.getDouble(ymlName+".pitch");
		Location loc = new Location(world,x,y,z,(float)yaw,(float)pitch);
		p.closeInventory();
		p.teleport(loc);
		p.sendTitle("","§a§l传送成功！",10, 40, 10);
		p.sendMessage(Main.prefix + "传送成功，本次消耗了§6普通魂币x60");
		p.playSound(p.getLocation(),Sound.ENTITY_BAT_TAKEOFF,1,2);
	}
	/**
	 * The data value is passed as the item's damage short, which picks the pane variant.
	 */
	public static ItemStack glass(String name,int data){
		ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE,1,(short)data);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}
	/**
	 * The first lore line is the exact text the click handler matches to choose setting, and the
	 * data value picks the bed variant.
	 */
	public static ItemStack HomeItems(String name,int data){
		ItemStack item = new ItemStack(Material.BED,1,(short)data);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name + "之家");
		List<String>lore = new ArrayList<>();
		lore.add("§a§l★§7点击设置坐标");
		lore.add("§6§l★§7费用: §7[§a通用§7]§6帝国魂币x60");
		meta.setLore(lore);
		item.setItemMeta(meta);
		return item;
	}
	/**
	 * Creates the item from a numeric type ID; its first lore line is the text the click handler
	 * matches to choose returning.
	 */
	public static ItemStack BackHomeItems(String name,int TypeId){
		ItemStack item = new ItemStack(TypeId);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name + "之家");
		List<String>lore = new ArrayList<>();
		lore.add("§a§l★§7点击返回坐标");
		lore.add("§6§l★§7费用: §7[§a通用§7]§6帝国魂币x10");
		meta.setLore(lore);
		item.setItemMeta(meta);
		return item;
	}
}
