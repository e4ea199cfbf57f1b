/*
 * Runs one awakening attempt for an item. It reads the item's current level from its lore, fetches
 * that level's requirement data, then reads the "wuhun" NBT string to find the spirit data. It
 * hands both to AwakenGui.awakenWeapon and then fires WhJueXingEvent. Each failed check sends a
 * localized message with the villager "no" sound and returns before the event is fired.
 */
package me.Demon.WuHunJueXing.api;

import com.velvinix.wuhun.SwordAwaken;
import com.velvinix.wuhun.config.Config;
import com.velvinix.wuhun.data.AwakenData;
import com.velvinix.wuhun.data.MetaData;
import com.velvinix.wuhun.gui.AwakenGui;
import com.velvinix.wuhun.manage.DataManager;

import de.tr7zw.itemnbtapi.NBTItem;

import me.Demon.WuHunJueXing.Event.WhJueXingEvent;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class WhJxAPI {

    public static void ForgeWuHunJueXing(Player player, ItemStack item) {
        //获取物品当前的觉醒等级
        int awakenLevel = DataManager.getAwakenLevel(item);

        //获取下一觉醒等级的需求数据
        MetaData metaData = DataManager.getMeataData(awakenLevel);
        // This also catches items with no matching lore, because their level of -99 finds no entry
        // unless Requirement defines a -99 key.
        if(metaData == null) {
            SwordAwaken.sendMessage(player, Config.langData.getMessage("artifact_open_failed_low_level"), Sound.ENTITY_VILLAGER_NO);
            return;
        }

        // The item is wrapped so its NBT tags can be read.
        NBTItem nbtItem = new NBTItem(item);
        //判断物品是否有武魂
        if (!nbtItem.hasKey("wuhun")) {
            String message = Config.langData.getMessage("artifact_open_failed_no_item");
            SwordAwaken.sendMessage(player, message, Sound.ENTITY_VILLAGER_NO);
            return;
        }

        // The stored string is the spirit's YAML file name without ".yml", which is the key
        // DataManager uses.
        String fileName = nbtItem.getString("wuhun");
        AwakenData awakenData = DataManager.getAwakenData(fileName);
        if(awakenData == null) {
            String message = Config.langData.getMessage("artifact_awake_failed_error");
            SwordAwaken.sendMessage(player, message, Sound.ENTITY_VILLAGER_NO);
            return;
        }

        AwakenGui.awakenWeapon(player, awakenData, metaData);

        //触发觉醒事件
        WhJueXingEvent event = new WhJueXingEvent(player,awakenData.getFileName(),awakenLevel);
        Bukkit.getPluginManager().callEvent(event);
    }
}
