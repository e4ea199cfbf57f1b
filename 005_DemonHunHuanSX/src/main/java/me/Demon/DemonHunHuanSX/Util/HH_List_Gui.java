/*
 * Shows a paged 54-slot chest of items, one per key under QxSettings in Main.QuxieG, and gives
 * copies to the player on click. OpenGui builds a page and stamps its number after '#' in the
 * title. onclick recognises the chest by that title and a null holder, then reads the page number
 * back from the title. It then either reopens a neighbouring page or gives the clicked item.
 */
package me.Demon.DemonHunHuanSX.Util;

import java.util.ArrayList;
import java.util.List;

import me.Demon.DemonHunHuanSX.HunHuanAPI;
import me.Demon.DemonHunHuanSX.Main;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class HH_List_Gui implements Listener {
    /**
     * The trailing '#' separates the page number that onclick parses back out of the title.
     */
    public static String invTitle="魂环仓库 - 灵环列表#";
    public static void OpenGui(Player player,int page) {
        Inventory inv = Bukkit.createInventory(null, 54, invTitle+page);
        List<ItemStack> stackList=new ArrayList<>();
        // Item order follows the key order returned by getKeys.
        for(String key:Main.QuxieG.getConfigurationSection("QxSettings").getKeys(false)){
            stackList.add(HunHuanAPI.getHHItems(key));
        }
        //前45格显示物品，最后一行放翻页按钮。
        int slot=0;
        if(page==1){
            for(int i=0;i<stackList.size();i++){
                if(slot<45){
                    ItemStack item=stackList.get(i).clone();
                    inv.setItem(slot, item);
                    slot++;
                }else{
                    break;
                }
            }
        }else{
            // Page n starts at index 45*(n-1), so page 3 with 100 items shows indexes 90 to 99 in
            // slots 0 to 9. A start past the end of the list leaves the page blank apart from the
            // arrows.
            int amount=page-1;
            if(stackList.size()>=(45*amount)){
                for(int i=(45*amount);i<stackList.size();i++){
                    if(slot<45){
                        ItemStack item=stackList.get(i).clone();
                        inv.setItem(slot, item);
                        slot++;
                    }else{
                        break;
                    }
                }
            }
        }
        // Slots 45 and 53 are the previous and next buttons that onclick checks.
        inv.setItem(45,Paper_Arrow("上一页"));
        inv.setItem(53,Paper_Arrow("下一页"));
        player.openInventory(inv);
    }
    public static ItemStack Paper_Arrow(String name) {
        ItemStack item=new ItemStack(Material.ARROW);
        ItemMeta meta=item.getItemMeta();
        meta.setDisplayName("§a§l"+name);
        item.setItemMeta(meta);
        return item;
    }
    @EventHandler
    public void onclick(InventoryClickEvent e){
        int rawSlot=e.getRawSlot();
        Inventory inv=e.getInventory();
        ItemStack click_item=e.getCurrentItem();
        Player player=(Player) e.getWhoClicked();
        // Only acts on chests whose title contains invTitle and that have a null holder, as
        // OpenGui creates them; every other inventory is left alone.
        if(inv==null||(!inv.getTitle().contains(invTitle))||inv.getHolder()!=null){return;}
        // Cancelled before any branch, so no click can move items in or out, including clicks on
        // the arrows and on empty slots.
        e.setCancelled(true);
        int Pages=Integer.parseInt(inv.getTitle().split("#")[1]);
        if(e.getRawSlot()==45){
            player.playSound(player.getLocation(), Sound.BLOCK_COMPARATOR_CLICK, 1F, 2F);
            // Previous is allowed from pages 2 to 10 and next from pages 1 to 9, so navigation
            // stays within pages 1 to 10.
            if((Pages>=2)&&(Pages<=10)){
                OpenGui(player,(Pages-1));
            }else{
                player.sendMessage("§f["+"§c"+"消息"+"§f]"+" §a已经是第一页了！");
            }
            return;
        }
        if(e.getRawSlot()==53){
            player.playSound(player.getLocation(), Sound.BLOCK_COMPARATOR_CLICK, 1F, 2F);
            if((Pages>=1)&&(Pages<=9)){
                OpenGui(player,(Pages+1));
            }else{
                player.sendMessage("§f["+"§c"+"消息"+"§f]"+" §a已经是最后一页了！");
            }
            return;
        }
        // Only the 45 item slots of the chest give out items, and only when the slot holds
        // something.
        if(rawSlot >= 0 && rawSlot <45 && !Main.itemIsNull(click_item)){
            // A plain left click or any other click gives 1, right gives 5, shift-left gives 10
            // and shift-right gives 30.
            int amount=1;
            if(e.getClick()== ClickType.RIGHT){
                amount=5;
            }else if(e.getClick()== ClickType.SHIFT_LEFT){
                amount=10;
            }else if(e.getClick()== ClickType.SHIFT_RIGHT){
                amount=30;
            }
            click_item.setAmount(amount);
            player.getInventory().addItem(click_item);
            player.playSound(player.getLocation(), Sound.BLOCK_COMPARATOR_CLICK, 0.5F, 1.8F);
        }
    }

}
