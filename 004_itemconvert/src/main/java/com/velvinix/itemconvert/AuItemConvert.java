/*
 * Entry point of a Bukkit plugin that runs item-exchange shops. On enable it builds the shared
 * DataManager, registers one of two shop GUI listeners depending on convertType, then the display
 * and channel listeners, and records whether AuMoreSpace is loaded. onCommand routes by argument
 * count: reload, opening a shop by key at page 1, help, config migration, or opening a chosen
 * page. Other classes reach the plugin and its DataManager through the static accessors, which
 * onEnable fills in.
 */
package com.velvinix.itemconvert;

import com.velvinix.itemconvert.data.ShopData;
import com.velvinix.itemconvert.gui.ConvertCommonGui;
import com.velvinix.itemconvert.gui.ConvertGui;
import com.velvinix.itemconvert.gui.ShowGui;
import com.velvinix.itemconvert.manage.DataManager;
import com.velvinix.itemconvert.network.DragonChannel;
import com.velvinix.itemconvert.util.ConvertType;
import com.velvinix.itemconvert.util.FileConversion;

import me.Demon.DemonPlugin.DemonAPI;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class AuItemConvert extends JavaPlugin {
    /*
        var Command 代表主命令。
        如 /backpack1 reload  var Command = backpack1
     */

    private static AuItemConvert instance;
    private static DataManager dataManager;
    /**
     * Read in onEnable and in onCommand: DRAGONCORE selects ConvertGui and any other value selects
     * ConvertCommonGui. A change after enable alters which GUI commands open, but not which
     * listener was registered.
     */
    public static ConvertType convertType = ConvertType.COMMON;
    /**
     * Becomes true only when the AuMoreSpace plugin is found at enable time, and stays false
     * otherwise.
     */
    public static boolean isAuMoreSpace = false;

    @Override
    public void onEnable() {
        instance = this;
        // Created before any listener, so ConvertGui and ShowGui receive the same instance that
        // getDataManager() later returns.
        dataManager = new DataManager();
        if(convertType == ConvertType.DRAGONCORE){
            getServer().getPluginManager().registerEvents(new ConvertGui(dataManager), this);//加载事件
        }else {
            getServer().getPluginManager().registerEvents(new ConvertCommonGui(), this);//加载事件
        }
        getServer().getPluginManager().registerEvents(new ShowGui(dataManager), this);//加载事件
        getServer().getPluginManager().registerEvents(new DragonChannel(), this);//加载事件
        //检查 AuMoreSpace 插件是否存在
        Plugin moreSpacePlugin = Bukkit.getPluginManager().getPlugin("AuMoreSpace");
        if(moreSpacePlugin != null){
            isAuMoreSpace = true;
            Bukkit.getConsoleSender().sendMessage("[物品库 - 关联] AuMoreSpace OK");
        }else {
            Bukkit.getConsoleSender().sendMessage("[物品库 - 关联] AuMoreSpace NO");
        }
    }

    //命令执行事件
    /*
    命令行参数解释：
    Command      为命令主打点          如： /backpack 为主命令，其中后续所有的操作都属于该命令的子命令。
    args.length   为参数数量          如： /backpack reload    为1个参数
            /backpack open 1 null    为3个参数
    args[0]       为第一个参数          如： /backpack reload    中    reload 就为第一个参数 args[0]
    args[1]       为第二个参数          如： /backpack open 1    中    1 就为第二个参数 args[1]
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String Command, String[] args) {

        if(args.length == 1) {
            // Only an op can reload. A non-op player's "reload" falls through to the next block
            // and is looked up as a shop key.
            if (args[0].equalsIgnoreCase("reload") && (sender.isOp())) {
                getDataManager().reloadShopData();
                DemonAPI.sendMessage(sender, "配置文件已重载.");
                return true;
            }
        }


        // 1个参数 如 /命令 [商店代号]
        if(args.length == 1 && (sender instanceof Player)) {
            Player player = (Player) sender;

            String shopKey = args[0];
            ShopData shopData = getDataManager().getShopData(shopKey);
            // Unknown shop keys are ignored silently, and returning true keeps Bukkit from
            // printing the usage text.
            if(shopData == null){
                return true;
            }

            if(convertType == ConvertType.DRAGONCORE){
                ConvertGui.OpenGui(player,1,shopData);
            }else {
                ConvertCommonGui.OpenGui(player,1,shopData);
            }
            return true;
        }
        // Everything past here (help, change and paging) needs op, and non-op senders get no
        // reply.
        if(!sender.isOp())
            return true;

        //0个参数 帮助文件
        if (args.length == 0) {
            sender.sendMessage("");
            sender.sendMessage("§e------- ======= §6物品兑换 §e======= -------");
            sender.sendMessage("§2/"+Command+" §e[商店代号] §f- §2打开兑换商店");
            sender.sendMessage("§e------- ======= §6物品兑换  §e======= -------");
            sender.sendMessage("");
            return true;
        }
        // 1个参数
        if (args.length == 1) {
            //配置文件转移
            if (args[0].equalsIgnoreCase("change")) {
                FileConversion.execution();
                DemonAPI.sendMessage(sender, "配置文件迁移中.");
                return true;
            }
        }
        // 2个参数 如 /命令 [商店代号] [页码]
        if (args.length == 2 && (sender instanceof Player)) {
            Player player = (Player) sender;

            String shopKey = args[0];
            ShopData shopData = getDataManager().getShopData(shopKey);
            if(shopData == null){
                return true;
            }
            int page;
            try {
                // A non-numeric page such as "abc" returns false, which makes Bukkit show the
                // command usage.
                page = Integer.parseInt(args[1]);
            } catch (NumberFormatException e) {
                return false;
            }

            if(convertType == ConvertType.DRAGONCORE){
                ConvertGui.OpenGui(player,page,shopData);
            }else {
                ConvertCommonGui.OpenGui(player,page,shopData);
            }
            return true;
        }
        return false;
    }
    //静态化插件
    public static AuItemConvert inst() {
        return instance;
    }

    /**
     * Returns null until onEnable has run.
     */
    public static DataManager getDataManager() {
        return dataManager;
    }
}
