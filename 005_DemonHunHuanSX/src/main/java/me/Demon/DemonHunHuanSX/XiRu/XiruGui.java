/*
 * Builds the 36-slot absorption menu and the icons it shows. OpenGui fills every slot with filler
 * panes and frames slot 11 for equipment and slot 15 for a ring. It also places the action button
 * at 31 and the info book at 4. The click listener finds the menu by its configured title and
 * depends on these exact slot numbers. It calls glass and yesbutt again to restore placeholders
 * and refresh the button.
 */
package me.Demon.DemonHunHuanSX.XiRu;

import java.util.ArrayList;
import java.util.List;

import me.Demon.DemonHunHuanSX.BaoAPI;
import me.Demon.DemonHunHuanSX.Main;
import me.Demon.DemonHunHuanSX.Util.HunHuanData;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class XiruGui {

    public static void OpenGui(Player p){
        Inventory inv = Bukkit.createInventory(null, 36, Main.configYml.getXiruGui_Title());
        for (int i =0; i <36 ; i++) {
            inv.setItem(i,glass(15,"§7"));
        }
        // In a 9-wide grid these eight slots surround slot 11: 1, 2 and 3 above, 10 and 12 beside,
        // 19, 20 and 21 below. The next array frames slot 15 the same way.
        for(int i : new int[]{1,2,3,10,12,19,20,21}){
            inv.setItem(i,glass(11,"§7[§a装备槽§7]"));
        }
        for(int i : new int[]{5,6,7,14,16,23,24,25}){
            inv.setItem(i,glass(14,"§7[§c灵环槽§7]"));
        }
        inv.setItem(11,glass(0,"§7« §a请放入装备 §7»"));
        inv.setItem(15,glass(0,"§7« §c请放入灵环 §7»"));
        // Null data gives the button its "no result" line until a right-click query supplies ring
        // data.
        inv.setItem(31, yesbutt(p,null));
        inv.setItem(4, BookInfo());

        p.openInventory(inv);
    }
    /**
     * The data value goes into the stack's damage short, which picks the pane variant.
     */
    public static ItemStack glass(int data, String name){
        ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE,1,(short) data);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }
    public static ItemStack yesbutt(Player p, HunHuanData dataAPI){
        ItemStack item = new ItemStack(Material.ANVIL);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("§e§l开始吸入灵环");
        List<String> lore = new ArrayList<>();
        lore.add("§a§l★§7左键 | 开始吸入");
        lore.add("§a§l★§7右键 | 查询保底");
        lore.add("§7-------------------");
        if(dataAPI == null){
            lore.add("§a§l★§7结果: §c无");
        }else{
            // The type and ring lines are the parts of the key around "_", so a key "A_B" shows
            // type A and ring B.
            String hhKey = dataAPI.getHhKey();
            if(dataAPI.isBaodi_butt()){
                lore.add("§a§l★§7类型: §a"+hhKey.split("_")[0]);
                lore.add("§a§l★§7灵环: §a"+hhKey.split("_")[1]);

                String playName = p.getName();
                // This is the player's stored count for this key. It is shown against the
                // requirement, for example "3/10", in green when isBaodi_Need accepts it and in
                // red otherwise.
                int baodi_player = BaoAPI.getHHAmount(playName,hhKey);
                if(dataAPI.isBaodi_Need(baodi_player)){
                    lore.add("§a§l★§7保底: §a"+baodi_player+"§7/"+"§a"+dataAPI.getBaodi_need());
                }else{
                    lore.add("§a§l★§7保底: §c"+baodi_player+"§7/"+"§a"+dataAPI.getBaodi_need());
                }
            }else{
                lore.add("§a§l★§7结果: §c无");
            }

        }
        lore.add("§7-------------------");
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }
    public static ItemStack BookInfo(){
        ItemStack item = new ItemStack(Material.BOOK);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("§6§l灵环系统介绍");
        List<String> lore = new ArrayList<>();
        lore.add("§a§l★§7五十级以下有特殊保护§a§l★");
        lore.add("§c§l★§7可安全吸入千年及万年§c§l★");
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

}
