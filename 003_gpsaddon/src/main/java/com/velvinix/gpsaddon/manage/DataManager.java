/*
 * Caches the top-level keys of DragonGPS's arrow.yml and waypoint.yml so that commands and GPSAPI
 * can check and list keys without rereading the files. init rebuilds both lists; it runs at enable
 * and on the reload subcommand.
 */
package com.velvinix.gpsaddon.manage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class DataManager {

    public static List<String> arrowKeyList = new ArrayList<>();
    public static List<String> waypointKeyList = new ArrayList<>();

    public static void init() {
        reloadArrowData();
        reloadWaypointData();
    }

    /*
     * 载入导航路径
     */
    public static void reloadArrowData() {
        // Cleared first so that a reload drops deleted keys, and a missing file leaves the list
        // empty.
        arrowKeyList.clear();
        String path = "plugins/DragonGPS";
        String fileName = "arrow.yml";
        // The path is relative to the server's working directory, not this plugin's data folder.
        File file = new File(path, fileName);
        if(!file.exists()) return;
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        if(config.getKeys(false) == null) return;
        // getKeys(false) returns only top-level names, and those names are the keys passed to dgps
        // arrow add.
        arrowKeyList.addAll(config.getKeys(false));
    }

    /*
     * 载入导航终点导航
     */
    
     public static void reloadWaypointData() {
        // Same steps as reloadArrowData, applied to waypoint.yml.
        waypointKeyList.clear();
        String path = "plugins/DragonGPS";
        String fileName = "waypoint.yml";
        File file = new File(path, fileName);
        if(!file.exists()) return;
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        if(config.getKeys(false) == null) return;
        waypointKeyList.addAll(config.getKeys(false));
     }

     public static boolean hasWaypointExit(String gpsKey) {
        if(waypointKeyList.contains(gpsKey)) return true;
        return false;
     }

     public static boolean hasArrowExit(String gpsKey) {
        if(arrowKeyList.contains(gpsKey)) return true;
        return false;
     }
}
