/*
 * Teleports a player to a named warp read from the plugin config. Every warp command path goes
 * through tpLoc.
 */
package me.Demon.DemonWarps;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class WarpAPI {
	
	public static void tpLoc(Player p,String warpName) {
		String str = "warps."+warpName+".";
		FileConfiguration yml=Main.plugin.getConfig();
		// An unknown warp returns silently. Only a world that is not loaded produces a message.
		if (yml.getString(str)!=null) {
			World w = Bukkit.getWorld(yml.getString(str+"world"));
			if (w==null) {p.sendMessage("§c[传送] §f坐标§6"+warpName+"§f出现异常."); return;}
			double x = yml.getDouble(str+"x");
			double y = yml.getDouble(str+"y");
			double z = yml.getDouble(str+"z");
			double yaw = yml.getDouble(str+"yaw");
			double pitch = yml.getDouble(str+"pitch");
			Location loc = new Location(w, x, y, z, (float)yaw, (float)pitch);
			// add changes loc in place and lifts the destination by one block before the teleport.
			p.teleport(loc.add(0, 1, 0));
			p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1F, 2F);
			p.sendTitle("", "§a§l传送成功！", 10, 40, 10);
		}
	}
	
}
