/*
 * Runs the weapon-soul awakening plugin under StandIn and checks four things: its window, the
 * checks made before a step, how a step rebuilds the held sword's lore, and the op-only admin
 * shortcut. Every test first calls start. It resets StandIn, writes the item library, one soul
 * file, a money file and optionally the config, then starts and logs each WhJueXingEvent into
 * events as "player soul levels". Assertions match the text that s.run returns, and stop ends the
 * instance after each test.
 */
package com.velvinix.wuhun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import me.Demon.WuHunJueXing.Event.WhJueXingEvent;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.After;
import org.junit.Test;

import standin.StandIn;

public class SwordAwakenTest {

    /**
     * Bind line naming the test player; a click is refused when the bind line names another
     * player.
     */
    private static final String BIND = "'§c帝国绑定: §eSteve'";
    /**
     * Ring lines and, below, a shenqi line; a step carries these from the old lore into the
     * rebuilt one.
     */
    private static final String RINGS = "'§8「 §c百年魂环 §8」', '§8「 §d千年魂环 §8」'";
    private static final String SHENQI = "'§8「 §e神祇 §8」§8「 §7一级神祇槽 §8」'";
    /**
     * Three awakening stones in one stack. The first step takes one, leaving the two the test
     * later finds in slot 5.
     */
    private static final String STONE = "{type: PAPER, amount: 3, meta: {display-name: '§b觉醒石', lore: ['§7器魂觉醒材料']}}";
    private StandIn s;
    /**
     * JUnit makes a new test object for each method, so this list starts empty in every test.
     * Refused clicks must leave it empty, and each step adds one entry.
     */
    private final List<String> events = new ArrayList<>();

    private void start(String config) {
        StandIn.reset();
        StandIn.write("plugins/ItemLibrary/items.yml", "觉醒石:\n  ==: org.bukkit.inventory.ItemStack\n  type: PAPER\n  meta: {display-name: '§b觉醒石', lore: ['§7器魂觉醒材料']}\n"
                + "魂骨:\n  ==: org.bukkit.inventory.ItemStack\n  type: BOOK\n  meta: {display-name: '§6魂骨'}\n");
        StandIn.write("plugins/WuHunJueXing/WuHunData/lanyin.yml", "Name: 蓝银草\nInfo: '§7坚韧的蓝银草'\n"
                + "sxLore:\n  10: ['&c攻击力: 10', '&a经验加成: 5']\n  20: ['&c攻击力: 20']\n  85: ['&c攻击力: 85']\n  95: ['&c攻击力: 95']\n");
        StandIn.write("plugins/DemonPlugin/money.yml", "Steve: 100000\n");
        if (config != null) StandIn.write("plugins/WuHunJueXing/config.yml", config);
        s = StandIn.start();
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler public void on(WhJueXingEvent e) { events.add(e.getPlayer().getName() + " " + e.getWhName() + " " + e.getLevels()); }
        }, Bukkit.getPluginManager().getPlugin("WuHunJueXing"));
    }

    @After
    public void stop() {
        s.stop();
    }

    /**
     * Builds the command that puts a diamond sword in the player's hand. The awakening tag is the
     * first lore line, and the wuhun NBT value names the soul file: "lanyin" finds lanyin.yml,
     * while "nothing" finds no data.
     */
    private static String sword(String tag, String lore, String wuhun) {
        return "item Steve hand {type: DIAMOND_SWORD, meta: {display-name: '§b蓝银剑', lore: ['§7觉醒: " + tag + "', " + lore + "], nbt: {wuhun: " + wuhun + "}}}";
    }

    /** The main-hand lore as "bag" prints it. */
    private String handLore() {
        // A dot-all regex keeps only the text between the first two bars of the bag's slot-0 line,
        // which is the lore lines joined by " / ".
        return s.run("bag Steve").replaceAll("(?s).*\\n0: DIAMOND_SWORD:0 x1 §b蓝银剑 \\| (.*?) \\| nbt .*", "$1");
    }

    @Test
    public void openRefusesOrShowsTheWindow() {
        start(null);
        assertTrue(StandIn.read("plugins/WuHunJueXing/config.yml").contains("Requirement:"));
        String no = "[Steve] §f[§b器魂觉醒§f] §c请手持带有器魂的武器.";
        assertTrue(s.run("join Steve op", "as Steve wuhun").contains(no));
        assertTrue(s.run("item Steve hand {type: DIAMOND_SWORD, meta: {display-name: x}}", "as Steve wuhun").contains(no));
        assertTrue(s.run("item Steve hand {type: DIAMOND_SWORD, meta: {lore: [a]}}", "as Steve wuhun").contains(no));
        // Three marks in the tag means the last step, so the window holds only the max-level pane
        // in slot 4.
        String out = s.run(sword("§c❉❉❉", BIND, "lanyin"), "as Steve wuhun", "show Steve");
        assertTrue(out.contains("[Steve show] §8器魂觉醒\n4: STAINED_GLASS_PANE:14 x1 §c该器魂已觉醒至最高等级 |  | nbt {}\n"));
        // With one mark, the next step needs level 20, 50,000 money, two stones and one bone. The
        // button sits in slot 0, a copy of the sword in slot 4, the close button in slot 5, and
        // the materials from slot 18 on.
        out = s.run(sword("§c❉", BIND, "lanyin"), "as Steve wuhun", "show Steve");
        assertTrue(out.contains("\n0: STAINED_GLASS_PANE:5 x1 §a§l点击觉醒 | §7需要等级: §e20 / §7需要金币: §e50,000 / "
                + "§7需要材料: §r§b觉醒石§7x§r2 / §7需要材料: §r§6魂骨§7x§r1 | nbt {}\n"));
        assertTrue(out.contains("\n4: DIAMOND_SWORD:0 x1 §b蓝银剑 | §7觉醒: §c❉ / §c帝国绑定: §eSteve | nbt {wuhun=lanyin}\n"
                + "5: STAINED_GLASS_PANE:14 x1 §c§l关闭"));
        assertTrue(out.matches("(?s).*\\n18: PAPER:0 x2 §b觉醒石 \\| §7器魂觉醒材料 \\| nbt \\{randomId=\\w{8}}\\n19: BOOK:0 x1 §6魂骨 .*"));
        // every click in the window is cancelled, nothing moves; a close button closes it
        s.run("click Steve 18", "click Steve 27");
        assertTrue(s.run("click Steve 5", "show Steve").contains("[Steve show] no window"));
        assertTrue(s.run("bag Steve").endsWith("[Steve bag]\n0: DIAMOND_SWORD:0 x1 §b蓝银剑 | §7觉醒: §c❉ / §c帝国绑定: §eSteve | nbt {wuhun=lanyin}\n"));
    }

    @Test
    public void awakeningChecksThenAwakens() {
        start(null);
        s.run("join Steve op", "join Alex", sword("§8未觉醒", "'§6◆ 主手器魂', " + RINGS + ", " + SHENQI + ", " + BIND, "lanyin"));
        String fail = "[Steve] §f[§b器魂觉醒§f] ";
        // Checks come in order, each with its own message: level first (9 is below the 10 needed),
        // then binding, then soul data.
        assertTrue(s.run("level Steve 9", "as Steve wuhun", "click Steve 0").contains(fail + "§c觉醒需要等级达到 §e10 §c级."));
        s.run("level Steve 10");
        assertTrue(s.run(sword("§8未觉醒", "'§c帝国绑定: §eAlex'", "lanyin"), "as Steve wuhun", "click Steve 1").contains(fail + "§c该武器未绑定或你不是它的主人."));
        assertTrue(s.run(sword("§8未觉醒", BIND, "nothing"), "as Steve wuhun", "click Steve 2").contains(fail + "§c器魂数据不存在,请联系管理员."));
        // the held item is read again at click time
        s.run(sword("§8未觉醒", "'§6◆ 主手器魂', " + RINGS + ", " + SHENQI + ", " + BIND, "lanyin"), "as Steve wuhun");
        assertTrue(s.run("item Steve hand {type: DIAMOND_SWORD, meta: {lore: ['§7觉醒: §8未觉醒', " + BIND + "]}}", "click Steve 3")
                .contains(fail + "§c请手持带有器魂的武器."));
        s.run(sword("§8未觉醒", "'§6◆ 主手器魂', " + RINGS + ", " + SHENQI + ", " + BIND, "lanyin"));
        // The money file is rewritten between clicks and read again at click time. 9,999 is one
        // short of 10,000, while 10,500 passes, so the missing stone is reported next; after the
        // step 500 remains.
        StandIn.write("plugins/DemonPlugin/money.yml", "Steve: 9999\n");
        assertTrue(s.run("as Steve wuhun", "click Steve 0").contains(fail + "§c觉醒需要 §e10,000 §c金币."));
        StandIn.write("plugins/DemonPlugin/money.yml", "Steve: 10500\n");
        assertTrue(s.run("as Steve wuhun", "click Steve 0").contains(fail + "§c缺少材料: §b觉醒石§7x§r1"));
        assertTrue(events.isEmpty());
        String out = s.run("item Steve 5 " + STONE, "as Steve wuhun", "click Steve 0", "show Steve");
        assertTrue(out.contains("[broadcast] §f[§c§l公告§f] §7[§7器士§7] §eSteve §a成功觉醒了 §r§b蓝银剑"));
        assertTrue(out.contains("[Steve show] no window"));
        assertEquals("[Steve lanyin 10]", events.toString());
        // Rebuilt lore order: new tag, main-hand line, attribute header and the level-10 lines,
        // ring header, the awakening-power line, the old rings and shenqi, the info line, then the
        // bind line.
        assertEquals("§7觉醒: §c❉ / §6◆ 主手器魂 / §7「 器魂属性 」 / §c攻击力: 10 / §a经验加成: 5 / §7「 魂环 」 / §8「 §7觉醒之力: §a初醒 §8」 / "
                + "§8「 §c百年魂环 §8」 / §8「 §d千年魂环 §8」 / §8「 §e神祇 §8」§8「 §7一级神祇槽 §8」 / §7简介: §7坚韧的蓝银草 / §c帝国绑定: §eSteve", handLore());
        assertTrue(s.run("bag Steve").contains("\n5: PAPER:0 x2 §b觉醒石"));
        assertEquals("Steve: 500.0\n", StandIn.read("plugins/DemonPlugin/money.yml"));
    }

    @Test
    public void loreRebuildRules() {
        // Steps 85 and 95 cost nothing. Each is picked when the held tag equals its Tag, which it
        // then replaces with AddTag. The lore template is chosen by whether the old lore has the
        // main-hand line.
        start("Requirement:\n  85:\n    Price: 0\n    AddLore: '§7力85'\n    Tag: '§7觉醒: T85'\n    AddTag: '§7觉醒: T95'\n"
                + "  95:\n    Price: 0\n    AddLore: '§7力95'\n    Tag: '§7觉醒: T95'\n    AddTag: '§7觉醒: MAX'\n"
                + "GuiItemData:\n  MainSword:\n    lore: ['{levelTag}', '§6◆ 主手器魂', '{hunhuan}', '{shenqi}', '{attribute}', '{player}']\n"
                + "  OffSword:\n    lore: ['{levelTag}', '{hunhuan}', '{shenqi}', '{info}']\n");
        s.run("join Steve op", "level Steve 95");
        // off-hand template (no main tag); no rings: the placeholder is emptied; no shenqi: its line goes
        s.run(sword("T85", BIND + ", '§7旧行'", "lanyin"), "as Steve wuhun", "click Steve 0");
        // Expected result: AddLore follows the tag, {hunhuan} becomes an empty line and {info} the
        // soul's info text. The old extra line and the bind line are gone.
        assertEquals("§7觉醒: T95 / §7力85 /  / §7坚韧的蓝银草", handLore());
        // from 95 on no addLore; rings and shenqi lines kept, other old lines dropped
        s.run(sword("T95", "'§6◆ 主手器魂', '§8「 §c百年魂环 §8」', " + SHENQI + ", '§7旧行', " + BIND, "lanyin"), "as Steve wuhun", "click Steve 0");
        assertEquals("§7觉醒: MAX / §6◆ 主手器魂 / §8「 §c百年魂环 §8」 / §8「 §e神祇 §8」§8「 §7一级神祇槽 §8」 / §c攻击力: 95 / Steve", handLore());
    }

    @Test
    public void adminAwakensThePendingStep() {
        start(null);
        s.run("join Steve", sword("§8未觉醒", BIND, "lanyin"));
        // not an op: only the window
        assertFalse(s.run("as Steve wuhun admin").contains("[broadcast]"));
        s.run("op Steve");
        // Once the player is op, each admin call completes the pending step with no level, money
        // or material in place: 10, then 20, then 30. The sword lacks a main-hand line, so the
        // off-hand line shows.
        String out = s.run("as Steve wuhun admin");
        assertTrue(out.contains("[broadcast] §f[§c§l公告§f] §7[§7器士§7] §eSteve §a成功觉醒了 §r§b蓝银剑"));
        assertTrue(handLore().startsWith("§7觉醒: §c❉ / §6◆ 副手器魂 / §7「 器魂属性 」 / §c攻击力: 10 / §a经验加成: 5 / §7「 魂环 」 / §8「 §7觉醒之力: §a初醒 §8」"));
        s.run("as Steve wuhun admin");
        assertTrue(handLore().startsWith("§7觉醒: §c❉❉ / §6◆ 副手器魂 / §7「 器魂属性 」 / §c攻击力: 20 / §7「 魂环 」 / §8「 §7觉醒之力: §b再醒 §8」"));
        out = s.run("as Steve wuhun admin", "show Steve");
        // Level 30 has no attribute key in the soul file, so the placeholder stays literal.
        assertTrue(handLore().startsWith("§7觉醒: §c❉❉❉ / §6◆ 副手器魂 / §7「 器魂属性 」 / {attribute} / §7「 魂环 」 / §8「 §7觉醒之力: §6终醒 §8」"));
        assertEquals("[Steve lanyin 10, Steve lanyin 20, Steve lanyin 30]", events.toString());
        assertTrue(out.contains("[Steve show] §8器魂觉醒\n4: STAINED_GLASS_PANE:14 x1 §c该器魂已觉醒至最高等级"));
        out = s.run("as Steve wuhun admin", "show Steve");
        assertTrue(out.contains("[Steve] §f[§b器魂觉醒§f] §c该器魂暂时无法继续觉醒.\n"));
        assertTrue(out.contains("4: STAINED_GLASS_PANE:14 x1 §c该器魂已觉醒至最高等级"));
        assertTrue(s.run(sword("§c❉", BIND, "nothing"), "as Steve wuhun admin").contains("§c器魂数据不存在,请联系管理员."));
    }
}
