/*
 * Handles custom client packets tagged auConvert for the shop GUI: the packet data names a button,
 * and each handler reads an item at a fixed slot of the player's open top inventory whose NBT tags
 * carry the shop key, page or conversion key. Paging reopens ConvertGui, with the current page
 * carried as a stack amount, while convert and viewstack buttons hand their tags to BackpackAPI to
 * perform or preview a conversion. getTopInventoryStack is the shared lookup every handler starts
 * from.
 */
package com.velvinix.itemconvert.network;

import com.velvinix.itemconvert.AuItemConvert;
import com.velvinix.itemconvert.data.ShopData;
import com.velvinix.itemconvert.gui.ConvertGui;
import com.velvinix.itemconvert.util.BackpackAPI;

import de.tr7zw.itemnbtapi.NBTItem;

import eos.moe.dragoncore.api.gui.event.CustomPacketEvent;

import java.util.List;

import me.Demon.DemonPlugin.DemonAPI;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class DragonChannel implements Listener {

    @EventHandler
    public void message(CustomPacketEvent e) {
        if (!"auConvert".equals(e.getIdentifier())) return;
        Player player =  e.getPlayer();

        // Each marker check is a separate if, not else-if, so data matching several markers runs
        // every matching handler in turn.
        if (e.getData().contains("previouspage")){
            ItemStack itemStack = getTopInventoryStack(player,45);
            if (!DemonAPI.itemIsNull(itemStack)){
                // The current page number is the amount of the stack in slot 45, and the shop it
                // belongs to is that item's shopKey NBT string.
                int page = itemStack.getAmount();
                NBTItem nbtItem = new NBTItem(itemStack);
                String shopKey = nbtItem.getString("shopKey");
                ShopData shopData =  AuItemConvert.getDataManager().getShopData(shopKey);
                if (shopData == null){
                    System.out.println("[日志 - 兑换商店] 翻页报错 " + shopKey + " 获取失败.");
                    return;
                }
                // Only pages 2 to 10 may step back; for example a stack of 3 reopens page 2, while
                // a stack of 1 just gets the first-page message.
                if (!(page >= 2 && page <= 10)){
                    DemonAPI.sendMessage(player,"已经是第一页了！",Sound.ENTITY_VILLAGER_NO);
                }else {
                    ConvertGui.OpenGui(player,page-1,shopData);
                    player.playSound(player.getLocation(), Sound.BLOCK_COMPARATOR_CLICK,1.0F,1.0F);
                }
            }
        }
        if (e.getData().contains("nextpage")){
            ItemStack itemStack = getTopInventoryStack(player,53);
            if (!DemonAPI.itemIsNull(itemStack)){
                int page = itemStack.getAmount();
                NBTItem nbtItem = new NBTItem(itemStack);
                String shopKey = nbtItem.getString("shopKey");
                ShopData shopData =  AuItemConvert.getDataManager().getShopData(shopKey);
                if (shopData == null){
                    System.out.println("[日志 - 兑换商店] 翻页报错 " + shopKey + " 获取失败.");
                    return;
                }
                // Pages 1 to 9 may advance, so page 10 is the highest reachable; a stack of 9 asks
                // for page 10, which opens only if the shop lists convert keys for it.
                if (!(page >= 1 && page <= 9)){
                    DemonAPI.sendMessage(player,"已经是最后一页了！",Sound.ENTITY_VILLAGER_NO);
                }else {
                    int newPage = page + 1;
                    List<String> list = shopData.getConvertKeyList(newPage);
                     if (list.isEmpty()){
                        DemonAPI.sendMessage(player,"已经是最后一页了！",Sound.ENTITY_VILLAGER_NO);
                    } else {
                        ConvertGui.OpenGui(player,newPage,shopData);
                        player.playSound(player.getLocation(), Sound.BLOCK_COMPARATOR_CLICK,1.0F,1.0F);
                    }
                }
            }
        }
        if (e.getData().contains("backmenupage")){
            ItemStack itemStack = getTopInventoryStack(player,26);
            if (!DemonAPI.itemIsNull(itemStack)){
                NBTItem nbtItem = new NBTItem(itemStack);
                // The back button only acts when it carries backFile; the target page comes from
                // its backPage integer, and an unknown shop does nothing.
                if (nbtItem.hasKey("backFile")){
                    String shopKey = nbtItem.getString("backFile");
                    ShopData shopData =  AuItemConvert.getDataManager().getShopData(shopKey);
                    if (shopData != null){
                        int page = nbtItem.getInteger("backPage");
                        ConvertGui.OpenGui(player,page,shopData);
                        player.playSound(player.getLocation(), Sound.BLOCK_COMPARATOR_CLICK,1.0F,1.0F);
                    }
                }
            }
        }

        if (e.getData().contains("convert1")){
            // Convert buttons sit in slots 8, 17, 26, 35 and 44, nine apart, which in a nine-wide
            // top inventory is the last column of the first five rows.
            carryOutDragonConvert(player,8);
        }
        if (e.getData().contains("convert2")){
            carryOutDragonConvert(player,17);
        }
        if (e.getData().contains("convert3")){
            carryOutDragonConvert(player,26);
        }
        if (e.getData().contains("convert4")){
            carryOutDragonConvert(player,35);
        }
        if (e.getData().contains("convert5")){
            carryOutDragonConvert(player,44);
        }

        if (e.getData().contains("viewstack1")){
            // Preview buttons follow the same nine-slot stride, starting at slot 6.
            carryOutDragonView(player,6);
        }
        if (e.getData().contains("viewstack2")){
            carryOutDragonView(player,15);
        }
        if (e.getData().contains("viewstack3")){
            carryOutDragonView(player,24);
        }
        if (e.getData().contains("viewstack4")){
            carryOutDragonView(player,33);
        }
        if (e.getData().contains("viewstack5")){
            carryOutDragonView(player,42);
        }

    }

    // 查看兑换所需的物品
    public void carryOutDragonView(Player player,int slot) {
        ItemStack itemStack = getTopInventoryStack(player,slot);
        if (!DemonAPI.itemIsNull(itemStack)) {
            NBTItem nbtItem = new NBTItem(itemStack);
            // The viewNeed tag holds the shop key, viewPage the page to show and convertKey the
            // conversion to preview; an item without viewNeed is ignored.
            if (nbtItem.hasKey("viewNeed")) {
                String shopKey = nbtItem.getString("viewNeed");
                String convertKey = nbtItem.getString("convertKey");
                int page = nbtItem.getInteger("viewPage");
                BackpackAPI.viewNeedStackGui(player,page,shopKey,convertKey);
            }
        }
    }

    public void carryOutDragonConvert(Player player, int slot) {
        ItemStack itemStack = getTopInventoryStack(player,slot);
        if (!DemonAPI.itemIsNull(itemStack)){
            NBTItem nbtItem = new NBTItem(itemStack);
            // Only items tagged exchangeKey trigger a conversion; that tag holds the shop key, and
            // all checks and deductions happen inside carryOutConvertStack.
            if (nbtItem.hasKey("exchangeKey")){
                String shopKey = nbtItem.getString("exchangeKey");
                String convertKey = nbtItem.getString("convertKey");
                BackpackAPI.carryOutConvertStack(player,shopKey,convertKey);
            }
        }
    }

    /**
     * Returns the item in the given top-inventory slot, or null when there is no open view or
     * DemonAPI.itemIsNull treats the slot as empty, so each caller's own itemIsNull check covers
     * both cases.
     */
    public ItemStack getTopInventoryStack(Player player,int slot) {
        InventoryView inventoryView =  player.getOpenInventory();
        if (inventoryView != null){
            Inventory topInventory = inventoryView.getTopInventory();
            ItemStack itemStack = topInventory.getItem(slot);
            if (!DemonAPI.itemIsNull(itemStack)) {
                return itemStack;
            }
        }
        return null;
    }

}
