/*
 * Handles level-up events: on each level that is a multiple of 10, it announces the player's rank
 * title from configYml to the whole server and then points the player to awakening.
 */
package me.Demon.DemonLevels.listener;

import me.Demon.DemonLevels.Main;
import me.Demon.DemonLevels.event.UpLevelEvant;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class UpgradePrompt implements Listener {

    @EventHandler
    public void onUpLevel(UpLevelEvant e) {
        int level = e.getLevel();
        if (level % 10 == 0) {
            Player p = e.getPlayer();
            String name = p.getName();
            String prefix = Main.configYml.getRankTitle(level);

            Bukkit.broadcastMessage("§f[§c§l公告§f] §a玩家§e" + name + "§a境界成功达到了 §7[" + prefix + "§7]");
            // The player is looked up again by name; if they are no longer online, only the
            // broadcast is sent.
            Player player = Bukkit.getPlayer(name);
            if (player == null) {
                return;
            }

            player.sendMessage("§f[§c提示§f] §a您可以前往§e[学院]§a找到觉醒台进行武魂觉醒.");
        }
    }

}
