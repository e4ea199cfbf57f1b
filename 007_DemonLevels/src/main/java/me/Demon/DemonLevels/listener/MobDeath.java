/*
 * Gives exp when a player kills a MythicMobs mob that has a MobsManage entry in configYml. Base
 * exp is scaled by the server multiplier, which is reset to 1.0 here once its time has run out,
 * and by the killer's "经验加成" attribute percentage. With no qualifying team, the killer gets
 * everything. In a team of two or more with sharing switched on, the total can be raised by the
 * owner's VIP level and is split evenly among members close enough to the kill, with a
 * ShareExpEvent fired for each receiver. experienceGainTips shows the result on the action bar.
 */
package me.Demon.DemonLevels.listener;

import io.lumine.xikage.mythicmobs.api.bukkit.events.MythicMobDeathEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.Demon.DemonLevels.Main;
import me.Demon.DemonLevels.api.DLevelAPI;
import me.Demon.DemonLevels.data.PlayerData;
import me.Demon.DemonLevels.event.ShareExpEvent;
import me.Demon.DemonLevels.manage.MobsManage;
import me.Demon.DemonPlugin.DemonAPI;
import me.Demon.DemonTeam.DTeamAPI;
import me.Demon.DemonTeam.TeamData;
import me.Demon.DemonVipSystem.DvipAPI;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.serverct.ersha.jd.AttributeAPI;

public class MobDeath implements Listener {

    @EventHandler
    public void onkillDropExp(MythicMobDeathEvent e) {
        LivingEntity killer = e.getKiller();
        // A null or non-player killer fails instanceof, so no exp is given.
        if (!(killer instanceof Player)) return;
        String MMKey = e.getMob().getType().getInternalName();

        // Mob types with no MobsManage entry give no exp.
        if (Main.configYml.getMobsManage(MMKey) == null) {
            return;
        }

        MobsManage mobsManage = Main.configYml.getMobsManage(MMKey);
        double serverDouble = Main.serverManage.getExpMultiplicity();

        // 经验倍率
        if (serverDouble >= 1.1 && Main.serverManage.isExpMultipleTimeOver()) {
            // The reset happens lazily on the next kill, and only while the multiplier is at least
            // 1.1; every online player is told that it ended.
            Main.serverManage.setExpMultiplicity(1.0 , System.currentTimeMillis());
            System.out.println("[调试 - 等级] 经验倍率已恢复默认1.0");
            serverDouble = 1.0;
            for (Player p : Bukkit.getOnlinePlayers()) {
                DemonAPI.sendMessage(p , "经验倍率加成已结束！已经恢复默认倍率。");
                p.playSound(p.getLocation() , Sound.ENTITY_EXPERIENCE_ORB_PICKUP , 1 , 1);
            }
        }

        // 武魂属性加成
        double att_expAddition = 1;
        Player p = ((Player) killer).getPlayer();
        String playerName = p.getName();
        if (AttributeAPI.getAttrData(p) != null && AttributeAPI.getAttrData(p).getAttributeValue().get("经验加成") != null) {
            // The attribute is a percentage; a value of 20 gives a factor of 1.2.
            att_expAddition = 1 + (AttributeAPI.getAttrData(p).getAttributeValue().get("经验加成") / 100);
        }

        // Worked example: mob exp 100, multiplier 1.5 and factor 1.2 give 180, with any fraction
        // cut off by the int cast.
        int exp = (int) (mobsManage.getExp() * serverDouble * att_expAddition);
        // Bonuses are added for display, not multiplied: 1.5 + 0.2 shows as 70%.
        double magnificationDisplay = serverDouble + att_expAddition - 2;

        // teamMap holds at most the killer's own team, mapped to the unshared exp.
        boolean isTeamExit = false;
        Map<TeamData , Double> teamMap = new HashMap<>();
        if (DTeamAPI.isPlayerExistTeam(playerName)) {
            TeamData teamData = DTeamAPI.getPlayerTeam(playerName);
            // A team of one, or one with sharing off, falls through to the solo path.
            if (teamData.getMemberList().size() >= 2 && teamData.isExpButt()) {
                teamMap.put(teamData , (double) exp);
                isTeamExit = true;
            }
        }

        if ( ! isTeamExit) {
            // At the default multiplier of 1.0 with no bonus this is 0, so no percentage tag is shown.
            int magnificationDisplayPercent = (int) (magnificationDisplay * 100);
            // Exp is added before the tips are shown, so the action bar shows the updated level
            // and exp.
            DLevelAPI.addExp(p , exp);
            experienceGainTips(p , exp , magnificationDisplayPercent);

            if (magnificationDisplayPercent >= 1) {
                p.sendMessage("§f[§e提示§f] §7你的经验增加了§6" + exp + "§7! [§a+" + magnificationDisplayPercent + "%§7]");
            }else {
                p.sendMessage("§f[§e提示§f] §7你的经验增加了§6" + exp + "§7!");
            }
        }else {
            for (TeamData teamData : teamMap.keySet()) {
                Player owner = teamData.getOwner_Player();
                List<String> memberList = teamData.getMemberList();
                double teamExp = teamMap.get(teamData);

                if (memberList.size() >= 2) {
                    double teamAddonExp = 1;

                    // VIP bonus comes from the online owner's level: 4 gives 1.05 up to 8 or more
                    // giving 1.3; below 4, or with the owner offline, stays 1.
                    if (owner != null && Main.serverManage.isLinkDemonVipSystem()) {
                        int vip_level = DvipAPI.getLevel(owner.getName());
                        if (vip_level >= 8) {
                            teamAddonExp = 1.3;
                        } else if (vip_level >= 7) {
                            teamAddonExp = 1.2;
                        } else if (vip_level >= 6) {
                            teamAddonExp = 1.15;
                        } else if (vip_level >= 5) {
                            teamAddonExp = 1.1;
                        } else if (vip_level >= 4) {
                            teamAddonExp = 1.05;
                        }
                        // The VIP bonus also raises the displayed percentage; for example,
                        // multiplier 1.0, no attribute and VIP level 6 show 15%.
                        magnificationDisplay += teamAddonExp - 1.0;
                    }

                    // For example, 180 base exp at VIP level 6 becomes 207.
                    teamExp = teamExp * teamAddonExp;
                }
                // Online members in either listed world always count; anyone else must be in the
                // killer's world within 50 blocks, which includes the killer at distance 0.
                List<String> playerList = new ArrayList<>();
                for (String memberName : memberList) {
                    Player teamPlayer = Bukkit.getPlayer(memberName);
                    if (teamPlayer != null && teamPlayer.isOnline()) {
                        String locationWorld = teamPlayer.getWorld().getName();

                        if (supportedDirectness(locationWorld)) {
                            playerList.add(memberName);
                            continue;
                        }

                        if (p.getWorld().equals(teamPlayer.getWorld())) {
                            double distance = p.getLocation().distance(teamPlayer.getLocation());
                            if (distance <= 50) {
                                playerList.add(memberName);
                            }
                        }
                    }
                }

                int magnificationDisplayPercent = (int) (magnificationDisplay * 100);
                for (String memberName : memberList) {
                    Player player = Bukkit.getPlayer(memberName);
                    // Members who are not online get neither exp nor a message.
                    if (player == null) {
                        continue;
                    }

                    if ( ! playerList.contains(memberName)) {
                        player.sendMessage("§f[§e提示§f] §7由于距离过远,组队经验共享失败.");
                        continue;
                    }

                    // Division uses the receiver count, not the team size, and truncates; 207
                    // among 3 receivers gives 69 each. The list is never empty here, because this
                    // member is in it.
                    int shareExperience = (int) (teamExp / playerList.size());
                    DLevelAPI.addExp(player,  shareExperience);
                    experienceGainTips(player , shareExperience , magnificationDisplayPercent);

                    if (magnificationDisplayPercent >= 1) {
                        player.sendMessage("§f[§e提示§f] §7队伍经验分享你获得了§6" + shareExperience +
                                "§7! [§a+" + magnificationDisplayPercent + "%§7]");
                    }else {
                        player.sendMessage("§f[§c消息§f] §7队伍经验分享你获得了 §d§l+" + shareExperience);
                    }

                    // Fired after the exp is added, once for each receiver, with the full receiver
                    // list.
                    ShareExpEvent share_event = new ShareExpEvent(player , shareExperience , playerList);
                    Bukkit.getPluginManager().callEvent(share_event);

                }
            }
        }
    }

    // 显示经验获取提示部分
    public static void experienceGainTips(Player p, int exp , int magnificationDisplayPercent) {
        String playName = "§8§l[ §b" + p.getName() + " §8§l]";
        // Level and exp are read after addExp, and the needed exp comes from DLevelAPI for the
        // current level.
        PlayerData playerData = Main.serverManage.getPlayerData(p.getUniqueId().toString());

        String nowexp = "§8§l[ §e§lLv." + playerData.getLevel() + "  §c§l" +
                playerData.getExp().toString() + "§f§l/" + "§a§l" + DLevelAPI.getLevelNeedExp(playerData.getLevel()).toString() +
                " §8§l]";

        String addExp = "§8§l[ §d§l+" + exp + " §8§l]";
        // The doubled plus signs mark a gain that had a bonus percentage.
        if (magnificationDisplayPercent >= 1) {
            addExp = "§8§l[ §d§l++" + exp + "++ §8§l]";
        }

        String message = playName + "      " + nowexp + "      " + addExp;
        p.spigot().sendMessage(ChatMessageType.ACTION_BAR , new TextComponent(message));
        p.playSound(p.getLocation() , Sound.ENTITY_EXPERIENCE_ORB_PICKUP , 1 , 1);
    }

    /**
     * Names are matched ignoring case; these worlds skip the distance check for team sharing.
     */
    public static boolean supportedDirectness(String worldName) {
        if (worldName.equalsIgnoreCase("lrzs")) {
            return true;
        }

        if (worldName.equalsIgnoreCase("xdsl")) {
            return true;
        }

        return false;
    }

}
