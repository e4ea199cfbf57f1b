/*
 * Loads a joining player's data and, 100 ticks later (5 seconds at 20 ticks per second), compares
 * the total exp in the main config's levelstats entry with the loaded value. If the config holds
 * more, the player's total exp is raised to it through DLevelAPI. On quit the data is saved and
 * the uuid's entry is then removed from serverManage's map.
 */
package me.Demon.DemonLevels.listener;

import java.math.BigInteger;

import me.Demon.DemonLevels.Main;
import me.Demon.DemonLevels.api.DLevelAPI;
import me.Demon.DemonLevels.data.PlayerData;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class JoinEvent implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        String name = p.getName();
        String uuid = p.getUniqueId().toString();
        // The delayed task below compares against this object, captured at join time.
        PlayerData playerData = Main.serverManage.getPlayerData(uuid);

        new BukkitRunnable() {
            @Override
            public void run() {
                FileConfiguration yml = Main.plugin.getConfig();
                // getInt returns 0 when the player has no levelstats entry, so that case never
                // passes the check below.
                int totalExp = yml.getInt("levelstats." + name + ".totalExp");
                BigInteger ymlTotalExp = BigInteger.valueOf(totalExp);

                // Only a larger config value is applied; a smaller one never lowers the player's
                // total.
                if (ymlTotalExp.compareTo(playerData.getTotalExp()) > 0) {
                    System.out.println("[调试 - 修正] 玩家 " + name + " 经验出现错误,已被纠正. YmlExp = " + ymlTotalExp.toString() + "  " +
                            "playerdata = " + playerData.getTotalExp().toString());
                    DLevelAPI.setTotalExp(p , ymlTotalExp);
                }
            }
        }.runTaskLater(Main.plugin , 100L);

    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        String uuid = p.getUniqueId().toString();
        PlayerData playerData = Main.serverManage.getPlayerData(uuid);
        // Saving must come before removal, because the map entry is the one holding the player's
        // unsaved values.
        playerData.savePlayerData();
        Main.serverManage.getDataHashMap().remove(p.getUniqueId().toString());
    }

}
