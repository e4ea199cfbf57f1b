/*
 * Runs the exchange-shop plugin under StandIn. A shop file lists convert items by slot. Each has a
 * showItem (an item map or an ItemKu#key library reference), optional money, points and materials,
 * and commands run on success. Tests cover the shop window and its checks, the materials window,
 * help, reload, migration of an older config layout, and a paged layout driven by packets. Each
 * successful exchange fires one ItemConvertEvent.
 */
package com.velvinix.itemconvert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velvinix.itemconvert.event.ItemConvertEvent;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.After;
import org.junit.Test;

import standin.StandIn;

public class ItemConvertTest {

    static final String IS = "{==: org.bukkit.inventory.ItemStack, ";
    /**
     * Materials read nbtKey:value#amount with an optional display name third. Commands read
     * mode:command with %player% or %p% for the name, and in messages an underscore becomes a
     * space.
     */
    static final String SHOP = "Inv-Title: '&6兑换商店'\nInv-Size: 27\nConvert-Item:\n"
            + "  info: {slot: 0, showItem: " + IS + "type: BOOK, meta: {display-name: '§e说明'}}}\n"
            + "  sword:\n    slot: 1\n    needMoney: 100\n    needPoints: 20\n    showItem: 'ItemKu#神剑'\n"
            + "    needItems: ['hhKey:千年_一级海灵环#1', 'itemKey:矿石#3', 'cl:碎片#2#&b碎片', 'cl:灰#1']\n"
            + "    commands: ['console:give %player% sword', 'op:dhhbd set %p% x 1', 'cmd:dhhbd set %p% y 1',"
            + " 'msg:恭喜获得_%itemName%']\n"
            + "  ticket: {slot: 2, needMoney: 5, showItem: " + IS + "type: PAPER}, needItems: ['limitedTime:券#2'],"
            + " commands: ['tell:票_到手']}\n";
    static final String STONE = "{type: STONE, amount: %d, meta: {display-name: '§7矿石', nbt: {itemKey: 矿石}}}";
    static final String POINTS = "plugins/DemonPlugin/points.yml", UUID = "5627dd98-e6be-3c21-b8a8-e92344183641: ";
    /**
     * Static, and filled only by the listener that openShopAndExchange registers.
     */
    static final List<ItemConvertEvent> EVENTS = new ArrayList<>();
    private StandIn s;

    private void start(String money, int points) {
        StandIn.reset();
        StandIn.write("plugins/AuItemConvert/shop.yml", SHOP);
        StandIn.write("plugins/DemonHunHuanSX/QuXie.yml", "QxSettings:\n  千年_一级海灵环: {displayItem: " + IS
                + "type: PAPER, meta: {display-name: '§d一级海灵环', lore: ['§7年限: §d千年']}}}\n");
        StandIn.write("plugins/ItemLibrary/items.yml", "神剑: " + IS + "type: DIAMOND_SWORD, meta: {display-name: '§b神剑'}}\n"
                + "矿石: " + IS + "type: STONE, meta: {display-name: '§7矿石', nbt: {itemKey: 矿石}}}\n");
        StandIn.write("plugins/DemonPlugin/money.yml", "Steve: " + money + "\n");
        StandIn.write(POINTS, UUID + points + "\n");
        s = StandIn.start();
    }

    @After
    public void stop() {
        s.stop();
    }

    @Test
    public void openShopAndExchange() {
        start("50", 15);
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void on(ItemConvertEvent e) { EVENTS.add(e); }
        }, AuItemConvert.inst());
        String out = s.run("join Steve", "as Steve itemconvert nope", "show Steve");
        assertTrue(out.endsWith("[Steve show] no window\n"));
        out = s.run("as Steve itemconvert shop", "show Steve", "click Steve 0", "click Steve 1");
        assertTrue(out.contains("[Steve show] §c§o§n§v§e§r§t§r§6兑换商店\n0: BOOK:0 x1 §e说明 |  | nbt {}\n"));
        // Expected lore: a blank line, a header, one ✖ line per material, money and points lines,
        // and the shift-right hint. A cl material without a display name shows as BARRIER.
        assertTrue(out.contains("1: DIAMOND_SWORD:0 x1 §b神剑 | §r                      §r / §7----[兑换需求材料]---- / "
                + "§c✖ §r§d一级海灵环 §7x1 个 / §c✖ §r§7矿石 §7x3 个 / §c✖ §r§b碎片 §7x2 个 / §c✖ §rBARRIER §7x1 个 / "
                + "§c✖ §6游戏金币 §7x100 / §c✖ §d游戏点券 §7x20 / §a( SHIFT + 右键 查看所需物品 ) | "
                + "nbt {exchangeKey=shop, convertKey=sword}"));
        // Checks run money, points, then materials. Money of 50 against 100 asks for 50.0 more.
        // Then 150 passes, and 15 points is 5.0 short of 20.
        assertTrue(out.endsWith("[Steve] §7[§6提示§7] §a你还需要 §650.0金币 §a才能兑换这个物品.\n[Steve sound] ENTITY_VILLAGER_NO\n"));
        StandIn.write("plugins/DemonPlugin/money.yml", "Steve: 150\n");
        assertTrue(s.run("click Steve 1").contains("你还需要 §d5.0点券 §a才能兑换这个物品."));
        StandIn.write(POINTS, UUID + "30\n");
        assertTrue(s.run("click Steve 1").contains("兑换失败，缺少材料: §d一级海灵环§7x§f1"));
        // 2 in the AuMoreSpace storage and 5 in the inventory make the 3 stones
        StandIn.write("plugins/AuMoreSpace/Steve.yml", "a1: {stack: " + IS + String.format(STONE, 1).substring(1) + ", amount: 2}\n");
        // Two stones in storage plus five in the bag cover the three needed. Storage is spent
        // first, leaving 4 in the bag and an empty storage file.
        out = s.run("item Steve 5 {type: PAPER, meta: {display-name: '§d一级海灵环', nbt: {hhKey: 千年_一级海灵环}}}",
                "item Steve 6 " + String.format(STONE, 5), "click Steve 1");
        assertTrue(out.contains("兑换失败，缺少材料: §b碎片§7x§f2"));
        assertTrue(s.run("item Steve 7 {type: PAPER, amount: 2, meta: {nbt: {cl: 碎片}}}", "click Steve 1")
                .contains("兑换失败，缺少材料: BARRIER§7x§f1"));
        assertTrue(EVENTS.isEmpty());
        // console: runs from the console, op: runs as the player with op only for that call, cmd:
        // runs as the player unchanged, and msg: tells the player with the item name filled in.
        out = s.run("item Steve 8 {type: PAPER, meta: {nbt: {cl: 灰}}}", "click Steve 1", "show Steve", "bag Steve");
        assertTrue(out.contains("[dispatch] give Steve sword\n[console] Unknown command."));
        assertTrue(out.contains("[dispatch] dhhbd set Steve x 1\n[Steve] §f[§c系统§f] §a成功设置 §eSteve §a的 §bx"));
        assertTrue(out.contains("[dispatch] dhhbd set Steve y 1\n[Steve] /dhhbd [give/take/set]"));
        assertTrue(out.contains("[Steve] 恭喜获得 §b神剑\n"));
        // The window redraws after the exchange: 4 stones still cover 3, and the spent 碎片 shows as
        // missing again.
        assertTrue(out.contains("§a§l✔ §r§7矿石 §7x3 个 / §c✖ §r§b碎片 §7x2 个"));
        assertTrue(out.contains("[Steve bag]\n6: STONE:0 x4 §7矿石 |"));
        assertFalse(Bukkit.getPlayer("Steve").isOp());
        assertEquals("", StandIn.read("plugins/AuMoreSpace/Steve.yml"));
        // Money 150 − 100 = 50.0 and points 30 − 20 = 10.
        assertTrue(StandIn.read("plugins/DemonPlugin/money.yml").contains("50.0"));
        assertEquals(UUID + "10\n", StandIn.read(POINTS));
        assertEquals(1, EVENTS.size());
        assertEquals("shop sword Steve", EVENTS.get(0).getShopKey() + " " + EVENTS.get(0).getConvertKey() + " "
                + EVENTS.get(0).getPlayerName());
        // money of 10 or less is checked but not charged; any other prefix sends a message
        out = s.run("item Steve 9 {type: PAPER, amount: 2, meta: {nbt: {limitedTime: 券}}}", "click Steve 2");
        assertTrue(out.contains("[Steve] 票 到手\n"));
        assertTrue(StandIn.read("plugins/DemonPlugin/money.yml").contains("50.0"));
        StandIn.write("plugins/DemonPlugin/money.yml", "Steve: 4\n");
        assertTrue(s.run("click Steve 2").contains("你还需要 §61.0金币"));
    }

    @Test
    public void materialsWindow() {
        // Shift-right opens the materials window: the ring's display item, the three stones, a
        // money icon, and a back book in slot 26 naming the shop and page. cl materials and points
        // get no slot.
        start("0", 0);
        String out = s.run("join Steve", "as Steve itemconvert shop", "click Steve 1 SHIFT_RIGHT", "show Steve",
                "click Steve 0", "bag Steve");
        assertTrue(out.contains("[Steve show] 兑换所需材料查看\n0: PAPER:0 x1 §d一级海灵环 | §7年限: §d千年 | nbt {}\n"
                + "1: STONE:0 x3 §7矿石 |  | nbt {itemKey=矿石}\n2: GOLD_INGOT:0 x1 §e§l100.0金币 |  | nbt {stex=icon_1}\n"
                + "26: BOOK:0 x1 §7§l« §6返回上一页 §7§l» |  | nbt {stex=icon_3, backFile=shop, backPage=1}\n"));
        assertTrue(out.endsWith("[Steve bag]\n"));
        // Clicks give nothing to a non-op. For an op, a material gives a copy, the money icon
        // gives nothing, and the back book reopens the shop.
        out = s.run("op Steve", "click Steve 1", "click Steve 2", "bag Steve", "click Steve 26", "show Steve");
        assertTrue(out.contains("[Steve bag]\n0: STONE:0 x3 §7矿石 |  | nbt {itemKey=矿石}\n[Steve sound]"));
        assertTrue(out.contains("[Steve show] §c§o§n§v§e§r§t§r§6兑换商店\n"));
        out = s.run("click Steve 2 SHIFT_RIGHT", "show Steve");
        assertTrue(out.contains("0: PAPER:0 x2 券 | §7限时物品: §e3天 | nbt {limitedTime=券}\n26: BOOK"));
    }

    @Test
    public void helpReloadAndMigration() {
        start("0", 0);
        assertEquals("", s.run("join Alex", "as Alex itemconvert"));
        String out = s.run("join Steve op", "as Steve itemconvert", "as Steve itemconvert a b c");
        assertTrue(out.contains("[Steve] §2/itemconvert §e[商店代号] §f- §2打开兑换商店\n"));
        assertTrue(out.endsWith("[Steve] /itemconvert [商店代号] [页码]\n"));
        StandIn.write("plugins/HItemCollect/配置方案/old.yml", "GUI:\n  title: '§a旧商店'\n  size: 3\n  items:\n"
                + "    a:\n      index: 4\n      showItem: " + IS + "type: DIAMOND}\n      needMoney: 50\n"
                + "      needItems:\n      - " + IS + "type: STONE, amount: 4, meta: {display-name: '§7矿石', lore: [x]}}\n"
                + "      - " + IS + "type: PAPER, amount: 2, meta: {display-name: '§e纸', lore: [y]}}\n"
                + "      - " + IS + "type: PAPER}\n      commands: ['console:say hi']\n"
                + "    b: {index: 5, showItem: " + IS + "type: EMERALD}}\n"
                + "    c: {index: 6, showItem: " + IS + "type: PAPER}, needItems: [" + IS + "type: STONE, amount: 3, meta: {lore: [z]}}]}\n");
        // a scheme without items, and an unnamed material, migrate too
        StandIn.write("plugins/HItemCollect/配置方案/empty.yml", "GUI: {title: 空, size: 1}\n");
        StandIn.write("plugins/AuNbtUtil/items.yml", "k1: {name: '&7矿石', nbtKey: itemKey, nbtValue: 矿石}\n");
        // The old shop is unknown until migration runs from the console, and its files are used
        // only after a reload.
        out = s.run("as Steve itemconvert old", "console itemconvert change", "as Steve itemconvert old", "show Steve");
        assertTrue(out.contains("[console] §7[§6提示§7] §a配置文件迁移中.\n[Steve show] no window\n"));
        String file = StandIn.read("plugins/AuItemConvert/old.yml");
        // Expected migration: 3 rows become 27 slots, and index becomes slot with limitAmount -1.
        // A material whose name matches an NBT-item entry becomes itemKey:矿石#4. An entry with no
        // materials gets one placeholder, an unnamed material becomes its type name, and a plain
        // item without meta is left out.
        assertTrue(file.startsWith("Inv-Title: §a旧商店\nInv-Size: 27\nConvert-Item:\n  a:\n    slot: 4\n    limitAmount: -1\n"));
        assertTrue(file.contains("    needItems:\n    - itemKey:矿石#4\n    - cl:e纸#2\n    needMoney: 50\n"));
        assertTrue(file.contains("    needItems:\n    - cl:无材料导入#1\n"));
        assertTrue(file.contains("    needItems:\n    - cl:STONE#3\n"));
        // A scheme with no items keeps only title and size, with 1 row giving 9.
        assertEquals("Inv-Title: 空\nInv-Size: 9\n", StandIn.read("plugins/AuItemConvert/empty.yml"));
        out = s.run("as Steve itemconvert reload", "as Steve itemconvert old", "show Steve");
        assertTrue(out.contains("[Steve] §7[§6提示§7] §a配置文件已重载."));
        assertTrue(out.contains("4: DIAMOND:0 x1  | §r                      §r / §7----[兑换需求材料]---- / §c✖ §r§7矿石 §7x4 个"
                + " / §c✖ §rBARRIER §7x2 个 / §c✖ §6游戏金币 §7x50 /"));
    }

    @Test
    public void dragonCorePackets() {
        StringBuilder paged = new StringBuilder("Convert-Item:\n");
        for (int i = 1; i <= 7; i++)
            paged.append("  e" + i + ": {slot: " + (i - 1) + ", showItem: " + IS + "type: PAPER, meta: {display-name: '物品" + i
                    + "'}}, needItems: ['cl:票" + i + "#1'], commands: ['msg:得到" + i + "']}\n");
        start("0", 0);
        StandIn.write("plugins/AuItemConvert/paged.yml", paged.toString());
        String out = s.run("join Steve op", "as Steve itemconvert reload", "as Steve itemconvert paged 1",
                "click Steve 0 SHIFT_RIGHT", "packet Steve auConvert backmenupage", "show Steve");
        // Each entry takes a row of nine: item, limit, view button and convert lever at columns 0,
        // 3, 6 and 8. Five rows fit a page, with the next arrow in slot 53, so seven entries split
        // into 5 and 2 and the configured slot places nothing.
        assertTrue(out.contains("[Steve show] §c§o§n§v§e§r§t§r默认兑换商店的Title\n0: PAPER:0 x1 物品1 |  | nbt {}\n"
                + "3: PAPER:0 x1 §f限购: §3无限 |  | nbt {}\n6: INK_SACK:9 x1 §r默认兑换商店的Title | §c✖ §r票1 §7x1 个 | "
                + "nbt {viewNeed=paged, convertKey=e1, viewPage=1}\n8: LEVER:0 x1 §f兑换 |  | nbt {exchangeKey=paged, convertKey=e1}\n"));
        assertTrue(out.contains("44: LEVER:0 x1 §f兑换 |  | nbt {exchangeKey=paged, convertKey=e5}\n"
                + "53: ARROW:0 x1 §f下一页 |  | nbt {shopKey=paged}\n"));
        out = s.run("packet Steve auConvert nextpage", "show Steve");
        assertTrue(out.contains("[Steve show] §c§o§n§v§e§r§t§r默认兑换商店的Title\n0: PAPER:0 x1 物品6"));
        assertTrue(out.contains("17: LEVER:0 x1 §f兑换 |  | nbt {exchangeKey=paged, convertKey=e7}\n"
                + "45: ARROW:0 x2 §f上一页 |  | nbt {shopKey=paged}\n"));
        // no next arrow on the last page, so nothing happens
        assertEquals("", s.run("packet Steve auConvert nextpage"));
        // viewstack2 opens the materials of the page's second entry, whose back book returns to
        // page 1.
        out = s.run("packet Steve auConvert previouspage", "packet Steve auConvert viewstack2", "show Steve");
        assertTrue(out.contains("[Steve show] 兑换所需材料查看\n26: BOOK:0 x1 §7§l« §6返回上一页 §7§l» |  | "
                + "nbt {stex=icon_3, backFile=paged, backPage=1}\n"));
        // Both keys are handled in turn: convert1 fails for lack of 票1, and convert2 spends the
        // bag's 票2 and runs its message.
        out = s.run("item Steve 3 {type: PAPER, meta: {nbt: {cl: 票2}}}", "packet Steve auConvert backmenupage",
                "packet Steve auConvert convert1 convert2", "bag Steve");
        assertTrue(out.contains("[Steve] §7[§6提示§7] §a兑换失败，缺少材料: BARRIER§7x§f1\n"));
        assertTrue(out.contains("[Steve] 得到2\n"));
        assertTrue(out.endsWith("[Steve bag]\n"));
    }
}
