// Stand-in of the plug-in DragonGPS (main class hz): command dgps and the packet handler that clears a player's navigation.
package eos.moe.dragongps;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class hz extends JavaPlugin {
    private static hz instance;
    private final PacketHandler packetHandler = new PacketHandler();
    /** What each player's navigation shows: {arrow key, waypoint key}. */
    private final Map<Player, String[]> shown = new HashMap<>();
    private Set<String> arrows, waypoints;

    public hz() { instance = this; }

    public static hz t() { return instance; }

    public PacketHandler getPacketHandler() { return packetHandler; }

    @Override
    public void onEnable() { load(); }

    private void load() {
        arrows = YamlConfiguration.loadConfiguration(new File("plugins/DragonGPS/arrow.yml")).getKeys(false);
        waypoints = YamlConfiguration.loadConfiguration(new File("plugins/DragonGPS/waypoint.yml")).getKeys(false);
    }

    private void show(Player player, int index, String key) {
        String[] nav = shown.computeIfAbsent(player, k -> new String[2]);
        nav[index] = key;
        print(player, nav);
    }

    private static void print(Player player, String[] nav) {
        player.sendMessage("§7[导航] 路径: §f" + (nav[0] == null ? "无" : nav[0]) + " §7终点: §f" + (nav[1] == null ? "无" : nav[1]));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            load();
            sender.sendMessage("[DragonGPS] 已重载: 路径 " + arrows.size() + " 个, 终点 " + waypoints.size() + " 个.");
            // a point no longer configured leaves the navigation of the players it was shown to
            for (Map.Entry<Player, String[]> e : shown.entrySet()) {
                String[] nav = e.getValue();
                if (!arrows.contains(nav[0])) nav[0] = null;
                if (!waypoints.contains(nav[1])) nav[1] = null;
                if (e.getKey().isOnline()) print(e.getKey(), nav);
            }
            return true;
        }
        if (args.length == 4 && args[1].equalsIgnoreCase("add")
                && (args[0].equalsIgnoreCase("arrow") || args[0].equalsIgnoreCase("waypoint"))) {
            boolean arrow = args[0].equalsIgnoreCase("arrow");
            Player player = Bukkit.getPlayer(args[2]);
            if (player == null) sender.sendMessage("[DragonGPS] 玩家 " + args[2] + " 不在线.");
            else if (!(arrow ? arrows : waypoints).contains(args[3])) sender.sendMessage("[DragonGPS] " + args[0] + " " + args[3] + " 不存在.");
            else show(player, arrow ? 0 : 1, args[3]);
            return true;
        }
        return false;
    }

    /** Sends navigation packets to a player's client. */
    public class PacketHandler {
        public void sendClearArrowPoint(Player player) { show(player, 0, null); }
        public void sendClearWaypoint(Player player) { show(player, 1, null); }
    }
}
