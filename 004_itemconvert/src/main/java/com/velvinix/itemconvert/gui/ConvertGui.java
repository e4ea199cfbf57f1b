/*
 * Builds a 54-slot exchange shop view with one exchange entry per row, and handles clicks inside
 * it. OpenGui fills the rows from the page's key list, adds previous and next arrows in the bottom
 * corners, and opens the view. onClick recognises the view by a fixed colour-code prefix in its
 * title and cancels every click there. It sends arrow clicks back into OpenGui and routes other
 * clicks by NBT tag to BackpackAPI. The handler needs only the page, read from the arrow's stack
 * amount, and the shopKey tag to rebuild the view.
 */
package com.velvinix.itemconvert.gui;

import com.velvinix.itemconvert.AuItemConvert;
import com.velvinix.itemconvert.data.ConvertData;
import com.velvinix.itemconvert.data.ShopData;
import com.velvinix.itemconvert.manage.DataManager;
import com.velvinix.itemconvert.util.BackpackAPI;
import com.velvinix.itemconvert.util.StackUtil;

import de.tr7zw.itemnbtapi.NBTItem;

import java.util.List;

import me.Demon.DemonPlugin.DemonAPI;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ConvertGui implements Listener {
    /**
     * Static and shared by all instances, so constructing another ConvertGui replaces it for every
     * caller.
     */
    private static DataManager dataManager;

    public ConvertGui(DataManager manager) {
        dataManager = manager;
    }


    /**
     * 打开兑换商店第 page 页，每个兑换项占一行
     */

    public static void OpenGui(Player player, int page, ShopData shopData) {
        long startTime = System.nanoTime();
        // The prefix comes before the shop's own title so onClick can recognise this view with
        // contains() whatever the shop title is.
        Inventory inv = Bukkit.createInventory(null, 54, "§c§o§n§v§e§r§t§r" + shopData.getInvTitle());
        int slot = 0;
        List<String> itemKeys = shopData.getConvertKeyList(page);
        // Each key fills one row of nine slots: show item in column 0, limit info in column 3,
        // needs button in column 6, redeem button in column 8. For example, the second key uses
        // slots 9, 12, 15 and 17. A key missing from the map throws NullPointerException on the
        // next line.
        for (String itemkey : itemKeys) {
            ConvertData convertData = shopData.getConvertDataMap().get(itemkey);
            inv.setItem(slot, convertData.getShowItem());
            inv.setItem(slot + 3, StackUtil.limitedStack(convertData));
            inv.setItem(slot + 6, StackUtil.needItemsStack(player, page, shopData, convertData));
            inv.setItem(slot + 8, StackUtil.redemptionButton(shopData.getShopKey(), convertData.getItemKey()));
            slot += 9;

        }
        //len < 6 表示只有一页
        if (shopData.getConvertDataMap().size() >= 6) {
            // Slot 45 gets a previous arrow on every page except page one.
            if (page != 1) {
                inv.setItem(45, StackUtil.pageTurningArrow("上一页", page, shopData.getShopKey()));
            }
            int newPage = page + 1;
            // The next arrow is added only if the following page has keys, and it is built with
            // the current page. On page 2 it carries 2, and onClick adds one to reach page 3.
            if (!shopData.getConvertKeyList(newPage).isEmpty())
                inv.setItem(53, StackUtil.pageTurningArrow("下一页", page, shopData.getShopKey()));
        }
        player.openInventory(inv);
        // Elapsed nanoseconds are turned into whole milliseconds by integer division, so 2,499,999
        // ns logs as 2.
        long endTime = System.nanoTime();
        long duration = endTime - startTime;
        long durationMs = duration / 1_000_000;
        Bukkit.getLogger().info("打开GUI耗时: " + durationMs + " 毫秒");
    }


    @EventHandler
    public void onClick(InventoryClickEvent event) {
        int rawSlot = event.getRawSlot();
        ItemStack stack = event.getCurrentItem();
        Player player = (Player) event.getWhoClicked();
        if (event.getView().getTitle().contains("§c§o§n§v§e§r§t§r")) {
            // Cancelling before any slot check blocks every click while this view is open,
            // including clicks in the player's own inventory.
            event.setCancelled(true);
            //点到了界面外
            if (rawSlot < 0) return;
            // Stops here when DemonAPI.itemIsNull reports the clicked stack as empty, so the arrow
            // and NBT branches below always get a stack.
            if (DemonAPI.itemIsNull(stack)) return;
//上一页
            if (rawSlot == 45) {
                // The handler takes the current page from the arrow's stack amount, not from any
                // stored state.
                int page = stack.getAmount();
                NBTItem nbtItem = new NBTItem(stack);
                String shopKey = nbtItem.getString("shopKey");
                ShopData shopData = AuItemConvert.getDataManager().getShopData(shopKey);
                if (shopData == null) {
                    System.out.println("[日志 - 兑换商店] 翻页报错 " + shopKey + " 获取失败.");
                    return;
                }
                // Only pages 2 to 10 can step back; for example, amount 3 reopens page 2. Any
                // other amount is reported as already the first page.
                if (page < 2 || page > 10) {
                    DemonAPI.sendMessage(player, "已经是第一页了！", Sound.ENTITY_VILLAGER_NO);
                } else {
                    OpenGui(player, page - 1, shopData);
                    player.playSound(player.getLocation(), Sound.BLOCK_COMPARATOR_CLICK, 1, 1);
                }
                return;
//下一页
            } else if (rawSlot == 53) {
                int page = stack.getAmount();
                NBTItem nbtItem = new NBTItem(stack);
                String shopKey = nbtItem.getString("shopKey");
                ShopData shopData = AuItemConvert.getDataManager().getShopData(shopKey);
                if (shopData == null) {
                    System.out.println("[日志 - 兑换商店] 翻页报错 " + shopKey + " 获取失败.");
                    return;
                }
                // Only pages 1 to 9 can advance, so the arrows never reach past page 10.
                if (page < 1 || page > 9) {
                    DemonAPI.sendMessage(player, "已经是最后一页了！", Sound.ENTITY_VILLAGER_NO);
                } else {
                    int newPage = page + 1;
                    List<String> itemKeys = shopData.getConvertKeyList(newPage);
                    // An empty following page also counts as the last page, and the view is not
                    // reopened.
                    if (itemKeys.isEmpty()) {
                        DemonAPI.sendMessage(player, "已经是最后一页了！", Sound.ENTITY_VILLAGER_NO);
                        return;
                    }
                    OpenGui(player, newPage, shopData);
                    player.playSound(player.getLocation(), Sound.BLOCK_COMPARATOR_CLICK, 1, 1);
                }
                return;
            }
            // Every other non-empty slot is dispatched by its NBT tags. viewNeed is checked before
            // exchangeKey, and a stack with neither tag does nothing.
            NBTItem nbtItem = new NBTItem(stack);
            if (nbtItem.hasKey("viewNeed")) {
                String shopKey = nbtItem.getString("viewNeed");
                String convertKey = nbtItem.getString("convertKey");
                int page = nbtItem.getInteger("viewPage");

                BackpackAPI.viewNeedStackGui(player, page, shopKey, convertKey);
            } else if (nbtItem.hasKey("exchangeKey")) {
                String shopKey = nbtItem.getString("exchangeKey");
                String convertKey = nbtItem.getString("convertKey");
                BackpackAPI.carryOutConvertStack(player, shopKey, convertKey);
            }


        }
    }


}
