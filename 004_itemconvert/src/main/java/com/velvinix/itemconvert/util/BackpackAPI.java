/*
 * Checks and removes conversion materials in two places, an extra storage from SpaceAPI when that
 * integration is enabled and detected for the player, then main inventory slots 0 to 35, matching
 * items whose NBT key holds a string equal to a given value. carryOutConvertStack ties it
 * together: it resolves shop and conversion data, checks money, points and every material before
 * taking anything, then deducts, runs the conversion's commands, reopens the common GUI and fires
 * ItemConvertEvent. viewNeedStackGui does the same lookups only to open the preview GUI.
 */
package com.velvinix.itemconvert.util;

import com.io.velvinix.itemlibrary.api.ItemKuAPI;
import com.velvinix.itemconvert.AuItemConvert;
import com.velvinix.itemconvert.data.ConvertData;
import com.velvinix.itemconvert.data.ShopData;
import com.velvinix.itemconvert.event.ItemConvertEvent;
import com.velvinix.itemconvert.gui.ConvertCommonGui;
import com.velvinix.itemconvert.gui.ShowGui;
import com.velvinix.morespace.api.SpaceAPI;
import com.velvinix.morespace.data.ItemData;
import com.velvinix.morespace.data.SpaceStats;

import de.tr7zw.itemnbtapi.NBTItem;

import java.util.List;

import me.Demon.DemonHunHuanSX.HunHuanAPI;
import me.Demon.DemonPlugin.DemonAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class BackpackAPI {

    /**
     * 判断玩家(仓库与背包)是否拥有 amount 个 nbtKey 值为 nbtValue 的物品.
     */
    public static boolean isNeedItemExit(Player player, String nbtKey, String nbtValue, int amount) {
        // Counts matches in storage first, then the inventory, returning true as soon as the
        // running total reaches amount; with amount 10, a storage entry of 4 and inventory stacks
        // of 3 and 5, it returns true on the third match at 12. Because true is only returned
        // inside a match, even amount 0 needs at least one matching item.
        int nbtAmount = 0;
        if (AuItemConvert.isAuMoreSpace && SpaceAPI.hasDetectSlotExit(player)) {
            SpaceStats spaceStats = SpaceAPI.getSpaceStats(player);
            List<ItemData> spaceItemDataList = spaceStats.getItemDataList();
            for (ItemData data : spaceItemDataList) {
                ItemStack spaceStack = data.stack;
                if (spaceStack != null && spaceStack.getType() != Material.AIR) {
                    NBTItem spaceNbtItem = new NBTItem(spaceStack);
                    if (spaceNbtItem.hasKey(nbtKey) && spaceNbtItem.getString(nbtKey).equals(nbtValue)) {
                        nbtAmount = nbtAmount + data.amount;
                        if (nbtAmount >= amount){
                            return true;
                        }
                    }
                }
            }
        }

        // 遍历玩家 玩家背包 的每个槽位
        PlayerInventory playerInventory = player.getInventory();
        // Slots 0 to 35 of a PlayerInventory are the hotbar and main grid, so armour and off-hand
        // items never count.
        for (int i = 0; i < 36; i++) {
            ItemStack itemStack = playerInventory.getItem(i);
            if (itemStack != null && itemStack.getType() != Material.AIR) {
                // 检查物品是否匹配
                NBTItem playerNbtItem = new NBTItem(itemStack);
                if (playerNbtItem.hasKey(nbtKey) && playerNbtItem.getString(nbtKey).equals(nbtValue)) {
                    nbtAmount = nbtAmount + itemStack.getAmount();
                    if (nbtAmount >= amount){
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Removes amount matching items in the same order isNeedItemExit counts them and must only
     * follow a successful check: if too few exist, it takes all it finds and returns without
     * error. With a need of 10, a storage entry of 4 is taken whole leaving 6, an inventory stack
     * of 3 is set to 0 leaving 3, and a stack of 5 is cut to 2.
     */
    public static void takeNeedItem(Player player, String nbtKey, String nbtValue, int amount) {
        int needAmount = amount;

        if (AuItemConvert.isAuMoreSpace && SpaceAPI.hasDetectSlotExit(player)) {
            SpaceStats spaceStats = SpaceAPI.getSpaceStats(player);
            List<ItemData> spaceItemDataList = spaceStats.getItemDataList(); // 获取仓库列表
            for (ItemData data : spaceItemDataList) {
                ItemStack spaceStack = data.stack;
                if (spaceStack != null && spaceStack.getType() != Material.AIR) {
                    // 检查物品是否匹配 nbt key value
                    NBTItem spaceNbtItem = new NBTItem(spaceStack);
                    if (spaceNbtItem.hasKey(nbtKey) && spaceNbtItem.getString(nbtKey).equals(nbtValue)) {

                        int spaceItemAmount = data.amount;
                        // A storage entry that covers the rest is reduced in place and ends the
                        // removal; one that falls short is taken whole through SpaceStats and the
                        // remainder carried on.
                        if (spaceItemAmount >= needAmount){ // 足够
                            data.setItemAmount(spaceItemAmount - needAmount);
                            return;
                        } else { // 不够
                            needAmount = needAmount - spaceItemAmount;
                            spaceStats.takeItemDataValue(data,spaceItemAmount);
                        }
                    }
                }
            }
        }

        // 遍历玩家 玩家背包 的每个槽位
        PlayerInventory playerInventory = player.getInventory();
        for (int i = 0; i < 36; i++) {
            ItemStack itemStack = playerInventory.getItem(i);
            if (itemStack != null && itemStack.getType() != Material.AIR) {
                // 检查物品是否匹配
                NBTItem playerNbtItem = new NBTItem(itemStack);
                if (playerNbtItem.hasKey(nbtKey) && playerNbtItem.getString(nbtKey).equals(nbtValue)) {
                    int itemAmount = itemStack.getAmount();
                    if (itemAmount >= needAmount){ // 足够
                        itemStack.setAmount(itemAmount - needAmount);
                        return;
                    } else { // 不够
                        needAmount = needAmount - itemAmount;
                        itemStack.setAmount(0);
                    }
                }
            }
        }

    }

    /**
     * Error messages #1 and #2 distinguish an unknown shop from an unknown conversion key within
     * it.
     */
    public static void viewNeedStackGui(Player player, int page, String shopKey,String convertKey) {
        ShopData shopData = AuItemConvert.getDataManager().getShopData(shopKey);
        if (shopData == null) {
            DemonAPI.sendMessage(player, "兑换商店不存在,请联系管理员.#1");
            return;
        }
        ConvertData convertData = shopData.getConvertDataMap().get(convertKey);
        if (convertData == null) {
            DemonAPI.sendMessage(player, "兑换商店出现错误,请联系管理员.#2");
            return;
        }
        ShowGui.OpenGui(player, page,shopData,convertData);
    }

    // 进行兑换
    public static void carryOutConvertStack(Player player,String shopKey, String convertKey){
        ShopData shopData = AuItemConvert.getDataManager().getShopData(shopKey);
        if (shopData == null){
            DemonAPI.sendMessage(player,"兑换商店不存在,请联系管理员.#1");
            return;
        }
        ConvertData convertData = shopData.getConvertDataMap().get(convertKey);
        if (convertData == null){
            DemonAPI.sendMessage(player,"兑换商店出现错误,请联系管理员.#2");
            return;
        }
        // Money is checked for every conversion and the shortfall shown with one decimal place, so
        // 150 needed with 120.5 held shows 29.5.
        int needMoney = convertData.getNeedMoney();
        if (!DemonAPI.hasMoney(player,needMoney)){
            String format = String.format("%.1f",needMoney - DemonAPI.seeMoney(player));
            DemonAPI.sendMessage(player,"你还需要 §6" + format + "金币 §a才能兑换这个物品.",Sound.ENTITY_VILLAGER_NO);
            return;
        }
        int needPoints = convertData.getNeedPoints();
        // Points are only checked, and later only taken, when the requirement is above 10.
        if (needPoints > 10){
            if (!DemonAPI.hasPoints(player.getUniqueId(),needPoints)){
                double missingPoints = needPoints - DemonAPI.seePoints(player.getUniqueId());
                String format = String.format("%.1f",missingPoints);
                DemonAPI.sendMessage(player,"你还需要 §d" + format + "点券 §a才能兑换这个物品.",Sound.ENTITY_VILLAGER_NO);
                return;
            }
        }
        // 本次的兑换是否成功
        boolean isConfirm = true;
        // Each need entry has the form nbtKey:nbtValue#amount, with an optional third #-segment
        // giving a display name in & colour codes; an entry lacking # or : fails parsing with an
        // exception. The loop stops at the first missing material and reports its name and amount.
        for (String needStack : convertData.getNeedItems()){
            String[] strings = needStack.split("#");
            int needAmount = Integer.parseInt(strings[1]);
            String[] nbtStrings = strings[0].split(":");
            String nbtKey = nbtStrings[0];
            String nbtValue = nbtStrings[1];
            String name;
            // hhKey entries take their display name from the item HunHuanAPI returns; others ask
            // ItemKuAPI and, when that returns a BARRIER, fall back to the third segment or else
            // the material name.
            if (nbtKey.equalsIgnoreCase("hhKey")){
                ItemStack itemStack = HunHuanAPI.getHHItems(nbtValue);
                name = itemStack.getItemMeta().getDisplayName();
                if (!isNeedItemExit(player,nbtKey,nbtValue,needAmount)){
                    DemonAPI.sendMessage(player,"兑换失败，缺少材料: " + name + "§7x§f" + needAmount,Sound.ENTITY_VILLAGER_NO);
                    isConfirm = false;
                    break;
                }
            } else {
                ItemStack itemStack = ItemKuAPI.getItemSystemNoLog(nbtValue,needAmount);
                if (!itemStack.getType().equals(Material.BARRIER)) {
                    name = itemStack.getItemMeta().getDisplayName();
                } else {
                    if (strings.length >= 3){
                        name = strings[2].replace("&","§");
                    } else {
                        name = itemStack.getType().name();
                    }
                }
                if (!isNeedItemExit(player,nbtKey,nbtValue,needAmount)){
                    DemonAPI.sendMessage(player,"兑换失败，缺少材料: " + name + "§7x§f" + needAmount,Sound.ENTITY_VILLAGER_NO);
                    isConfirm = false;
                    break;
                }
            }
        }
        if (!isConfirm){
            return;
        }

        // 开始进行兑换物品的减去
        for (String needStack : convertData.getNeedItems()) {
            String[] strings = needStack.split("#");
            int needAmount = Integer.parseInt(strings[1]);
            String[] nbtStrings = strings[0].split(":");
            String nbtKey = nbtStrings[0];
            String nbtValue = nbtStrings[1];

            takeNeedItem(player,nbtKey,nbtValue,needAmount);
        }
        // 最后进行 金币 点卷 的减去
        if (needMoney > 10) DemonAPI.takeMoney(player,needMoney);
        if (needPoints > 10) DemonAPI.takePoints(player,needPoints,true);
        // 执行指令
        convertData.carryOutCommands(player);
        player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP,1.0F,2.0F);
        // The player is sent back to page 1 of the common GUI, and ItemConvertEvent is fired last,
        // after all deductions and commands.
        ConvertCommonGui.OpenGui(player,1,shopData);
        ItemConvertEvent convertEvent = new ItemConvertEvent(player,shopKey,convertKey);
        Bukkit.getPluginManager().callEvent(convertEvent);
    }

}
