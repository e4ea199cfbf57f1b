/*
 * Shows the materials one exchange entry requires in a 27-slot view and leads back to the shop
 * page it was opened from. OpenGui turns each need string into a display stack from one of three
 * item sources and adds a gold icon for the money cost. It also puts a back book in the last slot
 * that carries the shop key and page as NBT. onclick recognises the view by its title, cancels all
 * clicks, and lets operators copy the shown stacks. On the back book it reopens ConvertGui or
 * ConvertCommonGui, depending on AuItemConvert.convertType.
 */
package com.velvinix.itemconvert.gui;

import com.io.velvinix.itemlibrary.api.ItemKuAPI;
import com.velvinix.itemconvert.AuItemConvert;
import com.velvinix.itemconvert.data.ConvertData;
import com.velvinix.itemconvert.data.ShopData;
import com.velvinix.itemconvert.manage.DataManager;
import com.velvinix.itemconvert.util.ConvertType;
import com.velvinix.itemtime.api.LimitTimeAPI;

import de.tr7zw.itemnbtapi.NBTItem;

import java.util.ArrayList;
import java.util.List;

import me.Demon.DemonHunHuanSX.HunHuanAPI;
import me.Demon.DemonPlugin.DemonAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ShowGui implements Listener {
    public DataManager dataManager;
    /**
     * The title is both used to create the view and matched with contains() in onclick, so
     * changing it changes both.
     */
    private static String invTitle = "兑换所需材料查看";

    public ShowGui(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @EventHandler
    public void onclick(final InventoryClickEvent e) {
        final int rawSlot = e.getRawSlot();
        final Player p = (Player) e.getWhoClicked();
        if (e.getView().getTitle().contains(invTitle)) {
            e.setCancelled(true);
            ItemStack stack = e.getCurrentItem();
            // Slots 0 to 25 hold the shown stacks. Operators get a clone of any of them except
            // gold ingots, which excludes the money icon.
            if (!DemonAPI.itemIsNull(stack) && rawSlot < 26) {
                if (p.isOp() && !stack.getType().equals(Material.GOLD_INGOT)) {
                    p.getInventory().addItem(stack.clone());
                    p.playSound(p.getLocation(), Sound.BLOCK_COMPARATOR_CLICK, 1, 1);
                }
            }
            if (e.getRawSlot() == 26) {
                e.setCancelled(true);
                p.playSound(p.getLocation(), Sound.BLOCK_COMPARATOR_CLICK, 1, 1);
                // The back book is read from slot 26 of the view itself. It must carry backFile,
                // and the shop must resolve, or the click only plays the sound.
                final ItemStack item = e.getInventory().getItem(26);
                final NBTItem nbtItem = new NBTItem(item);
                if (!nbtItem.hasKey("backFile")) return;
                final String shopKey = nbtItem.getString("backFile");
                final ShopData shopData = this.dataManager.getShopData(shopKey);
                if (shopData == null) return;
                final int page = nbtItem.getInteger("backPage");
                // In DRAGONCORE mode the return goes to ConvertGui; in any other mode it goes to
                // ConvertCommonGui, at the page stored on the book.
                if (AuItemConvert.convertType.equals(ConvertType.DRAGONCORE)) {
                    ConvertGui.OpenGui(p, page, shopData);
                } else ConvertCommonGui.OpenGui(p, page, shopData);
            }
        }
    }

    public static void OpenGui(final Player p, final int page, final ShopData shopData, final ConvertData convertData) {
        final Inventory inv = Bukkit.createInventory(null, 27, ShowGui.invTitle);
        for (final String needString : convertData.getNeedItems()) {
            // A need string has the form key:value#amount. For example, "X:Y#3" gives amount 3,
            // nbtKey "X" and nbtValue "Y".
            final String[] strings = needString.split("#");
            // The amount is parsed for every entry, so a string without "#" throws
            // ArrayIndexOutOfBoundsException and a non-numeric amount throws
            // NumberFormatException.
            final int amount = Integer.parseInt(strings[1]);
            final String[] nbtStrings = strings[0].split(":");
            final String nbtKey = nbtStrings[0];
            if (nbtKey.equalsIgnoreCase("hhKey")) {
                final String nbtValue = nbtStrings[1];
                // In the hhKey branch the parsed amount is not passed to HunHuanAPI.
                final ItemStack stack = HunHuanAPI.getHHItems(nbtValue);
                inv.addItem(stack);
            } else if (nbtKey.equalsIgnoreCase("limitedTime")) {
                final String nbtValue = nbtStrings[1];
                final ItemStack stack = LimitTimeAPI.getLimitTimeStack(nbtValue, amount, 3);
                inv.addItem(stack);
            } else {
                final String nbtValue = nbtStrings[1];
                final ItemStack stack = ItemKuAPI.getItemSystemNoLog(nbtValue, amount);
                // Stacks that ItemKuAPI returns as BARRIER are left out of the view.
                if (!stack.getType().equals(Material.BARRIER)) {
                    inv.addItem(stack);
                }
            }
            }
        final int money = convertData.getNeedMoney();
        // The money icon appears only for costs above 10: a cost of 10 shows nothing, while 11 is
        // shown.
        if (money > 10) {
            inv.addItem(ShowGui.money_show(money));
        }
        inv.setItem(26, ShowGui.back_book(page, shopData.getShopKey()));
        p.openInventory(inv);
        p.playSound(p.getLocation(), Sound.BLOCK_COMPARATOR_CLICK, 1, 1);
    }

    /**
     * The int cost widens to double here, so the display name prints with a decimal; for example,
     * 50 becomes "50.0金币".
     */
    public static ItemStack money_show(final double money) {
        ItemStack item = new ItemStack(Material.GOLD_INGOT, 1);
        final ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("§e§l" + money + "金币");
        item.setItemMeta(meta);
        final NBTItem nbti = new NBTItem(item);
        nbti.setString("stex", "icon_1");
        // The NBT tags are on the stack returned by getItem, so that stack is returned.
        return nbti.getItem();
    }


    /**
     * The backFile and backPage tags written here are exactly what onclick reads at slot 26 to
     * reopen the shop; backFile holds the shop key.
     */
    public static ItemStack back_book(final int page, final String fileName) {
        ItemStack item = new ItemStack(Material.BOOK, 1);
        final ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("§7§l« §6返回上一页 §7§l»");
        final List<String> lore = new ArrayList<String>();
        meta.setLore(lore);
        item.setItemMeta(meta);
        final NBTItem nbti = new NBTItem(item);
        nbti.setString("stex", "icon_3");
        nbti.setString("backFile", fileName);
        nbti.setInteger("backPage", page);
        return nbti.getItem();
    }

    /**
     * data is cast to short and used as the stack's damage value, which selects the pane's colour
     * variant in legacy Bukkit materials.
     */
    public static ItemStack glass(final int data, final String name) {
        ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) data);
        final ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }
}
