/*
 * Handles clicks in the level-reward chest menu and grants one-time rewards tied to experience
 * levels. onclick cancels every click in that menu, maps the clicked raw slot to a required level
 * and reward key, and hands them to To_SendReward. To_SendReward checks join age, level, earlier
 * claims and the daily name/IP limits. It then records the claim, runs the commands configured in
 * Reward.yml and finally fires LevelRewardReceiveEvent. Claim history lives under ExpUpData.<name>
 * and daily limits under LimitIP, both in the plugin config that Main and RewardAPI also use.
 */
package me.Demon.DemonLevelReward.Listener;

import com.velvinix.aurechargedata.api.RechargeAPI;
import com.velvinix.aurechargedata.util.TimeType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.Demon.DemonLevelReward.Event.LevelRewardReceiveEvent;
import me.Demon.DemonLevelReward.Main;
import me.Demon.DemonLevelReward.RewardAPI;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class ExpUp_Event implements Listener {

    @EventHandler
    public void onclick(InventoryClickEvent e) {
        Player p = (Player) e.getWhoClicked();
        if (e.getInventory() != null) {
            // The menu is recognised only by its exact title (case-insensitive), so renaming the
            // menu in ExpUp_Gui must be matched here.
            if ("萌新训练营 - 助力萌新冲击封号斗魂".equalsIgnoreCase(e.getInventory().getTitle())) {
                e.setCancelled(true);
                // Each slot maps to one level, and the reward key is "expup_" plus that level,
                // e.g. slot 12 gives level 35 and key expup_35.
                if (e.getRawSlot() == 10) {
                    int level = 15;
                    To_SendReward(p, level, "expup_" + level);
                }

                if (e.getRawSlot() == 11) {
                    int level = 25;
                    To_SendReward(p, level, "expup_" + level);
                }

                if (e.getRawSlot() == 12) {
                    int level = 35;
                    To_SendReward(p, level, "expup_" + level);
                }

                if (e.getRawSlot() == 13) {
                    int level = 45;
                    To_SendReward(p, level, "expup_" + level);
                }

                if (e.getRawSlot() == 14) {
                    int level = 55;
                    To_SendReward(p, level, "expup_" + level);
                }

                if (e.getRawSlot() == 15) {
                    int level = 65;
                    To_SendReward(p, level, "expup_" + level);
                }

                if (e.getRawSlot() == 16) {
                    int level = 75;
                    To_SendReward(p, level, "expup_" + level);
                }

                if (e.getRawSlot() == 20) {
                    int level = 80;
                    To_SendReward(p, level, "expup_" + level);
                }

                if (e.getRawSlot() == 22) {
                    int level = 85;
                    To_SendReward(p, level, "expup_" + level);
                }

                if (e.getRawSlot() == 24) {
                    int level = 90;
                    To_SendReward(p, level, "expup_" + level);
                }

                // Slot 4 also needs level 80 but uses the key expup_kejin. It first requires an
                // annual recharge total of at least 1288; e.g. a total of 1000 only reports the
                // amount and stops.
                if (e.getRawSlot() == 4) {
                    int level = 80;
                    int recharge = RechargeAPI.getRechargeData(p.getName(), TimeType.ANNUAL);
                    if (recharge < 1288) {
                        p.sendMessage(Main.prefix + "当前已累积充值 §b§l" + recharge + "软妹币");
                        return;
                    }
                    To_SendReward(p, level, "expup_kejin");
                }
            }
        }
    }

    /**
     * Checks run in a fixed order and the first failure sends a message and returns. The inventory
     * is closed and a click sound is played before any check, so both happen even when the claim
     * is refused.
     */
    public static void To_SendReward(Player p, int level, String levelKey) {
        p.closeInventory();
        p.playSound(p.getLocation(), Sound.BLOCK_COMPARATOR_CLICK, 1, 1);
        // Names in the whitelist skip the join-age check entirely.
        if (!Main.whitelist_List.contains(p.getName()) && isJoinTimeExpired(p)) {
            long s_current = System.currentTimeMillis() - p.getFirstPlayed();
            // Integer division truncates at each step; e.g. 5,000,000,000 ms gives 57 days.
            long dayPassed = s_current / 1000 / 60 / 60 / 24;
            p.sendMessage(Main.prefix + "您已加入本服§e[" + dayPassed + "天]§a已失去萌新器师资格。");
            return;
        }

        if (p.getLevel() < level) {
            p.sendMessage(Main.prefix + "你还没有达到领取等级，加油升级吧！");
            return;
        }

        // A key already in the player's history blocks a second claim of the same reward.
        if (getHasReward(p.getName()).contains(levelKey)) {
            p.sendMessage(Main.prefix + "你已经领取过该奖励，请继续升级吧！");
            return;
        }

        // Name and IP are checked against today's LimitIP entries, which resetDayData clears when
        // the date changes.
        if (RewardAPI.isLimitName(p.getName())) {
            p.sendMessage(Main.prefix + "今天已经领取过萌新助力宝箱,请明天再来吧！#1");
            return;
        }

        if (RewardAPI.isLimitIP(p.getAddress().getHostString())) {
            p.sendMessage(Main.prefix + "今天已经领取过萌新助力宝箱,请明天再来吧！#2");
            return;
        }

        // Only rewards of level 40 or more are written to LimitIP, so lower rewards never count
        // toward the daily limit.
        if (level >= 40) {
            RewardAPI.setLimitIp(p.getName(), p.getAddress().getHostString());
        }

        // The new key is put first, ahead of the stored history. setHasReward saves the whole
        // config, which also writes the LimitIP entry that setLimitIp left unsaved.
        List<String> list = new ArrayList<String>();
        list.add(levelKey);
        list.addAll(getHasReward(p.getName()));
        setHasReward(p.getName(), list);

        List<String> list_commands = getRewardCommand(levelKey);
        // Lines starting with "msg:" are sent to the player with & turned into § colour codes.
        // Every other line runs as a console command with %p% replaced by the player name. An
        // empty list grants nothing, but the sound and event still follow.
        for (String command : list_commands) {
            if (command.startsWith("msg:")) {
                p.sendMessage(command.replace("msg:", "").replace("&", "§"));
                continue;
            }
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%p%", p.getName()));
        }
        p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1);

        //触发资格领取事件
        LevelRewardReceiveEvent event = new LevelRewardReceiveEvent(p, levelKey, level);
        // Fired last, so listeners only see claims that are already recorded.
        Bukkit.getPluginManager().callEvent(event);
    }

    /**
     * 获取奖励内容命令
     */
    public static List<String> getRewardCommand(String levelkey) {
        // Reads ExpUpCommands.<key> from Reward.yml, which is loaded once when Main is
        // initialised. A missing key yields an empty list.
        FileConfiguration yml = Main.RewardG;
        return yml.getStringList("ExpUpCommands." + levelkey);
    }

    /**
     * 获取领取记录
     */
    public static List<String> getHasReward(String playName) {
        // Keyed by the exact player name; a missing entry yields an empty list.
        FileConfiguration yml = Main.plugin.getConfig();
        return yml.getStringList("ExpUpData." + playName);
    }

    /**
     * 上报领取记录
     */
    public static void setHasReward(String playName, List<String> list) {
        // Each call writes the full plugin config to disk.
        FileConfiguration yml = Main.plugin.getConfig();
        yml.set("ExpUpData." + playName, list);
        Main.plugin.saveConfig();
    }

    /**
     * 玩家入服时间是否过期，过期返回true,没过期,false
     */
    public static boolean isJoinTimeExpired(Player p) {
        // 入服至今的毫秒数
        long s_current = System.currentTimeMillis() - p.getFirstPlayed();
        //计算差多少天
        long dayPassed = s_current / 1000 / 60 / 60 / 24;
        // Uses the same truncated day count as To_SendReward with a strict comparison: with a
        // limit of 60, day 60 still qualifies and day 61 does not.
        return dayPassed > Main.Limit_Day;
    }

    /**
     * 获取玩家入服时间
     */
    public static String getPlayerJoin(Player p) {
        // Formats the first-join time as a year-month-day date in the server's default time zone.
        long join_long = p.getFirstPlayed();
        Date date = new Date(join_long);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(date);
    }

    /**
     * Same date format as getPlayerJoin, applied to any millisecond timestamp.
     */
    public static String getLong_Time(long millis) {
        Date date = new Date(millis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(date);
    }


}
