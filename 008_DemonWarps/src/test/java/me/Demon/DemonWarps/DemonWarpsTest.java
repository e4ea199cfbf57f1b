/*
 * Drives the plug-in end to end through StandIn: each test resets, seeds Paper.yml and starts,
 * then runs script lines that join players, place items and issue commands as them, and asserts on
 * the collected output, bag listings and saved YAML. The helpers build inline item text so coin
 * stacks with exact names and lore can sit in chosen slots. Each test calls start() first, since
 * stop() runs after every test on the instance start() stores.
 */
package me.Demon.DemonWarps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.Bukkit;
import org.junit.After;
import org.junit.Test;

import standin.StandIn;

public class DemonWarpsTest {

    /**
     * Prefix of a [消息] reply to Alex; the checks append the message body to it.
     */
    private static final String PRE = "[Alex] §f[§c消息§f] §a";
    /**
     * Lore the coin costs look for; the rtp test gives one correctly named stack other lore and
     * shows it is left alone.
     */
    private static final String COIN_LORE = "§c§l✪§7是价值很高的货币!";
    private StandIn s;

    /**
     * Name and lore go into the text unescaped, so neither may contain a double quote.
     */
    private static String item(int amount, String name, String lore) {
        return "{type: PAPER, amount: " + amount + ", meta: {display-name: \"" + name + "\", lore: [\"" + lore + "\"]}}";
    }

    /**
     * The lore is a parameter so a test can build a look-alike stack that must not be taken.
     */
    private static String coins(int amount, String lore) {
        return item(amount, "§7[§a通用§7]§6普通魂币", lore);
    }

    /**
     * Reset comes first so no file or player carries over from an earlier test; the seed must be
     * written before start, as the comment below explains.
     */
    private void start() {
        StandIn.reset();
        // Paper.yml is read when the plug-in's class loads
        StandIn.write("plugins/DemonWarps/Paper.yml", "Warps:\n  主城:\n    name: 主城\n    world: world\n");
        s = StandIn.start();
    }

    @After
    public void stop() {
        s.stop();
    }

    @Test
    public void adminSavesListsAndDeletesWarps() {
        start();
        // The seeded Paper.yml defines one group, so startup reports a count of 1.
        assertTrue(s.started.contains("§b[DemonWarps] §6导入随机坐标组: §a1 §6个"));
        // A player joined without op gets no reply at all, neither help nor a save.
        assertEquals("", s.run("join Alex", "as Alex dwarps", "as Alex dwarps save x"));
        String out = s.run("join Steve op", "as Steve dwarps", "world Steve nether 1 2 3",
                "as Steve dwarps save Mine", "as Steve dwarps list");
        assertTrue(out.contains("[Steve] §7/dwarps save [ID] §a: 保存坐标"));
        assertTrue(out.contains("[Steve title] §6Mine | §a§l创建成功！"));
        // The list shows the lower-cased id mine, not the typed Mine.
        assertTrue(out.contains("[Steve] §b本服所有坐标§f: §a主城§6, §amine§6, \n"));
        assertTrue(StandIn.read("plugins/DemonWarps/config.yml")
                .contains("  mine:\n    world: nether\n    x: 1.0\n    y: 2.0\n    z: 3.0\n"));
        out = s.run("as Steve dwarps shan MINE", "as Steve dwarps list");
        assertTrue(out.contains("[Steve] §f[§c消息§f] §a成功删除坐标 §c§lMINE"));
        assertTrue(out.contains("[Steve] §b本服所有坐标§f: §a主城§6, \n"));
        assertFalse(StandIn.read("plugins/DemonWarps/config.yml").contains("mine"));
    }

    @Test
    public void dwarpTeleportsSelfOrNamedPlayer() {
        start();
        String out = s.run("join Steve op", "join Alex", "as Alex dwarp 主城");
        assertTrue(out.contains("[Alex teleport] world 0.5 65.0 0.5\n[Alex sound] ENTITY_PLAYER_LEVELUP\n"
                + "[Alex title]  | §a§l传送成功！"));
        s.run("world Steve world 7 70 7", "as Steve dwarps save #VIP");
        // '#' warps are for ops only, only ops send others, and saved ids are lower case
        assertEquals("", s.run("as Alex dwarp #vip", "as Alex dwarp Steve 主城", "as Steve dwarp #VIP"));
        // Saved at y 70, the teleport lands at 71.0, one block higher.
        assertTrue(s.run("as Steve dwarp #vip").contains("[Steve teleport] world 7.0 71.0 7.0"));
        out = s.run("as Steve dwarp Alex #vip", "as Steve dwarp Bob 主城");
        assertTrue(out.contains("[Alex teleport] world 7.0 71.0 7.0"));
        assertTrue(out.contains("[Steve] §b[传送] §f目标玩家不在服务器."));
    }

    @Test
    public void rtpTakesTwentyCoinsFromOneStack() {
        start();
        // Slot 0 has the coin name but other lore, slot 1 the lore but another name, slot 2 only
        // 19 and slot 3 has 25, so only slot 3 can pay.
        s.run("join Steve op", "join Alex", "item Alex 0 " + coins(60, "§7别的货币"),
                "item Alex 1 " + item(60, "§6普通魂币", COIN_LORE), "item Alex 2 " + coins(19, COIN_LORE),
                "item Alex 3 " + coins(25, COIN_LORE));
        String out = s.run("as Alex rtp default", "bag Alex");
        assertTrue(out.contains("[Alex teleport] world 0.5 65.0 0.5"));
        assertTrue(out.contains(PRE + "跳跃成功，本次消耗了§6\u5059国魂币x20"));
        assertTrue(out.contains("0: PAPER:0 x60") && out.contains("1: PAPER:0 x60"));
        // Slots 0 to 2 are untouched and slot 3 drops from 25 to 5; the 19 in slot 2 is not
        // combined with anything.
        assertTrue(out.contains("2: PAPER:0 x19") && out.contains("3: PAPER:0 x5"));
        out = s.run("as Alex rtp default");
        assertTrue(out.contains(PRE + "跳跃失败，缺少物品: §7[§a通用§7]§6普通魂币x20"));
        assertFalse(out.contains("teleport"));
        // an op sends Alex, who pays; an exact stack of 20 is emptied
        out = s.run("item Alex 4 " + coins(20, COIN_LORE), "as Steve rtp default Alex", "bag Alex");
        assertTrue(out.contains(PRE + "跳跃成功，本次消耗了§6普通魂币x20"));
        // Taking exactly 20 empties slot 4, so it no longer appears in the bag listing.
        assertFalse(out.contains("\n4: "));
        out = s.run("as Steve rtp default Alex", "as Steve rtp nope Alex", "as Alex rtp nope");
        assertTrue(out.contains(PRE + "跳跃失败，缺少物品: §7[§a通用§7]§6\u5059国魂币x20"));
        assertTrue(out.contains("[Steve] §f[§c消息§f] §a该组别不存在,请重新填写组别。"));
        assertTrue(out.contains(PRE + "该组别不存在,请重新填写组别。"));
        assertEquals("", s.run("as Alex rtp default Steve"));
        // a group naming a deleted warp takes nothing and claims no jump
        out = s.run("item Alex 6 " + coins(20, COIN_LORE), "as Steve dwarps shan 主城", "as Alex rtp default", "bag Alex");
        assertTrue(out.contains("[Alex] §c[传送] §f坐标§6主城§f出现异常.") && out.contains("6: PAPER:0 x20"));
    }

    @Test
    public void homeWindowSetsForSixtyAndReturnsForTen() {
        start();
        // 75 coins cover one set at 60 and one return at 10, leaving 5.
        s.run("join Alex", "item Alex 3 " + coins(75, COIN_LORE));
        // outside PlotSquared a click only closes the window
        String out = s.run("as Alex home Alex", "click Alex 4", "show Alex", "bag Alex");
        assertTrue(out.contains("[Alex show] no window") && out.contains("3: PAPER:0 x75"));
        // Inside that world, slot 13 is clicked before any home exists and fails; reopening and
        // clicking slot 4 then sets it for 60.
        out = s.run("world Alex PlotSquared 5 60 5", "as Alex home Alex", "show Alex", "click Alex 13",
                "as Alex home Alex", "click Alex 4", "bag Alex");
        assertTrue(out.contains("4: BED:4 x1 §e金锭之家 | §a§l★§7点击设置坐标 / §6§l★§7费用: §7[§a通用§7]§6帝国魂币x60"));
        assertTrue(out.contains(PRE + "传送失败，该坐标尚未设置传送失败。"));
        assertTrue(out.contains(PRE + "设置成功，本次消耗了§6普通魂币x60"));
        assertTrue(out.contains("3: PAPER:0 x15"));
        assertTrue(StandIn.read("plugins/DemonWarps/Home.yml")
                .contains("  Alex:\n    金锭之家:\n      world: PlotSquared\n      x: 5.0\n      y: 60.0\n"));
        // Moving to 1 1 1 first shows the return goes to the saved 5 60 5, and 15 - 10 leaves 5.
        out = s.run("world Alex PlotSquared 1 1 1", "as Alex home Alex", "click Alex 13", "bag Alex");
        assertTrue(out.contains("[Alex teleport] PlotSquared 5.0 60.0 5.0\n[Alex title]  | §a§l传送成功！"));
        assertTrue(out.contains("3: PAPER:0 x5"));
        out = s.run("as Alex home Alex", "click Alex 13", "as Alex home Alex", "click Alex 2");
        assertTrue(out.contains(PRE + "设置失败，缺少物品: §7[§a通用§7]§6普通魂币x60"));
        assertTrue(out.contains(PRE + "设置失败，缺少物品: §7[§a通用§7]§6帝国魂币x60"));
    }

    @Test
    public void scrollsConsumeCoolDownOrAreRecycled() {
        start();
        s.run("join Alex", "item Alex hand " + item(2, "传送卷轴", "§f右键打开可移动坐标界面"));
        String out = s.run("interact Alex", "show Alex");
        assertTrue(out.contains("[Alex show] 十万年魂兽刷新 - 坐标快速传送卷轴§1"));
        assertTrue(out.contains("0: PAPER:0 x1 §8-----[§a主城§8]----- | §a§l★§7坐标信息:  / §a§l★§7猎魂区: §rworld"));
        out = s.run("click Alex 0", "click Alex 31", "click Alex 0", "bag Alex");
        // split yields one more piece than matches, so length minus 1 counts 2; this holds because
        // the bag listing follows, as split drops trailing empty pieces.
        assertEquals(2, out.split("成功消耗一张传送卷轴").length - 1);
        assertTrue(out.contains("[Alex teleport] world 0.5 65.0 0.5") && !out.contains("\n0: "));
        // The hand is now empty, so a further click is refused as a changed held item.
        assertTrue(s.run("click Alex 0").contains("[Alex] §7[§c消息§7] §a检测到手持物品已改变..."));
        // type 3 (opened through OpenGui): the scroll stays, with a 20 s cooldown and two effects
        s.run("item Alex hand " + item(1, "永久卷轴", "§f同时获得 §a速度I 抗性V 2秒"));
        WarpPaper.OpenGui(Bukkit.getPlayer("Alex"), 3);
        out = s.run("click Alex 0", "click Alex 0", "bag Alex");
        assertTrue(out.contains("[Alex] §7[§c消息§7] §a坐标传送成功,卷轴进入冷却..."));
        // The second click is refused during the cooldown and the single scroll remains in hand.
        assertTrue(out.contains("[Alex] §7[§c消息§7] §a传送卷轴冷却中...") && out.contains("0: PAPER:0 x1 永久卷轴"));
        assertEquals(2, Bukkit.getPlayer("Alex").getActivePotionEffects().size());
        // right click recycles the other scroll types
        out = s.run("interact Alex", "item Alex hand " + item(1, "旧卷轴", "§f传送后进入冷却时间 §a30秒"), "interact Alex",
                "bag Alex");
        assertTrue(out.contains("[dispatch] dcoins give Alex 56"));
        assertTrue(out.contains("[dispatch] ditem give 福利碎片 18 Alex\n") && out.contains("[dispatch] dmoney give Alex 50000"));
        assertTrue(out.contains(PRE + "传送卷轴永久版已按福利先生兑换回收,材料已返还至背包.") && !out.contains("\n0: "));
    }
}
