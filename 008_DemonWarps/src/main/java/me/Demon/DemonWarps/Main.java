/*
 * Runs the warp plugin: it loads random-teleport groups, registers the listeners and handles the
 * home, rtp, dwarp and dwarps commands. Named warps live in the plugin config under warps.<id> as
 * world, x, y, z, yaw and pitch, and WarpAPI.tpLoc reads them back. Player homes are kept apart in
 * Home.yml through the static PlayerHomeG, which PlayerWarp fills and savePlayerHome writes to
 * disk. The rtp command charges 20 coin items, found by matching display name and lore text, and
 * then teleports to a warp picked at random from a group.
 */
package me.Demon.DemonWarps;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	
	/**
	 * Set in onEnable. WarpAPI reads the config through this field, so tpLoc must not run before
	 * the plugin is enabled.
	 */
	public static Main plugin; 
	public static String prefix = "§f[§c消息§f] §a";

	/**
	 * Maps a group name to its warp ids. It is filled once in onEnable and never reloaded, so
	 * config edits to RandomTpGroup need a restart.
	 */
	public static HashMap<String,List<String>> random_tp = new HashMap<>();
	/**
	 * The path is relative to the server's working directory, and the file is loaded when the
	 * class is initialised, before onEnable runs.
	 */
	public static File warpfile =new File("plugins/DemonWarps","Paper.yml");
	public static FileConfiguration wcfg =YamlConfiguration.loadConfiguration(warpfile);
	
	public static File PlayerHomefile =new File("plugins/DemonWarps","Home.yml");
	public static FileConfiguration PlayerHomeG =YamlConfiguration.loadConfiguration(PlayerHomefile);
	/**
	 * Writes the whole in-memory home config to Home.yml. A failed write is only printed, so
	 * callers cannot detect it.
	 */
	public static void savePlayerHome() {
		try {
			PlayerHomeG.save(PlayerHomefile);
		}catch (IOException e) {e.printStackTrace();}
	}
	
	@Override
	public void onEnable() {
		plugin= this;
		this.saveDefaultConfig();
		// Each direct child of RandomTpGroup becomes one entry. For example, RandomTpGroup: {a:
		// [w1, w2]} gives random_tp {a=[w1, w2]}.
		if (getConfig().getConfigurationSection("RandomTpGroup").getKeys(false)!=null) {
			for(String key:getConfig().getConfigurationSection("RandomTpGroup").getKeys(false)) {
				List<String> list = getConfig().getStringList("RandomTpGroup."+key);
				random_tp.put(key, list);
			}
			Bukkit.getConsoleSender().sendMessage("§b[DemonWarps] §6导入随机坐标组: §a"+random_tp.size()+" §6个");
		}
		
		Bukkit.getConsoleSender().sendMessage("§b[DemonWarps] §a插件成功载入Server！");
		Bukkit.getConsoleSender().sendMessage("§b[DemonWarps] §a作者QQ:10000000");
		Bukkit.getPluginManager().registerEvents(this, this);
		getServer().getPluginManager().registerEvents(new PlayerWarp(), plugin);
		getServer().getPluginManager().registerEvents(new WarpPaper(), plugin);

	}
	@Override
	public void onDisable() {
		Bukkit.getConsoleSender().sendMessage("§b[DemonWarps] §c插件成功卸载！");
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// Matches on the label as typed. The method returns true almost everywhere, so Bukkit's
		// usage text appears only when a console sender runs /rtp with one argument.
		if (label.equalsIgnoreCase("home")) {
			// Opens the home GUI for the named online player. The sender is not checked, and
			// unknown names do nothing.
			if (args.length==1) {
				Player p = Bukkit.getPlayer(args[0]);
				if (p!=null) {
					PlayerWarp.OpenHomeGUI(p);
				}
			}
		}
		// With one argument the sender pays and teleports. With two arguments an OP makes the
		// named player pay and teleport, and every message goes to that player.
		if (label.equalsIgnoreCase("rtp")) {
			if (args.length == 1) {
				String group = args[0];
				if (random_tp.get(group) == null) {sender.sendMessage(prefix+"该组别不存在,请重新填写组别。");return true;}
				
				if (!(sender instanceof Player)) return false;
				Player p = (Player)sender;
				boolean foundCoins=false;
				// Scans slots 0 to 35 and uses only the first single stack that holds at least 20
				// coins. Stacks of 15 and 10 together therefore fail.
				for (int i=0;i<36;i++) {
					ItemStack items = p.getInventory().getItem(i);
					if (itemIsNull(items)||itemIsLore(items)) continue;
					ItemMeta meta = items.getItemMeta();
					if (items.getAmount()>=20&&meta.getDisplayName().contains("§7[§a通用§7]§6普通魂币")&&meta.getLore().contains("§c§l✪§7是价值很高的货币!")) {
						foundCoins = true;
						List<String> list_warps =new ArrayList<String>(random_tp.get(group));
						// The index ends up in [0, size-1]. With size 3, nextInt gives 0 to 2,
						// then +1 and -1 cancel out. An empty group makes nextInt throw.
						int suijishu = getRandomInt(list_warps.size(),1)-1;
						String str = "warps."+list_warps.get(suijishu)+".";
						// The warp is checked before any coins are taken, so a broken warp costs
						// nothing. foundCoins is already true here, so the missing-coins message
						// is not sent as well.
						if (getConfig().getString(str)==null||Bukkit.getWorld(getConfig().getString(str+"world"))==null) {p.sendMessage("§c[传送] §f坐标§6"+list_warps.get(suijishu)+"§f出现异常.");break;}
						// Exactly 20 clears the slot. Otherwise the amount is reduced in place on
						// the stack returned by getItem.
						if (items.getAmount() == 20) {
							p.getInventory().setItem(i, new ItemStack(Material.AIR));
						}else {items.setAmount(items.getAmount()-20);}
						WarpAPI.tpLoc(p, list_warps.get(suijishu));
						p.sendMessage(prefix+"跳跃成功，本次消耗了§6\u5059国魂币x20");
						p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0F, 1.2F);
						break;
					}

				}
				if (!foundCoins) {
					p.sendMessage(prefix+"跳跃失败，缺少物品: §7[§a通用§7]§6普通魂币x20");
				}
				
			}
			if (args.length == 2&&sender.isOp()) {
				String group = args[0];
				if (random_tp.get(group) == null) {sender.sendMessage(prefix+"该组别不存在,请重新填写组别。");return true;}
				Player p = Bukkit.getPlayer(args[1]);
				if (p!=null) {
					boolean foundCoins=false;
					for (int i=0;i<36;i++) {
						ItemStack items = p.getInventory().getItem(i);
						if (itemIsNull(items)||itemIsLore(items)) continue;
						ItemMeta meta = items.getItemMeta();
						if (items.getAmount()>=20&&meta.getDisplayName().contains("§7[§a通用§7]§6普通魂币")&&meta.getLore().contains("§c§l✪§7是价值很高的货币!")) {
							foundCoins = true;
							List<String> list_warps =new ArrayList<String>(random_tp.get(group));
							int suijishu = getRandomInt(list_warps.size(),1)-1;
							String str = "warps."+list_warps.get(suijishu)+".";
							if (getConfig().getString(str)==null||Bukkit.getWorld(getConfig().getString(str+"world"))==null) {p.sendMessage("§c[传送] §f坐标§6"+list_warps.get(suijishu)+"§f出现异常.");break;}
							if (items.getAmount() == 20) {
								p.getInventory().setItem(i, new ItemStack(Material.AIR));
							}else {items.setAmount(items.getAmount()-20);}
							WarpAPI.tpLoc(p, list_warps.get(suijishu));
							p.sendMessage(prefix+"跳跃成功，本次消耗了§6普通魂币x20");
							p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0F, 1.2F);
							break;
						}
							

					}
					if (!foundCoins) {p.sendMessage(prefix+"跳跃失败，缺少物品: §7[§a通用§7]§6\u5059国魂币x20");}
				}
			}
		}		
		
		// /dwarp <id> teleports the sender. Non-OPs cannot use ids containing '#'. /dwarp <player>
		// <id> is for OPs only. An unknown id does nothing, with no message.
		if (label.equalsIgnoreCase("dwarp")) {			
			if (args.length==1 && sender instanceof Player) {
				Player p = (Player)sender;
				if (p.isOp()==false && args[0].contains("#")) return true;
				WarpAPI.tpLoc(p, args[0]);
			}
			// Non-OPs stop here. OPs with one argument have already been teleported and fall
			// through harmlessly.
			if (!sender.isOp()) return true;

			if (args.length==2) {
				Player target = Bukkit.getPlayer(args[0]);
				if (target==null) {
					sender.sendMessage("§b[传送] §f目标玩家不在服务器.");
					return true;
				}
				WarpAPI.tpLoc(target, args[1]);
			}
		}
		if (label.equalsIgnoreCase("dwarps")) {
			// The dwarps admin commands need a sender who is both an OP and a player.
			if (!sender.isOp() || !(sender instanceof Player)) return true;
			Player p = (Player)sender;
			
			if (args.length==0) {
				p.sendMessage("§f=========== §b[DemonWarps] §f===========");
				p.sendMessage("§7/dwarps list §a: 查看坐标");
				p.sendMessage("§7/dwarps save [ID] §a: 保存坐标");
				p.sendMessage("§7/dwarps shan [ID] §a: 删除坐标");
				sender.sendMessage("§f===================================");
			}
			if (args.length==1) {
				if (args[0].equalsIgnoreCase("list")) {
					String str = "";
					// Builds a string with a trailing separator. For example, keys a and b give
					// "§aa§6, §ab§6, ".
					for(String warp: this.getConfig().getConfigurationSection("warps").getKeys(false) ) {
						if (warp != null) str = str + "§a"+warp+"§6, ";
						else p.sendMessage("§b[传送] §f当前并未设置任何坐标");
					}
					p.sendMessage("§b本服所有坐标§f: "+ str);
				}
			}
			if (args.length==2) {
				if (args[0].equalsIgnoreCase("save")) {
					final Location loc = p.getLocation();
					// Ids are lowercased on save and delete, but dwarp and rtp look them up
					// exactly as given. A warp saved as "Spawn" is therefore reached as "spawn".
					String str = "warps."+args[1].toLowerCase()+".";
					this.getConfig().set(str+"world", loc.getWorld().getName());
					this.getConfig().set(str+"x", loc.getX());
					this.getConfig().set(str+"y", loc.getY());
					this.getConfig().set(str+"z", loc.getZ());
					this.getConfig().set(str+"yaw", loc.getYaw());
					this.getConfig().set(str+"pitch", loc.getPitch());
					this.saveConfig();
					p.sendTitle("§6"+args[1], "§a§l创建成功！");
			        p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0F, 1.0F);
					p.sendMessage(prefix+"成功创建坐标 §6§l"+args[1]);
				}
				if (args[0].equalsIgnoreCase("shan")) {
					// Setting the warp node to null removes its whole subtree, and saveConfig then
					// writes config.yml straight away.
					this.getConfig().set("warps."+args[1].toLowerCase(), null);
					this.saveConfig();
					p.sendTitle("§6"+args[1], "§c§l删除成功！");
			        p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0F, 1.0F);
					p.sendMessage(prefix+"成功删除坐标 §c§l"+args[1]);
				}
			}
			return true;
		}
		return true;
	}	
	
	/**
	 * Returns a value in [min, min+max-1] and creates a new Random on each call. max must be
	 * positive.
	 */
	public static int getRandomInt(int max,int min) {
		Random rand = new Random();
		return rand.nextInt(max)+min;
	}
	
	public static boolean itemIsNull(ItemStack item) {
		return (item == null || item.getType() == Material.AIR);
	}
	/**
	 * Returns true when the item has no lore, and callers skip such items. It calls getItemMeta,
	 * so callers first check itemIsNull, and the short-circuit keeps null out.
	 */
	public static boolean itemIsLore(ItemStack item) {
		return item.getItemMeta().getLore()==null;
	}
	
}
