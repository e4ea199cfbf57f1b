/*
 * Keeps an in-memory list of warps that mirrors the plugin config's warps section.
 * reloadWarpManager rebuilds the list from config, SaveWarpData writes one warp to config, saves
 * it and updates the list, and DeleteWarpData removes a warp from both. Lookups by ID ignore case
 * and scan the list, and the first match wins.
 */
package me.Demon.DemonWarps.manage;

import java.util.ArrayList;
import java.util.List;

import me.Demon.DemonWarps.Main;
import me.Demon.DemonWarps.data.WarpData;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class WarpManager {
	//存储所有坐标的缓存列表
	private static List<WarpData> warpList = new ArrayList<>();

	//根据坐标id获取坐标点的设置
	public static WarpData getWarpSetting(String warpID) {
		// Returns null when no cached warp has this ID, ignoring case.
		for (WarpData warpSetting : WarpManager.warpList) {
			if (warpSetting.getWarpId().equalsIgnoreCase(warpID)) {
				return warpSetting;
			}
		}
		return null;
	}

	//检测坐标点是否存在
	public static boolean hasWarpExit(String warpID) {
		for (WarpData warpSetting : WarpManager.warpList) {
			if (warpSetting.getWarpId().equalsIgnoreCase(warpID)) {
				return true;
			}
		}
		return false;
	}

	public static void DeleteWarpData(WarpData warpSetting) {
		warpList.remove(warpSetting);
		// Setting the path to null drops the whole warps.<id> subtree before the config is saved.
		Main.plugin.getConfig().set("warps."+warpSetting.getWarpId(),null);
		Main.plugin.saveConfig();
	}

	public static List<String> getWarpIdList() {
		List<String> stringList = new ArrayList<>();
		for (WarpData warpSetting : WarpManager.warpList) {
			stringList.add(warpSetting.getWarpId());
		}
		return stringList;
	}

	public static void SaveWarpData(WarpData setting) {
		FileConfiguration config = Main.plugin.getConfig();
		String path = "warps." + setting.getWarpId() + ".";
		config.set(path + "name", setting.getWarpName());
		Location location = setting.getLocation();
		config.set(path + "world", location.getWorld().getName());
		config.set(path + "x", location.getX());
		config.set(path + "y", location.getY());
		config.set(path + "z", location.getZ());
		config.set(path + "yaw", location.getYaw());
		config.set(path + "pitch", location.getPitch());
		Main.plugin.saveConfig();
		// A cached entry of the same ID is replaced in place, as the config entry is overwritten.
		warpList.replaceAll(warpData -> warpData.getWarpId().equals(setting.getWarpId()) ? setting : warpData);
		// The replaceAll above compares IDs case-sensitively, unlike the lookups; if no entry was
		// swapped for this object, it is appended.
		if (!warpList.contains(setting)) warpList.add(setting);
	}

	public static void reloadWarpManager() {
		warpList.clear();
		FileConfiguration config = Main.plugin.getConfig();
		ConfigurationSection section = config.getConfigurationSection("warps");
		// With no warps section, the list stays empty because it was cleared first.
		if (section == null) {
			return;
		}
		for (String warpKey : section.getKeys(false)) {
			WarpData warpSetting = new WarpData();
			warpSetting.setWarpId(warpKey);
			// A missing name becomes "default", and a missing coordinate or angle reads as 0.
			warpSetting.setWarpName(section.getString(warpKey + ".name", "default"));
			String world = section.getString(warpKey + ".world");
			double x = section.getDouble(warpKey + ".x");
			double y = section.getDouble(warpKey + ".y");
			double z = section.getDouble(warpKey + ".z");
			double yaw = section.getDouble(warpKey + ".yaw");
			double pitch = section.getDouble(warpKey + ".pitch");
			// The world is looked up by its stored name when the warp is loaded, not when it is
			// used.
			Location location = new Location(Bukkit.getWorld(world), x, y, z, (float)yaw, (float) pitch);
			warpSetting.setLocation(location);
			warpList.add(warpSetting);
		}
		// Logs how many warps were loaded to the console.
		Bukkit.getConsoleSender().sendMessage("§6[妖魂坐标] §7成功载入坐标: §e"+WarpManager.warpList.size() +"个");
	}
}
