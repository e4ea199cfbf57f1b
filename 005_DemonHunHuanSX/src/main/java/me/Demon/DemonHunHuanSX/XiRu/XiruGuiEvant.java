/*
 * Handles clicks on the absorption menu, its closing, and the absorption itself. onclick cancels
 * each click on slots 0–35 and moves items by hand. Slot 11 takes equipment with an empty socket,
 * slot 15 takes a single listed ring, and slot 31 starts absorption on left-click or shows pity
 * progress on right-click. AddHHItems runs the checks and the chance roll, then passes success to
 * XiruitemsEvant or XiruitemsEvantXinShouBaoHu. Those write the ring's key lore into the first
 * empty socket via AddHHItemsEvant and fire HhXiruEvent. BaoAPI keeps pity counts per player and
 * ring key, and onclose gives back items left in the two slots.
 */
package me.Demon.DemonHunHuanSX.XiRu;

import java.util.List;

import me.Demon.DemonHunHuanSX.BaoAPI;
import me.Demon.DemonHunHuanSX.Event.HhXiruEvent;
import me.Demon.DemonHunHuanSX.HunHuanAPI;
import me.Demon.DemonHunHuanSX.Main;
import me.Demon.DemonHunHuanSX.Util.HunHuanData;
import me.Demon.DemonPlugin.DemonAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class XiruGuiEvant implements Listener {


    @EventHandler
    public void onclick(InventoryClickEvent e){

        int rawSlot = e.getRawSlot();
        Inventory inv = e.getInventory();
        Player p = (Player) e.getWhoClicked();
        ItemStack click_item = e.getCurrentItem();

        if(e.getInventory()!=null){
            // The menu is recognised only by a case-insensitive title match, so any inventory with
            // the configured title gets this handling.
            if(Main.configYml.getXiruGui_Title().equalsIgnoreCase(e.getInventory().getTitle())){
                if(e.getRawSlot()>=0 && e.getRawSlot() <= 35){
                    if(rawSlot == 11){
                        ItemStack cursor = e.getCursor();
                        // A clicked item with type id 160 lets the cursor item be dropped in. Any
                        // other item in the slot is handed back to the player and the placeholder
                        // is restored.
                        if(click_item.getTypeId() == 160){
                            if(!Main.itemIsNull(cursor)){
                                if(Main.configYml.isWuHunEmpty_Lore(cursor)){
                                    inv.setItem(rawSlot,cursor);
                                    // Clearing the cursor makes this manual placement a move
                                    // rather than a copy, because the click itself is cancelled
                                    // further down.
                                    e.setCursor(new ItemStack(Material.AIR));
                                    p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP,0.6F, 1.8F);
                                }else{
                                    p.sendMessage(Main.prefix+"请放入带有灵环孔位的装备.");
                                }
                            }

                        }else{
                            DemonAPI.giveItem(p,click_item);
                            inv.setItem(rawSlot,XiruGui.glass(0,"§7« §a请放入装备 §7»"));
                            p.playSound(p.getLocation(), Sound.BLOCK_COMPARATOR_CLICK,0.6F, 1.8F);
                        }

                    }else if(e.getRawSlot() == 15){
                        ItemStack cursor = e.getCursor();
                        if(click_item.getTypeId() == 160){
                            if(!Main.itemIsNull(cursor)){

                                // The ring must not pass itemIsLore and its display name must be
                                // in Main.listName. Stacks larger than one are refused, so exactly
                                // one ring sits in the slot.
                                if(!Main.itemIsLore(cursor) && Main.listName.contains(cursor.getItemMeta().getDisplayName())){
                                    if(e.getCursor().getAmount() == 1){
                                        e.getInventory().setItem(15,e.getCursor());
                                        e.setCursor(new ItemStack(Material.AIR));
                                        p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP,0.6F, 1.8F);
                                    }else{
                                        p.sendMessage(Main.prefix+"每次最多吸入一个灵环.");
                                    }
                                }else{
                                    p.sendMessage(Main.prefix+"此槽只能放灵环.");
                                }

                            }

                        }else{
                            DemonAPI.giveItem(p,click_item);
                            inv.setItem(15,XiruGui.glass(0,"§7« §c请放入灵环 §7»"));
                            p.playSound(p.getLocation(), Sound.BLOCK_COMPARATOR_CLICK,0.6F, 1.8F);
                        }
                    }else if(e.getRawSlot() == 31){
                        // Cancelled at once so the button never moves, whichever branch returns
                        // below.
                        e.setCancelled(true);
                        ItemStack wh_item = inv.getItem(11);
                        ItemStack hh_item = inv.getItem(15);
                        if(e.getClick() == ClickType.LEFT){

                            // 装备与灵环槽位检测
                            if(Main.itemIsLore(wh_item) || Main.itemIsLore(hh_item)){
                                DemonAPI.sendMessage(p ,"请分别在对应槽位放入灵环和装备.", Sound.ENTITY_BLAZE_DEATH);
                                return;
                            }
                            // 空背包检测
                            if(!DemonAPI.isEmptySlotCount(p,9)){
                                // Nine free inventory slots must be available before absorption
                                // can start.
                                DemonAPI.sendMessage(p,"你需要将背包清理出9个空位才能使用此系统.", Sound.ENTITY_VILLAGER_NO);
                                return;
                            }
                            AddHHItems(p,inv,wh_item,hh_item);
                        }else if(e.getClick() == ClickType.RIGHT){
                            // Right-click only reads data: it rebuilds the button with the ring's
                            // pity progress and changes no counter.
                            if(!DemonAPI.itemIsLore(hh_item)){
                                if(HunHuanAPI.getHhData(hh_item.getItemMeta())!=null){
                                    HunHuanData dataAPI = HunHuanAPI.getHhData(hh_item.getItemMeta());

                                    inv.setItem(31, XiruGui.yesbutt(p,dataAPI));
                                    p.playSound(p.getLocation(),Sound.ENTITY_EXPERIENCE_ORB_PICKUP,0.5f,1.5f);

                                }else{
                                    p.sendMessage(Main.prefix+"查询失败,该灵环不存在保底献祭保护。");
                                }
                            }else{
                                p.sendMessage(Main.prefix+"查询失败,请在对应位置放入灵环.");
                            }

                        }
                    }

                    // Cancelling every click in the menu keeps the frame and button fixed, so the
                    // placements above are the only way items get in.
                    e.setCancelled(true);
                }
            }
        }

    }
    /**
     * Each failure returns with a message, in this order: unknown ring data, no empty socket on
     * the equipment, the ring's level requirement, the exchange-lore marker, then the per-item cap
     * for this key lore. Rings flagged as level-restricted, and players at level 30 or below, then
     * always succeed. Everyone else depends on isChance(rand), and after a failed roll on the pity
     * counter or the beginner protection.
     */
    public static void AddHHItems(Player p, Inventory inv,ItemStack wh_item, ItemStack hh_item){
        String playName = p.getName();
        // 灵环属性
        if(HunHuanAPI.getHhData(hh_item.getItemMeta())==null){
            DemonAPI.sendMessage(p ,"灵环不存在,请联系管理员检查配置.", Sound.ENTITY_BLAZE_DEATH);
            return;
        }
        HunHuanData dataAPI = HunHuanAPI.getHhData(hh_item.getItemMeta());
        assert dataAPI != null;
        if(!Main.configYml.isWuHunEmpty_Lore(wh_item)){
            DemonAPI.sendMessage(p ,"当前器魂已没有多余孔位用于吸入灵环.", Sound.ENTITY_BLAZE_DEATH);
            return;
        }

        int level_need = dataAPI.getLevel_need();
        if(!dataAPI.isLevel_Need(p.getLevel())){
            DemonAPI.sendMessage(p ,"您需要将灵力提升至§e["+level_need+"级]§a才能吸入 "+dataAPI.getHhName());
            return;
        }


        // The roll is drawn before the name checks so that they can replace it.
        int rand = DemonAPI.getRandomInt(100,1);

        String hh_Name = dataAPI.getHhName();
        // For these two ring names, a player under level 90 whose equipment holds at most 6 (or 5)
        // such rings has the roll redrawn with 50 instead of 100 as the first argument. The new
        // value is logged to the console.
        if(hh_Name.contains("异变灵环")){
            if(p.getLevel()<90){
                if(HunHuanAPI.getWuHun_Hh(wh_item,"异变灵环") <=6){
                    rand = DemonAPI.getRandomInt(50,1);
                    //日志
                    Bukkit.getConsoleSender().sendMessage("[日志-魂环策略] 异变魂环策略启动.#"+rand);
                }
            }
        }else if(hh_Name.contains("十万年灵环")){
            if(p.getLevel()<90){
                if(HunHuanAPI.getWuHun_Hh(wh_item,"十万年灵环") <=5){
                    rand = DemonAPI.getRandomInt(50,1);
                    //日志
                    Bukkit.getConsoleSender().sendMessage("[日志-魂环策略] 十万年魂环策略启动.#"+rand);
                }
            }
        }

        //兑换灵环BUG
        if(hh_item.getItemMeta().getLore().contains("§7-----[兑换需求内容]-----")){
            // A ring with this exchange-requirement lore line is replaced by the placeholder
            // without being returned. The player's name is then broadcast three times.
            inv.setItem(15,XiruGui.glass(0,"§7« §c请放入灵环 §7»"));
            Bukkit.broadcastMessage("§7[§4公告§7] §a玩家 §e"+playName+" §a正在尝试吸入积分bug灵环 请尽快联系管理员反馈!!!");
            Bukkit.broadcastMessage("§7[§4公告§7] §a玩家 §e"+playName+" §a正在尝试吸入积分bug灵环 请尽快联系管理员反馈!!!");
            Bukkit.broadcastMessage("§7[§4公告§7] §a玩家 §e"+playName+" §a正在尝试吸入积分bug灵环 请尽快联系管理员反馈!!!");
            return;
        }

        //判断武魂灵环数量
        int limit_amount = dataAPI.getMax_amount();
        // Counts the lines of this ring's key lore already on the equipment. With a maximum of 2
        // and two present, a third ring is refused.
        if(HunHuanAPI.getWuHunHunHuanSize(wh_item,dataAPI.getKeyLore())>=limit_amount){
            DemonAPI.sendMessage(p ,"当前灵环每把器魂只能吸入§e["+limit_amount+"枚]§a强行吸收会导致器魂破碎.", Sound.ENTITY_BLAZE_DEATH);
            return;
        }

        // 魂环限级
        if(Main.configYml.isHunHuanXianJi(hh_item.getItemMeta().getLore())){
            XiruitemsEvant(inv,p,dataAPI);
            return;
        }
        if(p.getLevel()<=30){
            XiruitemsEvant(inv,p,dataAPI);
            return;
        }

        // 概率
        if(dataAPI.isChance(rand)){
            XiruitemsEvant(inv,p,dataAPI);
        }else{
            //保底抽取已开启时,获取次数
            if(dataAPI.isBaodi_butt()){
                // If isBaodi_Need accepts the stored count after a failed roll, the count resets
                // to 0 and the ring is absorbed anyway. Otherwise the ring is destroyed and the
                // count grows by one.
                String hhKey = dataAPI.getHhKey();
                int baodi_need = dataAPI.getBaodi_need();
                int player_amount = BaoAPI.getHHAmount(playName,hhKey);
                if(dataAPI.isBaodi_Need(player_amount)){
                    BaoAPI.setHHAmount(p.getName(),hhKey,0);
                    DemonAPI.sendMessage(p ,"§b灵环吸取破碎献祭保护已启用，本次吸入灵环成功！");
                    XiruitemsEvant(inv,p,dataAPI);
                }else{
                    //所放灵环销毁
                    inv.setItem(15,new ItemStack(Material.AIR));
                    inv.setItem(15, XiruGui.glass(0,"§7« §c请放入灵环 §7»"));
                    // 增加献祭次数
                    BaoAPI.addHHAmount(playName,hhKey,1);
                    int newAmount = player_amount+1;
                    // The message uses the incremented count: a stored 3 with a requirement of 10
                    // shows "4 / 10". Once isBaodi_Need accepts the new count, it shows the
                    // protection text instead.
                    if(dataAPI.isBaodi_Need(newAmount)){
                        DemonAPI.sendMessage(p ,"灵环太过强大,吸入失败灵环已破碎！ §b[ §6已开启献祭保护 §b]", Sound.ENTITY_EXPERIENCE_ORB_PICKUP);

                    }else{
                        DemonAPI.sendMessage(p ,"灵环太过强大,吸入失败灵环已破碎！ §b[ §6"+newAmount+" §b/ §6"+baodi_need+" §b]", Sound.ENTITY_EXPERIENCE_ORB_PICKUP);
                    }

                }
            }else{
                //初级保护
                if(dataAPI.isMengxin_butt(p.getLevel())){
                    // With pity off, isMengxin_butt decides from the player's level whether a
                    // failed roll still succeeds through the beginner path.
                    XiruitemsEvantXinShouBaoHu(inv,p,dataAPI);
                }else{
                    //所放灵环销毁
                    inv.setItem(15,new ItemStack(Material.AIR));
                    inv.setItem(15, XiruGui.glass(0,"§7« §c请放入灵环 §7»"));
                    p.sendMessage(Main.prefix+"此灵环太过强大,吸入时发生意外,灵环已破碎！");
                }
            }
        }
    }
    /**
     * Edits a clone and replaces only the first lore line containing the configured empty-socket
     * text with the ring's key lore. If no line matches, the clone comes back unchanged.
     */
    public static ItemStack AddHHItemsEvant(ItemStack item, HunHuanData dataAPI) {
        ItemStack items = item.clone();
        ItemMeta meta = items.getItemMeta();
        List<String> lore = meta.getLore();
        for (int i = 0; i < lore.size(); i++) {
            String s = lore.get(i);
            if(s.contains(Main.configYml.getEmpty_Lore())){
                lore.set(i,dataAPI.getKeyLore());
                meta.setLore(lore);
                items.setItemMeta(meta);
                break;
            }
        }

        return items;
    }
    public static void XiruitemsEvant(Inventory inv,Player p, HunHuanData dataAPI){
        // Operators absorb without a server-wide announcement. The beginner variant below
        // announces regardless.
        if(!p.isOp()){
            //开启公告
            if(dataAPI.isAnnuncement()){
                Bukkit.broadcastMessage(Main.configYml.getAnnouncement(p.getName(),dataAPI.getHhName()));
            }
        }
        // 所放灵环销毁
        inv.setItem(15,new ItemStack(Material.AIR));
        inv.setItem(15, XiruGui.glass(0,"§7« §c请放入灵环 §7»"));
        // The event gets this clone as it was before the socket was filled, because
        // AddHHItemsEvant edits its own copy.
        ItemStack wh_item = inv.getItem(11).clone();
        //放入灵环
        inv.setItem(11,AddHHItemsEvant(wh_item,dataAPI));
        DemonAPI.sendMessage(p ,"神乎其技呀，器魂成功吸入该灵环！", Sound.ENTITY_EXPERIENCE_ORB_PICKUP);

        HhXiruEvent event = new HhXiruEvent(p,dataAPI.getHhName(),wh_item);
        Bukkit.getPluginManager().callEvent(event);
    }

    public static void XiruitemsEvantXinShouBaoHu(Inventory inv,Player p, HunHuanData dataAPI){
        //开启公告
        if(dataAPI.isAnnuncement()){
            Bukkit.broadcastMessage(Main.configYml.getAnnouncement(p.getName(),dataAPI.getHhName()));
        }

        // 所放灵环销毁
        inv.setItem(15,new ItemStack(Material.AIR));
        inv.setItem(15, XiruGui.glass(0,"§7« §c请放入灵环 §7»"));
        ItemStack wh_item = inv.getItem(11).clone();
        //放入灵环
        inv.setItem(11,AddHHItemsEvant(wh_item,dataAPI));
        DemonAPI.sendMessage(p ,"神乎其技呀，器魂成功吸入该灵环！§e(特殊保护)", Sound.ENTITY_EXPERIENCE_ORB_PICKUP);

        HhXiruEvent event = new HhXiruEvent(p,dataAPI.getHhName(),wh_item);
        Bukkit.getPluginManager().callEvent(event);
    }


    /**
     * Divides the input by 4 (integer division) and maps the quotient to a tier: 500→5, 1000→10,
     * 1500→15, 2250→20, 3000→25, anything lower→0. For example, 9000 gives 2250 and returns 20,
     * while 1999 gives 499 and returns 0.
     */
    public static int getLing_Rou_GaiLv(int RouTi_or_LingHun){
        int newRorL = RouTi_or_LingHun/4;
        int gailv = 0;
        if(newRorL>=3000){
            gailv = 25;
        }else if(newRorL>=2250){
            gailv = 20;
        }else if(newRorL>=1500){
            gailv= 15;
        }else if(newRorL>=1000){
            gailv = 10;
        }else if(newRorL>=500){
            gailv = 5;
        }
        return gailv;
    }

    @EventHandler
    public void onclose(InventoryCloseEvent e){
        Inventory inv = e.getInventory();
        Player p = (Player) e.getPlayer();
        if(inv!=null){
            if(Main.configYml.getXiruGui_Title().equalsIgnoreCase(inv.getTitle())){
                // Items in slots 11 and 15 go back to the player unless the slot is null or the
                // stack passes itemIsLore.
                ItemStack wh_item = inv.getItem(11);
                if(!Main.itemIsNull(wh_item)){
                    if(!Main.itemIsLore(wh_item)){
                        DemonAPI.giveItem(p,wh_item);
                    }
                }
                ItemStack hh_item = inv.getItem(15);
                if(!Main.itemIsNull(hh_item)){
                    if(!Main.itemIsLore(hh_item)){
                        DemonAPI.giveItem(p,hh_item);
                    }
                }
            }
        }
    }


}
