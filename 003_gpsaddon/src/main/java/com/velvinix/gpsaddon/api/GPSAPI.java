/*
 * Starts navigation by adding the player to GpsAddon.playerList, then handles the arrow and the
 * waypoint separately: if DataManager knows the key, that kind is cleared on the client and
 * re-added with a console dgps command; otherwise an error is printed. A key may therefore start
 * only one of the two. Keys are checked against lists cached at the last reload.
 */
package com.velvinix.gpsaddon.api;

import com.velvinix.gpsaddon.GpsAddon;
import com.velvinix.gpsaddon.manage.DataManager;

import eos.moe.dragongps.hz;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class GPSAPI {
    
    public static void enable(Player player, String gpsKey) {
        String playerName = player.getName();
        //放入列表内
        if(!GpsAddon.playerList.contains(player)) {
            GpsAddon.playerList.add(player);
        }
        // 通过key寻找点arrow进行活动
        if(DataManager.hasArrowExit(gpsKey)) {
            // Clear ArrowPoint
            hz.t().getPacketHandler().sendClearArrowPoint(player);
            // Enable ArrowPoint
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "dgps arrow add " + playerName + " " + gpsKey);
        } else {
            System.out.println("[龙之导航 - 错误] 坐标点Arrow " + gpsKey + " 配置不存在.");
        }
        // 通过key寻找点waypoints进行活动
        if(DataManager.hasWaypointExit(gpsKey)) {
            // Clear Waypoint
            hz.t().getPacketHandler().sendClearWaypoint(player);
            // Enable Waypoint
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "dgps waypoint add " + playerName + " " + gpsKey);
        } else {
            System.out.println("[龙之导航 - 错误] 坐标点WayPoints " + gpsKey + " 配置不存在.");
        }
    }
}
