/*
 * Starts and stops the plugin and holds the shared static state that the rest of the code reads:
 * the instance, the Data.yml wrapper and the ServerManage that caches player data. On enable it
 * loads config and data, builds ServerManage, and then registers the command, three listeners and,
 * if PlaceholderAPI is installed, the placeholder expansion. On disable and on reload it saves
 * every cached PlayerData first.
 */
package me.Demon.DemonLevels;

import java.io.File;

import me.Demon.DemonLevels.command.MainCmd;
import me.Demon.DemonLevels.data.PlayerData;
import me.Demon.DemonLevels.listener.JoinEvent;
import me.Demon.DemonLevels.listener.MobDeath;
import me.Demon.DemonLevels.listener.UpgradePrompt;
import me.Demon.DemonLevels.manage.ServerManage;
import me.Demon.DemonLevels.util.ConfigYml;
import me.Demon.DemonPlugin.DemonAPI;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    public static Main plugin;
    public static boolean Debug = true; //DEBUG模式
    public static String TypeEvent = "DragonCore";
    /**
     * Replaced as a whole on reload, so other classes should read it through Main each time rather
     * than keep their own reference.
     */
    public static ServerManage serverManage; //服务器等级管理
    public static ConfigYml configYml; //配置文件获取

    @Override
    public void onEnable() {
        // Must be set before anything else runs, because DLevelAPI and loadConfigData read
        // Main.plugin.
        plugin = this;
        DemonAPI.sendConsoleMessage("§f[§6!§f] §aDemonLevels (" + plugin.getServer().getVersion() + ") §f开始加载");

        //获取配置文件
        loadConfigData();

        //服务器等级管理
        serverManage = new ServerManage(getConfig());
        //启用命令
        getCommand("dlevel").setExecutor(new MainCmd());
        //启动监听
        getServer().getPluginManager().registerEvents(new MobDeath(), this);
        getServer().getPluginManager().registerEvents(new JoinEvent(), this);
        getServer().getPluginManager().registerEvents(new UpgradePrompt(), this);

        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new LevelExpansion(this).register();
            DemonAPI.sendConsoleMessage("§f[§a!§f] §fPlaceholderAPI §8> §6完成");
        }
        DemonAPI.sendConsoleMessage("§f[§6!§f] §aDemonLevels §f加载完成,祝你使用愉快！");
        DemonAPI.sendConsoleMessage("§f[§6!§f] §b示例团队出品");
    }

    @Override
    public void onDisable() {
        // Each cached player is saved before the map is cleared, so experience gained since the
        // last save is written to disk.
        for(String uuid : serverManage.getDataHashMap().keySet()){
            PlayerData playerData = serverManage.getDataHashMap().get(uuid);
            playerData.savePlayerData();
        }
        serverManage.getDataHashMap().clear();
        DemonAPI.sendConsoleMessage("§f[§c!§f] §aDemonLevels §f卸载完成,欢迎下次使用！");
    }

    //读取配置文件
    public void loadConfigData(){
        File file = new File(this.getDataFolder(), "Data.yml");
        FileConfiguration yml = YamlConfiguration.loadConfiguration(file);
        configYml = new ConfigYml(file, yml);
    }

    //加载配置文件
    public void reloadLoadData(){
        // Order matters here: the cached players' data is written first, so nothing gained since
        // the last save is lost; then Data.yml and config.yml are reloaded, so the new
        // ServerManage is built from the fresh config.
        for (PlayerData playerData : serverManage.getDataHashMap().values()) {
            playerData.savePlayerData();
        }
        loadConfigData();
        plugin.reloadConfig(); //获取配置
        serverManage = new ServerManage(getConfig());
        // Requests each online player's data by UUID string from the new ServerManage. This is the
        // same key that DLevelAPI uses, so the rebuilt cache covers everyone currently online.
        for (Player onlineP : Bukkit.getOnlinePlayers()) {
            String uuid = onlineP.getUniqueId().toString();
            serverManage.getPlayerData(uuid);
        }
    }
}
