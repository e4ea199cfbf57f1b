/*
 * Operator command for managing warps: with no arguments it prints help, and its subcommands
 * reload the config and warps, list the warp ids, save the player's current spot as a warp, or
 * delete one. Each branch sends its own reply and returns true, while unmatched input returns
 * false so Bukkit prints usage. All persistence goes through WarpManager, and reload also rebuilds
 * the random groups through Config.
 */
package me.Demon.DemonWarps.command;

import java.util.List;

import me.Demon.DemonPlugin.DemonAPI;
import me.Demon.DemonWarps.Main;
import me.Demon.DemonWarps.config.Config;
import me.Demon.DemonWarps.data.WarpData;
import me.Demon.DemonWarps.manage.WarpManager;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-operators get no reply and no usage text.
        if(!sender.isOp())return true;
        if(args.length==0){
            sender.sendMessage("");
            sender.sendMessage("§e------- ======= §6坐标管理系统 §e======= -------");
            sender.sendMessage("§2/"+label+" list §f- §2查看所有坐标");
            sender.sendMessage("§2/"+label+" save §e[坐标] §f- §2保存坐标");
            sender.sendMessage("§2/"+label+" shan §e[坐标] §f- §2删除坐标");
            sender.sendMessage("§2/"+label+" reload §f- §2重载配置文件");
            sender.sendMessage("§e------- ======= §6坐标管理系统 §e======= -------");
            sender.sendMessage("");
            return true;
        }else if(args.length==1&&args[0].equalsIgnoreCase("reload")){
            // The file is re-read first, so the warps are rebuilt from the edited config.
            Config.reloadConfig(Main.plugin);
            WarpManager.reloadWarpManager();
            DemonAPI.sendMessage(sender,"配置及坐标已重载完成.");
            return true;
        }else if(args.length==1&&args[0].equalsIgnoreCase("list")){
            // Ids are joined with coloured commas, e.g. "a, b, c"; with no warps the line ends
            // empty.
            List<String> stringList = WarpManager.getWarpIdList();
            DemonAPI.sendMessage(sender,"查看所有坐标: §b" + String.join("§f, §b",stringList));
            return true;
        }
        // args[0] is present here because the empty case returned above.
        if (args[0].equalsIgnoreCase("save")) {
            if(args.length==1){
                DemonAPI.sendMessage(sender,"正确用法: §e/"+label+" save 坐标名");
                return true;
            }
            // A position is needed, so the console cannot save a warp.
            if (sender instanceof Player) {
                String warpId = args[1];

                WarpData warpData = new WarpData();
                warpData.setWarpId(warpId);
                // Every saved warp gets the display name "default"; only the id comes from the
                // command.
                warpData.setWarpName("default");
                Player player = (Player) sender;
                // The player's feet position is stored; tpLoc later lands one block above it.
                Location location = player.getLocation();
                warpData.setLocation(location);
                WarpManager.SaveWarpData(warpData);
                DemonAPI.sendMessage(sender,"成功创建 §e"+warpId+" §a坐标.");
            }else{
                sender.sendMessage("§c此命令仅限以玩家身份执行");
            }
            return true;


        } else if (args[0].equalsIgnoreCase("shan")) {
            if(args.length==1){
                DemonAPI.sendMessage(sender,"正确用法: §e/"+label+" shan 坐标名");
                return true;
            }
            String warpId = args[1];
            // Checked first so an unknown id gets a message instead of passing a lookup result to
            // DeleteWarpData.
            if(!WarpManager.hasWarpExit(warpId)){
                DemonAPI.sendMessage(sender,"没有找到名叫 §e" + warpId + " §a的坐标.");
                return true;
            }
            WarpData warpData = WarpManager.getWarpSetting(warpId);
            WarpManager.DeleteWarpData(warpData);
            DemonAPI.sendMessage(sender,"成功移除 §c" + warpId + " §a坐标.");

            return true;

        }
        // Reached for unknown subcommands and also for reload or list with extra arguments, e.g.
        // "/dwarps list x".
        return false;
    }
}
