/*
 * Plugin entry point: on enable it stores itself in the static plugin field, writes the default
 * config if absent, loads the warps and random groups, and registers the warp listener and the
 * executors for dwarps, home and rtp. The home file is read from a fixed path when the class is
 * first loaded, before onEnable runs, and savePlayerHome writes that same in-memory copy back. The
 * plugin's own onCommand serves the dwarp label, letting operators teleport themselves or an
 * online player to a warp id.
 */
package me.Demon.DemonWarps;

import java.io.File;
import java.io.IOException;

import me.Demon.DemonPlugin.DemonAPI;
import me.Demon.DemonWarps.command.HomeCommand;
import me.Demon.DemonWarps.command.RandomCommand;
import me.Demon.DemonWarps.command.SetCommand;
import me.Demon.DemonWarps.config.Config;
import me.Demon.DemonWarps.listener.PlayerWarp;
import me.Demon.DemonWarps.manage.WarpManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
    //定义全局变量
    public static Main plugin;
    public static String prefix = "§f[§c消息§f] §a";
    public static File PlayerHomefile = new File("plugins/DemonWarps","Home.yml");
    /**
     * Loaded once at class initialization; a missing file gives an empty configuration rather than
     * an error.
     */
    public static FileConfiguration PlayerHomeG = YamlConfiguration.loadConfiguration(PlayerHomefile);
    public static void savePlayerHome(){
        try {
            PlayerHomeG.save(PlayerHomefile);
        }catch (IOException e){
            e.printStackTrace();
        }
    }
    @Override
    public void onEnable() {
        // Set before anything else so code reading Main.plugin, such as the reload subcommand,
        // finds this instance.
        plugin = this;

        saveDefaultConfig();
        WarpManager.reloadWarpManager();
        Config.reloadConfig(this);
        Bukkit.getConsoleSender().sendMessage("§6[妖魂坐标] §a作者QQ:10000000");
        getServer().getPluginManager().registerEvents(new PlayerWarp(), plugin);
        getServer().getPluginCommand("dwarps").setExecutor(new SetCommand());
        getServer().getPluginCommand("home").setExecutor(new HomeCommand());
        getServer().getPluginCommand("rtp").setExecutor(new RandomCommand());
    }

    @Override
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage("§b[DemonWarps] §c插件成功卸载！");
    }
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(label.equalsIgnoreCase("dwarp")) {
            // With one argument an operator player teleports themselves; since length is not 2,
            // the block below is skipped.
            if (args.length == 1 && sender instanceof Player) {
                Player p = (Player) sender;
                if (!p.isOp()) {
                    return true;
                }
                WarpAPI.tpLoc(p, args[0]);
            }
            // Non-operators get no reply for any argument count.
            if (!sender.isOp()) {
                return true;
            }
            // Two arguments name the target first, then the warp id, e.g. "dwarp Steve spawn".
            if (args.length == 2) {
                Player target = Bukkit.getPlayer(args[0]);
                if (target == null) {
                    DemonAPI.sendMessage(sender, "目标 " + args[0] + " 并不在在线.");
                    return true;
                }
                WarpAPI.tpLoc(target, args[1]);
            }
        }
        // Always true, so Bukkit never prints the usage text for this label.
        return true;
    }
}
