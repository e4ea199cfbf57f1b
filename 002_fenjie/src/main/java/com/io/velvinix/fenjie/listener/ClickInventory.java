/*
 * Runs the resolve GUI. Clicks in its row of raw slots 18-26 are cancelled, and slot 22 starts a
 * run over the input slots 0-17. In the reward GUI, the same row builds a new ResolveGui for the
 * player instead. For each input stack, resolveItems asks the shared ResolveManage for a scheme.
 * processValidItem clears the slot, rolls the scheme's rewards once per unit of the stack into one
 * list and fires ResolveItemEvent, while returnItemToPlayer hands unmatched stacks back. The
 * collected rewards then open in a RewardGui.
 */
package com.io.velvinix.fenjie.listener;

import com.io.velvinix.fenjie.data.SchemeData;
import com.io.velvinix.fenjie.event.ResolveItemEvent;
import com.io.velvinix.fenjie.gui.ResolveGui;
import com.io.velvinix.fenjie.gui.RewardGui;
import com.io.velvinix.fenjie.manage.ResolveManage;

import java.util.ArrayList;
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

public class ClickInventory implements Listener {

    /**
     * Static so the static helpers can reach it, but only the constructor sets it, so a
     * ClickInventory must be built before any click reaches these methods.
     */
    public static ResolveManage resolveManage;

    public ClickInventory(ResolveManage resolveManage) {
        ClickInventory.resolveManage = resolveManage;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        int rawSlot = e.getRawSlot();
        Inventory inventory = e.getInventory();
        Player player = (Player) e.getWhoClicked();

        if (inventory.getTitle().equals(resolveManage.getResolveGuiTitle())) {
            // Cancelling only raw slots 18-26 locks the control row, while input slots 0-17 and
            // the player's own inventory stay usable.
            if (rawSlot >= 18 && rawSlot < 27) {
                e.setCancelled(true);
                if (rawSlot == 22) {
                    resolveItems(player, inventory);
                }
            }
        }
        if (inventory.getTitle().equals(resolveManage.getRewardGuiTitle())) {
            if (e.getRawSlot() >= 18 && e.getRawSlot() < 27) {
                e.setCancelled(true);
                new ResolveGui(player);
                player.playSound(player.getLocation(), Sound.BLOCK_COMPARATOR_CLICK, 1.6f, 1.8f);
            }
        }
    }

    /**
     * Start is inclusive and end exclusive, and indexes come back in ascending order; resolveItems
     * passes 0 and 18 to cover the input area.
     */
    public static List<Integer> getNonEmptySlots(Inventory inventory, int start, int end) {
        List<Integer> slots = new ArrayList<>();
        for (int i = start; i < end; i++) {
            ItemStack currentStack = inventory.getItem(i);
            if (!DemonAPI.itemIsNull(currentStack)) {
                slots.add(i);
            }
        }
        return slots;
    }

    /**
     * Each occupied input slot (0-17) is either resolved or handed back. A resolved slot is emptied,
     * and a handed back one keeps only what did not fit in the player's inventory. That matters
     * because CloseInventory returns whatever is still in slots 0-17.
     */
    public static void resolveItems(Player player, Inventory inventory) {
        List<Integer> occupiedSlots = getNonEmptySlots(inventory, 0, 18);
        if (occupiedSlots.isEmpty()) {
            DemonAPI.sendMessage(player, "请放入需要分解的物品.", Sound.ENTITY_BLAZE_DEATH);
            return;
        }
        List<ItemStack> itemStackList = new ArrayList<>();
        boolean ruleOutside = false;
        for (Integer slot : occupiedSlots) {
            ItemStack stack = inventory.getItem(slot);
            // A stack counts only when a scheme matches its normalized display name and that
            // scheme has a non-null reward list; anything else goes back and sets ruleOutside for
            // the warning.
            if (resolveManage.isResolveScheme(stack) && resolveManage.getResolveScheme(stack).getStackList() != null) {
                processValidItem(player, inventory, itemStackList, slot, stack);
            } else {
                ruleOutside = true;
                returnItemToPlayer(player, inventory, slot, stack);
            }
        }

        // The reward view opens only when at least one reward was collected, so a run where every
        // stack went back just shows the warning.
        if (itemStackList.size() >= 1) {
            player.openInventory(new RewardGui(itemStackList).getInventory());
            DemonAPI.sendMessage(player, "分解完成,请手动取出物品.", Sound.ENTITY_PLAYER_LEVELUP);
        }
        if (ruleOutside) {
            DemonAPI.sendMessage(player, "存在无法分解的物品，已退回至背包中。", Sound.ENTITY_BLAZE_DEATH);
        }
    }

    public static void processValidItem(Player player, Inventory inventory, List<ItemStack> rewardItems, int slot, ItemStack stack) {
        Inventory tempInventory = Bukkit.createInventory(null, 18, "§a§b§c§r分解系统 - 分解分类通道");
        SchemeData schemeData = resolveManage.getResolveScheme(stack);
        // The amount is read before the slot is cleared; the stack object itself is still passed
        // to ResolveItemEvent below.
        int amount = stack.getAmount();
        inventory.setItem(slot, null); // Remove the processed item from the original inventory

        String rewardType = schemeData.getRewardType();
        // One roll per unit: a stack of 3 under an ALL scheme with 2 items adds both items three
        // times, and addItem merges equal items into shared stacks.
        for (int i = 0; i < amount; i++) {
            List<ItemStack> schemeItems = schemeData.getStackList();
            if ("Random".equalsIgnoreCase(rewardType)) {
                tempInventory.addItem(schemeItems.get((DemonAPI.getRandomInt(schemeItems.size(), 1) - 1)));
            } else {
                tempInventory.addItem(schemeItems.toArray(new ItemStack[0]));
            }
        }

        // Only what sits in the 18-slot temporary inventory is collected; addItem's leftover map
        // is not read, so rewards beyond those 18 slots never reach rewardItems.
        for (ItemStack item : tempInventory) {
            if (!DemonAPI.itemIsNull(item)) {
                rewardItems.add(item);
            }
        }
        // The event fires after the slot is already empty, carrying the original stack and its
        // scheme key.
        String schemeKey = resolveManage.itemConvertSchemeKey(stack);
        ResolveItemEvent event = new ResolveItemEvent(player, schemeKey, stack);
        Bukkit.getPluginManager().callEvent(event);
    }

    public static void returnItemToPlayer(Player player, Inventory inventory, int slot, ItemStack stack) {
        // addItem returns leftovers keyed by argument index; with one argument, get(0) is null
        // when everything fit, which empties the slot, or is the remainder, which stays in the
        // slot.
        inventory.setItem(slot, player.getInventory().addItem(stack).get(0));
    }
}
