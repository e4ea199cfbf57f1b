/*
 * Exchanges 18 fragment items held in the main hand for one reward item. On a main-hand right
 * click, an item with the matching display name and lore line must form a stack of at least 18.
 * Then 18 are removed, a console command gives the reward, and a broadcast announces it.
 */
package me.Demon.DemonLevelReward.Listener;

import me.Demon.DemonLevelReward.Main;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class use_baoshisp implements Listener {

    @EventHandler
    public void onuse(PlayerInteractEvent e){
        Player p = e.getPlayer();
        ItemStack item = p.getInventory().getItemInMainHand();
        // Interact events fire once per hand, so only the main-hand event is handled.
        if (e.getHand() != EquipmentSlot.HAND)return;
        if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK)return;//右键兑换
        if (Main.itemIsNull(item))return;//判断物品是否为空
        if (Main.itemIsLore(item))return;//判断是否存在lore
        ItemMeta meta = item.getItemMeta();
        if ("§7[§6碎片§7]§e暴食娃娃".equalsIgnoreCase(meta.getDisplayName())){
            if (!meta.getLore().contains("§7集齐§a18个碎片§7右键兑换"))return;
            if (item.getAmount() < 18){
                p.sendMessage(Main.prefix+"兑换失败，需要§e§l18§a个碎片才能兑换。");
                return;
            }
            p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP,1.0f,2.0f);
            // A stack of exactly 18 is replaced with air; larger stacks keep the remainder, so a
            // stack of 20 leaves 2.
            if (item.getAmount() == 18){
                p.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
            }else{
                item.setAmount(item.getAmount() - 18);
            }
            // The reward is given only after the fragments have been taken.
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "ditem give 暴食宝宝 1 "+p.getName());
            Bukkit.broadcastMessage(Main.prefix+"玩家§e"+p.getName()+"§a使用§7[§6碎片§7]§e暴食娃娃§a兑换了 §e§l暴食娃娃");
        }
    }

}
