/*
 * Runs the warp, rtp and home features end to end through StandIn scripts, matching the plug-in's
 * replies, teleports, bag listings and saved YAML. start() resets, seeds
 * plugins/ItemLibrary/items.yml with the coin item and starts; each test calls it first and stop()
 * closes that instance afterwards. WarpListener, registered only in the rtp test, prints each
 * SendWarpEvent so its place among the teleport output can be checked, and WarpAPI is queried
 * directly to see the warp table.
 */
package me.Demon.DemonWarps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import me.Demon.DemonWarps.event.SendWarpEvent;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.After;
import org.junit.Test;

import standin.StandIn;

public class DemonWarpsTest {

    /**
     * Prefix of the plug-in's [提示] replies; most expected lines are built from it.
     */
    private static final String TIP = "§7[§6提示§7] §a";
    /**
     * Shared by the seeded library item and by coins(), so stacks placed in slots carry exactly
     * the library item's meta.
     */
    private static final String COIN_META = "meta: {display-name: \"§7[§a通用§7]§6普通魂币\", "
            + "lore: [\"§c§l✪§7是价值很高的货币!\"]}";
    private static final String CONFIG = "plugins/DemonWarps/config.yml";
    private StandIn s;

    /**
     * The rtp test expects this line right after the teleport and sound, so the event fires after
     * the teleport.
     */
    public static class WarpListener implements Listener {
        @EventHandler
        public void on(SendWarpEvent e) {
            System.out.println("[event] " + e.getPlayer().getName() + " " + e.getWarpName() + " " + e.getWorldName());
        }
    }

    private static String coins(int amount) {
        return "{type: PAPER, amount: " + amount + ", " + COIN_META + "}";
    }

    /**
     * items.yml is written after reset so the coin item is defined during the test.
     */
    private void start() {
        StandIn.reset();
        StandIn.write("plugins/ItemLibrary/items.yml",
                "普通魂币: {==: org.bukkit.inventory.ItemStack, type: PAPER, " + COIN_META + "}\n");
        s = StandIn.start();
    }

    @After
    public void stop() {
        s.stop();
    }

    @Test
    public void adminSavesListsDeletesAndReloads() {
        start();
        // The default config holds one warp, reported at startup.
        assertTrue(s.started.contains("[console] §6[妖魂坐标] §7成功载入坐标: §e1个\n"));
        assertEquals("", s.run("join Alex", "as Alex dwarps list"));
        // The script covers op help, a console save refused as players only, a save without a
        // name, then a real save at nether 1 2 3.
        String out = s.run("join Steve op", "as Steve dwarps", "console dwarps save x", "as Steve dwarps save",
                "world Steve nether 1 2 3", "as Steve dwarps save Mine", "as Steve dwarps list", "as Steve dwarps foo");
        assertTrue(out.contains("[Steve] §2/dwarps reload §f- §2重载配置文件"));
        assertTrue(out.contains("[console] §c此命令仅限以玩家身份执行"));
        assertTrue(out.contains("[Steve] " + TIP + "正确用法: §e/dwarps save 坐标名"));
        assertTrue(out.contains("[Steve] " + TIP + "成功创建 §eMine §a坐标."));
        assertTrue(out.contains("[Steve] " + TIP + "查看所有坐标: §b主城§f, §bMine\n"));
        assertTrue(out.contains("[Steve] /dwarps [list|save <坐标>|shan <坐标>|reload]"));
        // The config key keeps the typed case Mine, and the new warp gets name: default.
        assertTrue(StandIn.read(CONFIG).contains("  Mine:\n    name: default\n    world: nether\n    x: 1.0\n"));
        assertEquals(1.0, WarpAPI.getWarpLocation("mine").getX(), 0);
        // ids match in any case; deleting reaches the config
        out = s.run("as Steve dwarp MINE", "as Steve dwarps shan mINe", "as Steve dwarps shan Mine", "as Steve dwarps shan");
        // Saved at y 2, the warp lands at y 3.0, one block higher.
        assertTrue(out.contains("[Steve teleport] nether 1.0 3.0 3.0"));
        assertTrue(out.contains("[Steve] " + TIP + "成功移除 §cmINe §a坐标."));
        // The second shan already misses, so the first removed Mine although typed as mINe.
        assertTrue(out.contains("[Steve] " + TIP + "没有找到名叫 §eMine §a的坐标."));
        assertTrue(out.contains("[Steve] " + TIP + "正确用法: §e/dwarps shan 坐标名"));
        assertFalse(StandIn.read(CONFIG).contains("Mine"));
    }

    @Test
    public void reloadReadsEditedWarpsAndGroups() {
        start();
        // Each replace changes every match in the file: 主城's x becomes 9.0, group default becomes
        // wild, and a lake warp is inserted.
        StandIn.write(CONFIG, StandIn.read(CONFIG).replace("x: 0.5", "x: 9.0").replace("  default:", "  wild:")
                .replace("warps:\n", "warps:\n  lake: {world: world, x: 2.0, y: 60.0, z: 2.0}\n"));
        String out = s.run("join Steve op", "as Steve dwarps reload", "as Steve dwarps list", "as Steve dwarp lake",
                "as Steve dwarp 主城", "as Steve rtp default");
        // Reload lists groups with a 1-based index; only wild is left.
        assertTrue(out.contains("[console] §7 > [1] wild\n"));
        assertTrue(out.contains("[console] §6[妖魂坐标] §7成功载入坐标: §e2个"));
        assertTrue(out.contains("[Steve] " + TIP + "配置及坐标已重载完成."));
        assertTrue(out.contains("[Steve] " + TIP + "查看所有坐标: §blake§f, §b主城\n"));
        assertTrue(out.contains("[Steve teleport] world 2.0 61.0 2.0"));
        assertTrue(out.contains("[Steve teleport] world 9.0 65.0 0.5"));
        // The old group name default is gone after reload.
        assertTrue(out.contains("[Steve] " + TIP + "随机分组 §edefault §a不存在."));
    }

    @Test
    public void resavingAWarpReplacesIt() {
        start();
        // Saving mine twice keeps a single listed entry, and dwarp uses the later 50 60 50
        // position.
        String out = s.run("join Steve op", "world Steve world 1 60 1", "as Steve dwarps save mine",
                "world Steve world 50 60 50", "as Steve dwarps save mine", "as Steve dwarps list", "as Steve dwarp mine");
        assertTrue(out.contains("[Steve] " + TIP + "查看所有坐标: §b主城§f, §bmine\n"));
        assertTrue(out.contains("[Steve teleport] world 50.0 61.0 50.0"));
    }

    @Test
    public void dwarpForOpsAndNamedPlayers() {
        start();
        String out = s.run("join Steve op", "join Alex", "as Steve dwarp 主城", "as Steve dwarp Alex 主城",
                "as Steve dwarp Bob 主城");
        assertTrue(out.contains("[Steve teleport] world 0.5 65.0 0.5\n[Steve sound] ENTITY_PLAYER_LEVELUP\n"));
        assertTrue(out.contains("[Alex teleport] world 0.5 65.0 0.5"));
        assertTrue(out.contains("[Steve] " + TIP + "目标 Bob 并不在在线."));
        // A non-op is silent in both forms, and an op naming an unknown warp gets no reply either.
        assertEquals("", s.run("as Alex dwarp 主城", "as Alex dwarp Steve 主城", "as Steve dwarp nowhere"));
        // An unknown id still yields a location, not null, here with x 0.5.
        assertEquals(0.5, WarpAPI.getWarpLocation("nowhere").getX(), 0);
    }

    @Test
    public void rtpPaysTwentyCoinsAndFiresEvent() {
        start();
        Bukkit.getPluginManager().registerEvents(new WarpListener(), Main.plugin);
        // 25 coins split as 15 and 10: slot 3 is emptied and slot 5 falls to 5, so 15 + 5 = 20 is
        // drawn across two stacks.
        s.run("join Steve op", "join Alex", "item Alex 3 " + coins(15), "item Alex 5 " + coins(10));
        String out = s.run("as Alex rtp default", "bag Alex");
        assertTrue(out.contains("[Alex teleport] world 0.5 65.0 0.5\n[Alex sound] ENTITY_PLAYER_LEVELUP\n"
                + "[event] Alex 主城 world\n"));
        assertTrue(out.contains("[Alex] §f[§c消息§f] §a跳跃成功，本次消耗了§7[§a通用§7]§6普通魂币§7x§f20"));
        assertFalse(out.contains("\n3: ") || out.contains("\n5: PAPER:0 x10"));
        // the named player pays, not the op; refusals
        out = s.run("as Steve rtp default Alex", "as Steve rtp nope", "as Steve rtp default Bob", "as Alex rtp");
        assertTrue(out.contains("[Alex] " + TIP + "跳跃失败，缺少物品: §7[§a通用§7]§6普通魂币§7x§f20"));
        assertTrue(out.contains("[Steve] " + TIP + "随机分组 §enope §a不存在."));
        assertTrue(out.contains("[Steve] " + TIP + "目标玩家不在线."));
        // rtp with no arguments prints the usage text to the player.
        assertTrue(out.contains("[Alex] /rtp <分组> [玩家]"));
        assertFalse(out.contains("teleport"));
        // a group naming a deleted warp takes nothing and claims no jump
        out = s.run("item Alex 7 " + coins(20), "as Steve dwarps shan 主城", "as Alex rtp default", "bag Alex");
        assertTrue(out.contains("[Alex] " + TIP + "随机分组 §edefault §a中的坐标 §e主城 §a不存在.") && out.contains("7: PAPER:0 x20"));
    }

    @Test
    public void homeWindowSetsForSixtyAndReturnsForTen() {
        start();
        s.run("join Alex", "item Alex 3 " + coins(75));
        // Outside the required world a click at slot 6 leaves no window open.
        assertTrue(s.run("as Alex home Alex", "click Alex 6", "show Alex").contains("[Alex show] no window"));
        // Slot 15 is clicked before a home exists and fails; slot 6 then sets one for 60.
        String out = s.run("world Alex PlotSquared 5 60 5", "as Alex home Alex", "show Alex", "click Alex 15",
                "as Alex home Alex", "click Alex 6", "bag Alex");
        assertTrue(out.contains("15: ACACIA_DOOR_ITEM:0 x1 §b钻石之家 | §a§l★§7点击返回坐标"));
        assertTrue(out.contains("[Alex] §f[§c消息§f] §a传送失败，该坐标尚未设置传送失败。"));
        assertTrue(out.contains("[Alex] §f[§c消息§f] §a设置成功，本次消耗了§6普通魂币x60") && out.contains("3: PAPER:0 x15"));
        assertTrue(StandIn.read("plugins/DemonWarps/Home.yml").contains("  Alex:\n    钻石之家:\n      world: PlotSquared\n"));
        out = s.run("world Alex PlotSquared 1 1 1", "as Alex home Alex", "click Alex 15", "bag Alex");
        // Set then return: 75 - 60 = 15, then 15 - 10 = 5.
        assertTrue(out.contains("[Alex teleport] PlotSquared 5.0 60.0 5.0") && out.contains("3: PAPER:0 x5"));
        out = s.run("as Alex home Alex", "click Alex 15", "as Alex home Alex", "click Alex 6");
        // With 5 coins left, both clicks are refused for lack of items.
        assertTrue(out.contains("[Alex] §f[§c消息§f] §a设置失败，缺少物品: §7[§a通用§7]§6普通魂币x60"));
        assertTrue(out.contains("[Alex] §f[§c消息§f] §a设置失败，缺少物品: §7[§a通用§7]§6帝国魂币x60"));
    }
}
