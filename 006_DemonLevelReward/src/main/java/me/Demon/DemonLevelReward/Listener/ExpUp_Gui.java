/*
 * Builds and opens a 27-slot chest inventory of reward chests for one player. Border items fill
 * the outer columns, ten level chests (15 to 90) fill the middle, and one top-center chest shows
 * the player's annual recharge total. Each chest icon is cloned from the ItemKuG config under
 * "Items.<key>", or is stone if nothing is stored there. It then gets a title and a lore that
 * wraps the stored lore between separator lines. After the inventory opens, a player whose join
 * time ExpUp_Event reports as not expired is told when that status ends.
 */
package me.Demon.DemonLevelReward.Listener;

import com.velvinix.aurechargedata.api.RechargeAPI;
import com.velvinix.aurechargedata.util.TimeType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.Demon.DemonLevelReward.Main;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ExpUp_Gui implements Listener {

    public static void OpenGui(Player p) {
        Inventory inv = Bukkit.createInventory(null, 27, "萌新训练营 - 助力萌新冲击封号斗魂");
        // Slots 0, 8, 9, 17, 18 and 26 are the first and last slot of each of the three 9-slot
        // rows.
        for (int i : new int[]{0,8,9,17,18,26}){
            inv.setItem(i,glass(15,"§8#欢迎加入"));
        }

        //显示宝箱 将宝箱加入inventory
        String join_time = ExpUp_Event.getPlayerJoin(p);
        // Levels 15 to 75 fill row two (slots 10 to 16), and 80, 85 and 90 sit in row three at
        // slots 20, 22 and 24. Each key suffix matches the level in the title.
        inv.setItem(10, show_mengxin(p ,join_time,"expup_15",15));
        inv.setItem(11, show_mengxin(p ,join_time,"expup_25",25));
        inv.setItem(12, show_mengxin(p ,join_time,"expup_35",35));
        inv.setItem(13, show_mengxin(p ,join_time,"expup_45",45));
        inv.setItem(14, show_mengxin(p ,join_time,"expup_55",55));
        inv.setItem(15, show_mengxin(p ,join_time,"expup_65",65));
        inv.setItem(16, show_mengxin(p ,join_time,"expup_75",75));
        inv.setItem(20, show_mengxin(p ,join_time,"expup_80",80));
        inv.setItem(22, show_mengxin(p ,join_time,"expup_85",85));
        inv.setItem(24, show_mengxin(p ,join_time,"expup_90",90));
        // The title number comes from the level argument, not the key, so key "expup_10" is shown
        // as 80.
        inv.setItem(4,show_kejin(p  ,"expup_10",80));
        p.openInventory(inv);
        if (!ExpUp_Event.isJoinTimeExpired(p)){
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(p.getFirstPlayed());
            // The end date is first-played time plus Main.Limit_Day days; a Limit_Day of 7 shows a
            // moment exactly one week after first join.
            calendar.add(Calendar.DAY_OF_YEAR, Main.Limit_Day);
            p.sendMessage(Main.prefix+"您将在§e["+ExpUp_Event.getLong_Time(calendar.getTimeInMillis())+"]§a后失去萌新资格.");
        }
    }



    /**
     * The lore is built as fixed header lines, then any stored lore, then a footer. The level only
     * labels the title and is not compared with the player's level here.
     */
    public static ItemStack show_mengxin(Player p ,String join_time,String key,int level) {
        ItemStack item = getItemsKu(key);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("§e萌新助力宝箱 §7[§b"+level+"§7]");

        List<String> lore = new ArrayList<String>();
        lore.add("§A§L✔§7点击领取奖励");
        lore.add("§A§L★§7玩家名称: §d"+p.getName());
        lore.add("§a§l★§7加入时间: §e"+join_time);
        lore.add("§c§l★§7当前等级: §dLv."+p.getLevel());
        lore.add("§7§l★§7奖励如下:");
        lore.add("§7---------------------");
        // getLore returns null when the stored item has no lore; in that case the two separators
        // end up next to each other.
        if (meta.getLore() != null) {
            lore.addAll(meta.getLore());
        }
        lore.add("§7---------------------");
        lore.add("§6PS:领取前请确认背包空间是否充足!");
        meta.setLore(lore);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        item.setItemMeta(meta);
        return item;
    }

    public static ItemStack show_kejin(Player p ,String key,int level) {
        ItemStack item = getItemsKu(key);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("§e土豪助力宝箱 §7[§b"+level+"§7]");

        List<String> lore = new ArrayList<String>();
        lore.add("§A§L✔§7点击领取奖励");
        lore.add("§A§L★§7玩家名称: §d"+p.getName());
        lore.add("§c§l★§7累计充值: §b1288软妹币");
        // The total is fetched by player name each time the icon is built, so it reflects the
        // value when the inventory is opened.
        lore.add("§e§l★§7当前累计: §b"+RechargeAPI.getRechargeData(p.getName(), TimeType.ANNUAL)+"软妹币");
        lore.add("§7§l★§7奖励如下:");
        lore.add("§7---------------------");
        if (meta.getLore() != null) {
            lore.addAll(meta.getLore());
        }
        lore.add("§7---------------------");
        lore.add("§6PS:领取前请确认背包空间是否充足!");
        meta.setLore(lore);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        item.setItemMeta(meta);
        return item;
    }

    public static ItemStack glass(int data, String name) {
        ItemStack item = new ItemStack(160, 1,(short)data);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }

    public static ItemStack BackBook() {
        ItemStack item = new ItemStack(Material.BOOK);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("§a§l返回上一页");
        List<String> lore = new ArrayList<String>();
        lore.add("§7§l★§7点击返回导航页面");
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    public static ItemStack getItemsKu(String s) {
        ItemStack item = new ItemStack(Material.STONE);
        // The path is checked as a string first; the item is then cloned so that editing its meta
        // does not change the item held in the config.
        if (Main.ItemKuG.getString("Items."+s) != null) {
            item = Main.ItemKuG.getItemStack("Items."+s).clone();
        }
        return item;
    }



}
