// Stand-in of the plug-in PlayerManage: the UUIDs of players the server has seen in this run, by name.
package com.velvinix.playermanage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerManage extends JavaPlugin implements Listener {
    private static final Map<String, UUID> SEEN = new HashMap<>();

    @Override
    public void onEnable() {
        SEEN.clear();
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) { SEEN.put(e.getPlayer().getName().toLowerCase(), e.getPlayer().getUniqueId()); }

    /** The UUID text of a player seen in this run, else 无数据. */
    public static String getNameToUuid(String name) {
        UUID uuid = SEEN.get(name.toLowerCase());
        return uuid == null ? "无数据" : uuid.toString();
    }
}
