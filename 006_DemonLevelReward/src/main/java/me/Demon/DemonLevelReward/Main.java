/*
 * Bukkit plugin entry point that holds shared state for the reward listeners and handles the
 * /levelreward command. onEnable loads the join-age limit and whitelist from config, registers the
 * listeners and clears the daily IP limits when the stored date is not today. The static fields
 * are read directly by ExpUp_Event and RewardAPI. Reward.yml and ItemKu.yml are loaded when the
 * class is first initialised, before onEnable runs. The command lets ops open the menu, toggle
 * whitelist names, change the day limit, grant the expup_kejin reward and reset the IP limits.
 */
package me.Demon.DemonLevelReward;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.Demon.DemonLevelReward.Listener.ExpUp_Event;
import me.Demon.DemonLevelReward.Listener.ExpUp_Gui;
import me.Demon.DemonLevelReward.Listener.use_baoshisp;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
    public static Main plugin;
    /**
     * Overwritten from JoinLimitTime in onEnable and by the limit command; 60 applies only until
     * then.
     */
    public static int Limit_Day = 60;
    public static String prefix = "§f[§c消息§f] §a";
    /**
     * Players listed here are exempt from the join-age check. Changes made by the white command
     * stay in memory until onDisable saves them.
     */
    public static List<String> whitelist_List = new ArrayList<String>();

    /**
     * The path is resolved against the server's working directory, not getDataFolder, and the file
     * is read only once.
     */
    public static File Rewardfile = new File("plugins/DemonLevelReward", "Reward.yml");
    public static FileConfiguration RewardG = YamlConfiguration.loadConfiguration(Rewardfile);

    public static File ItemKufile = new File("plugins/DemonLevelReward", "ItemKu.yml");
    public static FileConfiguration ItemKuG = YamlConfiguration.loadConfiguration(ItemKufile);

    /**
     * 插件加载
     */
    public void onEnable() {
        // plugin must be set first: saveDefaultConfig and every static helper here, in ExpUp_Event
        // and in RewardAPI go through it.
        plugin = this;
        saveDefaultConfig();
        Limit_Day = getConfig().getInt("JoinLimitTime");
        whitelist_List = getConfig().getStringList("WhiteList");
        getServer().getPluginManager().registerEvents(this, this);
        // Main registers itself as well as the three listeners, all under this plugin.
        getServer().getPluginManager().registerEvents(new use_baoshisp(), plugin);
        getServer().getPluginManager().registerEvents(new ExpUp_Gui(), plugin);
        getServer().getPluginManager().registerEvents(new ExpUp_Event(), plugin);
        Bukkit.getConsoleSender().sendMessage("§f[§6!§f] §aDemonLevelReward (" + getDescription().getVersion() + ") §f开始加载");
        Bukkit.getConsoleSender().sendMessage("§f[§a!§f] §fVexView §8> §6完成");
        Bukkit.getConsoleSender().sendMessage("§f[§6!§f] §aDemonLevelReward §f加载完成,祝你使用愉快！");
        Bukkit.getConsoleSender().sendMessage("§f[§6!§f] §f作者QQ号: §c12345678");
        // The stored Todaytime is compared with today's "yyyy/MM/dd" text. When they differ, the
        // date is refreshed and LimitIP is cleared.
        if (!getTodayTime().equalsIgnoreCase(getTime("yyyy/MM/dd"))) {
            resetDayData();
        }
    }

    /**
     * 插件卸载
     */
    public void onDisable() {
        // Writes the in-memory whitelist back so toggles from the white command survive a restart.
        getConfig().set("WhiteList", whitelist_List);
        plugin.saveConfig();
        Bukkit.getConsoleSender().sendMessage("§f[§6!§f] §eDemonLevelReward §c卸载完成,下次再见！");
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (label.equalsIgnoreCase("levelreward")) {
            // With no arguments only ops get the help text. Others fall through to return false,
            // so Bukkit shows the command's usage.
            if (args.length == 0) {
                if (sender.isOp()) {
                    sender.sendMessage("");
                    sender.sendMessage("§e------ ====== §6等级奖励 §e====== ------");
                    sender.sendMessage("§2/levelreward open §f- §2");
                    sender.sendMessage("§2/levelreward limit §e[天数] §f- §2设置资格天数");
                    sender.sendMessage("§2/levelreward reward §e[玩家名] §f- §2发放氪金礼包");
                    sender.sendMessage("§2/levelreward white §e[玩家名] §f- §2萌新列表");
                    sender.sendMessage("§2/levelreward resetIp §f- §2重置IP限制");
                    sender.sendMessage("§e------ ====== §6等级奖励 §e====== ------");
                    sender.sendMessage("");
                }
            }

            if (args.length == 1) {
                // Any sender may use open, but only a player gets the menu; the console gets
                // nothing and true is returned.
                if (args[0].equalsIgnoreCase("open")) {
                    if (sender instanceof Player) {
                        ExpUp_Gui.OpenGui((Player) sender);
                    }
                    return true;
                }
            }

            // The white, limit and reward subcommands need exactly two arguments and op status.
            if (args.length == 2 && sender.isOp()) {
                if (args[0].equalsIgnoreCase("white")) {
                    String playName = args[1];
                    // Toggles the name: a listed name is removed, an unlisted one is added.
                    if (whitelist_List.contains(playName)) {
                        whitelist_List.remove(playName);
                        sender.sendMessage(prefix + "已取消玩家 §e" + playName + " §a的萌新资格.");
                    } else {
                        whitelist_List.add(playName);
                        sender.sendMessage(prefix + "已恢复玩家 §e" + playName + " §a的萌新资格.");
                    }
                    return true;
                }

                if (args[0].equalsIgnoreCase("limit")) {
                    int day;
                    try {
                        // A non-numeric day count returns false, so Bukkit shows usage and nothing
                        // changes.
                        day = Integer.parseInt(args[1]);
                    } catch (NumberFormatException e) {
                        return false;
                    }
                    // The new limit applies at once and is saved; e.g. "limit 30" makes anyone who
                    // first joined over 30 days ago ineligible.
                    Limit_Day = day;
                    getConfig().set("JoinLimitTime", day);
                    plugin.saveConfig();
                    sender.sendMessage(prefix + "已设置玩家入服后多少天失去萌新资格§e[" + day + "天]");
                    return true;
                }

                if (args[0].equalsIgnoreCase("reward")) {
                    String playName = args[1];
                    Player p = Bukkit.getPlayer(playName);
                    if (p == null) {
                        sender.sendMessage(prefix + "目标玩家不在线.");
                        return true;
                    }

                    // Grants expup_kejin directly, without the level, recharge, join-age or
                    // daily-limit checks. It does not look for an earlier claim and does not fire
                    // LevelRewardReceiveEvent.
                    List<String> list = new ArrayList<String>();
                    list.add("expup_kejin");
                    list.addAll(ExpUp_Event.getHasReward(p.getName()));
                    ExpUp_Event.setHasReward(p.getName(), list);

                    List<String> list_commands = ExpUp_Event.getRewardCommand("expup_kejin");
                    for (String command : list_commands) {
                        if (command.startsWith("msg:")) {
                            p.sendMessage(command.replace("msg:", "").replace("&", "§"));
                            continue;
                        }
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%p%", p.getName()));
                    }
                    p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1);
                    return true;
                }
            }

            if (args.length == 1) {
                // resetip first rolls the date if it changed, then clears LimitIP anyway, so
                // players can claim limited rewards again today.
                if (args[0].equalsIgnoreCase("resetip")) {
                    if (sender.isOp()) {
                        FileConfiguration yml = Main.plugin.getConfig();
                        if (!getTodayTime().equalsIgnoreCase(getTime("yyyy/MM/dd"))) {
                            resetDayData();
                            sender.sendMessage(Main.prefix + "今日领取数据,已重载。#1");
                        }

                        if (yml.getConfigurationSection("LimitIP") != null) {
                            for (String key : yml.getConfigurationSection("LimitIP").getKeys(false)) {
                                yml.set("LimitIP." + key, null);
                            }
                        }
                        plugin.saveConfig();

                        sender.sendMessage(Main.prefix + "今日领取数据,已重载。#2");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean itemIsNull(ItemStack item) {
        // AIR counts as empty, as Bukkit uses it for empty slots.
        return item == null || item.getType() == Material.AIR;
    }

    public static boolean itemIsLore(ItemStack item) {
        // Returns true when the item has no lore. The item must be non-null and have meta.
        return item.getItemMeta().getLore() == null;
    }

    /**
     * 获取约定格式的时间文本
     */
    public static String getTime(String format) {
        // Formats the current time with the given SimpleDateFormat pattern in the default time
        // zone.
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat datatime = new SimpleDateFormat(format);
        return datatime.format(date);
    }

    public static int getInvSlotCount(Player p) {
        int count = 0;
        PlayerInventory playerInventory = p.getInventory();
        // Indices 0–35 cover the hotbar and main storage; null slots are counted as free.
        for (int i = 0; i < 36; i++) {
            ItemStack items = playerInventory.getItem(i);
            if (items == null) {
                count++;
            }
        }
        return count;
    }

    // ----------------------------------------------------------- IP相关

    public static String getTodayTime() {
        // Returns the "yyyy/MM/dd" date of the last daily reset.
        return plugin.getConfig().getString("Todaytime");
    }

    /**
     * 重置领取数据
     */
    public static void resetDayData() {
        FileConfiguration yml = plugin.getConfig();
        // Stamps today's date first, so a later call on the same day will not reset again.
        yml.set("Todaytime", getTime("yyyy/MM/dd"));

        if (yml.getConfigurationSection("LimitIP") != null) {
            for (String key : yml.getConfigurationSection("LimitIP").getKeys(false)) {
                // Setting each child to null removes it, emptying the LimitIP section.
                yml.set("LimitIP." + key, null);
            }
        }
        plugin.saveConfig();
    }
}
