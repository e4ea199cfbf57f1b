// Stand-in of DemonPlugin's DemonAPI (also the plug-in DemonPlugin): item checks, messages, money, points, helpers.
package me.Demon.DemonPlugin;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

import me.Demon.DemonPlugin.data.LangData;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class DemonAPI extends JavaPlugin {
    private static final String PREFIX = "§7[§6提示§7] §a";
    private static final File MONEY = new File("plugins/DemonPlugin/money.yml");
    private static final File POINTS = new File("plugins/DemonPlugin/points.yml");
    private static final Random RANDOM = new Random();

    public static boolean itemIsNull(ItemStack item) { return item == null || item.getType() == Material.AIR; }
    public static boolean itemIsLore(ItemStack item) { return itemIsNull(item) || !item.getItemMeta().hasLore(); }
    public static boolean itemIsName(ItemStack item) { return itemIsNull(item) || !item.getItemMeta().hasDisplayName(); }

    public static ItemStack getErrItems() { return named(new ItemStack(Material.BARRIER), "§c错误物品"); }
    public static ItemStack getAirItems() { return new ItemStack(Material.AIR); }
    public static ItemStack glass(int data, String name) { return named(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) data), name); }

    private static ItemStack named(ItemStack item, String name) {
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }

    public static String getItemName(ItemStack item) {
        return itemIsName(item) ? (item == null ? "AIR" : item.getType().name()) : item.getItemMeta().getDisplayName();
    }

    public static void giveItem(Player p, ItemStack item) { p.getInventory().addItem(item.clone()); }

    public static boolean isEmptySlotCount(Player p, int n) {
        int empty = 0;
        for (int i = 0; i < 36; i++) if (itemIsNull(p.getInventory().getItem(i))) empty++;
        return empty >= n;
    }

    private static boolean sameNameLore(ItemStack a, ItemStack b) {
        if (itemIsNull(a) || itemIsNull(b)) return false;
        ItemMeta ma = a.getItemMeta(), mb = b.getItemMeta();
        return Objects.equals(ma.getDisplayName(), mb.getDisplayName()) && Objects.equals(ma.getLore(), mb.getLore());
    }

    public static boolean isPlayerItemsLore(Player p, ItemStack item, int amount) {
        int found = 0;
        for (int i = 0; i < 36; i++) {
            ItemStack s = p.getInventory().getItem(i);
            if (sameNameLore(s, item)) found += s.getAmount();
        }
        return found >= amount;
    }

    public static void removePlayerItemsLore(Player p, ItemStack item, int amount) {
        PlayerInventory inv = p.getInventory();
        for (int i = 0; i < 36 && amount > 0; i++) {
            ItemStack s = inv.getItem(i);
            if (!sameNameLore(s, item)) continue;
            int take = Math.min(amount, s.getAmount());
            amount -= take;
            if (take == s.getAmount()) inv.setItem(i, null);
            else { s.setAmount(s.getAmount() - take); inv.setItem(i, s); }
        }
    }

    public static void sendMessage(CommandSender sender, String message) { sender.sendMessage(PREFIX + message); }

    public static void sendMessage(CommandSender sender, String message, Sound sound) {
        sendMessage(sender, message);
        if (sender instanceof Player) ((Player) sender).playSound(((Player) sender).getLocation(), sound, 1f, 1f);
    }

    public static void sendConsoleMessage(String message) { sendMessage(Bukkit.getConsoleSender(), message); }

    // Money: balances by player name in plugins/DemonPlugin/money.yml, read on each call.
    public static double seeMoney(Player p) { return YamlConfiguration.loadConfiguration(MONEY).getDouble(p.getName()); }
    public static boolean hasMoney(Player p, double amount) { return seeMoney(p) >= amount; }
    public static void takeMoney(Player p, double amount) { save(MONEY, p.getName(), seeMoney(p) - amount); }
    public static String MoneyFormat(double amount) { return new DecimalFormat("#,##0.##").format(amount); }

    // Points: by UUID in plugins/DemonPlugin/points.yml, read on each call.
    public static int seePoints(UUID uuid) { return YamlConfiguration.loadConfiguration(POINTS).getInt(uuid.toString()); }
    public static boolean hasPoints(UUID uuid, int amount) { return seePoints(uuid) >= amount; }
    public static boolean hasPoints(Player p, int amount) { return hasPoints(p.getUniqueId(), amount); }

    public static void takePoints(Player p, int amount, boolean notify) {
        save(POINTS, p.getUniqueId().toString(), seePoints(p.getUniqueId()) - amount);
        if (notify) sendMessage(p, "扣除点券: §d" + amount);
    }

    private static void save(File file, String key, Object value) {
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        yml.set(key, value);
        try {
            yml.save(file);
        } catch (IOException e) {
            throw new IllegalStateException("cannot save " + file, e);
        }
    }

    /** A number from min to min + max - 1. */
    public static int getRandomInt(int max, int min) { return min + RANDOM.nextInt(max); }

    public static String getRandomCode(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return sb.toString();
    }

    public static String replaceColorString(String s) { return s == null ? null : s.replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1"); }

    public static List<String> replaceColorList(List<String> list) {
        List<String> out = new ArrayList<>();
        for (String s : list) out.add(replaceColorString(s));
        return out;
    }

    public static String LongToStringData(long time, String pattern) { return new SimpleDateFormat(pattern).format(new Date(time)); }

    public static LangData getLangData(String pluginName) { return new LangData(pluginName); }
}
