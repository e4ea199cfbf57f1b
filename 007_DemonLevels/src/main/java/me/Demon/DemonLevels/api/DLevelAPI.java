/*
 * Static entry points for reading and changing a player's level and experience. Per-player values
 * live in the PlayerData objects that Main.serverManage returns for a UUID string. The experience
 * needed for each level comes from formula entries in Main.configYml, which are evaluated by
 * ScriptEngineAPI. The add, take and set methods rework level and leftover experience from those
 * thresholds, save the PlayerData and schedule an update of the vanilla experience bar. Offline
 * changes are written straight into the player's YAML file.
 */
package me.Demon.DemonLevels.api;

import com.velvinix.playermanage.PlayerManage;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import me.Demon.DemonLevels.Main;
import me.Demon.DemonLevels.data.PlayerData;
import me.Demon.DemonLevels.event.ChangExpEvant;
import me.Demon.DemonLevels.event.UpLevelEvant;
import me.Demon.DemonLevels.listener.MobDeath;
import me.Demon.DemonLevels.util.ScriptEngineAPI;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.serverct.ersha.jd.AttributeAPI;

public abstract class DLevelAPI {
    //获取玩家的等级
    public static double getOffPlayer_Level(String playName){
        String uuid = PlayerManage.getNameToUuid(playName);
        // A result of 16 characters or fewer is treated as "no UUID found", and the method reports
        // level 0.
        if(uuid.length() <= 16){
            return 0D;
        }
        PlayerData playerData = Main.serverManage.getPlayerData(uuid);
        return playerData.getLevel();
    }

    //玩家获取经验
    public static BigInteger getPlayerExp(Player p){
        if(p == null){ return new BigInteger("0"); }
        String uuid = p.getUniqueId().toString();
        PlayerData playerData = Main.serverManage.getPlayerData(uuid);
        return playerData.getExp();
    }

    //玩家获取总经验
    public static BigInteger getPlayerTotalExp(Player p){
        if(p == null){ return new BigInteger("0"); }
        String uuid = p.getUniqueId().toString();
        PlayerData playerData = Main.serverManage.getPlayerData(uuid);
        return playerData.getTotalExp();
    }

    //获取玩家的等级
    public static int getPlayerLevel(Player p){
        if(p == null){ return -1; }
        String uuid = p.getUniqueId().toString();
        PlayerData playerData = Main.serverManage.getPlayerData(uuid);
        return playerData.getLevel();
    }

    //获取下一级升级所需经验
    public static BigInteger getLevelNeedExp(int level){
        // A negative level returns a large fixed requirement, so the level-up loops do not advance
        // past it.
        if(level < 0){return new BigInteger("99999999");};
        BigInteger defaultExp = new BigInteger("1000"); //默认经验
        List<Map.Entry<String, Integer>> list = Main.configYml.getLevelNeedExpFormat();
        // Entries are checked in list order, and the first one whose minimum level is at or below
        // the given level decides the formula. Entry order therefore sets precedence. If no entry
        // matches, the default of 1000 is returned.
        for (int i = 0; i < list.size(); i++) {
            int levelKey = list.get(i).getValue();
            if (level >= levelKey) {
                String expFormat = list.get(i).getKey();
                expFormat = expFormat.replace("%level%", String.valueOf(level));

                return ScriptEngineAPI.getExpFormat(expFormat);

            }
        }
        return defaultExp;
    }

    //获取玩家升级所需经验
    public static BigInteger getPlayerExpToLevel(Player p){
        if(p == null){ return new BigInteger("99999999"); }
        String uuid = p.getUniqueId().toString();
        PlayerData playerData = Main.serverManage.getPlayerData(uuid);
        return getLevelNeedExp(playerData.getLevel());
    }

    //处理经验加成显示
    public static void disguiseKillsExp(Player p, int exp){
        double serverDouble = Main.serverManage.getExpMultiplicity(); //服务器经验加成
        double att_expAddition = 1; //属性经验加成
        if(AttributeAPI.getAttrData(p) != null){
            if(AttributeAPI.getAttrData(p).getAttributeValue().get("经验加成") != null){
                att_expAddition = 1 + (AttributeAPI.getAttrData(p).getAttributeValue().get("经验加成") / 100.0);
            }
        }
        // Both bonuses multiply the gain, and the result is truncated. For example 100 exp, a
        // server multiplier of 1.5 and a 20 attribute bonus (1.2) give 180.
        exp = (int) (exp * serverDouble * att_expAddition);

        //处理附魔叠加显示
        double magnificationDisplay = serverDouble + att_expAddition - 2; //(1+1+ms.数量) - 2 = ms.数量

        //转换为百分比
        int magnificationDisplayPercent = (int) (magnificationDisplay * 100);

        //添加玩家经验
        addExp(p, exp);

        //经验获得提示
        MobDeath.experienceGainTips(p, exp, magnificationDisplayPercent);
    }

    //玩家添加经验
    public static void addExp(Player p, int exp){
        if(p == null){return;}
        if(exp <= 0){return;}

        //触发经验增加事件
        ChangExpEvant event = new ChangExpEvant(p, exp);
        // The event is fired before any data changes, with the unscaled amount that was passed in.
        Bukkit.getPluginManager().callEvent(event);

        String uuid = p.getUniqueId().toString();
        PlayerData playerData = Main.serverManage.getPlayerData(uuid);

        // 初始化添加的经验值到总经验值
        BigInteger addExp = new BigInteger(String.valueOf(exp));
        // Total experience grows by the full amount, while the per-level experience below carries
        // leftovers across level-ups.
        playerData.setTotalExp(playerData.getTotalExp().add(addExp));

        // 初始化当前等级和所需经验
        int level = playerData.getLevel();
        BigInteger needExp = getLevelNeedExp(level);

        // 将当前等级经验和添加的经验值相加
        addExp = playerData.getExp().add(addExp);

        // 检查是否可以升级
        while (addExp.compareTo(needExp) >= 0 && level >= 0) {
            addExp = addExp.subtract(needExp);
            level++;
            needExp = getLevelNeedExp(level);

            //执行升级事件
            UpLevelEvant upLevelEvant = new UpLevelEvant(p, level);
            Bukkit.getPluginManager().callEvent(upLevelEvant);
        }

        // 更新玩家的经验和等级
        playerData.setExp(addExp);
        playerData.setLevel(level);
        playerData.savePlayerData(); //记录
        //刷新玩家经验条
        updateThePlayerExperienceBar(p, playerData);
    }


    //玩家减少经验
    public static void takeExp(Player p, int exp) {
        if (p == null) { return; }
        if (exp <= 0) { return; }

        String uuid = p.getUniqueId().toString();
        PlayerData playerData = Main.serverManage.getPlayerData(uuid);

        // 初始化减少的经验值为BigInteger
        BigInteger takeExp = new BigInteger(String.valueOf(exp));

        // 减少总经验值
        BigInteger currentExp = playerData.getTotalExp();
        // Total experience never goes below zero. When it would, only what existed is removed,
        // which also limits how far the level can fall.
        if (currentExp.compareTo(takeExp) < 0) {
            // 如果总经验小于减少的经验，则总经验变为0
            playerData.setTotalExp(BigInteger.ZERO);
            takeExp = currentExp; // 重置takeExp为当前总经验
        } else {
            playerData.setTotalExp(currentExp.subtract(takeExp));
        }

        // 初始化当前等级和所需经验
        int level = playerData.getLevel();
        BigInteger needExp = getLevelNeedExp(level);

        // 减少当前等级经验
        BigInteger currentLevelExp = playerData.getExp();
        // When the current level's experience runs out, the player drops a level and is refilled
        // to one below that level's requirement. For example, level 4 with 200 exp losing 500
        // leaves 300 to remove, then level 3 at 999 (need 1000), ending at 699. Falling below
        // level 0 stops with 0 exp at level -1.
        while (takeExp.compareTo(BigInteger.ZERO) > 0 && level >= 0) {
            if (currentLevelExp.compareTo(takeExp) >= 0) {
                // 如果当前等级经验足够减少
                currentLevelExp = currentLevelExp.subtract(takeExp);
                takeExp = BigInteger.ZERO;
            } else {
                // 如果当前等级经验不足以减少
                takeExp = takeExp.subtract(currentLevelExp);
                level--;
                if (level < 0) {
                    // 如果等级降到负数，则经验重置为0
                    currentLevelExp = BigInteger.ZERO;
                    break;
                }
                needExp = getLevelNeedExp(level);
                currentLevelExp = needExp.subtract(BigInteger.ONE); // 设置经验为上一级的最大值
            }
        }

        // 更新玩家的经验和等级
        playerData.setExp(currentLevelExp);
        playerData.setLevel(level);
        playerData.savePlayerData(); //记录
        updateThePlayerExperienceBar(p, playerData);
    }



    //玩家设置总经验
    public static void setTotalExp(Player p, BigInteger exp){
        if(p == null){return;}
        String uuid = p.getUniqueId().toString();
        PlayerData playerData = Main.serverManage.getPlayerData(uuid);

        // 设置总经验值
        BigInteger totalExp = exp;
        playerData.setTotalExp(totalExp);
        int level = 1;
        BigInteger needExp = getLevelNeedExp(level);
        // 检查是否可以升级
        while (totalExp.compareTo(needExp) >= 0) {
            totalExp = totalExp.subtract(needExp);
            level++;
            needExp = getLevelNeedExp(level);
            if(level < 0){break;}
        }

        // 更新玩家的经验和等级
        playerData.setExp(totalExp);
        playerData.setLevel(level);
        //刷新玩家经验条
        updateThePlayerExperienceBar(p, playerData);
        playerData.savePlayerData(); //记录
    }

    //强制设置玩家等级
    public static void setPlayerLevel(Player p, int level){
        if(p == null){return;}
        if(level <= 0){return;}
        String uuid = p.getUniqueId().toString();
        PlayerData playerData = Main.serverManage.getPlayerData(uuid);
        //设置玩家等级
        playerData.setLevel(level);
        // Sums the requirements of levels 1 to level-1, for example need(1)+need(2) for level 3,
        // and hands the result to setTotalExp. setTotalExp recomputes the level from that total,
        // so its result replaces the level set just above.
        BigInteger totalExp = BigInteger.ZERO;
        for(int i=1; i<level; i++){
            BigInteger currentLevelNeedExp = getLevelNeedExp(i);
            totalExp = totalExp.add(currentLevelNeedExp);
        }
        setTotalExp(p, totalExp);
    }

    //设置离线玩家等级
    public static void setOffPlayerLevel(String uuid, int level){
        if(level <= 0){return;}
        BigInteger totalExp = BigInteger.ZERO;
        for(int i=1; i<level; i++){
            BigInteger currentLevelNeedExp = getLevelNeedExp(i);
            totalExp = totalExp.add(currentLevelNeedExp);
        }
        setOffPlayerTotalExp(uuid, totalExp);
    }

    //玩家操作离线玩家总经验等级
    public static void setOffPlayerTotalExp(String uuid, BigInteger exp){
        // Works on the YAML file in PlayerData named by the UUID and does not touch any PlayerData
        // held in serverManage. BigInteger values are stored as strings.
        File file = new File(Main.plugin.getDataFolder() + "/PlayerData", uuid + ".yml");
        FileConfiguration yml = YamlConfiguration.loadConfiguration(file);
        //设置总经验
        BigInteger totalExp = exp;
        yml.set("totalExp", totalExp.toString());
        int level = 1;
        BigInteger needExp = getLevelNeedExp(level);
        //检查是否可以升级
        while (totalExp.compareTo(needExp) >= 0) {
            totalExp = totalExp.subtract(needExp);
            level++;
            needExp = getLevelNeedExp(level);
            if(level < 0){break;}
        }
        yml.set("level", level);
        yml.set("exp", totalExp.toString());
        try {
            yml.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //调试
        System.out.println("[调试 - 等级保存] level = " + level + " exp = " + exp + " totalExp = " + exp);
    }


    //刷新玩家的经验条
    public static void updateThePlayerExperienceBar(Player p, PlayerData playerData){
        // Runs two ticks later on the server thread and then cancels itself. It sets the vanilla
        // level, and sets the bar to experience divided by requirement clamped to 0..1, for
        // example 250 of 1000 gives 0.25.
        new BukkitRunnable(){
            @Override
            public void run() {
                //转换单位
                int pLevel = playerData.getLevel();
                p.setLevel(pLevel);
                BigInteger playerExp = playerData.getExp();
                BigInteger needLevelExp = getLevelNeedExp(pLevel);
                // 计算当前等级所需经验和已有经验的比例
                float finalExp = playerExp.floatValue() / needLevelExp.floatValue();
                //设置玩家的经验条
                p.setExp(finalExp > 1.0F ? 1.0F : Math.max(finalExp, 0.0F));
                //执行结束
                this.cancel();
            }
        }.runTaskLater(Main.plugin, 2);
    }

    //获取称号
    public static String getRankTitle(int level){
        // Looks up the title for the given level in Data.yml through ConfigYml.
        return Main.configYml.getRankTitle(level);
    }

}
