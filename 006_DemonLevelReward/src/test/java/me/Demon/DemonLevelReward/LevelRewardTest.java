/*
 * Tests check the level-reward plugin through StandIn command scripts. start writes the reward
 * command lists, the lore shown for the level-15 chest and a recharge total for Bob, optionally
 * writes config.yml, and then boots the server. Players claim chests by clicking slots in the
 * window that "levelreward open" shows. config() rereads config.yml from disk, so checks see only
 * what the plugin has saved. today() and ip() rebuild the date and address values the plugin
 * stores for its once-per-day limit.
 */
package me.Demon.DemonLevelReward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.Demon.DemonLevelReward.Event.LevelRewardReceiveEvent;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.After;
import org.junit.Test;

import standin.StandIn;

public class LevelRewardTest {
    /**
     * This is the common message prefix, ending in the green colour code that the message body
     * follows.
     */
    static final String P = "§f[§c消息§f] §a";
    /**
     * This String.format template takes the stack size. The display name and lore must match
     * exactly for a right click to count as an exchange.
     */
    static final String FRAG = "{type: PAPER, amount: %d, meta: {display-name: '§7[§6碎片§7]§e暴食娃娃', lore: ['§7集齐§a18个碎片§7右键兑换']}}";
    StandIn s;

    /** Fresh data files (Reward.yml and ItemKu.yml are read once, when Main loads), then the server. */
    StandIn start(String config) {
        StandIn.reset();
        // Entries that start with "msg:" are sent to the player as text, and the rest run as
        // console commands with %p% replaced by the name. For example, expup_15 gives "[Steve]
        // §a十五级奖励" and "[dispatch] give Steve diamond 1".
        StandIn.write("plugins/DemonLevelReward/Reward.yml", "ExpUpCommands:\n  expup_15: ['msg:&a十五级奖励', 'give %p% diamond 1']\n"
                + "  expup_45: ['msg:&a四五级奖励']\n  expup_55: ['msg:&a五五级奖励']\n  expup_kejin: ['eco give %p% 1000']\n");
        // The lore of this item appears under the reward heading of the level-15 chest in slot 10.
        StandIn.write("plugins/DemonLevelReward/ItemKu.yml", "Items:\n  expup_15: {==: org.bukkit.inventory.ItemStack, type: PAPER, meta: {lore: ['§7钻石 x1']}}\n");
        // Only Bob has a recharge total (1288), so Ann reads as 0.
        StandIn.write("plugins/AuRechargeData/data.yml", "Bob: {ANNUAL: 1288}\n");
        if (config != null) StandIn.write("plugins/DemonLevelReward/config.yml", config);
        return s = StandIn.start();
    }

    @After
    public void stop() {
        // The guard skips stop when no server was ever assigned.
        if (s != null) s.stop();
    }

    /**
     * The file is loaded fresh each time. Values set only through Main.plugin.getConfig() in
     * memory do not appear until the plugin saves.
     */
    static YamlConfiguration config() {
        return YamlConfiguration.loadConfiguration(new File("plugins/DemonLevelReward/config.yml"));
    }

    /**
     * The date uses the same yyyy/MM/dd pattern as Todaytime, so a config written with it counts
     * as the current day.
     */
    static String today() {
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date());
    }

    static String ip(String name) {
        return Bukkit.getPlayer(name).getAddress().getHostString();
    }

    /**
     * With no config, the window shows the plugin's defaults. Slot 10 is the level-15 chest, 24
     * the level-90 chest and 4 the recharge chest.
     */
    @Test
    public void openAndClaim() {
        start(null);
        final List<String> fired = new ArrayList<String>();
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void on(LevelRewardReceiveEvent e) {
                fired.add(e.getPlayer().getName() + " " + e.getRewardKey() + " " + e.getLevels());
            }
        }, Main.plugin);
        String out = s.run("join Steve", "level Steve 20", "as Steve levelreward open", "show Steve");
        assertTrue(out, out.contains("[Steve show] 萌新训练营 - 助力萌新冲击封号斗魂"));
        assertTrue(out, out.contains("后失去萌新资格."));
        assertTrue(out, out.contains("0: STAINED_GLASS_PANE:15 x1 §8#欢迎加入"));
        // An unclaimed chest the player is eligible for shows as PAPER with a claim line, the
        // player name and the level. The reward lore sits between dashed lines.
        assertTrue(out, out.contains("10: PAPER:0 x1 §e萌新助力宝箱 §7[§b15§7] | §A§L✔§7点击领取奖励 / §A§L★§7玩家名称: §dSteve"));
        assertTrue(out, out.contains("§c§l★§7当前等级: §dLv.20 / §7§l★§7奖励如下: / §7--------------------- / §7钻石 x1 / §7---------------------"));
        // A chest the player cannot claim yet shows as STONE.
        assertTrue(out, out.contains("24: STONE:0 x1 §e萌新助力宝箱 §7[§b90§7]"));
        assertTrue(out, out.contains("4: STONE:0 x1 §e土豪助力宝箱 §7[§b80§7]"));
        // A claim runs the commands, plays the level-up sound and closes the window.
        out = s.run("click Steve 10", "show Steve");
        assertTrue(out, out.contains("[Steve] §a十五级奖励\n[dispatch] give Steve diamond 1"));
        assertTrue(out, out.contains("[Steve sound] ENTITY_PLAYER_LEVELUP"));
        assertTrue(out, out.contains("[Steve show] no window"));
        // The event carries the player, the Reward.yml key and the chest level.
        assertEquals("[Steve expup_15 15]", fired.toString());
        assertEquals("[expup_15]", config().getStringList("ExpUpData.Steve").toString());
        // below 40 no daily record is kept
        assertEquals(null, config().getConfigurationSection("LimitIP.Steve"));
    }

    @Test
    public void claimChecks() {
        // Todaytime is set to today, so loading does not clear LimitIP. The entry Other is only a
        // placeholder value until Cid's address replaces it.
        start("JoinLimitTime: 60\nWhiteList: []\nTodaytime: '" + today() + "'\nLimitIP:\n  Other: 'none'\n");
        // At level 14, Ann is below the 15 needed for slot 10. At level 90 she claims it, and the
        // third click is refused because the key is already recorded.
        String out = s.run("join Ann", "level Ann 14", "as Ann levelreward open", "click Ann 10",
                "level Ann 90", "as Ann levelreward open", "click Ann 10", "as Ann levelreward open", "click Ann 10");
        assertTrue(out, out.contains("[Ann] " + P + "你还没有达到领取等级，加油升级吧！"));
        assertTrue(out, out.contains("[Ann] " + P + "你已经领取过该奖励，请继续升级吧！"));
        // join-time: 60 days still counts as new, 61 does not, unless whitelisted
        out = s.run("join Day60 since=60", "level Day60 20", "as Day60 levelreward open", "click Day60 10");
        assertTrue(out, out.contains("后失去萌新资格.") && out.contains("[Day60] §a十五级奖励"));
        // The "since" value sets how many days ago the player joined. JoinLimitTime 60 allows 60
        // days but not 61.
        out = s.run("join Day61 since=61", "level Day61 20", "as Day61 levelreward open", "click Day61 10");
        assertFalse(out, out.contains("后失去萌新资格."));
        assertTrue(out, out.contains("[Day61] " + P + "您已加入本服§e[61天]§a已失去萌新器师资格。"));
        // The first white command grants newcomer status to Day61, and the second one revokes it.
        out = s.run("console levelreward white Day61", "as Day61 levelreward open", "click Day61 10");
        assertTrue(out, out.contains("已恢复玩家 §eDay61 §a的萌新资格.") && out.contains("[Day61] §a十五级奖励"));
        out = s.run("console levelreward white Day61", "level Day61 50", "as Day61 levelreward open", "click Day61 13");
        assertTrue(out, out.contains("已取消玩家 §eDay61 §a的萌新资格.") && out.contains("已失去萌新器师资格"));
        // a claim of level 40+ records name and IP for the day
        out = s.run("as Ann levelreward open", "click Ann 13", "as Ann levelreward open", "click Ann 14");
        assertTrue(out, out.contains("[Ann] §a四五级奖励"));
        // "#1" marks a refusal because this player's name already has a record for the day.
        assertTrue(out, out.contains("[Ann] " + P + "今天已经领取过萌新助力宝箱,请明天再来吧！#1"));
        assertEquals(ip("Ann"), config().getString("LimitIP.Ann"));
        // The list shows the later claim first.
        assertEquals("[expup_45, expup_15]", config().getStringList("ExpUpData.Ann").toString());
        s.run("join Cid", "level Cid 50");
        // This is an in-memory change only. It makes another entry hold Cid's address.
        Main.plugin.getConfig().set("LimitIP.Other", ip("Cid"));
        out = s.run("as Cid levelreward open", "click Cid 13");
        // "#2" marks a refusal because another entry already holds the same address. Nothing is
        // recorded for Cid.
        assertTrue(out, out.contains("[Cid] " + P + "今天已经领取过萌新助力宝箱,请明天再来吧！#2"));
        assertEquals("[]", config().getStringList("ExpUpData.Cid").toString());
    }

    @Test
    public void rechargeChest() {
        start(null);
        String out = s.run("join Ann", "level Ann 90", "as Ann levelreward open", "click Ann 4", "show Ann");
        // Without recharge, Ann gets a message showing her total of 0, and the window stays open.
        assertTrue(out, out.contains("[Ann] " + P + "当前已累积充值 §b§l0软妹币"));
        assertTrue(out, out.contains("[Ann show] 萌新训练营"));
        // Bob's 1288 appears in the chest lore, and the click runs the expup_kejin commands.
        out = s.run("join Bob", "level Bob 90", "as Bob levelreward open", "show Bob", "click Bob 4");
        assertTrue(out, out.contains("§e§l★§7当前累计: §b1288软妹币"));
        assertTrue(out, out.contains("[dispatch] eco give Bob 1000"));
        assertEquals("[expup_kejin]", config().getStringList("ExpUpData.Bob").toString());
    }

    /**
     * Subcommands other than open need op.
     */
    @Test
    public void commands() {
        start(null);
        String out = s.run("join Op op", "join Ann", "as Ann levelreward", "as Op levelreward");
        assertFalse(out, out.contains("[Ann] §e------"));
        assertTrue(out, out.contains("[Op] §2/levelreward limit §e[天数] §f- §2设置资格天数"));
        // without op rights: no reward package, no change to the newcomer list or the days
        out = s.run("as Ann levelreward reward Ann", "as Ann levelreward white Ann", "as Ann levelreward limit 1");
        // Ann's reward, white and limit commands produce no dispatch and no prefixed reply.
        assertFalse(out, out.contains("[dispatch]"));
        assertFalse(out, out.contains("[Ann] " + P));
        out = s.run("as Op levelreward limit 7", "join Eve since=8", "level Eve 20", "as Eve levelreward open", "click Eve 10");
        assertTrue(out, out.contains("[Op] " + P + "已设置玩家入服后多少天失去萌新资格§e[7天]"));
        assertTrue(out, out.contains("[Eve] " + P + "您已加入本服§e[8天]§a已失去萌新器师资格。"));
        // The limit command saves JoinLimitTime to the file at once. Eve, at 8 days, is already
        // past the new 7-day limit.
        assertEquals(7, config().getInt("JoinLimitTime"));
        // reward runs expup_kejin for an online player and records it. An offline name only gets a
        // message.
        out = s.run("as Op levelreward reward Ann", "as Op levelreward reward Nobody");
        assertTrue(out, out.contains("[dispatch] eco give Ann 1000"));
        assertTrue(out, out.contains("[Op] " + P + "目标玩家不在线."));
        assertEquals("[expup_kejin]", config().getStringList("ExpUpData.Ann").toString());
        s.run("as Op levelreward white Eve");
        // An in-memory record that resetip should clear.
        Main.plugin.getConfig().set("LimitIP.Ann", "127.0.0.9");
        // Ann's reset is ignored. The op's reset clears LimitIP and saves, so the file no longer
        // has Ann.
        out = s.run("as Ann levelreward resetip", "as Op levelreward resetip");
        assertFalse(out, out.contains("[Ann] " + P));
        assertTrue(out, out.contains("[Op] " + P + "今日领取数据,已重载。#2"));
        assertEquals(null, config().getString("LimitIP.Ann"));
        // After this stop, the whitelist from the earlier white command is on disk.
        s.stop();
        assertEquals("[Eve]", config().getStringList("WhiteList").toString());
    }

    @Test
    public void dailyResetAtEnable() {
        // A stale Todaytime makes enable set today's date and drop every LimitIP record, and the
        // result is saved.
        start("JoinLimitTime: 60\nWhiteList: []\nTodaytime: '2000/01/01'\nLimitIP:\n  Ann: 127.0.0.1\n");
        YamlConfiguration yml = config();
        assertEquals(today(), yml.getString("Todaytime"));
        assertEquals(null, yml.getString("LimitIP.Ann"));
        s.stop();
        // With today's date, existing records survive a restart.
        start("JoinLimitTime: 60\nWhiteList: []\nTodaytime: '" + today() + "'\nLimitIP:\n  Ann: 127.0.0.1\n");
        assertEquals("127.0.0.1", config().getString("LimitIP.Ann"));
    }

    @Test
    public void fragments() {
        start(null);
        // 17 fragments are below the 18 needed, so the stack stays as it is.
        String out = s.run("join Ann", "item Ann hand " + String.format(FRAG, 17), "interact Ann", "bag Ann");
        assertTrue(out, out.contains("[Ann] " + P + "兑换失败，需要§e§l18§a个碎片才能兑换。"));
        assertTrue(out, out.contains("0: PAPER:0 x17 §7[§6碎片§7]§e暴食娃娃"));
        assertFalse(out, out.contains("[dispatch]"));
        // Worked number: 25 - 18 = 7 fragments stay in the hand after one exchange.
        out = s.run("item Ann hand " + String.format(FRAG, 25), "interact Ann", "bag Ann");
        assertTrue(out, out.contains("[dispatch] ditem give 暴食宝宝 1 Ann"));
        assertTrue(out, out.contains("[broadcast] " + P + "玩家§eAnn§a使用§7[§6碎片§7]§e暴食娃娃§a兑换了 §e§l暴食娃娃"));
        assertTrue(out, out.contains("0: PAPER:0 x7 "));
        out = s.run("item Ann hand " + String.format(FRAG, 18), "interact Ann", "bag Ann");
        assertTrue(out, out.contains("[dispatch] ditem give 暴食宝宝 1 Ann"));
        // Exactly 18 uses up the stack, so bag slot 0 is empty.
        assertFalse(out, out.contains("0: PAPER"));
        // The right name with the wrong lore is not accepted.
        out = s.run("item Ann hand {type: PAPER, amount: 30, meta: {display-name: '§7[§6碎片§7]§e暴食娃娃', lore: ['x']}}", "interact Ann");
        assertFalse(out, out.contains("[dispatch]"));
        // PAPER with no display name must not make the listener throw. Bukkit logs "Could not pass
        // event" when a listener throws.
        out = s.run("item Ann hand {type: PAPER, meta: {lore: ['x']}}", "interact Ann");
        assertFalse(out, out.contains("Could not pass event"));
    }
}
