// Stand-in of the Bukkit 1.12 API: a player; what the player receives is printed as "[<name>] ..." lines.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

/**
 * Unlike Bukkit, potion effects here never expire, an effect of a type already held is added
 * beside the first, and addPotionEffect always returns true.
 */
public class Player implements HumanEntity {
    private final String name;
    private final UUID id;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final List<PotionEffect> effects = new ArrayList<PotionEffect>();
    private final Spigot spigot = new Spigot();
    private boolean op, online;
    private int level;
    private float exp;
    private long firstPlayed;
    private InetSocketAddress address;
    private Location location;
    private ItemStack cursor;
    private InventoryView view;

    /** Made by the stand-in server; the UUID is the offline-mode one of the name. */
    public Player(String name, Location location) {
        this.name = name;
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    /** The stand-in server's join/quit: online state, first-played time (ms) and address 127.0.0.N. */
    public void setOnline(boolean online) { this.online = online; }
    public void setFirstPlayed(long time) { this.firstPlayed = time; }
    public void setAddress(int n) { this.address = new InetSocketAddress("127.0.0." + n, 25565); }

    public String getName() { return name; }
    public UUID getUniqueId() { return id; }
    public Player getPlayer() { return online ? this : null; }
    public boolean isOnline() { return online; }
    public boolean isOp() { return op; }
    public void setOp(boolean op) { this.op = op; }
    public long getFirstPlayed() { return firstPlayed; }
    public InetSocketAddress getAddress() { return address; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public void setExp(float exp) { this.exp = exp; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public PlayerInventory getInventory() { return inventory; }
    public ItemStack getItemOnCursor() { return cursor == null ? new ItemStack(org.bukkit.Material.AIR) : cursor; }
    public void setItemOnCursor(ItemStack item) { cursor = ItemStack.isEmpty(item) ? null : item; }
    public boolean addPotionEffect(PotionEffect effect) { return effects.add(effect); }
    public List<PotionEffect> getActivePotionEffects() { return new ArrayList<PotionEffect>(effects); }

    public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }

    public void sendTitle(String title, String subtitle) {
        System.out.println("[" + name + " title] " + (title == null ? "" : title) + " | " + (subtitle == null ? "" : subtitle));
    }

    /**
     * The timing arguments are ignored here, where Bukkit uses them for the title.
     */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) { sendTitle(title, subtitle); }

    /**
     * Location, volume and pitch are ignored here; Bukkit plays the sound there with them.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        System.out.println("[" + name + " sound] " + sound);
    }

    /** Prints the new place; a change of world fires PlayerChangedWorldEvent. */
    public boolean teleport(Location to) {
        // Bukkit first fires PlayerTeleportEvent and returns false when it is cancelled; this stub
        // fires none.
        World from = getWorld();
        location = to.clone();
        System.out.println("[" + name + " teleport] " + to.getWorld().getName() + " " + to.getX() + " " + to.getY() + " " + to.getZ());
        if (from != to.getWorld()) Bukkit.getPluginManager().callEvent(new PlayerChangedWorldEvent(this));
        return true;
    }

    public boolean performCommand(String command) { return Bukkit.dispatchCommand(this, command); }

    /** The open window, null when none is open. */
    public InventoryView getOpenInventory() { return view; }

    public InventoryView openInventory(Inventory inventory) {
        // Bukkit fires InventoryOpenEvent and opens nothing when it is cancelled; this stub fires
        // none.
        closeInventory();
        view = new InventoryView(inventory, this);
        return view;
    }

    /** Fires InventoryCloseEvent; the cursor item goes back into the inventory. */
    public void closeInventory() {
        InventoryView closing = view;
        if (closing == null) return;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closing));
        if (view == closing) view = null;
        if (cursor != null) inventory.addItem(cursor);
        cursor = null;
    }

    public Spigot spigot() { return spigot; }

    public class Spigot {
        /** The action bar prints "[<name> actionbar] <text>", a chat message "[<name>] <text>". */
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            String text = BaseComponent.toPlainText(components);
            System.out.println("[" + name + (position == ChatMessageType.ACTION_BAR ? " actionbar] " : "] ") + text);
        }
    }

    @Override
    public String toString() { return "CraftPlayer{name=" + name + "}"; }
}
