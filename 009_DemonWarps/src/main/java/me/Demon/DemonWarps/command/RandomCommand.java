/*
 * Teleports a player to a random warp from a configured group and charges twenty of a library item
 * for it. Checks run in a fixed order: group exists, target is online, items are held, then the
 * warp is chosen and teleported to, and only then are the items removed.
 */
package me.Demon.DemonWarps.command;

import com.io.velvinix.itemlibrary.api.ItemKuAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.Demon.DemonPlugin.DemonAPI;
import me.Demon.DemonWarps.Main;
import me.Demon.DemonWarps.WarpAPI;
import me.Demon.DemonWarps.config.Config;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class RandomCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returning false lets Bukkit show the command's usage.
        if(args.length==0) return false;
        String groupID = args[0];
        if(Config.getRandomWarp(groupID).isEmpty()){
            DemonAPI.sendMessage(sender,"随机分组 §e"+groupID+" §a不存在.");
            return true;
        }

        //判断玩家
        String playerName = sender.getName();
        // Only operators may name another player; a non-operator's second argument is ignored.
        if(args.length==2&&sender.isOp()){
            playerName = args[1];
        }
        Player player = Bukkit.getPlayer(playerName);
        if(player==null){
            DemonAPI.sendMessage(sender,"目标玩家不在线.");return true;}

        //判断是否有资源包物料
        ItemStack needItem = ItemKuAPI.getItemSystemNoLog("普通魂币");
        String itemName = DemonAPI.getItemName(needItem);
        // This only checks the amount; removal waits until the teleport succeeds.
        if(!DemonAPI.isPlayerItemsLore(player,needItem,20)){
            DemonAPI.sendMessage(player,"跳跃失败，缺少物品: "+itemName+"§7x§f20");
            return true;
        }
        // Copied because getRandomWarp returns the stored list, and shuffling it in place would
        // reorder the loaded config data.
        List<String> list_warps = new ArrayList<>(Config.getRandomWarp(groupID));
        // After shuffling, index 0 is the pick, so in a three-warp group each warp has a
        // one-in-three chance.
        Collections.shuffle(list_warps);
        // The items are taken only once tpLoc has found the chosen warp and teleported.
        if(!WarpAPI.tpLoc(player,list_warps.get(0))){
            DemonAPI.sendMessage(sender,"随机分组 §e"+groupID+" §a中的坐标 §e"+list_warps.get(0)+" §a不存在.");
            return true;
        }
        DemonAPI.removePlayerItemsLore(player,needItem,20);

        player.sendMessage(Main.prefix+"跳跃成功，本次消耗了"+itemName+"§7x§f20");
        player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1.2f);
        return true;
    }
}
