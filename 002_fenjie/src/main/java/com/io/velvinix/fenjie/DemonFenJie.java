/*
 * Main plugin class that wires one shared ResolveManage into the inventory and scheme listeners,
 * plus a DragonChannel listener, when the plugin is enabled. The static accessors let the GUI
 * classes reach that manager, for example to read their inventory titles. Any player can open the
 * salvage GUI with no arguments or with "open". Every other subcommand needs an operator: help,
 * reload, create (opens the scheme editor for the held item) and type (toggles a scheme's reward
 * mode).
 */
package com.io.velvinix.fenjie;

import com.io.velvinix.fenjie.data.SchemeData;
import com.io.velvinix.fenjie.gui.CreateGui;
import com.io.velvinix.fenjie.gui.ResolveGui;
import com.io.velvinix.fenjie.listener.ClickInventory;
import com.io.velvinix.fenjie.listener.CloseInventory;
import com.io.velvinix.fenjie.listener.CreateScheme;
import com.io.velvinix.fenjie.manage.ResolveManage;
import com.io.velvinix.fenjie.network.DragonChannel;

import me.Demon.DemonPlugin.DemonAPI;

import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class DemonFenJie extends JavaPlugin {

    private static DemonFenJie instance;
    private static ResolveManage resolveManage;

    public void onEnable() {
        // These static fields back inst() and getResolveManage(), so both return null until
        // onEnable has run.
        instance = this;
        resolveManage = new ResolveManage();
        getServer().getPluginManager().registerEvents(new ClickInventory(resolveManage), this);
        getServer().getPluginManager().registerEvents(new CloseInventory(resolveManage), this);
        getServer().getPluginManager().registerEvents(new CreateScheme(resolveManage), this);
        getServer().getPluginManager().registerEvents(new DragonChannel(), this);
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // A non-player with no arguments falls through to the op check, and then no branch
        // matches, so the method ends by returning false.
        if (args.length == 0 && sender instanceof Player) {
            new ResolveGui((Player) sender);
            return true;
        }
        if (args.length == 1 && args[0].equalsIgnoreCase("open") && sender instanceof Player) {
            new ResolveGui((Player) sender);
            return true;
        }
        // Returning true here means a non-op gets no reply at all, not even Bukkit's usage text.
        if (!sender.isOp()) {
            return true;
        }
        if (args.length == 1 && args[0].equalsIgnoreCase("help")) {
            sender.sendMessage("");
            sender.sendMessage("§e------- ======= §6分解系统 §e======= -------");
            sender.sendMessage("§2/fenjie §f- §2打开分解台");
            sender.sendMessage("§2/fenjie create §f- §2设置分解方案");
            sender.sendMessage("§2/fenjie type §f- §2设置奖励类型");
            sender.sendMessage("§e------- ======= §6分解系统  §e======= -------");
            sender.sendMessage("");
            return true;
        }
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            resolveManage.reloadResolveData();
            sender.sendMessage("配置文件已重载.");
            return true;
        }
        // The scheme key comes from the item in the main hand, and a null key ends the command
        // silently. A non-null key with no stored scheme still opens the editor, which CreateGui
        // shows empty.
        if (args.length == 1 && args[0].equalsIgnoreCase("create") && sender instanceof Player) {
            Player player = (Player) sender;
            ItemStack item = player.getInventory().getItemInMainHand();
            if (resolveManage.itemConvertSchemeKey(item) == null) {
                return true;
            }
            String schemeKey = resolveManage.itemConvertSchemeKey(item);
            new CreateGui(player, schemeKey);
            return true;
        }
        // Any case of "random" switches to "ALL", and every other value, including "ALL", switches
        // to "Random". For example, stored "Random" becomes "ALL", and a second run turns it back
        // into "Random". setRewardType writes the change to the scheme file at once.
        if (args.length == 1 && args[0].equalsIgnoreCase("type") && sender.isOp() && sender instanceof Player) {
            Player p = (Player) sender;
            ItemStack item = p.getInventory().getItemInMainHand();
            if (resolveManage.isResolveScheme(item)) {
                SchemeData schemeData = resolveManage.getResolveScheme(item);
                String rewardType = schemeData.getRewardType();
                if (rewardType.equalsIgnoreCase("random")) {
                    schemeData.setRewardType("ALL");
                    DemonAPI.sendMessage(sender, "分解奖励模式已切换: §e§lALL" , Sound.ENTITY_EXPERIENCE_ORB_PICKUP);
                } else {
                    schemeData.setRewardType("Random");
                    DemonAPI.sendMessage(sender, "分解奖励模式已切换: §e§lRandom", Sound.ENTITY_EXPERIENCE_ORB_PICKUP);
                }
            } else {
                DemonAPI.sendMessage(sender, "设置失败，分解方案不存在。", Sound.ENTITY_BLAZE_DEATH);
            }
            return true;
        }
        // Unmatched arguments return false, so Bukkit shows the command's usage message.
        return false;
    }

    public static DemonFenJie inst() {
        return instance;
    }

    public static ResolveManage getResolveManage() {
        return resolveManage;
    }
}
