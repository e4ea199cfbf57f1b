/*
 * Bukkit plugin entry point that loads the DragonGPS arrow and waypoint key lists, registers the
 * world-change and quit listener, and handles an operator-only command to list keys, reload them,
 * and start or clear navigation for a player. The shared static playerList records who is
 * navigating: GPSAPI.enable fills it, while the clear subcommand and the listener empty it. Ten
 * seconds after enabling, the console runs dgps reload.
 */
package com.velvinix.gpsaddon;

import com.velvinix.gpsaddon.api.GPSAPI;
import com.velvinix.gpsaddon.listener.PlayerListener;
import com.velvinix.gpsaddon.manage.DataManager;

import eos.moe.dragongps.hz;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class GpsAddon extends JavaPlugin {

    /**
     * Set in onEnable, so inst() returns null before the plugin is enabled.
     */
    private static GpsAddon inst;

    @Override
    public void onEnable() {
        inst = this;
        // 初始化插件
        DataManager.init();
        // 注册监听器
        getServer().getPluginManager().registerEvents(new PlayerListener(), this);
        // 200 ticks is 10 seconds at 20 ticks per second, which gives the path and endpoint
        // configuration time to be laid out after startup.
        new BukkitRunnable() {
            public void run() {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "dgps reload");
            }
        }.runTaskLater(this, 200L); //延迟 10秒布置路径及终点配置
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String lable, String[] args) {
        // Non-operators get no reply, and returning true also stops Bukkit from sending the usage
        // message.
        if(!sender.isOp()) return true;
        if(args.length == 0) {
            sender.sendMessage("");
            sender.sendMessage("§e------- ======= §6龙之导航 - 附属 §e======= -------");
            sender.sendMessage("§2/" + lable + " list §f- §2查看所有坐标");
            sender.sendMessage("§2/" + lable + " reload §f- §2重新载入配置文件");
            sender.sendMessage("§2/" + lable + " start §e[导航ID] §b<玩家> §f- §2开启导航");
            sender.sendMessage("§2/" + lable + " clear §e[玩家] §f- §2关闭导航");
            sender.sendMessage("§e------- ======= §6龙之导航 - 附属 §e======= -------");
            sender.sendMessage("");
            return true;
        }
        if(args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            DataManager.init();
            sender.sendMessage("[导航附属] 配置文件已重新载入.");
            return true;
        }
        if(args.length == 1 && args[0].equalsIgnoreCase("list")) {
            sender.sendMessage("§f[§c龙之导航§f] §a路径配置: §6" + String.join("§7, §6", DataManager.arrowKeyList));
            sender.sendMessage("§f[§c龙之导航§f] §a终点配置: §6" + String.join("§7, §6", DataManager.waypointKeyList));
            return true;
        }
        // With only a key, the sender's own name is looked up; names that resolve to no online
        // player do nothing, and nothing is reported back.
        if(args.length >= 2 && args[0].equalsIgnoreCase("start")) {
            String gpsKey = args[1];
            String playerName = sender.getName();
            if(args.length >= 3) playerName = args[2];
            Player player = Bukkit.getPlayer(playerName);
            if(player!=null) GPSAPI.enable(player, gpsKey);
            return true;
        }
        // Clears both marker kinds on the client and drops the player from playerList, the same
        // steps the world-change handler takes.
        if(args[0].equalsIgnoreCase("clear")) {
            String playerName = sender.getName();
            if(args.length >= 2) playerName = args[1];
            Player player = Bukkit.getPlayer(playerName);
            if(player!=null) {
                // Clear ArrowPoint and Waypoint
                hz.t().getPacketHandler().sendClearArrowPoint(player);
                hz.t().getPacketHandler().sendClearWaypoint(player);
                playerList.remove(player);
            }
            return true;
        }
        // Returning false makes Bukkit send the command's usage message.
        return false;
    }

    /**
     * Holds Player objects; enable adds a player only if absent, and clear, world change or quit
     * remove them.
     */
    public static List<Player> playerList = new ArrayList<>(); //正在开启导航的玩家列表

    public static GpsAddon inst() {
        return inst;
    }
}
