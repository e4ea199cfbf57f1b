/*
 * Builds the two buttons of the awakening window as DemonAPI glass panes: one whose lore spells
 * out a MetaData's level, money and material needs, and a close button.
 */
package com.velvinix.wuhun.util;

import com.io.velvinix.itemlibrary.api.ItemKuAPI;
import com.velvinix.wuhun.data.MetaData;

import java.util.ArrayList;
import java.util.List;

import me.Demon.DemonPlugin.DemonAPI;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class StackUtil {

    /**
     * 觉醒按钮: 显示本次觉醒需要的等级、金币和材料(key#amount).
     */
    public static ItemStack awakeningButton(MetaData metaData){
        ItemStack stack = DemonAPI.glass(5,"§a§l点击觉醒");
        ItemMeta meta = stack.getItemMeta();
        List<String> lore = new ArrayList<>();
        lore.add("§7需要等级: §e" + metaData.needLevel);
        lore.add("§7需要金币: §e" + DemonAPI.MoneyFormat(metaData.needMoney));
        for (String metaKey : metaData.metaLists){
            // Each entry must read key#amount. The key fetches a one-item stack from the item
            // library for its display name, and the amount is printed as written, so 觉醒石#2 gives a
            // line ending in x2.
            String[] strings = metaKey.split("#");
            ItemStack item = ItemKuAPI.getItemSystemNoLog(strings[0],1);
            lore.add("§7需要材料: §r" + item.getItemMeta().getDisplayName() + "§7x§r" + strings[1]);
        }
        meta.setLore(lore);
        stack.setItemMeta(meta);
        return stack;
    }

    /**
     * 关闭按钮
     */
    public static ItemStack closeButton(){
        return DemonAPI.glass(14,"§c§l关闭");
    }
}
