/*
 * Opens the home window for the online player named by the sole argument, whoever sends it; other
 * argument counts or an offline name do nothing, and returning true means Bukkit never shows the
 * usage text.
 */
package me.Demon.DemonWarps.command;

import me.Demon.DemonWarps.listener.PlayerWarp;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class HomeCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // 为指定的在线玩家打开个人坐标界面
        if(args.length==1){
            Player p = Bukkit.getPlayer(args[0]);
            if(p!=null){
                PlayerWarp.OpenHomeGUI(p);
            }
        }
        return true;
    }
}
