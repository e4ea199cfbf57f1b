/*
 * Runs the navigation addon under StandIn. It lists the keys of arrow.yml and waypoint.yml. On
 * start it clears a player's arrow and waypoint, then dispatches an add command for each part
 * whose key exists in its file, and reports a missing part to the console. Each change to either
 * part sends the player a status line of path and destination. A navigating player who changes
 * world is cleared, and on the 200th tick after start the addon dispatches a reload.
 */
package com.velvinix.gpsaddon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import standin.StandIn;

public class GpsAddonTest {

    /**
     * Status prefix: the path value follows it and the destination follows the second label, with
     * 无 standing for none.
     */
    private static final String NAV = "§7[导航] 路径: §f";
    private StandIn s;

    private void start(boolean files) {
        StandIn.reset();
        if (files) {
            // The key both is in both files, a1 only among arrows and w1 only among waypoints.
            StandIn.write("plugins/DragonGPS/arrow.yml", "a1:\n  x: 1\nboth:\n  x: 2\n");
            StandIn.write("plugins/DragonGPS/waypoint.yml", "w1:\n  x: 1\nboth:\n  x: 3\n");
        }
        s = StandIn.start();
    }

    @After
    public void stop() {
        s.stop();
    }

    @Test
    public void helpListAndReloadForOpsOnly() {
        start(true);
        // A non-op gets no output at all.
        assertEquals("", s.run("join Alex", "as Alex gpsaddon", "as Alex gpsaddon list"));
        String out = s.run("join Steve op", "as Steve gpsaddon", "as Steve gpsaddon list");
        assertTrue(out.contains("[Steve] §2/gpsaddon start §e[导航ID] §b<玩家> §f- §2开启导航"));
        assertTrue(out.contains("[Steve] §f[§c龙之导航§f] §a路径配置: §6a1§7, §6both"));
        assertTrue(out.contains("[Steve] §f[§c龙之导航§f] §a终点配置: §6w1§7, §6both"));
        StandIn.write("plugins/DragonGPS/arrow.yml", "new:\n  x: 1\n");
        out = s.run("as Steve gpsaddon reload", "as Steve gpsaddon list");
        assertTrue(out.contains("[Steve] [导航附属] 配置文件已重新载入."));
        assertTrue(out.contains("§a路径配置: §6new\n"));
        // start with no key shows the usage line.
        assertTrue(s.run("as Steve gpsaddon start").contains("[Steve] /gpsaddon [list|reload|start"));
    }

    @Test
    public void startClearsThenNavigates() {
        start(true);
        // each part is cleared, then started
        String out = s.run("join Steve op", "as Steve gpsaddon start both");
        assertTrue(out.contains("[Steve] " + NAV + "无 §7终点: §f无\n[dispatch] dgps arrow add Steve both\n[Steve] " + NAV
                + "both §7终点: §f无\n[Steve] " + NAV + "both §7终点: §f无\n[dispatch] dgps waypoint add Steve both\n[Steve] " + NAV + "both §7终点: §fboth\n"));
        // only the key's arrow exists: the missing waypoint goes to the console, the old waypoint stays
        out = s.run("as Steve gpsaddon start a1");
        assertTrue(out.contains("[Steve] " + NAV + "无 §7终点: §fboth\n[dispatch] dgps arrow add Steve a1\n[Steve] " + NAV + "a1 §7终点: §fboth"));
        assertTrue(out.contains("[龙之导航 - 错误] 坐标点WayPoints a1 配置不存在."));
        // keys are case-sensitive
        out = s.run("as Steve gpsaddon start Both");
        assertTrue(out.contains("[龙之导航 - 错误] 坐标点Arrow Both 配置不存在."));
        assertFalse(out.contains("[dispatch]"));
    }

    @Test
    public void playerArgumentsAndClear() {
        start(true);
        // A second argument sends navigation to that player, and only that player gets status
        // lines.
        String out = s.run("join Steve op", "join Alex", "as Steve gpsaddon start w1 Alex");
        assertTrue(out.contains("[dispatch] dgps waypoint add Alex w1\n[Alex] " + NAV + "无 §7终点: §fw1"));
        assertFalse(out.contains("[Steve] §7[导航]"));
        // offline player, or the console with no player: nothing happens
        assertEquals("", s.run("as Steve gpsaddon start w1 Nobody", "console gpsaddon start w1",
                "console gpsaddon clear", "as Steve gpsaddon clear Nobody"));
        out = s.run("console gpsaddon clear Alex");
        assertTrue(out.contains("[Alex] " + NAV + "无 §7终点: §f无"));
        // cleared players are no longer followed across worlds
        assertFalse(s.run("world Alex nether").contains("导航中因跳转世界已关闭导航"));
        out = s.run("as Steve gpsaddon start w1", "as Steve gpsaddon clear");
        assertTrue(out.endsWith("[Steve] " + NAV + "无 §7终点: §f无\n"));
    }

    @Test
    public void worldChangeEndsNavigation() {
        start(true);
        s.run("join Steve op", "join Alex", "as Steve gpsaddon start both");
        // A player who is not navigating only teleports.
        assertEquals("[Alex teleport] nether 0.0 64.0 0.0\n", s.run("world Alex nether"));
        String out = s.run("world Steve nether");
        // A world change clears navigation and logs to the console; returning does not clear
        // again.
        assertTrue(out.contains("[Steve] " + NAV + "无 §7终点: §f无"));
        assertTrue(out.contains("[龙之导航 - 清除] Steve 导航中因跳转世界已关闭导航."));
        assertFalse(s.run("world Steve world").contains("[龙之导航 - 清除]"));
    }

    @Test
    public void missingFilesAndDelayedReload() {
        start(false);
        String out = s.run("join Steve op", "as Steve gpsaddon list", "as Steve gpsaddon start a1");
        assertTrue(out.contains("§a路径配置: §6\n"));
        assertTrue(out.contains("[龙之导航 - 错误] 坐标点Arrow a1 配置不存在."));
        assertTrue(out.contains("[龙之导航 - 错误] 坐标点WayPoints a1 配置不存在."));
        // Nothing is dispatched through tick 199; the next tick dispatches the reload.
        assertFalse(s.run("tick 199").contains("dgps reload"));
        assertTrue(s.run("tick").contains("[dispatch] dgps reload"));
    }
}
