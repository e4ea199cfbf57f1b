/*
 * Holds one purchasable entry read from QxSettings.<key> in Main.QuxieG: its price type and
 * amount, the lore line that identifies it, and its display item. Helpers label the price and test
 * whether a player can pay it.
 */
package me.Demon.DemonHunHuanSX.Util;

import me.Demon.DemonHunHuanSX.Main;
import me.Demon.DemonPlugin.DemonAPI;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class QuXieData {
    private String hhKey;
    private String type;
    private int money;
    private String KeyLore;
    private ItemStack showItem;
    public QuXieData(String hhKey){
        String prefix="QxSettings."+hhKey+".";
        FileConfiguration yml=Main.QuxieG;
        this.hhKey=hhKey;
        this.type=yml.getString(prefix+"type");
        this.money=yml.getInt(prefix+"money");
        this.KeyLore=DemonAPI.replaceColorString(yml.getString(prefix+"keyLore"));
        this.showItem=yml.getItemStack(prefix+".displayItem");
    }
    public String getHhKey() {
        return hhKey;
    }
    public boolean isWhCheckMeteLore(String wh_lore) {
        // The comparison against the colored keyLore ignores case.
        if(wh_lore.equalsIgnoreCase(KeyLore)){
            return true;
        }
        return false;
    }
    public String getPriceShow() {
        // points and coins get their own labels, and any other type, including money, gets the
        // last one.
        if(type.equalsIgnoreCase("points")){
            return "§d"+money+"点券";
        }else if(type.equalsIgnoreCase("coins")){
            return"§b"+money+"软妹币";
        }
        return "§6"+money+"金币";
    }
    public int getMoney() {
        return money;
    }
    /**
     * Only the money and points types are checked against the player; coins or any other type
     * always gives false.
     */
    public boolean isMoney(Player player) {
        if(type.equalsIgnoreCase("money")){
            if(DemonAPI.hasMoney(player,money)){
                return true;
            }else{
                return false;
            }
        }else if(type.equalsIgnoreCase("points")){
            if(DemonAPI.hasPoints(player,money)){
                return true;
            }
            return false;
        }
        return false;
    }
    public String getKeyLore() {
        return KeyLore;
    }
    public ItemStack getShowItem() {
        return showItem;
    }
}
