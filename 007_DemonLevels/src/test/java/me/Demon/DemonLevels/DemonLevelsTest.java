/*
 * Tests drive the leveling plugin through StandIn. start writes Data.yml, with rank names, mob
 * kill exp and the cost formula for each level threshold, plus an optional config.yml. It then
 * boots the server and registers a listener that records each level-up, exp and share event as a
 * string in events. look turns "dlevel look" output into "level exp/cost total" for short equality
 * checks. file reads a player's saved data from the UUID-named file, which shows what has reached
 * the disk.
 */
package me.Demon.DemonLevels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import me.Demon.DemonLevels.api.DLevelAPI;
import me.Demon.DemonLevels.event.ChangExpEvant;
import me.Demon.DemonLevels.event.ShareExpEvent;
import me.Demon.DemonLevels.event.UpLevelEvant;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.After;
import org.junit.Test;
import org.serverct.ersha.jd.AttributeAPI;

import standin.StandIn;

public class DemonLevelsTest {

    // costs: 100 for levels 1-9, level*100 from 10, (level-10)*50 from 20, level*15/2 from 40, 100 again from 50;
    // keys out of order on purpose
    private static final String DATA = "CustonName:\n  1: '§f凡人'\n  10: '§a魂士'\nMobKillExp:\n  Zombie: 150\n"
            + "NeelUpExp:\n  20: '(%level% - 10) * 50'\n  1: '100'\n  10: '%level% * 100'\n  30: 'Math.pow(2,3)'\n"
            + "  40: '%level% * 15 / 2'\n  50: '100'\n";
    private StandIn s;
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();

    private void start(String config) {
        StandIn.reset();
        StandIn.write("plugins/DemonLevels/Data.yml", DATA);
        if (config != null) StandIn.write("plugins/DemonLevels/config.yml", config);
        s = StandIn.start();
        // The listener is registered after the server starts, under the DemonLevels plugin. Each
        // string glues the name and the number together with no space, as in "up Steve2".
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler public void up(UpLevelEvant e) { events.add("up " + e.getPlayer().getName() + e.getLevel()); }
            @EventHandler public void exp(ChangExpEvant e) { events.add("exp " + e.getPlayer().getName() + e.getExp()); }
            @EventHandler public void share(ShareExpEvent e) { events.add(e.getPlayer().getName() + e.getShareExp() + e.getShareList()); }
        }, Bukkit.getPluginManager().getPlugin("DemonLevels"));
    }

    @After
    public void stop() {
        s.stop();
    }

    /** "level exp/cost total" as /dlevel look shows it. */
    private String look(String name) {
        // (?s) lets .* cross line breaks. The groups take the level, the exp and cost, and the
        // number after "等级: §d" as the total. If the pattern does not match, the raw output comes
        // back and the equality check fails.
        return s.run("as Steve dlevel look " + name)
                .replaceAll("(?s).*Lv\\.(-?\\d+)\\n.*经验: §d(\\d+)§a/§d(\\d+)\\n.*等级: §d(\\d+)\\n.*", "$1 $2/$3 $4");
    }

    private static String file(String name) {
        // nameUUIDFromBytes on "OfflinePlayer:" + name is the UUID Bukkit gives in offline mode,
        // and it names the file.
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        return StandIn.read("plugins/DemonLevels/PlayerData/" + uuid + ".yml");
    }

    /**
     * A non-op Alex gets no reply, not even for the bare command.
     */
    @Test
    public void commandsChangeLevelsAndExp() {
        start(null);
        assertFalse(s.run("join Alex", "as Alex dlevel", "as Alex dlevel give Alex 5").contains("[Alex]"));
        assertTrue(s.run("join Steve op", "as Steve dlevel").contains("[Steve] §2/dlevel give §e[玩家名] §2<数值> §f- §2给予游戏经验"));
        assertTrue(s.run("as Steve dlevel give Steve 250").contains("给予 §6Steve §a经验: §d+250"));
        // Worked trace: a new player is level 1 with 0 exp and total 1. Adding 250 pays 100 for
        // level 1 and 100 for level 2, which leaves 50 toward level 3 and a total of 251.
        assertEquals("3 50/100 251", look("Steve"));
        // a short level is refilled from the one below at its cost minus one
        assertTrue(s.run("as Steve dlevel take Steve 150").contains("扣除 §6Steve §a经验: §d-150"));
        // Worked trace: 50 - 150 = -100. Dropping to level 2 adds 99, giving -1, and dropping to
        // level 1 adds 99, giving 98. The total is 251 - 150 = 101.
        assertEquals("1 98/100 101", look("Steve"));
        s.run("as Steve dlevel take Steve 500");
        // The total stops at 0 instead of going negative.
        assertEquals("0 996/1000 0", look("Steve"));
        assertTrue(s.run("as Steve dlevel setlevel Steve 12").contains("设置 §6Steve §a等级: §dLv.12"));
        // The total is the sum of costs below level 12: 9×100 + 1000 + 1100 = 3000. Exp restarts
        // at 0.
        assertEquals("12 0/1200 3000", look("Steve"));
        s.run("as Steve dlevel setlevel Steve 0");
        // Level 0 is rejected, so nothing changes.
        assertEquals("12 0/1200 3000", look("Steve"));
        assertTrue(s.run("as Steve dlevel settotal Steve 2000").contains("设置 §6Steve §a总经验: §d2000"));
        // Worked trace: costs through level 10 add up to 1900, which leaves 100 of 2000 toward
        // level 11 at a cost of 1100.
        assertEquals("11 100/1100 2000", look("Steve"));
        s.run("tick 2");
        // The vanilla level follows the plugin level only after ticks have run.
        assertEquals(11, Bukkit.getPlayer("Steve").getLevel());
        assertTrue(s.run("as Steve dlevel look Nobody").contains("未查询到该玩家的UUID."));
        assertTrue(s.run("as Steve dlevel give Nobody 5").contains("未查询到该玩家的UUID."));
        assertTrue(s.run("as Steve dlevel foo").contains("[Steve] /dlevel [give|take"));
        // Tab completion lists the subcommands, and after look it lists known player names.
        assertTrue(s.run("tab Steve dlevel ").contains("[Steve tab] dexp, look, give, take, setlevel, settotal, kmob"));
        assertTrue(s.run("tab Steve dlevel look ").contains("[Steve tab] Alex, Steve"));
        // exp without a level-up reaches the file at once
        s.run("as Steve dlevel give Steve 50");
        assertTrue(file("Steve").contains("level: 11\nexp: '150'\ntotalExp: '2050'"));
        assertTrue(s.run("as Steve dlevel save").contains("玩家数据已保存."));
        assertTrue(file("Steve").contains("level: 11\nexp: '150'\ntotalExp: '2050'"));
    }

    @Test
    public void offlinePlayersAreReadAndSetFromTheirFile() {
        start(null);
        s.run("join Steve op", "join Alex", "as Steve dlevel give Alex 120", "quit Alex");
        // Quitting writes the file. Worked numbers: 1 + 120 = 121 total, with 100 paid for level 1
        // and 20 left at level 2.
        assertTrue(file("Alex").contains("level: 2\nexp: '20'\ntotalExp: '121'"));
        assertEquals("2 20/100 121", look("Alex"));
        assertTrue(s.run("as Steve dlevel give Alex 5").contains("目标玩家不在线."));
        assertTrue(s.run("as Steve dlevel setlevel Alex 3").contains("设置 §6Alex §a等级: §dLv.3"));
        // setlevel also works on an offline file, and the total becomes 100 + 100 = 200.
        assertEquals("3 0/100 200", look("Alex"));
        assertTrue(s.run("join Alex", "as Steve dlevel look Alex").contains("§dLv.3"));
    }

    @Test
    public void joinCreatesDataAndCorrectsTheTotalLater() {
        // The config's levelstats gives Dave's starting data. Steve's 5000 there differs from his
        // file's 207.
        start("levelstats:\n  Dave:\n    level: 2\n    exp: 0\n    totalExp: 150\n  Steve:\n    totalExp: 5000\n");
        StandIn.write("plugins/DemonLevels/PlayerData/" + UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes(StandardCharsets.UTF_8))
                + ".yml", "level: 3\nexp: '7'\ntotalExp: '207'\n");
        // A player's file wins on join. Dave, who has no file, is built from levelstats, and Eve
        // gets the defaults.
        s.run("join Steve op", "join Dave", "join Eve");
        assertEquals("3 7/100 207", look("Steve"));
        assertEquals("2 0/100 150", look("Dave"));
        assertEquals("1 0/100 1", look("Eve"));
        assertFalse(s.run("tick 99").contains("修正"));
        // The check runs on the 100th tick and replaces Steve's file total with the config's 5000.
        assertTrue(s.run("tick").contains("[调试 - 修正] 玩家 Steve 经验出现错误,已被纠正. YmlExp = 5000  playerdata = 207"));
        // Worked trace: costs for levels 1-12 add up to 900 + 1000 + 1100 + 1200 = 4200. 5000 -
        // 4200 = 800 toward level 13, which costs 1300.
        assertEquals("13 800/1300 5000", look("Steve"));
        s.run("as Steve dlevel give Dave 10", "quit Dave");
        assertTrue(file("Dave").contains("level: 2\nexp: '10'\ntotalExp: '160'"));
        s.run("as Steve dlevel give Steve 1");
        s.stop();
        // Stopping the server saves the online player's latest exp.
        assertTrue(file("Steve").contains("level: 13\nexp: '801'\ntotalExp: '5001'"));
    }

    /**
     * Worked trace: 1000 exp pays 100 for each of levels 1-9, which leaves 100 at level 10 and a
     * total of 1001.
     */
    @Test
    public void levelUpsFireEventsAndEveryTenthIsBroadcast() {
        start(null);
        s.run("join Steve op");
        String out = s.run("as Steve dlevel give Steve 1000", "as Steve dlevel give Steve 0");
        assertTrue(out.contains("[broadcast] §f[§c§l公告§f] §a玩家§eSteve§a境界成功达到了 §7[§a魂士§7]\n"
                + "[Steve] §f[§c提示§f] §a您可以前往§e[学院]§a找到觉醒台进行武魂觉醒."));
        // Only level 10 is broadcast, using the rank name from CustonName key 10. The give of 0
        // adds no second broadcast.
        assertEquals(1, out.split("公告").length - 1);
        // One exp event carries the whole amount, followed by one level-up event for each level
        // gained.
        assertEquals(Arrays.asList("exp Steve1000", "up Steve2", "up Steve3", "up Steve4", "up Steve5", "up Steve6",
                "up Steve7", "up Steve8", "up Steve9", "up Steve10"), events);
        assertEquals("10 100/1000 1001", look("Steve"));
    }

    @Test
    public void killsGiveExpWithMultiplierAndAttributes() {
        start("DoubleExp: 2.0\nExpMultipleTime: 1\n");
        s.run("join Steve op", "join Alex");
        AttributeAPI.addAttribute(Bukkit.getPlayer("Steve"), "test", Arrays.asList("§a经验加成: 20"));
        // the multiplier has expired: reset for everyone, the kill counts at 1.0 with the attribute's 20%
        String out = s.run("kill Steve Zombie");
        assertTrue(out.contains("[Alex] §7[§6提示§7] §a经验倍率加成已结束！已经恢复默认倍率。"));
        // Worked trace: 150 × 1.2 = 180, so Steve goes from level 1 to level 2 with 80 left of
        // 100.
        assertTrue(out.contains("[Steve actionbar] §8§l[ §bSteve §8§l]      §8§l[ §e§lLv.2  §c§l80§f§l/§a§l100 §8§l]      §8§l[ §d§l++180++ §8§l]"));
        assertTrue(out.contains("[Steve] §f[§e提示§f] §7你的经验增加了§6180§7! [§a+20%§7]"));
        assertTrue(StandIn.read("plugins/DemonLevels/config.yml").contains("DoubleExp: 1.0"));
        out = s.run("as Steve dlevel dexp 2", "kill Steve Zombie");
        // Without an hours argument the multiplier runs for 7 days, and the title goes to every
        // online player.
        assertTrue(out.contains("[Alex title] §d§l200.0% | §f持续时间: §a7天0小时"));
        // Worked number: 150 × 2.0 × 1.2 = 360.
        assertTrue(out.contains("你的经验增加了§6360§7! [§a+120%§7]"));
        assertFalse(out.contains("已结束"));
        // below 1.1 nothing changes; hours are parsed, unparsable numbers count as 1
        assertFalse(s.run("as Steve dlevel dexp 1.05").contains("倍率"));
        // The title shows 150.0% for 1 hour.
        assertTrue(s.run("as Steve dlevel dexp 1.5 x").contains("[Steve title] §d§l150.0% | §f持续时间: §a1小时0分钟"));
        assertTrue(s.run("as Steve dlevel kmob Skel 9 7").contains("成功设置 §6Skel §a经验掉落为: §d9§a~§d7"));
        assertTrue(s.run("as Steve dlevel kmob Slime x").contains("经验掉落为: §d1"));
        // kmob saves its low~high text to Data.yml as typed, even when low is greater than high.
        assertTrue(StandIn.read("plugins/DemonLevels/Data.yml").contains("Skel: 9~7\n  Slime: 1\n"));
        AttributeAPI.deleteAttribute(Bukkit.getPlayer("Steve"), "test");
        for (int i = 0; i < 5; i++) {
            out = s.run("kill Alex Skel");
            // The digits between "经验增加了§6" and "§7" are cut out of the kill message.
            int exp = Integer.parseInt(out.replaceAll("(?s).*经验增加了§6(\\d+)§7.*", "$1"));
            // 9 × 1.5 = 13.5 gives 13 and 7 × 1.5 = 10.5 gives 10, so the result is cut down to a
            // whole number.
            assertTrue(exp >= 10 && exp <= 13); // 7..9 at 1.5
        }
        // A mob not listed in MobKillExp gives no exp and no message.
        assertFalse(s.run("kill Alex Creeper").contains("[Alex"));
        StandIn.write("plugins/DemonLevels/Data.yml", "MobKillExp:\n  Creeper: 4\n");
        String before = look("Alex").split("/")[0];
        assertTrue(s.run("as Steve dlevel reload").contains("配置文件均已重新载入."));
        assertEquals(before, look("Alex").split("/")[0]); // the experience gained before the reload stays
        // Worked number: 4 × 1.5 = 6. The multiplier outlives the reload.
        assertTrue(s.run("kill Alex Creeper").contains("你的经验增加了§66§7!"));
        // Zombie is gone from the reloaded Data.yml, so the kill gives nothing.
        assertTrue(s.run("kill Alex Zombie").isEmpty());
    }

    /**
     * The team file lists Steve as owner and Alex, Bob and Carl as members, with sharing on.
     * Steve's VIP level comes from vip.yml.
     */
    @Test
    public void teamKillsShareExp() {
        start(null);
        StandIn.write("plugins/DemonTeam/teams.yml", "t1:\n  owner: Steve\n  members: [Alex, Bob, Carl]\n  expShare: true\n");
        StandIn.write("plugins/DemonVipSystem/vip.yml", "Steve: 6\n");
        s.run("join Steve op", "join Alex", "join Bob", "join Carl", "world Carl world 100 64 0", "world Bob lrzs 500 64 0");
        // 150 x 1.15 (owner's VIP 6) among Steve, Alex and Bob (any distance in lrzs); Carl is 100 blocks off
        String out = s.run("kill Alex Zombie");
        // Worked number: 150 × 1.15 = 172.5, divided by three is 57.5, which rounds down to 57
        // each.
        assertTrue(out.contains("[Steve] §f[§e提示§f] §7队伍经验分享你获得了§657§7! [§a+14%§7]"));
        assertTrue(out.contains("[Bob] §f[§e提示§f] §7队伍经验分享你获得了§657§7!"));
        assertTrue(out.contains("[Carl] §f[§e提示§f] §7由于距离过远,组队经验共享失败."));
        // The share goes to the owner first, then to the members in list order. Each gets an exp
        // event and then a share event listing everyone who shares.
        assertEquals(Arrays.asList("exp Steve57", "Steve57[Steve, Alex, Bob]", "exp Alex57", "Alex57[Steve, Alex, Bob]",
                "exp Bob57", "Bob57[Steve, Alex, Bob]"), events);
        assertEquals("1 0/100 1", look("Carl"));
        StandIn.write("plugins/DemonVipSystem/vip.yml", "Steve: 3\n");
        s.run("world Carl world 30 64 0");
        // At 30 blocks Carl shares, and each of four sharers gets 37.
        assertTrue(s.run("kill Alex Zombie").contains("[Carl] §f[§c消息§f] §7队伍经验分享你获得了 §d§l+37"));
        assertTrue(s.run("world Carl nether 30 64 0", "kill Alex Zombie").contains("[Carl] §f[§e提示§f] §7由于距离过远"));
        // with the owner offline the others share without the VIP bonus; with sharing off the killer gets all
        assertTrue(s.run("quit Steve", "kill Alex Zombie").contains("[Alex] §f[§c消息§f] §7队伍经验分享你获得了 §d§l+75"));
        StandIn.write("plugins/DemonTeam/teams.yml", "t1:\n  owner: Steve\n  members: [Alex]\n  expShare: false\n");
        // With sharing off, the killer keeps the full 150.
        assertTrue(s.run("kill Alex Zombie").contains("[Alex] §f[§e提示§f] §7你的经验增加了§6150§7!"));
    }

    @Test
    public void placeholdersAndRules() {
        start(null);
        s.run("join Steve op", "as Steve dlevel give Steve 250", "level Steve 0");
        // An unknown placeholder comes out empty. The prefix follows the vanilla level, and level
        // 0 is below every CustonName key.
        assertEquals("[Steve] 3 50 100 251 50.0 50.000 50 100.0% 0.00 §7器士 |\n", s.run("as Steve papi parse Steve %dlevel_level% %dlevel_exp% "
                + "%dlevel_exptolevel% %dlevel_totalexp% %dlevel_upexp% %dlevel_baifenbi% %dlevel_up% %dlevel_dexp% %dlevel_expbl% %dlevel_prefix% |%dlevel_x%"));
        // Vanilla level 7 uses the name at key 1, and 25 uses the name at key 10.
        assertTrue(s.run("level Steve 7", "as Steve papi parse Steve %dlevel_prefix%").contains("[Steve] §f凡人"));
        assertTrue(s.run("level Steve 25", "as Steve papi parse Steve %dlevel_prefix%").contains("[Steve] §a魂士"));
        // thresholds are tried highest first; below all of them the cost is 1000; bad formulas cost 0
        assertEquals(new BigInteger("99999999"), DLevelAPI.getLevelNeedExp(-1));
        assertEquals(new BigInteger("1000"), DLevelAPI.getLevelNeedExp(0));
        assertEquals(new BigInteger("100"), DLevelAPI.getLevelNeedExp(9));
        assertEquals(new BigInteger("1900"), DLevelAPI.getLevelNeedExp(19));
        // Worked number: (20 - 10) × 50 = 500. Level 19 still uses the level-10 rule, 19 × 100 =
        // 1900.
        assertEquals(new BigInteger("500"), DLevelAPI.getLevelNeedExp(20));
        assertEquals(BigInteger.ZERO, DLevelAPI.getLevelNeedExp(30));
        // 41 × 15 / 2 = 307.5, which is cut down to 307.
        assertEquals(new BigInteger("307"), DLevelAPI.getLevelNeedExp(41)); // 307.5
        assertEquals(new BigInteger("100"), DLevelAPI.getLevelNeedExp(50)); // the formula of level 1 again
        // 99 takes the name of the highest key not above it, which is 10.
        assertEquals("§a魂士", DLevelAPI.getRankTitle(99));
    }
}
