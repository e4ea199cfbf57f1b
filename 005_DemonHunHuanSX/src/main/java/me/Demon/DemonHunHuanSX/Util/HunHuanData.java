/*
 * Holds one ring entry read from SxLore.<key> in the plugin's main config and answers the checks
 * made before granting it. These checks cover item matching, random chance, level, guarantee count
 * and the newcomer flag. Each check compares a number supplied by the caller with the stored
 * setting. isMengxin_butt also consults the level in the shared Main.configYml.
 */
package me.Demon.DemonHunHuanSX.Util;

import java.util.List;

import me.Demon.DemonHunHuanSX.Main;
import me.Demon.DemonPlugin.DemonAPI;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.meta.ItemMeta;

public class HunHuanData {
    private String hhKey;
    private double chance;
    private int level_need;
    private int max_amount;
    private boolean mengxin_butt;
    private boolean baodi_butt;
    private int baodi_need;
    private String hhName;
    private String hhLore;
    private String KeyLore;
    private boolean annuncement;
    private List<String> SxStats;
    public HunHuanData(String hhKey){
        String prefix="SxLore."+hhKey+".";
        FileConfiguration yml=Main.plugin.getConfig();
        this.hhKey=hhKey;
        this.chance=yml.getDouble(prefix+"chance");
        this.level_need=yml.getInt(prefix+"Level");
        // A MaxLimit of 0 or below, including a missing key, keeps the default of 10.
        this.max_amount=10;
        if(yml.getInt(prefix+"MaxLimit")>=1){
            this.max_amount=yml.getInt(prefix+"MaxLimit");
        }
        this.annuncement=yml.getBoolean(prefix+"Annuncement");
        this.mengxin_butt=yml.getBoolean(prefix+"Mengxin");
        this.baodi_butt=yml.getBoolean(prefix+"Baodi");
        this.baodi_need=yml.getInt(prefix+"BaodiAmount");
        this.hhName=DemonAPI.replaceColorString(yml.getString(prefix+"HHName"));
        this.hhLore=DemonAPI.replaceColorString(yml.getString(prefix+"HHLore"));
        this.KeyLore=DemonAPI.replaceColorString(yml.getString(prefix+"KeyLore"));
        this.SxStats=DemonAPI.replaceColorList(yml.getStringList(prefix+"SxStats"));
    }
    public String getHhKey() {
        return hhKey;
    }
    public boolean isHunHuanMeta(ItemMeta meta) {
        // The name match ignores case, but the lore line must be an exact element of the lore
        // list.
        if(meta.getDisplayName().equalsIgnoreCase(hhName)&&meta.getLore().contains(hhLore)){
            return true;
        }
        return false;
    }
    public int getMax_amount() {
        return max_amount;
    }
    public String getKeyLore() {
        return KeyLore;
    }
    public List<String> getSxStats() {
        return SxStats;
    }
    public String getHhName() {
        return hhName;
    }
    public String getHhLore() {
        return hhLore;
    }
    /**
     * The caller supplies the roll. With chance 30, a roll of 25 passes and 35 fails. Settings at
     * or above 100, or at or below 0, ignore the roll.
     */
    public boolean isChance(double newChance) {
        //100% 必得 0.00 不得
        if(this.chance>=100){return true;}
        if(this.chance<=0){return false;}
        if(this.chance>=newChance){return true;}
        return false;
    }
    public double getChance() {
        return chance;
    }
    public boolean isAnnuncement() {
        return annuncement;
    }
    public boolean isBaodi_butt() {
        return baodi_butt;
    }
    public int getBaodi_need() {
        return baodi_need;
    }
    public boolean isBaodi_Need(int player_amount) {
        //返回 - false - 包底开关开启 , 次数不够。
        if(this.isBaodi_butt()&&(player_amount<this.baodi_need)){
            return false;
        }
        return true;
    }
    public int getLevel_need() {
        return level_need;
    }
    public boolean isLevel_Need(int player_level) {
        //返回 - false - 等级没有达到。
        if(this.level_need>=1&&(player_level<this.level_need)){
            return false;
        }
        return true;
    }
    public boolean isMengxin_butt(int player_level) {
        //返回 - true - 萌新开关开启，并且玩家等级低于萌新等级。
        if(this.mengxin_butt&&(player_level<Main.configYml.getMenggxin_Level())){
            return true;
        }
        return false;
    }
}
