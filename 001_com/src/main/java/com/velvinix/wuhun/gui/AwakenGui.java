/*
 * Builds the 27-slot awakening window for a held item and carries out the awakening when one of
 * its buttons is clicked. OpenGui lays out four awakening buttons, the item, four close buttons, a
 * row of panes and a preview of the tier's materials. onClick recognises the window by its title
 * and rechecks level, binding, NBT key, awakening data, money and materials against the main-hand
 * item. Only then does it charge the player and call awakenWeapon, which rebuilds the item's lore
 * from a template and broadcasts the result, before a WhJueXingEvent is fired.
 */
package com.velvinix.wuhun.gui;

import com.io.velvinix.itemlibrary.api.ItemKuAPI;
import com.velvinix.wuhun.SwordAwaken;
import com.velvinix.wuhun.config.Config;
import com.velvinix.wuhun.data.AwakenData;
import com.velvinix.wuhun.data.MetaData;
import com.velvinix.wuhun.manage.DataManager;
import com.velvinix.wuhun.util.StackUtil;

import de.tr7zw.itemnbtapi.NBTItem;

import java.util.ArrayList;
import java.util.List;

import me.Demon.DemonLevels.api.DLevelAPI;
import me.Demon.DemonPlugin.DemonAPI;
import me.Demon.DemonPlugin.Util.MapUtil;
import me.Demon.DemonSoulBind.api.SBindAPI;
import me.Demon.WuHunJueXing.Event.WhJueXingEvent;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AwakenGui implements Listener {
    /**
     * Static and set by the constructor, so the title is read from langData once, when the
     * listener is registered; OpenGui and onClick both match against it.
     */
    private static String invTitle;

    public AwakenGui(){
        invTitle = Config.langData.getMessage("AwakenTitle");
    }


    public static void OpenGui(Player player, ItemStack stack){
        int awakenLevel = DataManager.getAwakenLevel(stack);
        // This sentinel value gives a 9-slot window with a single pane in slot 4 and nothing to
        // act on.
        if (awakenLevel==-99){
            // 最大化觉醒等级
            Inventory inv = Bukkit.createInventory(null,9,invTitle);
            String glassName = Config.langData.getMessage("MaxLevelGlass");
            inv.setItem(4,DemonAPI.glass(14,glassName));
            player.openInventory(inv);
            return;
        }
        Inventory inv = Bukkit.createInventory(null,27,invTitle);
        // Slots 9 to 17 form a separator row between the buttons above and the materials below.
        for (int i=9;i<18;i++){
            inv.setItem(i,DemonAPI.glass(15,"§r "));
        }
        MetaData metaData = DataManager.getMeataData(awakenLevel);
        // With no tier data for this level, the player is told the level is too low and the
        // prepared window is never opened.
        if (metaData==null){
            SwordAwaken.sendMessage(player, Config.langData.getMessage("artifact_open_failed_low_level"), Sound.ENTITY_VILLAGER_NO);
            return;
        }

        int[] slots = {0,1,2,3};
        for (int i : slots){
            inv.setItem(i,StackUtil.awakeningButton(metaData));
        }
        inv.setItem(4,stack);
        slots = new int[]{5,6,7,8};
        for (int i : slots){
            inv.setItem(i, StackUtil.closeButton());
        }


        // Clears the material row first, so any slot without a material ends up empty.
        for (int i=18;i<27;i++){
            inv.setItem(i,DemonAPI.getAirItems());
        }
        List<String> metaLists = metaData.metaLists;
        if (!metaLists.isEmpty()){
            int j = 18;
            for (String metaKey : metaLists){
                // Each entry must read key#amount, e.g. "gem#3" gives key "gem" and amount 3; an
                // entry without '#' or with a non-numeric count throws.
                String[] strings = metaKey.split("#");
                String itemKey = strings[0];
                int amount = Integer.parseInt(strings[1]);
                // 从物品库获取物品
                ItemStack item = ItemKuAPI.getItemSystemNoLog(itemKey,amount);
                // 添加随机nbt
                NBTItem nbtItem = new NBTItem(item);
                // A fresh 8-character randomId gives each preview stack NBT that differs from
                // other copies of the same item.
                nbtItem.setString("randomId",DemonAPI.getRandomCode(8));
                inv.setItem(j,nbtItem.getItem());
                // Entries fill the slots from 18 upward in list order.
                j+=1;
            }
            }
        player.openInventory(inv);
    }

    @EventHandler
    public void onClick(InventoryClickEvent e){
        int rawSlot = e.getRawSlot();
        Player player = (Player) e.getWhoClicked();
        String playerName = player.getName();
        // Any view with this title, in any letter case, is handled here, and every click in it is
        // cancelled, so nothing can be taken out or placed in.
        if (!e.getView().getTitle().equalsIgnoreCase(invTitle)){
            return;
        }
        e.setCancelled(true);
        // The 9-slot max-level window has no actions, so its clicks stop once cancelled.
        if (e.getInventory().getSize()<10){
            return;
        }

        // The close buttons in slots 5-8 close the window.
        if (rawSlot>=5 && rawSlot<=8){
            player.closeInventory();
            return;
        }
        // The four awakening buttons awaken. The level is read again from the main-hand item,
        // not from slot 4, so the checks apply to what is held at click time.
        if (rawSlot==0 || rawSlot==1 || rawSlot==2 || rawSlot==3){
            ItemStack stack = player.getInventory().getItemInMainHand();
            // 当前觉醒等级
            int awakenLevel = DataManager.getAwakenLevel(stack);
            // 获取觉醒数据
            MetaData metaData = DataManager.getMeataData(awakenLevel);
            // The checks run in a fixed order, and each failure closes the window and returns
            // before anything is taken from the player.
            if (metaData==null){
                player.closeInventory();
                SwordAwaken.sendMessage(player, Config.langData.getMessage("artifact_open_failed_low_level"), Sound.ENTITY_VILLAGER_NO);
                return;
            }
                // 需要的玩家等级
                int needLevel = metaData.needLevel;
                // 开始判断需求
                // 等级不足
                if (player.getLevel()<needLevel){
                    player.closeInventory();
                    String message =  Config.langData.getMessage("artifact_awake_failed_level_low",
                            MapUtil.of("{level}",String.valueOf(needLevel)));
                    SwordAwaken.sendMessage(player, message, Sound.ENTITY_VILLAGER_NO);
                    return;
                }
                // 未绑定或不是拥有者
                String ownerName = SBindAPI.getItemsBindOwnerName(stack);
                // An unbound item (null owner) fails the same way as one bound to someone else;
                // names are compared ignoring case.
                if (ownerName==null || !ownerName.equalsIgnoreCase(playerName)){
                    player.closeInventory();
                    String message =  Config.langData.getMessage("artifact_awake_failed_not_recognized");
                    SwordAwaken.sendMessage(player, message, Sound.ENTITY_VILLAGER_NO);
                    return;
                }
                // 没有器魂标记
                NBTItem nbtItem = new NBTItem(stack);
                if (!nbtItem.hasKey("wuhun")){
                    player.closeInventory();
                    String message =  Config.langData.getMessage("artifact_open_failed_no_item");
                    SwordAwaken.sendMessage(player, message, Sound.ENTITY_VILLAGER_NO);
                    return;
                }
                String fileName = nbtItem.getString("wuhun");
                // The "wuhun" NBT value names the awakening file to look up.
                AwakenData awakenData = DataManager.getAwakenData(fileName);
                if (awakenData==null){
                    player.closeInventory();
                    String message =  Config.langData.getMessage("artifact_awake_failed_error");
                    SwordAwaken.sendMessage(player, message, Sound.ENTITY_VILLAGER_NO);
                    return;
                }

                // money 不足
                int needMoney = metaData.needMoney;
                if (!DemonAPI.hasMoney(player,needMoney)){
                    player.closeInventory();
                    String message =  Config.langData.getMessage("artifact_awake_cost_money",
                            MapUtil.of("{money}",DemonAPI.MoneyFormat(needMoney)));
                    SwordAwaken.sendMessage(player, message, Sound.ENTITY_VILLAGER_NO);
                    return;
                }
                // material 不足
                List<ItemStack> needStacks = new ArrayList<>();
                List<String> metaLists = metaData.metaLists;
                List<String> missingMaterials = new ArrayList<>();
                for (String metaKey: metaLists) {
                    String[] strings = metaKey.split("#");
                    String itemKey = strings[0];
                    int needAmount = Integer.parseInt(strings[1]);
                    ItemStack needItem = ItemKuAPI.getItemSystemNoLog(itemKey,needAmount);
                    needStacks.add(needItem);
                    if (!DemonAPI.isPlayerItemsLore(player,needItem,needAmount)){
                        // Each missing entry is listed as its display name, a grey x and the
                        // count.
                        missingMaterials.add(needItem.getItemMeta().getDisplayName()+"§7x§r"+needAmount);
                    }

                }
                if (!missingMaterials.isEmpty()){
                    player.closeInventory();
                    String message =  Config.langData.getMessage("artifact_awake_failed_lack_material");
                    SwordAwaken.sendMessage(player,message+String.join("§7, §r",missingMaterials), Sound.ENTITY_VILLAGER_NO);
                    return;
                }
                // 扣除物品、金钱
                // 扣除材料
                for (ItemStack needStack: needStacks){
                    // Removes the amount carried by each stack built in the check loop above.
                    DemonAPI.removePlayerItemsLore(player,needStack,needStack.getAmount());
                }
                // 扣除钱
                DemonAPI.takeMoney(player,needMoney);
                awakenWeapon(player,awakenData,metaData);
                // 器魂觉醒事件
                WhJueXingEvent event = new WhJueXingEvent(player,awakenData.getFileName(),awakenLevel);
                Bukkit.getPluginManager().callEvent(event);
        }
    }

    public static void awakenWeapon(Player p,AwakenData awakenData ,MetaData metaData){
        // Closes the window before the held item is replaced.
        p.closeInventory();

        // The tier's needLevel decides both which attribute lines are chosen and whether the 95
        // threshold below applies.
        int awakenLevel = metaData.needLevel;

        ItemStack stack = p.getInventory().getItemInMainHand();
        ItemMeta meta = stack.getItemMeta();
        List<String> hhLore = new ArrayList<>();
        List<String> sqLore = new ArrayList<>();
        for (String lore: meta.getLore()) {
            // Lines of the held item are sorted by prefix: the §c and §d kinds go to hhLore and
            // the §e kind to sqLore. All other lines are dropped, because the new lore is built
            // only from the template.
            if (lore.startsWith("§8「 §c")){
                hhLore.add(lore);
                continue;
            }
            if (lore.startsWith("§8「 §d")){
                hhLore.add(lore);
            }
            if (lore.startsWith("§8「 §e")){
                sqLore.add(lore);
            }
        }
        // 初始化模板
        String itemKey = "MainSword";
        String SwordTag = Config.langData.getMessage("MainSwordTag");
        // An item whose lore lacks the MainSwordTag line gets the OffSword template.
        if (!meta.getLore().contains(SwordTag)) itemKey="OffSword";
        ItemStack cacheStack = Config.getItemStack(itemKey);
        List<String> cacheLore = cacheStack.getItemMeta().getLore();
        // Stays -1 unless a {shenqi} line is met while sqLore is empty.
        int sqLine = -1;
        for (int i = 0; i <cacheLore.size();i++){
                // Only the first matching placeholder on a line is handled, because every branch
                // ends with continue.
                String s = cacheLore.get(i);
                // 觉醒等级
                if (s.contains("{levelTag}")){
                    s = s.replace("{levelTag}",metaData.addTag);
                    cacheLore.set(i,s);
                    continue;
                }
                // 器魂那句词条
                if (s.contains("{attribute}")){
                    // 添加进cacheLore 中
                    List<String> attributeList = awakenData.getLevelLores(awakenLevel);
                    // Lines after the first go below it, in their order. The outer loop then passes
                    // over the inserted lines too.
                    for (int j = 0;j<attributeList.size();j++){
                        String string = attributeList.get(j);
                        if (j==0){
                            // The first attribute line takes the placeholder's place, so three
                            // lines give the placeholder row plus two rows inserted below it.
                            cacheLore.set(i, string);
                        }else {
                            cacheLore.add(i + j, string);
                        }
                    }
                    continue;
                }
                // 魂环词条
                if (s.contains("{hunhuan}")){
                    // 加进cacheLore中
                    for (int j = 0;j<hhLore.size();j++){
                        String string = hhLore.get(j);
                        if (j==0){
                            cacheLore.set(i, string);
                        }else {
                            cacheLore.add(i + j, string);
                        }
                    }
                    // 无魂环时清掉占位, 否则下一行仍是{hunhuan}会被反复处理
                    if (hhLore.isEmpty()) cacheLore.set(i, "");
                    // 95级及以上不添加额外词条
                    if (awakenLevel<95) {
                        // Inserted at i, so it lands above the hhLore lines: a template [A,
                        // {hunhuan}, B] with hhLore h1, h2 and tier 10 becomes [A, addLore, h1,
                        // h2, B].
                        cacheLore.add(i, metaData.addLore);
                    }
                    continue;
                }
                // 神器词条
                if (s.contains("{shenqi}")){
                    // 加进cacheLore中
                    if (sqLore.isEmpty()){
                        // 不添加说明无神器
                        sqLine = i;
                    }else {
                        // The first sqLore line replaces the placeholder and the remaining lines
                        // go below it, in order.
                        for (int j = 0;j<sqLore.size();j++){
                            String string = sqLore.get(j);
                            if (j==0){
                                cacheLore.set(i, string);
                            }else {
                                cacheLore.add(i + j, string);
                            }
                        }
                    }
                    continue;
                }
                // 器魂简介
                if (s.contains("{info}")){
                    // Fills in the Info text of the awakening file.
                    s = s.replace("{info}", awakenData.getItemInfo());
                    cacheLore.set(i,s);
                    continue;
                }
                // 玩家名字
                if (s.contains("{player}")){
                    s = s.replace("{player}", p.getName());
                    cacheLore.set(i,s);
                    continue;
                }
        }
        // 无神器  删除神器占位
        if (sqLine>=0){
            // Removing the line after the loop keeps sqLine valid, because every later insertion
            // happens at a higher index and never shifts it.
            cacheLore.remove(sqLine);
        }
        meta.setLore(cacheLore);
        stack.setItemMeta(meta);
        // Writes the edited stack back to the main hand so the new lore takes effect.
        p.getInventory().setItemInMainHand(stack);

        p.playSound(p.getLocation(), Sound.BLOCK_COMPARATOR_CLICK,1f,2f);
        // The broadcast uses the rank title for the player's current level and the item's display
        // name, which this method leaves unchanged.
        String broadcast = Config.langData.getMessage("broadcast", MapUtil.of(
                "{prefix}", DLevelAPI.getRankTitle(p.getLevel()),
                "{player}",p.getName(),
                "{itemName}",meta.getDisplayName()
        ));
        // Sent to every online player.
        Bukkit.broadcastMessage(broadcast);
    }


}
