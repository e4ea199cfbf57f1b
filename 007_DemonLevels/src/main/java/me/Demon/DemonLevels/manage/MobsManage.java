/*
 * Parses one mob's kill-experience entry under MobKillExp into either a fixed value or a min~max
 * range. getExp then hands out experience per kill, rolling a fresh random value in the range on
 * each call when a range was configured.
 */
package me.Demon.DemonLevels.manage;

import me.Demon.DemonLevels.Main;
import me.Demon.DemonLevels.util.ConvertUtil;
import me.Demon.DemonLevels.util.RandomUtil;

import org.bukkit.configuration.file.FileConfiguration;

public class MobsManage {

    private String mmKey;
    private int minExp;
    private int maxExp;
    private boolean randomModel = false;

    public MobsManage(String mmKey,FileConfiguration yml) {
        this.mmKey = mmKey;
        String expString = yml.getString("MobKillExp." + mmKey);
        // A value like "10~20" gives min 10, max 20 and random mode; any part that fails to parse
        // becomes 1 through ConvertUtil.
        if (expString.contains("~") ) {
            String[] strings = expString.split("~");
            minExp = ConvertUtil.convertInt(strings[0]);
            maxExp = ConvertUtil.convertInt(strings[1]);
            randomModel = true;
        }else {
            minExp = ConvertUtil.convertInt(expString);
            maxExp = ConvertUtil.convertInt(expString);
        }

        if (Main.Debug) {
            System.out.println("[调试 - 等级] MM生物: " + mmKey + "   Min: " + minExp + "  Max: " + maxExp);
        }
    }

    public String getMmKey() {
        return mmKey;
    }

    public int getExp() {
        if (randomModel){
            return RandomUtil.getRandomInt(minExp,maxExp);
        }
        return maxExp;
    }

}
