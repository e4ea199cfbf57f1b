/*
 * Plugin entry point: on enable it prepares the default config, the shared instance, the data
 * manager, the language data and the GUI item data, then registers the awakening GUI listener. Its
 * command opens the awakening GUI for the item in the player's main hand, but only when that item
 * carries a "wuhun" NBT key. The two static sendMessage helpers put the configured prefix before
 * every message and are called throughout the plugin.
 */
package com.velvinix.wuhun;

import com.velvinix.wuhun.config.Config;
import com.velvinix.wuhun.gui.AwakenGui;
import com.velvinix.wuhun.manage.DataManager;

import de.tr7zw.itemnbtapi.NBTItem;

import me.Demon.DemonPlugin.DemonAPI;
import me.Demon.WuHunJueXing.api.WhJxAPI;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class SwordAwaken extends JavaPlugin {
    private static SwordAwaken instance;



    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when none exists yet, so Config.reloadConfig below
        // always has a file to read.
        saveDefaultConfig();
        // Must be set before Config.reloadConfig, which reaches the plugin through inst().
        instance = this;
        //manager init
        DataManager.init();
        // Loads langData before the listener is built, because the AwakenGui constructor reads its
        // title from it.
        Config.reloadConfig();

        getServer().getPluginManager().registerEvents(new AwakenGui(),this);
        Bukkit.getConsoleSender().sendMessage(
                "§b[器魂觉醒] §f插件成功载入Server！"
        );
        Bukkit.getConsoleSender().sendMessage(
                "§b[器魂觉醒] §f开发者: §a100000000"
        );
    }

    @Override
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage(
                "§b[器魂觉醒] §c插件已正常关闭！"
        );
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
        // Console and other non-player senders get the same no-item message, since there is no
        // main hand to read.
        if (!(sender instanceof Player)){
            sendMessage(sender, Config.langData.getMessage("artifact_open_failed_no_item"), Sound.ENTITY_VILLAGER_NO);
            return true;
        }
        Player p = (Player) sender;
        ItemStack item = p.getInventory().getItemInMainHand();
        if (DemonAPI.itemIsNull(item) || DemonAPI.itemIsLore(item)){
            sendMessage(sender, Config.langData.getMessage("artifact_open_failed_no_item"), Sound.ENTITY_VILLAGER_NO);
            return true;
        }
        NBTItem nbtItem = new NBTItem(item);
        if (!nbtItem.hasKey("wuhun")){
            sendMessage(sender, Config.langData.getMessage("artifact_open_failed_no_item"), Sound.ENTITY_VILLAGER_NO);
            return true;
        }

        // Ops who pass "admin" first run WhJxAPI.ForgeWuHunJueXing on the held item, and the GUI
        // still opens afterwards.
        if (args.length==1 && args[0].equalsIgnoreCase("admin") && sender.isOp()){
            WhJxAPI.ForgeWuHunJueXing(p,item);
        }

        AwakenGui.OpenGui(p,item);
        // Always true, so Bukkit never prints the command's usage text.
        return true;
    }
    public static SwordAwaken inst() {
        return instance;
    }

    /**
     * 发送一条带前缀的消息
     *
     * @param sender  接受消息的人(玩家or控制台)
     * @param message 要发送的消息
     */
    public static void sendMessage(CommandSender sender, String message) {
        String prefix = Config.langData.getMessage("prefix");

            // 检查是控制台还是玩家
            if (sender instanceof Player) {
                Player player = (Player) sender;
                player.sendMessage(prefix + message);
            } else {
                sender.sendMessage(prefix + message);
            }

    }
    /**
     * 发送一条带前缀和音效的消息
     *
     * @param sender  接受消息的人(玩家or控制台)
     * @param message 要发送的消息
     * @param sound   要发送的音效
     */
    public static void sendMessage(final CommandSender sender, final String message, final Sound sound) {
        String prefix = Config.langData.getMessage("prefix");

        if (sender instanceof Player) {
            Player player = (Player) sender;
            player.sendMessage(prefix+message);
            // The sound plays at volume 0.5 and pitch 1.2 at the player's own location; console
            // senders get only the text.
            player.playSound(player.getLocation(), sound, 0.5f, 1.2f);
        } else {
            sender.sendMessage(prefix+message);
        }

    }
}
