/*
 * Plugin entry point and shared state. Static fields hold the data maps, the prefix and the two
 * YAML files used by the other classes; the files load when the class is first initialised, before
 * onEnable runs. onEnable stores the instance, writes the default config, wraps it in ConfigYml,
 * builds QXdataAPI from the QxSettings keys in QuXie.yml and registers four listeners. onCommand
 * routes on the typed label, and the static helpers test items, draw random numbers and count
 * empty slots for the other classes.
 */
package me.Demon.DemonHunHuanSX;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import me.Demon.DemonHunHuanSX.QuXie.QuxieEvant;
import me.Demon.DemonHunHuanSX.QuXie.QuxieGui;
import me.Demon.DemonHunHuanSX.Util.ConfigYml;
import me.Demon.DemonHunHuanSX.Util.HH_List_Gui;
import me.Demon.DemonHunHuanSX.Util.HunHuanData;
import me.Demon.DemonHunHuanSX.Util.QuXieData;
import me.Demon.DemonHunHuanSX.XiRu.XiruGui;
import me.Demon.DemonHunHuanSX.XiRu.XiruGuiEvant;
import me.Demon.DemonPlugin.DemonAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	/** 主类 */
	public static Main plugin;

	/** 配置文件 */
	public static ConfigYml configYml;

	/** 前缀 */
	public static String prefix = "§f[§c系统§f] §a";

	/** 所有魂环 数据 */
	public static HashMap<String, HunHuanData> HHdataAPI = new HashMap<>();

	/** 所有魂环-祭炼 数据 */
	public static HashMap<String, QuXieData> QXdataAPI = new HashMap<>();

	/** 可附魔属性 储存 */
	public static HashMap<String, List<String>> sxStats = new HashMap<>();

	public static List<String> listName = new ArrayList<>();

	/**
	 * The path is relative to the server working directory; a missing file loads as an empty
	 * configuration.
	 */
	public static File Quxiefile = new File("plugins/DemonHunHuanSX", "QuXie.yml");
	public static FileConfiguration QuxieG = YamlConfiguration.loadConfiguration(Main.Quxiefile);

	public static File BaoDatafile = new File("plugins/DemonHunHuanSX", "BaoData.yml");
	/**
	 * All counters in this file are read and written through BaoAPI.
	 */
	public static FileConfiguration BaoDataG = YamlConfiguration.loadConfiguration(Main.BaoDatafile);

	/**
	 * 保存 保底数据
	 */
	public static void saveBaoDiConfig() {
		// A failed save is only printed, and the in-memory values stay as set.
		try {
			Main.BaoDataG.save(Main.BaoDatafile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void onEnable() {

		plugin = this;

		saveDefaultConfig();// 初始化配置文件

		configYml = new ConfigYml(plugin.getConfig());// 读取配置文件

		// Without a QxSettings section, QXdataAPI keeps its previous map, which starts out empty.
		if (QuxieG.getConfigurationSection("QxSettings") != null) {
			// 遍历所有魂环 并初始化 数据
			HashMap<String, QuXieData> hashMap = new HashMap<>();
			for (String HhKey : QuxieG.getConfigurationSection("QxSettings").getKeys(false)) {
				hashMap.put(HhKey, new QuXieData(HhKey));
			}
			// The finished map replaces the old one whole, so keys removed from the file drop out
			// rather than lingering.
			QXdataAPI = hashMap;
		}

		getServer().getPluginManager().registerEvents(new SxLoad(), plugin);

		// 注册习入guiui事件
		plugin.getServer().getPluginManager().registerEvents(new XiruGuiEvant(), plugin);
		// 注册祭炼ui事件
		plugin.getServer().getPluginManager().registerEvents(new QuxieEvant(), plugin);
		// 注册魂环列表ui事件
		plugin.getServer().getPluginManager().registerEvents(new HH_List_Gui(), plugin);

		Bukkit.getConsoleSender().sendMessage("§6[DemonHunHuanSX] §f当前版本: 定制版");
		Bukkit.getConsoleSender().sendMessage("§6[DemonHunHuanSX] §f作者QQ:123456789");

	}

	public void onDisable() {
		Bukkit.getConsoleSender().sendMessage("§6[DemonHunHuanSX] §f插件已正常关闭！");
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		/**
		 * 指令1:重载配置文件
		 */
		if (label.equalsIgnoreCase("dhhreload") && sender.isOp()) {
			configYml.ReloadConfig();
			sender.sendMessage(prefix + "配置文件已重载.");
			return true;
		}

		if (label.equalsIgnoreCase("hhlb") && sender.isOp()) {
			if (args.length == 0) {
				// The cast requires the sender to be a player; a console sender would throw
				// ClassCastException.
				HH_List_Gui.OpenGui((Player) sender, 1);
			}
			return true;
		}

		if (label.equalsIgnoreCase("dhhcheck") && sender.isOp()) {
			if (args.length == 0) {

				// 获取主手魂环数据
				Player player = (Player) sender;

				ItemStack item = player.getInventory().getItemInMainHand();
				if (DemonAPI.itemIsNull(item) || DemonAPI.itemIsLore(item)) {
					return true;
				}

				// A null result means no ring data matches the held item's meta, and nothing is
				// sent.
				HunHuanData dataAPI = HunHuanAPI.getHhData(item.getItemMeta());
				if (dataAPI != null) {
					// 发送数据

					DemonAPI.sendMessage(sender, "正在查看这个魂环参数:");
					sender.sendMessage("§8概率: §f" + dataAPI.getChance() + "%");
					sender.sendMessage("§8标识: §f" + dataAPI.getKeyLore());
					sender.sendMessage("§8公告: §f" + dataAPI.isAnnuncement());

					sender.sendMessage("§8属性: §f");
					for (String attValue : dataAPI.getSxStats()) {
						sender.sendMessage("§f - " + attValue);
					}

				}
			}
			return true;
		}

		/**
		 * 指令3:来个保底
		 */
		if (label.equalsIgnoreCase("dhhbd") && sender.isOp()) {
			// The command needs exactly action, player name, type and amount; parseInt throws on a
			// non-numeric amount. For example, /dhhbd give <name> <type> 5 adds 5 to that counter.
			if (args.length == 4) {
				String playName = args[1];
				String hhtype = args[2];
				int amount = Integer.parseInt(args[3]);
				// With four arguments, an action other than give, take or set changes nothing but
				// still returns true.
				if (args[0].equalsIgnoreCase("give")) {
					BaoAPI.addHHAmount(playName, hhtype, amount);
					sender.sendMessage(
							prefix + "成功增加 §e" + playName + " §a的 §b" + hhtype + " §a保底 §d" + amount + "次");
				}

				if (args[0].equalsIgnoreCase("take")) {
					BaoAPI.takeHHAmount(playName, hhtype, amount);
					sender.sendMessage(
							prefix + "成功扣除 §e" + playName + " §a的 §b" + hhtype + " §a保底 §d" + amount + "次");
				}

				if (args[0].equalsIgnoreCase("set")) {
					BaoAPI.setHHAmount(playName, hhtype, amount);
					sender.sendMessage(
							prefix + "成功设置 §e" + playName + " §a的 §b" + hhtype + " §a保底为 §d" + amount + "次");
				}

			} else {
				sender.sendMessage(prefix + "正确格式: §e/dhhbd [give/take/set] [玩家名] [类型] [数量]");
			}
			return true;
		}

		/**
		 * 指令3:魂环祭炼
		 */
		if (label.equalsIgnoreCase("dhhqc")) {
			// Unlike the commands above, opening this GUI needs no op.
			if (args.length == 0) {
				QuxieGui.OpenGui((Player) sender);
			}
			return true;
		}

		/**
		 * 指令4:魂环习入
		 */
		if (label.equalsIgnoreCase("dhhxr")) {
			if (args.length == 0) {
				XiruGui.OpenGui((Player) sender);
				return true;
			} else if (args.length == 1) {
				// Adding a hole requires op and appends one configured empty-hole lore line to the
				// held item.
				if (sender.isOp() && args[0].equalsIgnoreCase("add")) {
					Player p = (Player) sender;
					// 给手持装备增加魂环孔
					ItemStack item = p.getInventory().getItemInMainHand();

					// Returning false for an empty hand makes Bukkit show the command usage.
					if (itemIsNull(item)) {
						return false;
					}

					// The clone is edited and then written back to the main hand, replacing the
					// original stack.
					ItemStack items = item.clone();
					ItemMeta meta = items.getItemMeta();

					List<String> lore = new ArrayList<>();
					// 提取以前的lore
					if (itemIsLore(items)) {
						lore.add(configYml.getEmpty_Lore());
					} else {
						lore.addAll(items.getItemMeta().getLore());
						lore.add(configYml.getEmpty_Lore());
					}

					meta.setLore(lore);
					items.setItemMeta(meta);

					p.getInventory().setItemInMainHand(items);
					p.sendMessage(prefix + "成功为手持物品增加魂环孔位.");
					return true;
				}

			}

		}

		// Unknown labels, and commands a non-op is not allowed to use, end here.
		return false;
	}

	/**
	 * 获取物品是否有效
	 * 
	 * @param item 物品
	 * @return 物品是否有效
	 */
	public static boolean itemIsNull(ItemStack item) {
		return item == null || item.getType() == Material.AIR;
	}

	/**
	 * 获取物品是否拥有lore
	 * 
	 * @param item 物品
	 * @return item 物品是否拥有lore
	 */
	public static boolean itemIsLore(ItemStack item) {
		// Returns true when the item has no lore; it calls getItemMeta without a null check, so
		// callers test itemIsNull first.
		return item.getItemMeta().getLore() == null;
	}

	/**
	 * 随机获取 int
	 *
	 * @return int (mix ~ mix+max-1)
	 */
	public static int getRandomInt(int max, int mix) {
		// max must be positive; getRandomInt(100, 1) returns a value from 1 to 100.
		return new Random().nextInt(max) + mix;
	}

	/**
	 * 获取指定玩家背包空位数量<br>
	 *
	 * @param p 玩家
	 * @return 玩家背包空位数量
	 */
	public static int getEmptySlotCount(Player p) {
		int count = 0;// 空位数

		PlayerInventory inventory = p.getInventory();// 玩家库存

		// Indexes 0 to 35 cover the hotbar and main storage only, so armour and off-hand slots are
		// not counted.
		for (int i = 0; i < 36; i++) {// 循环体: 36次
			ItemStack item = inventory.getItem(i);// 获取物品

			if (itemIsNull(item)) {// 如果该槽位为空(没东西)
				count++;// 空槽位+1
			}
		}

		return count;
	}

}
