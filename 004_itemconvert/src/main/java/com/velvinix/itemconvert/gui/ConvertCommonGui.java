/*
 * Draws the standard exchange shop inventory and handles clicks in it. OpenGui puts every entry of
 * a ShopData at its slot. convertStack builds each icon from the show item plus lore listing the
 * required items, money and points, with a tick or cross for what the player has. Each icon
 * carries exchangeKey and convertKey NBT tags. onClick recognises the window by its title marker,
 * reads those tags and hands off to BackpackAPI: shift-right-click shows the needed items, and
 * other clicks run the exchange.
 */
package com.velvinix.itemconvert.gui;

import com.io.velvinix.itemlibrary.api.ItemKuAPI;
import com.velvinix.itemconvert.data.ConvertData;
import com.velvinix.itemconvert.data.ShopData;
import com.velvinix.itemconvert.util.BackpackAPI;

import de.tr7zw.itemnbtapi.NBTItem;

import java.util.ArrayList;
import java.util.List;

import me.Demon.DemonHunHuanSX.HunHuanAPI;
import me.Demon.DemonPlugin.DemonAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ConvertCommonGui implements Listener {
    public static void OpenGui(Player player,int page,ShopData shopData) {
        long startTime = System.nanoTime();

        // The fixed colour-code prefix before the title is the marker onClick searches for in the
        // view title, so changing one means changing both.
        Inventory inv = Bukkit.createInventory(null,shopData.getInvSize(),"§c§o§n§v§e§r§t§r"+shopData.getInvTitle());

        List<String> itemKeys =  new ArrayList<>(shopData.getConvertDataMap().keySet());
        //看下具体的 兑换物品
        for(String itemkey: itemKeys){
            ConvertData convertData = shopData.getConvertDataMap().get(itemkey);
            // Entries that share a slot overwrite each other, so the last one in map order is
            // shown.
            inv.setItem(convertData.slot,convertStack(player,shopData,convertData));
        }
        player.openInventory(inv);


        long endTime = System.nanoTime();
        long duration = (endTime - startTime);  // 计算总时间
        // Integer division truncates, so 1,800,000 ns logs as 1 ms.
        long durationMs = duration / 1_000_000;  // 转换为毫秒
        Bukkit.getLogger().info("打开GUI耗时: " + durationMs + " 毫秒");

    }


    private static ItemStack convertStack(Player player, ShopData shopData, ConvertData convertData){


        // Cloned so the lore and NBT added below do not change the show item held in ConvertData.
        ItemStack itemStack = convertData.getShowItem().clone();
        // Keys containing "info" get the bare icon without lore or NBT tags, so onClick does
        // nothing when they are clicked.
        if(convertData.getItemKey().contains("info")){
            return itemStack;
        }
        ItemMeta meta = itemStack.getItemMeta();

        List<String> metaLore = new ArrayList<>();
        // Existing lore is kept only when DemonAPI.itemIsLore returns false for the item.
        if(!DemonAPI.itemIsLore(itemStack)) {
            metaLore.addAll(meta.getLore());
        }
        metaLore.add("§r                      §r");
        metaLore.add("§7----[兑换需求材料]----");

        for(String needString: convertData.getNeedItems()){
            // For "id:sword#2#&aSword", the amount is 2, the key is "id", the value is "sword",
            // and "&aSword" is a fallback name. A missing #amount or colon throws
            // ArrayIndexOutOfBoundsException.
            String[] strings = needString.split("#"); //格式为：nbtKey:nbtValue#amount
            int amount = Integer.parseInt(strings[1]);
            // 看下itemKey
            String[] nbtStrings = strings[0].split(":"); //格式为：nbtKey:nbtValue
            String nbtkey = nbtStrings[0];
            String nbtValue = nbtStrings[1];

            String name;

            if(nbtkey.equalsIgnoreCase("hhKey")){
                ItemStack itemIcon = HunHuanAPI.getHHItems(nbtValue);
                name = itemIcon.getItemMeta().getDisplayName();
            }else{
                ItemStack itemIcon = ItemKuAPI.getItemSystemNoLog(nbtValue,amount);
                // When the library returns a barrier, the name falls back to the optional third
                // part with & codes converted, or else to the material name.
                if(!itemIcon.getType().equals(Material.BARRIER)) {
                    name = itemIcon.getItemMeta().getDisplayName();
                }else {
                    if (strings.length >= 3) {
                        name = strings[2].replace("&", "§");
                    } else {
                        name = itemIcon.getType().name();
                    }
                }
            }

            // Each line gets a tick or a cross according to whether BackpackAPI finds the amount
            // on the player.
            if(BackpackAPI.isNeedItemExit(player,nbtkey,nbtValue,amount)) {


                metaLore.add("§a§l✔ §r"+name+" §7x"+amount+" 个");
            }else{


                metaLore.add("§c✖ §r"+name+" §7x"+amount+" 个");
            }

        }
        int money = convertData.getNeedMoney();
        if(money > 10) { // 大于 10 才会 显示
            String moneyStr;
            if (money * 10d % 10d == 0) {
                moneyStr = String.valueOf(money);
            } else {
                moneyStr = String.valueOf(money);
            }
            if (DemonAPI.hasMoney(player, money)) {
                metaLore.add("§a§l✔ §6游戏金币 §7x" + moneyStr);

            } else {
                metaLore.add("§c✖ §6游戏金币 §7x" + moneyStr);
            }
        }

        int points = convertData.getNeedPoints();
        if(points > 10) { // 大于 10 才会 显示
            String moneyStr;
            if (points * 10d % 10d == 0) {
                moneyStr = String.valueOf(points);
            } else {
                moneyStr = String.valueOf(points);
            }
            if (DemonAPI.hasPoints(player.getUniqueId(), points)) {
                metaLore.add("§a§l✔ §d游戏点券 §7x" + moneyStr);

            } else {
                metaLore.add("§c✖ §d游戏点券 §7x" + moneyStr);
            }
        }

        metaLore.add("§a( SHIFT + 右键 查看所需物品 )");
        meta.setLore(metaLore);
        itemStack.setItemMeta(meta);

        // onClick reads these tags to route a click to the right shop and entry; items without
        // them are ignored.
        NBTItem nbti = new NBTItem(itemStack);
        nbti.setString("exchangeKey",shopData.getShopKey());
        nbti.setString("convertKey",convertData.getItemKey());
        return nbti.getItem();

    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        int rawSlot = event.getRawSlot();
        ItemStack stack = event.getCurrentItem();
        Player player = (Player) event.getWhoClicked();

        if(!event.getView().getTitle().contains("§c§o§n§v§e§r§t§r")) {
            return;
        }
        // Cancelled before any other check, so no click in this window moves items, including
        // clicks in the player's own inventory below.
        event.setCancelled(true);
        // Raw slots below zero come from clicks outside the window.
        if (rawSlot < 0) {//点击位置是负数
            return;
        }

        if(!DemonAPI.itemIsNull(stack)){
            NBTItem nbti = new NBTItem(stack);
            // Shift-right is checked first; otherwise the exchange block below would also run for
            // that click.
            if (event.getClick().equals(ClickType.SHIFT_RIGHT)&&(nbti.hasKey("exchangeKey"))){

                String shopKey = nbti.getString("exchangeKey");
                String convertKey = nbti.getString("convertKey");

                BackpackAPI.viewNeedStackGui(player,1,shopKey,convertKey);
                return;
            }

            if (nbti.hasKey("exchangeKey")) { //如果这个物品含有这个key则继续
                String shopKey = nbti.getString("exchangeKey");
                String convertKey = nbti.getString("convertKey");
                BackpackAPI.carryOutConvertStack(player, shopKey, convertKey);
                return;
            }
        }

    }
}
