/*
 * Ends navigation when the player leaves: a world change clears both marker kinds for a tracked
 * player and untracks them, and quitting only untracks them.
 */
package com.velvinix.gpsaddon.listener;

import com.velvinix.gpsaddon.GpsAddon;

import eos.moe.dragongps.hz;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener{

    @EventHandler
    public void onPlayer(PlayerChangedWorldEvent e) { //世界跳转
        Player player = e.getPlayer();
        if(GpsAddon.playerList.contains(player)) {
            hz.t().getPacketHandler().sendClearArrowPoint(player);
            hz.t().getPacketHandler().sendClearWaypoint(player);
            GpsAddon.playerList.remove(player);
            System.out.println("[龙之导航 - 清除] " + player.getName() + " 导航中因跳转世界已关闭导航.");
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) { //退出游戏
        // No clear packets are sent because the player is disconnecting, and removing an untracked
        // player changes nothing.
        GpsAddon.playerList.remove(e.getPlayer());
    }
}
