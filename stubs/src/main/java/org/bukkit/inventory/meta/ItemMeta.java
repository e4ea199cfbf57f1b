// Stand-in of the Bukkit 1.12 API: an item's meta (display name, lore, flags) plus its NBT tags for the NBT-API stand-in.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.inventory.ItemFlag;

/**
 * Unlike Bukkit, where ItemMeta is an interface obtained from the item factory, this stub is a
 * concrete class that callers can build with new.
 */
public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private LinkedHashMap<String, Object> nbt = new LinkedHashMap<String, Object>();

    public boolean hasDisplayName() { return displayName != null && !displayName.isEmpty(); }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { displayName = name; }
    public boolean hasLore() { return lore != null && !lore.isEmpty(); }
    /** A fresh copy, or null when none was set. */
    public List<String> getLore() { return lore == null ? null : new ArrayList<String>(lore); }
    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<String>(lore); }
    public void addItemFlags(ItemFlag... itemFlags) { for (ItemFlag f : itemFlags) flags.add(f); }

    /** Stand-in: the NBT tags of the item (key to String/Integer), live in this meta; the NBT-API stand-in works on it. */
    public Map<String, Object> getNbt() { return nbt; }

    @Override
    @SuppressWarnings("unchecked")
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.lore = getLore();
            copy.flags = EnumSet.copyOf(flags);
            copy.nbt = (LinkedHashMap<String, Object>) nbt.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemMeta)) return false;
        ItemMeta m = (ItemMeta) o;
        return Objects.equals(hasDisplayName() ? displayName : null, m.hasDisplayName() ? m.displayName : null)
                && Objects.equals(hasLore() ? lore : null, m.hasLore() ? m.lore : null)
                && flags.equals(m.flags) && nbt.equals(m.nbt);
    }

    @Override
    public int hashCode() { return Objects.hash(hasDisplayName() ? displayName : null, hasLore() ? lore : null, flags, nbt); }

    public Map<String, Object> serialize() {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        if (hasDisplayName()) result.put("display-name", displayName);
        if (hasLore()) result.put("lore", getLore());
        if (!flags.isEmpty()) {
            List<String> names = new ArrayList<String>();
            for (ItemFlag f : flags) names.add(f.name());
            result.put("ItemFlags", names);
        }
        if (!nbt.isEmpty()) result.put("nbt", new LinkedHashMap<String, Object>(nbt));
        return result;
    }

    public static ItemMeta deserialize(Map<String, Object> args) {
        ItemMeta meta = new ItemMeta();
        if (args.get("display-name") != null) meta.displayName = String.valueOf(args.get("display-name"));
        if (args.get("lore") instanceof List) {
            meta.lore = new ArrayList<String>();
            for (Object line : (List<?>) args.get("lore")) meta.lore.add(String.valueOf(line));
        }
        // An unknown flag name makes valueOf throw here, whereas Bukkit skips flag names it cannot
        // map. This stub's ItemFlag also has only HIDE_ENCHANTS.
        if (args.get("ItemFlags") instanceof List) for (Object f : (List<?>) args.get("ItemFlags")) meta.flags.add(ItemFlag.valueOf(String.valueOf(f)));
        if (args.get("nbt") instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) args.get("nbt")).entrySet()) meta.nbt.put(String.valueOf(e.getKey()), e.getValue());
        }
        return meta;
    }

    @Override
    public String toString() { return "ItemMeta" + serialize(); }
}
