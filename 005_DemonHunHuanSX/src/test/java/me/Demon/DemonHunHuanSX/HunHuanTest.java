/*
 * Tests drive the hun-huan plugin through StandIn, with every check made on the text that scripted
 * commands return. Each test first calls start, which wipes the data files, writes QuXie.yml,
 * writes config.yml if one is given and gives Steve a money balance, and only then boots the
 * server. The scripts then join a player, place items on the cursor, click window slots and dump
 * the open window with show or the inventory with bag. Assertions search that text, read plugin
 * files back from disk, or use slot to pick out single slot lines. Gear is built with gear and
 * rings with ring.
 */
package me.Demon.DemonHunHuanSX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.Demon.DemonHunHuanSX.Event.HhXiruEvent;
import me.Demon.DemonHunHuanSX.XiRu.XiruGuiEvant;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.junit.After;
import org.junit.Test;
import org.serverct.ersha.jd.AttributeAPI;

import standin.StandIn;

public class HunHuanTest {

    /**
     * EMPTY and the key lores are the config's &-coded EmptyLore and KeyLore strings as they read
     * on items once & becomes §. A gear line equal to EMPTY is a free ring slot.
     */
    static final String EMPTY = "§8「 §7灵环槽 §8」§8「 §7空 §8」", K1 = "§5一级海灵环", K5 = "§5五级海灵环";
    /**
     * The name and first lore line of each ring match the HHName and HHLore of one SxLore entry in
     * CFG. That match is what lets the plugin identify a ring.
     */
    static final String RING1 = ring("§d一级海灵环", "§7年限: §d千年"), RING5 = ring("§6五级海灵环", "§7年限: §6万年");
    /**
     * The one-level ring has chance 0, needs level 10, allows one per gear (MaxLimit 1) and has
     * break protection after 2 failures (Baodi, BaodiAmount 2). The five-level ring has no Level
     * and is flagged Mengxin and Annuncement, as the code spells it. Players below MengXinLevel 50
     * count for the Mengxin rule.
     */
    static final String CFG = "Settings:\n  MengXinLevel: 50\n  XiruGui: {Title: '&8灵环吸入'}\n"
            + "  QuxieGui: {Title: '&8灵环取卸'}\n  Announcement: '%p% 吸入了 %HHName%'\n"
            + "  EmptyLore: '&8「 &7灵环槽 &8」&8「 &7空 &8」'\n  XianjiLore: ['&c限级灵环']\nSxLore:\n"
            + "  千年_一级海灵环: {HHName: '&d一级海灵环', HHLore: '&7年限: &d千年', KeyLore: '&5一级海灵环', chance: 0,"
            + " Level: 10, MaxLimit: 1, Baodi: true, BaodiAmount: 2, SxStats: ['物理攻击: 10']}\n"
            + "  万年_五级海灵环: {HHName: '&6五级海灵环', HHLore: '&7年限: &6万年', KeyLore: '&5五级海灵环', chance: 0,"
            + " Mengxin: true, Annuncement: true, SxStats: ['生命值: 50']}\nMessage: {a: b}\n";
    /**
     * Removal entries match gear lore through keyLore and give back their displayItem, which is
     * deserialised through the == ItemStack type key.
     */
    static final String QX = "QxSettings:\n  千年_一级海灵环: {type: money, money: 1000, keyLore: '&5一级海灵环', displayItem:"
            + " {==: org.bukkit.inventory.ItemStack, type: PAPER, meta: {display-name: '§d一级海灵环', lore: ['§7年限: §d千年']}}}\n"
            + "  一级神祇: {type: money, money: 10, keyLore: '&e一级神祇', displayItem:"
            + " {==: org.bukkit.inventory.ItemStack, type: EMERALD, meta: {display-name: '§e一级神祇', lore: ['§7神祇']}}}\n";
    /**
     * This list is static and is filled only by the listener that absorbJob registers. The size
     * check of 1 therefore counts what that test fired.
     */
    static final List<HhXiruEvent> EVENTS = new ArrayList<>();
    private StandIn s;

    /**
     * The lore parts are joined into a quoted YAML flow list. For example, ring("§d一级海灵环", "§7年限:
     * §d千年") gives {type: PAPER, meta: {display-name: '§d一级海灵环', lore: ['§7年限: §d千年']}}.
     */
    static String ring(String name, String... lore) {
        return "{type: PAPER, meta: {display-name: '" + name + "', lore: ['" + String.join("', '", lore) + "']}}";
    }

    /**
     * This builds the same kind of inline spec for a diamond sword named §b剑, which every test
     * uses as the gear.
     */
    static String gear(String... lore) {
        return "{type: DIAMOND_SWORD, meta: {display-name: '§b剑', lore: ['" + String.join("', '", lore) + "']}}";
    }

    /**
     * The reset comes first so no file from an earlier test survives, and every write comes before
     * StandIn.start because the plugin reads its files while loading. When config is null, the
     * plugin's own default config is used.
     */
    private void start(String config, String money) {
        StandIn.reset();
        StandIn.write("plugins/DemonHunHuanSX/QuXie.yml", QX); // read once, when Main loads
        if (config != null) StandIn.write("plugins/DemonHunHuanSX/config.yml", config);
        StandIn.write("plugins/DemonPlugin/money.yml", "Steve: " + money + "\n");
        s = StandIn.start();
    }

    @After
    public void stop() {
        s.stop();
    }

    /**
     * Only the first output line that starts with "<slot>: " is returned, so when one run holds
     * both a show and a bag dump, the earlier dump wins. The method returns null if no line
     * matches.
     */
    private String slot(String out, int slot) {
        for (String line : out.split("\n")) if (line.startsWith(slot + ": ")) return line;
        return null;
    }

    /**
     * Uses the default config. The op-only "dhhxr add" puts an empty ring slot on the held sword,
     * and the player is de-opped before opening the window. In the window, slot 11 takes gear,
     * slot 15 takes a ring and slot 31 is the action button.
     */
    @Test
    public void absorbJob() {
        start(null, "0");
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void on(HhXiruEvent e) { EVENTS.add(e); }
        }, Main.plugin);
        assertTrue(StandIn.read("plugins/DemonHunHuanSX/config.yml").contains("千年_一级海灵环:"));
        // A right click on slot 31 only writes an info lore into that slot, with the type, the
        // ring and the protection counter 0/5 from the default config. Nothing is absorbed yet.
        String out = s.run("join Steve op", "level Steve 20", "item Steve hand " + gear("§7一把剑"), "as Steve dhhxr add",
                "deop Steve", "as Steve dhhxr", "click Steve 36", "click Steve 11", "cursor Steve " + RING1,
                "click Steve 15", "click Steve 31 RIGHT", "show Steve");
        assertTrue(out.contains("[Steve] §f[§c系统§f] §a成功为手持物品增加魂环孔位."));
        String gear = "DIAMOND_SWORD:0 x1 §b剑 | §7一把剑 / ";
        // The placed gear keeps its lore unchanged and carries no extra NBT.
        assertTrue(slot(out, 11).endsWith(gear + EMPTY + " | nbt {}"));
        assertTrue(slot(out, 15).startsWith("15: PAPER:0 x1 §d一级海灵环"));
        assertTrue(slot(out, 31).contains("§a§l★§7类型: §a千年 / §a§l★§7灵环: §a一级海灵环 / §a§l★§7保底: §c0§7/§a5"));
        // A left click on slot 31 absorbs the ring. Closing the window returns the gear to bag
        // slot 0, where the empty slot line is now a ring line naming the ring.
        out = s.run("click Steve 31", "close Steve", "bag Steve");
        assertTrue(out.contains("[broadcast] §7[§4公告§7] §a玩家 §eSteve §a成功吸入了 §d一级海灵环\n"));
        assertTrue(out.contains("[Steve] §7[§6提示§7] §a神乎其技呀，器魂成功吸入该灵环！"));
        assertTrue(out.contains("0: " + gear + "§8「 §5灵环 §8」§8「 §d一级海灵环 §8」 |"));
        assertEquals(1, EVENTS.size());
        assertEquals("§d一级海灵环", EVENTS.get(0).getHhName());
        assertTrue(EVENTS.get(0).getHhItems().getItemMeta().getLore().contains(EMPTY)); // the gear before absorbing
    }

    /**
     * Runs at level 5 with CFG. Each refusal leaves the window as it was, so later clicks start
     * from the same state.
     */
    @Test
    public void absorbRefusals() {
        start(CFG, "0");
        // The stack of two rings is refused first, and a PAPER whose name and lore match no ring
        // is refused second. After that, slot 31 is clicked with neither slot filled.
        String out = s.run("join Steve", "level Steve 5", "as Steve dhhxr", "cursor Steve " + gear("§7一把剑"),
                "click Steve 11", "cursor Steve {type: PAPER, amount: 2, meta: {display-name: '§d一级海灵环', lore: [x]}}",
                "click Steve 15", "cursor Steve " + ring("§f纸", "§7纸"), "click Steve 15", "click Steve 31");
        assertTrue(out.contains("[Steve] §f[§c系统§f] §a请放入带有灵环孔位的装备.\n"));
        assertTrue(out.contains("[Steve] §f[§c系统§f] §a每次最多吸入一个灵环.\n[Steve] §f[§c系统§f] §a此槽只能放灵环.\n"));
        assertTrue(out.contains("[Steve] §7[§6提示§7] §a请分别在对应槽位放入灵环和装备."));
        // a ring whose name is known but whose lore is not has no data
        out = s.run("cursor Steve " + gear(K1, EMPTY), "click Steve 11", "cursor Steve " + ring("§d一级海灵环", "§7伪造"),
                "click Steve 15", "click Steve 31 RIGHT", "click Steve 31", "click Steve 15", "cursor Steve " + RING1,
                "click Steve 15", "click Steve 31");
        // The right click on slot 31 finds no protection data for the forged ring, and the left
        // click reports that the ring does not exist.
        assertTrue(out.contains("[Steve] §f[§c系统§f] §a查询失败,该灵环不存在保底献祭保护。"));
        assertTrue(out.contains("[Steve] §7[§6提示§7] §a灵环不存在,请联系管理员检查配置."));
        // Once RING1 is in place, its Level of 10 blocks the absorb at player level 5.
        assertTrue(out.contains("[Steve] §7[§6提示§7] §a您需要将灵力提升至§e[10级]§a才能吸入 §d一级海灵环"));
        // MaxLimit 1: the gear already holds one such ring
        assertTrue(s.run("level Steve 40", "click Steve 31").contains("当前灵环每把器魂只能吸入§e[1枚]§a强行吸收会导致器魂破碎."));
        // Slots 0-7 stay free, but the forged ring handed back earlier takes one of them, so fewer
        // than nine are free.
        fill(true);
        assertTrue(s.run("click Steve 31").contains("[Steve] §7[§6提示§7] §a你需要将背包清理出9个空位才能使用此系统."));
        fill(false);
        // A ring with the extra exchange lore line triggers a broadcast warning instead of an
        // absorb.
        out = s.run("click Steve 15", "cursor Steve " + ring("§d一级海灵环", "§7年限: §d千年", "§7-----[兑换需求内容]-----"),
                "click Steve 15", "click Steve 31", "click Steve 11", "close Steve", "bag Steve");
        assertTrue(out.contains("[broadcast] §7[§4公告§7] §a玩家 §eSteve §a正在尝试吸入积分bug灵环 请尽快联系管理员反馈!!!"));
        // clicks on a filled slot 11 or 15 hand its item back
        assertTrue(out.contains("[Steve bag]\n0: PAPER:0 x1 §d一级海灵环 | §7伪造 |"));
        // RING1 comes back to slot 1 because slot 15 was clicked while holding it. The sword
        // follows in slot 2 after the slot 11 click.
        assertTrue(out.contains("\n1: PAPER:0 x1 §d一级海灵环 | §7年限: §d千年 |"));
        assertTrue(out.contains("\n2: DIAMOND_SWORD:0 x1 §b剑 | " + K1 + " / " + EMPTY));
        // The ring with the exchange line is not handed back, so the bag holds only three items.
        assertFalse(out.contains("\n3: "));
    }

    /** Fills slots 8-35 (leaving 8 empty) or empties them again. */
    private void fill(boolean stones) {
        // Setting a slot to null clears it, so fill(false) restores the free slots that fill(true)
        // took.
        for (int i = 8; i < 36; i++)
            Bukkit.getPlayer("Steve").getInventory().setItem(i, stones ? new ItemStack(Material.STONE) : null);
    }

    /**
     * With chance 0, the one-level ring always fails unless protection applies. Its BaodiAmount of
     * 2 means two breaks arm the protection and the third try succeeds.
     */
    @Test
    public void chanceBaodiAndBeginnerProtection() {
        start(CFG, "0");
        // The gear has three empty slots, so the later absorbs in this test have room.
        String out = s.run("join Steve", "level Steve 40", "as Steve dhhxr", "cursor Steve " + gear(EMPTY, EMPTY, EMPTY),
                "click Steve 11", "cursor Steve " + RING1, "click Steve 15", "click Steve 31", "show Steve");
        // A failed absorb destroys the ring, puts the placeholder back in slot 15 and shows the
        // failure count 1 out of 2.
        assertTrue(out.contains("灵环太过强大,吸入失败灵环已破碎！ §b[ §61 §b/ §62 §b]"));
        assertTrue(slot(out, 15).contains("§7« §c请放入灵环 §7»"));
        out = s.run("cursor Steve " + RING1, "click Steve 15", "click Steve 31");
        assertTrue(out.contains("灵环太过强大,吸入失败灵环已破碎！ §b[ §6已开启献祭保护 §b]"));
        // BaoData.yml keeps the failure count under the SxLore key, and it reads 2 after the
        // second break.
        assertTrue(StandIn.read("plugins/DemonHunHuanSX/BaoData.yml").contains("千年_一级海灵环: 2"));
        out = s.run("cursor Steve " + RING1, "click Steve 15", "click Steve 31");
        assertTrue(out.contains("§b灵环吸取破碎献祭保护已启用，本次吸入灵环成功！"));
        assertFalse(out.contains("[broadcast]"));
        // The successful protected absorb resets the count to 0. No broadcast is sent because this
        // ring lacks the Annuncement flag.
        assertTrue(StandIn.read("plugins/DemonHunHuanSX/BaoData.yml").contains("千年_一级海灵环: 0"));
        // beginner protection below MengXinLevel 50, announced
        out = s.run("cursor Steve " + RING5, "click Steve 15", "click Steve 31");
        // At level 40, below MengXinLevel 50, the Mengxin ring goes in despite chance 0. The
        // broadcast uses the config's Announcement template, with %p% and %HHName% filled in.
        assertTrue(out.contains("[broadcast] Steve 吸入了 §6五级海灵环\n"));
        assertTrue(out.contains("神乎其技呀，器魂成功吸入该灵环！§e(特殊保护)"));
        // At level 60 the beginner rule no longer applies, so chance 0 breaks the ring.
        out = s.run("level Steve 60", "cursor Steve " + RING5, "click Steve 15", "click Steve 31");
        assertTrue(out.contains("[Steve] §f[§c系统§f] §a此灵环太过强大,吸入时发生意外,灵环已破碎！"));
        // a level-limited ring always goes in
        out = s.run("cursor Steve " + ring("§6五级海灵环", "§7年限: §6万年", "§c限级灵环"), "click Steve 15", "click Steve 31",
                "show Steve");
        assertTrue(out.contains("§a神乎其技呀，器魂成功吸入该灵环！\n"));
        // The gear now holds the one-level ring and two five-level rings in its three slots, in
        // that order.
        assertTrue(slot(out, 11).contains(K1 + " / " + K5 + " / " + K5 + " |"));
        // above level 30 a ring goes in when the roll is within its chance
        StandIn.write("plugins/DemonHunHuanSX/config.yml", CFG.replace("chance: 0, Level", "chance: 100, Level"));
        // The config is reloaded from the console with chance 100. A click on slot 11 takes out
        // the full gear, and a sword with one empty slot replaces it.
        out = s.run("console dhhreload", "click Steve 11", "cursor Steve " + gear(EMPTY), "click Steve 11", "cursor Steve " + RING1,
                "click Steve 15", "click Steve 31", "show Steve");
        assertTrue(out.contains("§a神乎其技呀，器魂成功吸入该灵环！\n"));
        assertTrue(slot(out, 11).contains("§b剑 | " + K1 + " |"));
        // Each pair is {input, expected result}. Only these points are checked: 1999 gives 0, and
        // 2000 up to 12000 give 5 up to 25 in steps of 5.
        int[][] tiers = {{1999, 0}, {2000, 5}, {4000, 10}, {6000, 15}, {9000, 20}, {12000, 25}};
        for (int[] t : tiers) assertEquals(t[1], XiruGuiEvant.getLing_Rou_GaiLv(t[0]));
    }

    /**
     * Slot 31 takes the gear. The removable ring and god items from QX show up as display items in
     * slots 0 and 1.
     */
    @Test
    public void removalWindow() {
        start(CFG, "500");
        String out = s.run("join Steve", "as Steve dhhqc", "cursor Steve " + gear(K1, "§e一级神祇"), "click Steve 31",
                "show Steve");
        // The two display items can land in either order, so the test finds which slot holds the
        // PAPER and takes the other slot as the god item.
        int ring = slot(out, 0).startsWith("0: PAPER") ? 0 : 1, god = 1 - ring;
        // The ring's cost of 1000 comes from its QX money value and is appended to its lore.
        assertTrue(slot(out, ring).endsWith("§7年限: §d千年 / §7------------------------- / §a§l★§7左键点击取下该灵环"
                + " / §a§l★§7所需费用: §r§61000金币 | nbt {}"));
        assertTrue(slot(out, god).contains("§a§l★§7所需费用: §650,000金币"));
        // Both removals are refused at 500 coins.
        out = s.run("click Steve " + ring, "click Steve " + god);
        assertTrue(out.contains("[Steve] §f[§c系统§f] §a你没有足够的金币用于取卸该灵环。"));
        assertTrue(out.contains("[Steve] §7[§6提示§7] §a你没有足够的金币用于取卸该神祇。"));
        // Only the money file is rewritten, and the clicks after it see the new balance of 60000.
        StandIn.write("plugins/DemonPlugin/money.yml", "Steve: 60000\n");
        fill(true);
        assertTrue(s.run("click Steve " + ring).contains("你需要将背包清理出9个空位才能使用此系统。"));
        fill(false);
        // Both removals now succeed and their items go to the bag.
        out = s.run("click Steve " + ring, "click Steve " + god, "show Steve", "bag Steve");
        assertTrue(out.contains("[Steve] §f[§c系统§f] §a成功取卸灵环到背包中,请自行查收。"));
        assertTrue(out.contains("[Steve] §f[§c系统§f] §a成功拆卸神祇到背包中，请注意查收。"));
        // The ring line goes back to EMPTY, and the god line becomes an empty god-slot line.
        assertTrue(slot(out, 31).contains(EMPTY + " / §8「 §e神祇 §8」§8「 §7一级神祇槽 §8」 |"));
        assertTrue(out.contains(": PAPER:0 x1 §d一级海灵环 | §7年限: §d千年 | nbt {}"));
        // A removed god item gains a line that binds it to Steve.
        assertTrue(out.contains(": EMERALD:0 x1 §e一级神祇 | §7神祇 / §c帝国绑定: §eSteve |"));
        // Worked number: 60000 - 1000 for the ring - 50000 for the god = 9000 coins left.
        assertTrue(StandIn.read("plugins/DemonPlugin/money.yml").contains("9000"));
        // slot 31 hands the gear back to the cursor; closing puts a placed gear in the inventory
        out = s.run("click Steve 31", "show Steve", "bag Steve");
        // A click on filled slot 31 moves the gear to the cursor and shows the placeholder again.
        assertTrue(slot(out, 31).contains("§7« §a请放入装备 §7»"));
        assertTrue(out.contains("cursor: DIAMOND_SWORD:0 x1 §b剑 | " + EMPTY));
        out = s.run("click Steve 31", "close Steve", "bag Steve");
        // Clicking slot 31 again puts the gear back in the window, and closing sends it to slot 2,
        // because slots 0 and 1 hold the removed items.
        assertTrue(out.contains("2: DIAMOND_SWORD:0 x1 §b剑 | " + EMPTY));
    }

    /**
     * Alex is not op. Steve is op and opens the ring list window.
     */
    @Test
    public void listCheckBaodiAndReload() {
        start(CFG, "0");
        // Alex's "dhhbd give" gets only the usage line, so it adds nothing to BaoData.
        String out = s.run("join Alex", "as Alex hhlb", "as Alex dhhbd give Alex t 1", "join Steve op", "as Steve hhlb",
                "click Steve 0", "click Steve 0 RIGHT", "click Steve 0 SHIFT_LEFT", "click Steve 0 SHIFT_RIGHT",
                "click Steve 45", "bag Steve", "click Steve 53", "show Steve");
        assertTrue(out.contains("[Alex] /hhlb\n[Alex] /dhhbd [give/take/set] [玩家名] [类型] [数量]\n"));
        assertTrue(out.contains("[Steve] §f[§c消息§f] §a已经是第一页了！"));
        // Left, right, shift-left and shift-right clicks on list slot 0 add 46 rings in total to
        // bag slot 0.
        assertTrue(out.contains("0: PAPER:0 x46 §d一级海灵环"));
        // Slot 45 pages back and, on page one, only sends a message. Slot 53 opens page 2, whose
        // title ends in #2.
        assertTrue(out.contains("[Steve show] 魂环仓库 - 灵环列表#2\n45: ARROW"));
        out = s.run("close Steve", "item Steve hand " + RING1, "as Steve dhhcheck");
        // dhhcheck prints the chance, the key lore, the announce flag and each SxStats line of the
        // held ring.
        assertTrue(out.contains("[Steve] §8概率: §f0.0%\n[Steve] §8标识: §f" + K1 + "\n[Steve] §8公告: §ffalse\n"
                + "[Steve] §8属性: §f\n[Steve] §f - 物理攻击: 10\n"));
        // A ring that does not match in full prints nothing at all.
        assertEquals("", s.run("item Steve hand " + ring("§d一级海灵环", "§7伪造"), "as Steve dhhcheck"));
        // The last command has no type or amount, so it only prints the correct format.
        out = s.run("as Steve dhhbd give Alex t 3", "as Steve dhhbd take Alex t 5", "as Steve dhhbd set Alex u 4",
                "as Steve dhhbd give Alex");
        assertTrue(out.contains("§a成功扣除 §eAlex §a的 §bt §a保底 §d5次"));
        assertTrue(out.contains("[Steve] §f[§c系统§f] §a正确格式: §e/dhhbd [give/take/set] [玩家名] [类型] [数量]"));
        // Worked number for Alex's t: 0 + 3 - 5 = -2. The set command writes u as 4 directly.
        assertTrue(StandIn.read("plugins/DemonHunHuanSX/BaoData.yml").contains("  Alex:\n    t: -2\n    u: 4\n"));
        StandIn.write("plugins/DemonHunHuanSX/config.yml", CFG.replace("&8灵环吸入", "&8新标题"));
        // Reload reads the edited config, so the next dhhxr window uses the new title.
        out = s.run("as Steve dhhreload", "as Steve dhhxr", "show Steve");
        assertTrue(out.contains("[Steve] §f[§c系统§f] §a配置文件已重载."));
        assertTrue(out.contains("[Steve show] §8新标题"));
    }

    /**
     * Level 86 is below the five-level ring's requirement but above the one-level ring's. The move
     * command makes the plugin recompute attributes from the hands and armour.
     */
    @Test
    public void attributesFromHandsAndArmour() {
        start(CFG, "0");
        s.run("join Steve", "level Steve 86", "item Steve hand " + gear("§7类型: §b主器魂        §7品质: §d神话", K1, K5),
                "item Steve offhand " + gear("§7类型: §9副器魂        §7品质: §d神话", "暴击: 3"),
                "item Steve helmet " + gear(K1), "move Steve");
        // The hand's five-level ring is skipped, which leaves only two attribute keys.
        Map<String, Double> v = attributes();
        assertEquals(2, v.size()); // 五级 needs level 90
        // 20 = 10 from the one-level ring in the hand + 10 from the same ring on the helmet.
        assertEquals(20.0, v.get("物理攻击"), 0);
        // The off-hand sword carries the secondary type line, and its plain stat line counts
        // directly.
        assertEquals(3.0, v.get("暴击"), 0);
        s.run("level Steve 90", "move Steve");
        // At level 90 the five-level ring's 50 health is added.
        assertEquals(50.0, attributes().get("生命值"), 0);
        // without the main-weapon line the hand adds nothing: only the helmet is left
        s.run("item Steve hand " + gear(K1, K5), "item Steve offhand air", "move Steve");
        // A hand sword without the main type line adds nothing, and clearing the off-hand removes
        // the 3 crit.
        assertEquals(1, attributes().size());
        assertEquals(10.0, attributes().get("物理攻击"), 0);
    }

    /**
     * Reads the attribute map that AttributeAPI holds for Steve, keyed by stat name.
     */
    private Map<String, Double> attributes() {
        return AttributeAPI.getAttrData(Bukkit.getPlayer("Steve")).getAttributeValue();
    }
}
