/*
 * Serves PlaceholderAPI requests under the "dlevel" identifier by matching the requested name
 * case-insensitively and turning level, experience and server bonus data into display strings.
 * Values come from DLevelAPI, which reads the player's cached PlayerData, and from the server
 * multiplier in Main.serverManage; the progress placeholders divide current experience by the
 * experience needed for the next level. An unknown name yields an empty string.
 */
package me.Demon.DemonLevels;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import me.Demon.DemonLevels.api.DLevelAPI;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class LevelExpansion extends PlaceholderExpansion {

    /**
     * Only read for the author list and version reported to PlaceholderAPI.
     */
    private Plugin plugin;

    public LevelExpansion(Plugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean persist() { return true; }

    @Override
    public boolean canRegister() { return true; }

    @Override
    public String getAuthor() { return plugin.getDescription().getAuthors().toString(); }

    @Override
    public String getIdentifier() { return "dlevel"; }

    @Override
    public String getVersion() { return plugin.getDescription().getVersion(); }

    @Override
    public String onPlaceholderRequest(Player player, String indentifier){
        if(indentifier.equalsIgnoreCase("prefix")){
            return DLevelAPI.getRankTitle(player.getLevel());
        }
        if(indentifier.equalsIgnoreCase("expbl")){
            // Any multiplier of 1 or less shows "0.00", so only a real bonus is displayed; 1.5
            // becomes 150.0.
            if(Main.serverManage.getExpMultiplicity() <= 1){
                return "0.00";
            }
            return Main.serverManage.getExpMultiplicity() * 100 + "";
        }
        if(indentifier.equalsIgnoreCase("level")){
            return DLevelAPI.getPlayerLevel(player) + "";
        }
        if(indentifier.equalsIgnoreCase("exp")){
            return DLevelAPI.getPlayerExp(player) + "";
        }
        if(indentifier.equalsIgnoreCase("exptolevel")){
            return DLevelAPI.getPlayerExpToLevel(player) + "";
        }
        if(indentifier.equalsIgnoreCase("totalexp")){
            return DLevelAPI.getPlayerTotalExp(player) + "";
        }
        //进度条
        if(indentifier.equalsIgnoreCase("upexp")){
            BigInteger exp = DLevelAPI.getPlayerExp(player);
            BigInteger upExp = (DLevelAPI.getPlayerExpToLevel(player));
            BigDecimal expDecimal = new BigDecimal(exp);
            BigDecimal upExpDecimal = new BigDecimal(upExp);
            // The quotient is rounded to two decimals before scaling, so progress moves in whole
            // percents: 250 of 1000 gives 0.25 and then 25.00, and 1 of 3 gives 0.33 and then
            // 33.00.
            BigDecimal percentage = expDecimal.divide(upExpDecimal, 2, RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(100));
            return String.format("%.1f", percentage);
        }
        //进度百分比
        if(indentifier.equalsIgnoreCase("baifenbi")){
            BigInteger exp = DLevelAPI.getPlayerExp(player);
            BigInteger upExp = (DLevelAPI.getPlayerExpToLevel(player));
            BigDecimal expDecimal = new BigDecimal(exp);
            BigDecimal upExpDecimal = new BigDecimal(upExp);
            BigDecimal percentage = expDecimal.divide(upExpDecimal, 2, RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(100));
            // Same figure as "upexp" but printed with three decimals, for example "25.000".
            return String.format("%.3f", percentage);
        }
        //升级进度
        if(indentifier.equalsIgnoreCase("up")){
            int level = DLevelAPI.getPlayerLevel(player);
            BigInteger upexp = DLevelAPI.getLevelNeedExp(level);
            BigInteger playerExp = DLevelAPI.getPlayerExp(player);
            BigInteger remainingExp = upexp.subtract(playerExp);
            // Values of ten million or more are shown in millions with an "m" suffix, for example
            // 25,000,000 becomes 25 and "25m". Values from one million up are shown in units of
            // ten thousand with a "w" suffix, for example 3,500,000 becomes 350 and "350w".
            // Integer division drops any fraction first.
            int exp = remainingExp.intValue();
            if (exp >= 10000000) {
                exp = exp / 1000000;
                return new DecimalFormat(",###.#").format(exp) + "m";
            } else if (exp >= 1000000) {
                exp = exp / 10000;
                return new DecimalFormat(",###.#").format(exp) + "w";
            } else {
                // Below one million the exact remainder is printed with grouping, for example
                // 12345 becomes "12,345".
                return new DecimalFormat(",###.##").format(remainingExp);
            }
        }
        //显示经验加成
        if(indentifier.equalsIgnoreCase("dexp")){
            return String.format("%.1f", Main.serverManage.getExpMultiplicity() * 100) + "%";
        }
        return "";
    }
}
