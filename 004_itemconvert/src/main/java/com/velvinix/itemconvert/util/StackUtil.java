/*
 * Builds the GUI icons of an exchange shop: a page arrow, a paper showing the purchase limit, a
 * dye summarising what an exchange needs, and a lever that starts it. The arrow, dye and lever get
 * string or integer NBT tags (shop key, convert key, page), so each stack carries which shop,
 * entry and page it belongs to.
 */
package com.velvinix.itemconvert.util;

import com.io.velvinix.itemlibrary.api.ItemKuAPI;
import com.velvinix.itemconvert.data.ConvertData;
import com.velvinix.itemconvert.data.ShopData;

import de.tr7zw.itemnbtapi.NBTItem;

import java.util.ArrayList;
import java.util.List;

import me.Demon.DemonHunHuanSX.HunHuanAPI;
import me.Demon.DemonPlugin.DemonAPI;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class StackUtil {

  //翻页箭头
  public static ItemStack pageTurningArrow(String name, int page, String shopKey) {
    ItemStack itemStack = new ItemStack(Material.ARROW);
    // The stack count shows the page number, e.g. page 3 gives three arrows.
    itemStack.setAmount(page);
    ItemMeta itemMeta = itemStack.getItemMeta();
    itemMeta.setDisplayName("§f" + name);
    itemStack.setItemMeta(itemMeta);
    NBTItem nbtItem = new NBTItem(itemStack);
    nbtItem.setString("shopKey", shopKey);
    // The tags are read back from the stack returned here, so callers must use this result.
    return nbtItem.getItem();
  }

  //兑换限制物品
  public static ItemStack limitedStack(ConvertData convertData) {
    ItemStack itemStack = new ItemStack(Material.PAPER);
    ItemMeta itemMeta = itemStack.getItemMeta();
    int limitAmount = convertData.getLimitAmount();
    // Only limits from 0 to 999 are shown as a number: 5 gives "当前数量/5", while -1 or 1000 display
    // as unlimited.
    if (limitAmount <= 999 && limitAmount > -1) {
      itemMeta.setDisplayName("§f限购: §f当前数量/" + limitAmount);
    } else {
      itemMeta.setDisplayName("§f限购: §3无限");
    }
    itemStack.setItemMeta(itemMeta);
    return itemStack;
  }

  //兑换需要物品
  public static ItemStack needItemsStack(Player player, int page, ShopData shopData, ConvertData convertData) {//100#1
    ItemStack itemStack = new ItemStack(Material.INK_SACK, 1, (byte) 9);
    ItemMeta itemMeta = itemStack.getItemMeta();
    itemMeta.setDisplayName("§r" + shopData.getInvTitle());
    List<String> stringList = new ArrayList<>();
    boolean allEnough = true;
    for (String needString : convertData.getNeedItems()) {
      // Each entry is "key:value#amount", e.g. "itemKey:sword#2" gives key itemKey, value sword,
      // amount 2; an entry missing ':' or '#' or with a non-numeric amount throws.
      String[] strings = needString.split("#");
      //所需数量
      int amount = Integer.parseInt(strings[1]);
      //0键,1值
      String[] nbtStrings = strings[0].split(":");
      String key = nbtStrings[0];
      String value = nbtStrings[1];
      String name = "DisplayName";
      // The key is compared ignoring case; only the display name of the looked-up item is used for
      // the lore line.
      if (key.equalsIgnoreCase("hhKey")) {
        ItemStack item = HunHuanAPI.getHHItems(value);
        name = item.getItemMeta().getDisplayName();
      } else {
        ItemStack item = ItemKuAPI.getItemSystem(value, amount);
        name = item.getItemMeta().getDisplayName();
      }
      if (BackpackAPI.isNeedItemExit(player, key, value, amount)) {
        stringList.add("§a§l✔ §r" + name + " §7x" + amount + " 个");//是
      } else {
        stringList.add("§c✖ §r" + name + " §7x" + amount + " 个");//否
        allEnough = false;
      }
    }
    //需要的游戏金币大于10才会显示
    int money = convertData.getNeedMoney();
    // Money affects only the lore, not allEnough, so the dye colour reflects items alone.
    if (money > 10) {
      String text = (money * 10 % 10) == 0 ? String.valueOf(money) : String.valueOf(money);
      if (DemonAPI.hasMoney(player, money)) {
        stringList.add("§a§l✔ §r游戏金币 §7x" + text);//是
      } else {
        stringList.add("§c✖ §r游戏金币 §7x" + text);//否
      }
    }
    //所需物品全部满足的时候改变颜色
    if (allEnough) {
      // Changes the dye from data value 9 to 10 when every needed item is present.
      itemStack.setDurability((byte) 10);
    }
    //设置NBT
    itemMeta.setLore(stringList);
    itemStack.setItemMeta(itemMeta);
    NBTItem nbtItem = new NBTItem(itemStack);
    nbtItem.setString("viewNeed", shopData.getShopKey());
    nbtItem.setString("convertKey", convertData.getItemKey());
    nbtItem.setInteger("viewPage", page);
    return nbtItem.getItem();
  }

  //兑换按钮
  public static ItemStack redemptionButton(String shopKey, String convertKey){
    ItemStack itemStack = new ItemStack(Material.LEVER);
    ItemMeta itemMeta = itemStack.getItemMeta();
    itemMeta.setDisplayName("§f兑换");
    itemStack.setItemMeta(itemMeta);
    NBTItem nbtItem = new NBTItem(itemStack);
    nbtItem.setString("exchangeKey", shopKey);
    nbtItem.setString("convertKey", convertKey);
    return nbtItem.getItem();
  }

}
