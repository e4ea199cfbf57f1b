/*
 * Runs the salvage plugin under StandIn. A scheme file, found by the salvaged item's name, decides
 * what each unit yields: every reward per unit in ALL mode, one reward per unit in random mode.
 * Tests cover salvaging by click and by packet, the reward window, what closing hands back or
 * drops, creating schemes from the held item, toggling the mode, reload and help. start writes the
 * one scheme Old_Sword and registers Events.
 */
package com.io.velvinix.fenjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.io.velvinix.fenjie.event.ResolveItemEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.After;
import org.junit.Test;

import standin.StandIn;

public class DemonFenJieTest {

    /**
     * The name carries an extra §l code that the scheme's item lacks, yet the tests expect this
     * sword to be salvaged as Old_Sword.
     */
    private static final String SWORD = "{type: STONE, amount: %d, meta: {display-name: \"§6Old §lSword\", lore: [old]}}";
    /**
     * Opens a serialized ItemStack map; each use appends its own fields and the closing brace.
     */
    private static final String I = "{==: org.bukkit.inventory.ItemStack, ";
    private static final String P = "§7[§6提示§7] §a";
    private StandIn s;

    public static class Events implements Listener {
        public static final List<String> KEYS = new ArrayList<>();

        @EventHandler
        public void on(ResolveItemEvent e) {
            // A stack of three salvaged at once gives one entry with amount 3.
            KEYS.add(e.getPlayerName() + " " + e.getSchemeKey() + " " + e.getStack().getAmount());
        }
    }

    private void start(String type, String rewards) {
        StandIn.reset();
        // A scheme holds the reward mode, the item it salvages under Items, and numbered rewards
        // under RewardStack.
        StandIn.write("plugins/DemonFenJie/Old_Sword.yml", "RewardType: " + type + "\nItems: " + I
                + "type: STONE, meta: {display-name: \"§6Old Sword\", lore: [old]}}\nRewardStack:\n" + rewards);
        s = StandIn.start();
        // KEYS is static and outlives each test, so every start clears it.
        Events.KEYS.clear();
        Bukkit.getPluginManager().registerEvents(new Events(), DemonFenJie.inst());
    }

    @After
    public void stop() {
        s.stop();
    }

    private static String sword(int amount) {
        return String.format(SWORD, amount);
    }

    @Test
    public void salvageByClickGivesAllRewardsPerUnit() {
        start("ALL", "  '1': " + I + "type: PAPER, amount: 2}\n  '2': " + I + "type: STONE, meta: {display-name: gem}}\n");
        String out = s.run("join Alex", "as Alex fenjie", "show Alex", "click Alex 22");
        assertTrue(out.contains("[Alex show] 分解系统 - 将没用的东西分解\n"));
        assertTrue(out.contains("22: ANVIL:0 x1 §6§l确认分解"));
        assertTrue(out.contains("[Alex] " + P + "请放入需要分解的物品."));
        // scheme item x3; no scheme; no name; no lore: only the first is salvaged
        s.run("item Alex 0 " + sword(3), "item Alex 1 {type: PAPER, meta: {display-name: junk, lore: [x]}}",
                "item Alex 2 {type: PAPER, meta: {lore: [x]}}", "item Alex 3 {type: STONE, meta: {display-name: Old Sword}}",
                "as Alex fenjie open", "click Alex 27", "click Alex 0", "click Alex 28", "click Alex 1",
                "click Alex 29", "click Alex 2", "click Alex 30", "click Alex 3");
        // Each click pair moves a bag item, shown from window slot 27 on, into a salvage slot. In
        // ALL mode three units give 3 × 2 = 6 paper and 3 × 1 = 3 gems. The items with no scheme,
        // no name or no lore are handed back.
        out = s.run("click Alex 22", "show Alex", "bag Alex");
        assertTrue(out.contains("[Alex] " + P + "分解完成,请手动取出物品."));
        assertTrue(out.contains("[Alex] " + P + "存在无法分解的物品，已退回至背包中。"));
        assertTrue(out.contains("[Alex show] 分解系统 - 请取走您分解后的物品\n0: PAPER:0 x6  |"));
        assertTrue(out.contains("\n1: STONE:0 x3 gem |"));
        assertTrue(out.contains("junk | x") && out.contains("PAPER:0 x1  | x") && out.contains("STONE:0 x1 Old Sword"));
        assertEquals("[Alex Old_Sword 3]", Events.KEYS.toString());
        // closing the reward window hands the rewards over
        out = s.run("close Alex", "bag Alex");
        assertTrue(out.contains("PAPER:0 x6 ") && out.contains("STONE:0 x3 gem"));
        // an item handed back to a full bag stays in its slot
        List<String> lines = new ArrayList<>();
        lines.add("as Alex fenjie");
        lines.add("item Alex 0 {type: PAPER, meta: {display-name: junk, lore: [x]}}");
        lines.add("click Alex 27");
        lines.add("click Alex 0");
        // All 36 bag slots fill after the junk is placed, leaving nowhere to hand it back.
        for (int i = 0; i < 36; i++) lines.add("item Alex " + i + " {type: ARROW, amount: 64}");
        s.run(lines.toArray(new String[0]));
        assertTrue(s.run("click Alex 22", "show Alex").contains("将没用的东西分解\n0: PAPER:0 x1 junk | x"));
        // with the bag full, what closing the salvage and reward windows can't hand over is dropped
        out = s.run("cursor Alex " + sword(1), "click Alex 1", "click Alex 22", "close Alex");
        assertTrue(out.contains("[drop] world 0.0 64.0 0.0 PAPER:0 x1 junk | x") && out.contains("[drop] world 0.0 64.0 0.0 PAPER:0 x2  |"));
    }

    @Test
    public void packetSalvagesRandomlyAndRewardRowLeadsBack() {
        start("random", "  '1': " + I + "type: PAPER}\n  '2': " + I + "type: DIAMOND}\n");
        // Before a salvage window is open, the packet gives no output; a packet on another channel
        // is also ignored.
        assertEquals("", s.run("join Alex", "item Alex 0 " + sword(5), "packet Alex demonfenjie startResolve"));
        s.run("as Alex fenjie", "click Alex 27", "click Alex 0");
        assertEquals("", s.run("packet Alex other startResolve"));
        String out = s.run("packet Alex demonfenjie startResolve", "show Alex");
        assertTrue(out.contains("[Alex] " + P + "分解完成,请手动取出物品."));
        // one random reward per unit
        int total = 0;
        Matcher m = Pattern.compile("\\n\\d+: (PAPER|DIAMOND):0 x(\\d+)").matcher(out);
        while (m.find()) total += Integer.parseInt(m.group(2));
        assertEquals(5, total);
        assertEquals(1, Events.KEYS.size());
        // the packet does nothing outside the salvage window
        assertEquals("key: startResolve\n", s.run("packet Alex demonfenjie startResolve"));
        // Slot 20 of the reward window plays a click sound and reopens the salvage window, with
        // the rewards already in the bag.
        out = s.run("click Alex 20", "show Alex", "bag Alex");
        assertTrue(out.contains("[Alex sound] BLOCK_COMPARATOR_CLICK\n[Alex show] 分解系统 - 将没用的东西分解"));
        assertTrue(out.contains("[Alex bag]\n0: "));
        // closing the salvage window hands back what is in slots 0-17
        out = s.run("item Alex 5 {type: STONE, amount: 7}", "click Alex 32", "click Alex 17", "close Alex", "bag Alex");
        assertTrue(out.contains("STONE:0 x7 "));
    }

    @Test
    public void createSavesSchemeUsableAtOnce() {
        start("ALL", "  '1': " + I + "type: PAPER}\n");
        // a held item without a name opens nothing
        assertEquals("", s.run("join Steve op", "item Steve hand {type: STONE}", "as Steve fenjie create"));
        String out = s.run("item Steve hand {type: STONE, meta: {display-name: \"§aNew §bThing\", lore: [n]}}",
                "as Steve fenjie create", "show Steve", "click Steve -999");
        assertTrue(out.contains("[Steve show] 分解系统 - 方案创建\n["));
        assertTrue(out.contains("[Steve] " + P + "方案创建失败,请重新尝试重新创建."));
        // Bag slot 0 becomes the salvage item, and the rewards in slots 3 and 5 become keys '3'
        // and '5'. The code is the name without colour codes, with spaces turned to underscores.
        // Two rewards make the mode Random.
        out = s.run("click Steve 27", "click Steve 0", "cursor Steve {type: PAPER, amount: 2}", "click Steve 3",
                "cursor Steve {type: DIAMOND}", "click Steve 5", "click Steve -999");
        assertTrue(out.contains("[Steve] " + P + "方案创建完成,代号为 §eNew_Thing"));
        String file = StandIn.read("plugins/DemonFenJie/New_Thing.yml");
        assertTrue(file.startsWith("RewardType: Random\n"));
        assertTrue(file.contains("display-name: §aNew §bThing") && file.contains("'3':") && file.contains("'5':"));
        // closing the editor hands back all its slots; the scheme salvages at once
        out = s.run("close Steve", "bag Steve", "as Steve fenjie", "click Steve 27", "click Steve 0", "click Steve 22");
        assertTrue(out.contains("0: STONE:0 x1 §aNew §bThing | n") && out.contains("PAPER:0 x2 ") && out.contains("DIAMOND:0 x1 "));
        assertTrue(out.contains("[Steve] " + P + "分解完成,请手动取出物品."));
        // one reward stays ALL; a name leaving the folder is refused
        s.run("close Steve", "item Steve hand {type: STONE, meta: {display-name: Gem}}", "as Steve fenjie create", "click Steve 27", "click Steve 0",
                "cursor Steve {type: PAPER}", "click Steve 1", "click Steve -999");
        assertTrue(StandIn.read("plugins/DemonFenJie/Gem.yml").startsWith("RewardType: ALL\n"));
        // A name containing ../ fails and writes no file outside the folder.
        out = s.run("close Steve", "item Steve hand {type: STONE, meta: {display-name: ../evil}}", "as Steve fenjie create",
                "click Steve 27", "click Steve 0", "click Steve -999");
        assertTrue(out.contains("[Steve] " + P + "方案创建失败,请重新尝试重新创建."));
        assertNull(StandIn.read("plugins/evil.yml"));
        // recreating with fewer rewards drops the old ones
        s.run("close Steve", "item Steve hand {type: STONE, meta: {display-name: \"§aNew §bThing\", lore: [n]}}", "as Steve fenjie create",
                "click Steve 2", "cursor Steve air", "click Steve -999");
        file = StandIn.read("plugins/DemonFenJie/New_Thing.yml");
        assertTrue(file.startsWith("RewardType: ALL\n") && file.contains("'1':") && !file.contains("'5':"));
        // a scheme without its salvage item opens an empty editor and salvages nothing
        StandIn.write("plugins/DemonFenJie/Broken.yml", "RewardType: ALL\n");
        // The hand-written scheme only counts after reload; lacking Items, it salvages nothing and
        // the item is handed back.
        out = s.run("close Steve", "as Steve fenjie reload", "item Steve hand {type: STONE, meta: {display-name: Broken, lore: [b]}}",
                "as Steve fenjie create", "show Steve", "close Steve", "as Steve fenjie", "click Steve 27", "click Steve 0", "click Steve 22", "bag Steve");
        assertTrue(out.contains("[Steve show] 分解系统 - 方案创建\n[") && out.contains("存在无法分解的物品") && out.contains("STONE:0 x1 Broken | b"));
    }

    @Test
    public void typeReloadHelpAndUsage() {
        start("ALL", "  '1': " + I + "type: PAPER}\n");
        // Each type call flips the held item's scheme between ALL and Random and writes the mode
        // to its file; an item with no scheme is refused until its file exists and is reloaded.
        String out = s.run("join Steve op", "item Steve hand " + sword(1), "as Steve fenjie type");
        assertTrue(out.contains("[Steve] " + P + "分解奖励模式已切换: §e§lRandom"));
        assertTrue(StandIn.read("plugins/DemonFenJie/Old_Sword.yml").startsWith("RewardType: Random\n"));
        assertTrue(s.run("as Steve fenjie type").contains("分解奖励模式已切换: §e§lALL"));
        assertTrue(StandIn.read("plugins/DemonFenJie/Old_Sword.yml").startsWith("RewardType: ALL\n"));
        s.run("item Steve hand {type: STONE, meta: {display-name: Fresh, lore: [f]}}");
        assertTrue(s.run("as Steve fenjie type").contains("[Steve] " + P + "设置失败，分解方案不存在。"));
        StandIn.write("plugins/DemonFenJie/Fresh.yml", "RewardType: ALL\nItems: " + I + "type: STONE}\nRewardStack:\n  '1': " + I + "type: PAPER}\n");
        assertTrue(s.run("as Steve fenjie reload").contains("[Steve] 配置文件已重载."));
        assertTrue(s.run("as Steve fenjie type").contains("分解奖励模式已切换: §e§lRandom"));
        out = s.run("as Steve fenjie help", "as Steve fenjie xyz");
        assertTrue(out.contains("[Steve] §2/fenjie create §f- §2设置分解方案"));
        assertTrue(out.contains("[Steve] /fenjie [open|help|create|type|reload]"));
        // A non-op gets no output from help, unknown subcommands or type.
        assertEquals("", s.run("join Alex", "as Alex fenjie help", "as Alex fenjie xyz", "as Alex fenjie type"));
    }
}
