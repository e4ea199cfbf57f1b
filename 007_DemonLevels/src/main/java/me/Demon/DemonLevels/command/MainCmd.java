/*
 * Handles an operator-only admin command for the levelling system and suggests its arguments.
 * onCommand dispatches on the first argument and argument count: reload and save, then dexp and
 * kmob, then three-argument player edits, then look. Player edits resolve the name to a UUID
 * through PlayerManage first, then use the online Player if there is one. Experience changes go
 * through DLevelAPI, per-player data through Main.serverManage, and mob rewards through
 * Main.configYml. onTabComplete offers fixed hints chosen only by argument position.
 */
package me.Demon.DemonLevels.command;

import com.velvinix.playermanage.PlayerManage;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.Demon.DemonLevels.Main;
import me.Demon.DemonLevels.api.DLevelAPI;
import me.Demon.DemonLevels.data.PlayerData;
import me.Demon.DemonLevels.manage.ServerManage;
import me.Demon.DemonLevels.util.ConvertUtil;
import me.Demon.DemonPlugin.DemonAPI;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;

public class MainCmd implements CommandExecutor, TabCompleter {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Non-operators get true with no reply, so they see neither a message nor the usage text.
        if (!sender.isOp()){
            return true;
        }
        // An empty call prints the help list; it also lets the later args[0] reads run without a
        // length check.
        if (args.length==0){
            sender.sendMessage("§r");
            sender.sendMessage("§e------- ======= §6斗魂学院等级系统 §e======= -------");
            sender.sendMessage("§2/dlevel dexp §e[倍率] §f- §2设置经验倍率");
            sender.sendMessage("§2/dlevel dexp §e[倍率] §2<HourS> §f- §2设置经验倍率");
            sender.sendMessage("§2/dlevel look §e[玩家名] §f- §2查看等级信息");
            sender.sendMessage("§2/dlevel give §e[玩家名] §2<数值> §f- §2给予游戏经验");
            sender.sendMessage("§2/dlevel take §e[玩家名] §2<数值> §f- §2扣除游戏经验");
            sender.sendMessage("§2/dlevel setlevel §e[玩家名] §2<数值> §f- §2设置游戏等级");
            sender.sendMessage("§2/dlevel settotal §e[玩家名] §2<数值> §f- §2设置游戏总经验");
            sender.sendMessage("§2/dlevel kmob §e[怪物代号] §2<min> <max> §f- §2设置怪物经验");
            sender.sendMessage("§e------- ======= §6斗魂学院等级系统 §e======= -------");
            sender.sendMessage("§r");
            return true;
        }

        // reload and save match only with exactly one argument; extra words fall through and end
        // at the final false.
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")){
            Main.plugin.reloadLoadData();
            DemonAPI.sendMessage(sender,"配置文件均已重新载入.");
            return true;
        }
        if (args.length == 1 && args[0].equalsIgnoreCase("save")){
            ServerManage serverManage = Main.serverManage;
            // Saves every cached PlayerData, which normally means players who are online, so
            // offline records are not touched here.
            for (String uuid : serverManage.getDataHashMap().keySet()) {
                PlayerData playerData = serverManage.getDataHashMap().get(uuid);
                playerData.savePlayerData();
            }
            DemonAPI.sendMessage(sender,"玩家数据已保存.");
            return true;
        }
        if (args[0].equalsIgnoreCase("dexp")){
            if (args.length >= 2){
                double multiplier = ConvertUtil.convertDouble(args[1]);
                // The default duration is 7 days in milliseconds (7 × 24 × 3,600,000).
                long time = 604800000L;
                if (args.length >= 3){
                    // A third argument is read as hours, so "2" gives 2 × 60 × 60 × 1000 =
                    // 7,200,000 ms.
                    time = ConvertUtil.convertInt(args[2]) * 60 * 60 * 1000L;
                }
                long endTime = System.currentTimeMillis() + time;
                // Multipliers below 1.1 are ignored without any reply. Otherwise every online
                // player is told the rate as a percentage, so 1.5 shows as "150.0%".
                if (multiplier >= 1.1){
                    Main.serverManage.setExpMultiplicity(multiplier, endTime);
                    for (Player p : Bukkit.getOnlinePlayers()){
                        DemonAPI.sendMessage(p, "当前经验获取倍率为: §e§l" + multiplier*100.0 + "%");
                        p.sendTitle("§d§l"+(multiplier*100.0)+"%", "§f持续时间: §a" + ConvertUtil.formatTime(time));
                        p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f);
                    }
                }
            }
            return true;
        }
        if (args[0].equalsIgnoreCase("kmob")){
            if (args.length >= 3){
                String mobName = args[1];
                int min = ConvertUtil.convertInt(args[2]);
                // With three arguments min and max are equal and the single-value setKillsExp is
                // used. Only exactly four arguments store a range, so a fifth argument also falls
                // back to the single value.
                int max = min;
                if (args.length == 4){
                    max = ConvertUtil.convertInt(args[3]);
                    Main.configYml.setKillsExp(mobName,min,max);
                    DemonAPI.sendMessage(sender, "成功设置 §6" + mobName + " §a经验掉落为: §d" + min + "§a~§d" + max);
                } else {
                    Main.configYml.setKillsExp(mobName, max);
                    DemonAPI.sendMessage(sender, "成功设置 §6" + mobName + " §a经验掉落为: §d" + max);
                }
            }
            return true;
        }

        // Every three-argument form looks up the UUID and parses args[2] as an int before choosing
        // a subcommand. An unknown subcommand here returns true silently.
        if (args.length == 3){
            String targetName = args[1];
            String targetUUID = PlayerManage.getNameToUuid(targetName);
            // PlayerManage reports an unknown name with this marker string instead of null.
            if (targetUUID.equalsIgnoreCase("无数据")) {
                DemonAPI.sendMessage(sender, "未查询到该玩家的UUID.");
                return true;
            }
            Player targetPlayer = Bukkit.getPlayer(targetName);
            int exp = ConvertUtil.convertInt(args[2]);
            if (args[0].equalsIgnoreCase("give")){
                // give, take and settotal need the target online; only setlevel can write an
                // offline record by UUID.
                if (targetPlayer == null) {
                    DemonAPI.sendMessage(sender, "目标玩家不在线.");
                    return true;
                }
                DLevelAPI.addExp(targetPlayer, exp);
                DemonAPI.sendMessage(sender, "给予 §6"+targetName+" §a经验: §d+" + exp);
            }else if (args[0].equalsIgnoreCase("take")){
                if (targetPlayer == null) {
                    DemonAPI.sendMessage(sender, "目标玩家不在线.");
                    return true;
                }
                DLevelAPI.takeExp(targetPlayer, exp);
                DemonAPI.sendMessage(sender, "扣除 §6"+targetName+" §a经验: §d-" + exp);
            }else if (args[0].equalsIgnoreCase("setlevel")){
                if (targetPlayer == null) {
                    DLevelAPI.setOffPlayerLevel(targetUUID, exp);
                    DemonAPI.sendMessage(sender, "设置 §6"+targetName+" §a等级: §dLv." + exp);
                } else {
                    DLevelAPI.setPlayerLevel(targetPlayer, exp);
                    DemonAPI.sendMessage(sender, "设置 §6" + targetName + " §a等级: §dLv." + exp);
                }
            }else if (args[0].equalsIgnoreCase("settotal")){
                if (targetPlayer == null) {
                    DemonAPI.sendMessage(sender, "目标玩家不在线.");
                    return true;
                }
                // BigInteger allows totals beyond int range. Args[2] must be a base-10 integer,
                // else the usage is shown.
                BigInteger totalExp;
                try {
                    totalExp = new BigInteger(args[2]);
                } catch (NumberFormatException e) {
                    // Returning false makes Bukkit print the command's usage text from the plugin
                    // description.
                    return false;
                }
                DLevelAPI.setTotalExp(targetPlayer, totalExp);
                DemonAPI.sendMessage(sender, "设置 §6"+targetName+" §a总经验: §d" + totalExp.toString());
            }
            return true;
        }else if (args.length == 2 && args[0].equalsIgnoreCase("look")){
            String targetName = args[1];
            String targetUUID = PlayerManage.getNameToUuid(targetName);
            if (targetUUID.equalsIgnoreCase("无数据")) {
                DemonAPI.sendMessage(sender, "未查询到该玩家的UUID.");
                return true;
            }
            Player targetPlayer = Bukkit.getPlayer(targetName);
            if (targetPlayer == null){
                PlayerData playerData = new PlayerData(targetUUID);
                DemonAPI.sendMessage(sender,"玩家 §e"+targetName+" §a的等级信息:");
                int level = playerData.getLevel();
                sender.sendMessage("§f- §a等级: §dLv."+level);
                // The experience line shows progress as current exp over the amount that DLevelAPI
                // says the current level needs.
                sender.sendMessage("§f- §a经验: §d"+playerData.getExp().toString() + "§a/§d"+DLevelAPI.getLevelNeedExp(level));
                sender.sendMessage("§f- §a等级: §d"+playerData.getTotalExp().toString());
            } else {
                PlayerData playerData = Main.serverManage.getPlayerData(targetUUID);
                DemonAPI.sendMessage(sender,"玩家 §e"+targetName+" §a的等级信息:");
                int level = playerData.getLevel();
                sender.sendMessage("§f- §a等级: §dLv."+level);
                sender.sendMessage("§f- §a经验: §d"+playerData.getExp().toString() + "§a/§d"+DLevelAPI.getLevelNeedExp(level));
                sender.sendMessage("§f- §a等级: §d"+playerData.getTotalExp().toString());
            }
            return true;
        }

        // Any other shape of input, such as an unknown one-word subcommand, returns false so the
        // usage text is shown.
        return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // Suggestions are not filtered by what has been typed; the client narrows them itself.
        List<String> completions = new ArrayList<>();
        if (args.length==1){
            completions.add("dexp");
            completions.add("look");
            completions.add("give");
            completions.add("take");
            completions.add("setlevel");
            completions.add("settotal");
            completions.add("kmob");
        } else if (args.length==2){
            String[] playerName = Bukkit.getOnlinePlayers().stream().map(HumanEntity::getName).toArray(String[]::new);
            completions.addAll(Arrays.asList(playerName));
        } else if (args.length==3){
            completions.add("单位小时");
            completions.add("经验");
            completions.add("最小经验");
        } else if (args.length==4){
            completions.add("最小经验");
            completions.add("最大经验");
        }
        return completions;
    }
}
