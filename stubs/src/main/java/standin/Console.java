// Stand-in server: the console lines of shared/STANDINS.md section 2 (join, as, click, tick, show, ...).
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import eos.moe.dragoncore.api.gui.event.CustomPacketEvent;
import io.lumine.xikage.mythicmobs.api.bukkit.events.MythicMobDeathEvent;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public final class Console {
    private static final Host host = Host.INSTANCE;
    private static final List<String> SLOTS = Arrays.asList("boots", "leggings", "chestplate", "helmet", "offhand");

    /** Runs one console line; false after "stop". Errors are printed as "[console] ..." lines. A line starting with '#', and
     *  a " # ..." at its end, are comments ("#vip" inside a command is not). */
    public static boolean line(String line) {
        line = line.replaceAll("^\\s+", "").replaceFirst("\\s+#(\\s.*)?$", "");
        if (line.isEmpty() || line.startsWith("#")) return true;
        String[] w = (line.startsWith("tab ") ? line : line.trim()).split(" +", 3);
        try {
            return run(w[0], w, line);
        } catch (RuntimeException e) {
            System.out.println("[console] " + line + ": " + e);
            return true;
        }
    }

    private static boolean run(String cmd, String[] w, String line) {
        if (cmd.equals("stop")) {
            host.stop();
            return false;
        } else if (cmd.equals("tick")) {
            host.tick(w.length > 1 ? Integer.parseInt(w[1].trim()) : 1);
        } else if (cmd.equals("console")) {
            host.execute(host.getConsoleSender(), line.substring(8).trim());
        } else if (cmd.equals("join")) {
            join(line.trim().split(" +"));
        } else if (cmd.equals("op") || cmd.equals("deop")) {
            host.player(w[1]).setOp(cmd.equals("op"));
        } else if (cmd.equals("as")) {
            host.execute(online(w[1]), w[2]);
        } else if (cmd.equals("tab")) {
            List<String> options = host.tabComplete(online(w[1]), w[2]);
            System.out.println("[" + w[1] + " tab] " + (options == null ? "" : String.join(", ", options)));
        } else if (cmd.equals("item")) {
            String[] a = w[2].split(" ", 2);
            int slot = SLOTS.contains(a[0]) ? 36 + SLOTS.indexOf(a[0]) : a[0].equals("hand") ? 0 : Integer.parseInt(a[0]);
            online(w[1]).getInventory().setItem(slot, item(a[1]));
        } else if (cmd.equals("cursor")) {
            online(w[1]).setItemOnCursor(item(w[2]));
        } else if (cmd.equals("click")) {
            String[] a = w[2].trim().split(" +");
            click(online(w[1]), Integer.parseInt(a[0]), a.length > 1 ? ClickType.valueOf(a[1]) : ClickType.LEFT);
        } else if (cmd.equals("close")) {
            online(w[1]).closeInventory();
        } else if (cmd.equals("quit")) {
            Player p = online(w[1]);
            p.closeInventory();
            fire(new PlayerQuitEvent(p));
            p.setOnline(false);
        } else if (cmd.equals("interact")) {
            fire(new PlayerInteractEvent(online(w[1]), Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND));
        } else if (cmd.equals("move")) {
            fire(new PlayerMoveEvent(online(w[1])));
        } else if (cmd.equals("world")) {
            String[] a = w[2].trim().split(" +");
            double[] xyz = {0, 64, 0};
            for (int i = 0; i < 3 && a.length == 4; i++) xyz[i] = Double.parseDouble(a[i + 1]);
            online(w[1]).teleport(new Location(host.getWorld(a[0]), xyz[0], xyz[1], xyz[2]));
        } else if (cmd.equals("level")) {
            online(w[1]).setLevel(Integer.parseInt(w[2].trim()));
        } else if (cmd.equals("packet")) {
            String[] a = w[2].trim().split(" +");
            List<String> data = new ArrayList<String>(Arrays.asList(a).subList(1, a.length));
            fire(new CustomPacketEvent(online(w[1]), a[0], data));
        } else if (cmd.equals("kill")) {
            fire(new MythicMobDeathEvent(online(w[1]), w[2].trim()));
        } else if (cmd.equals("show")) {
            Player p = online(w[1]);
            InventoryView view = p.getOpenInventory();
            System.out.println("[" + p.getName() + " show] " + (view == null ? "no window" : view.getTitle()));
            if (view != null) print(view.getTopInventory(), false);
        } else if (cmd.equals("bag")) {
            Player p = online(w[1]);
            System.out.println("[" + p.getName() + " bag]");
            print(p.getInventory(), true);
            if (!ItemStack.isEmpty(p.getItemOnCursor())) System.out.println("cursor: " + describe(p.getItemOnCursor()));
        } else {
            System.out.println("[console] Unknown line: " + line);
        }
        return true;
    }

    private static void join(String[] a) {
        Player p = host.player(a[1]);
        if (p.isOnline()) throw new IllegalArgumentException(a[1] + " is already online");
        if (p.getAddress() == null) {
            p.setAddress(host.seen() + 1);
            p.setFirstPlayed(System.currentTimeMillis());
        }
        for (String opt : Arrays.asList(a).subList(2, a.length)) {
            if (opt.equals("op")) p.setOp(true);
            else if (opt.startsWith("since=")) p.setFirstPlayed(System.currentTimeMillis() - Long.parseLong(opt.substring(6)) * 86400000L);
            else throw new IllegalArgumentException("unknown option " + opt);
        }
        p.setOnline(true);
        fire(new PlayerJoinEvent(p));
    }

    /** An uncancelled click swaps cursor and slot, or tops up a similar slot stack from the cursor; outside drops the cursor. */
    private static void click(Player p, int raw, ClickType type) {
        InventoryView view = p.getOpenInventory();
        if (view == null) throw new IllegalStateException(p.getName() + " has no open window");
        int top = view.getTopInventory().getSize();
        if (raw != -999 && (raw < 0 || raw >= top + 36)) throw new IllegalArgumentException("no raw slot " + raw);
        InventoryClickEvent event = new InventoryClickEvent(view, raw, type);
        fire(event);
        if (event.isCancelled() || p.getOpenInventory() != view) return;
        ItemStack cursor = ItemStack.isEmpty(p.getItemOnCursor()) ? null : p.getItemOnCursor();
        // A click outside the window only clears the cursor. A real server would drop the stack
        // into the world as an item entity, and a right click there would drop just one item.
        if (raw == -999) {
            p.setItemOnCursor(null);
            return;
        }
        Inventory inv = raw < top ? view.getTopInventory() : view.getBottomInventory();
        int slot = raw < top ? raw : raw - top;
        ItemStack in = inv.getItem(slot);
        // The click type reaches only the listeners. A real server places one item or picks up
        // half a stack on a right click, and moves the stack to the other inventory on a shift
        // click. Here every uncancelled click merges or swaps the whole stack.
        if (in != null && cursor != null && in.isSimilar(cursor)) {
            int moved = Math.max(0, Math.min(cursor.getAmount(), in.getMaxStackSize() - in.getAmount()));
            in.setAmount(in.getAmount() + moved);
            cursor.setAmount(cursor.getAmount() - moved);
            p.setItemOnCursor(cursor);
        } else {
            inv.setItem(slot, cursor);
            p.setItemOnCursor(in);
        }
    }

    private static Player online(String name) {
        Player p = host.player(name);
        if (!p.isOnline()) throw new IllegalArgumentException(name + " is not online");
        return p;
    }

    private static void fire(Event event) { Bukkit.getPluginManager().callEvent(event); }

    /** "air", or an item as a YAML flow map in the layout of ItemStack.serialize. */
    @SuppressWarnings("unchecked")
    private static ItemStack item(String text) {
        if (text.trim().equalsIgnoreCase("air")) return null;
        return ItemStack.deserialize((Map<String, Object>) new Yaml(new SafeConstructor(new LoaderOptions())).load(text));
    }

    private static void print(Inventory inv, boolean bag) {
        for (int i = 0; i < inv.getSize(); i++) {
            ItemStack item = inv.getItem(i);
            String slot = bag && i >= 36 ? SLOTS.get(i - 36) : String.valueOf(i);
            if (item != null) System.out.println(slot + ": " + describe(item));
        }
    }

    /** "<TYPE>:<damage> x<amount> <name> | <lore joined by ' / '> | nbt <tags>" */
    public static String describe(ItemStack item) {
        ItemMeta m = item.getItemMeta();
        return item.getType() + ":" + item.getDurability() + " x" + item.getAmount() + " " + (m.hasDisplayName() ? m.getDisplayName() : "")
                + " | " + (m.hasLore() ? String.join(" / ", m.getLore()) : "") + " | nbt " + m.getNbt();
    }
}
