// Stand-in of the Bukkit 1.12 API: a stack of items (type, amount, damage, meta), saved in YAML as Bukkit lays it out.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }
    public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public ItemStack(int type) { this(type, 1, (short) 0); }
    public ItemStack(int type, int amount, short damage) { this(byId(type), amount, damage); }

    private static Material byId(int id) {
        Material m = Material.getMaterial(id);
        if (m == null) throw new IllegalArgumentException("Unknown item id " + id + " (add it to the stand-in Material)");
        return m;
    }

    /** Stand-in helper: null, AIR or no items. */
    public static boolean isEmpty(ItemStack item) { return item == null || item.type == Material.AIR || item.amount <= 0; }

    public Material getType() { return type; }
    @Deprecated public int getTypeId() { return type.getId(); }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public short getDurability() { return durability; }
    public void setDurability(short durability) { this.durability = durability; }
    public int getMaxStackSize() { return type.getMaxStackSize(); }
    public boolean hasItemMeta() { return meta != null && !meta.equals(new ItemMeta()); }

    /** A copy of the meta (empty when none), null for AIR. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) return null;
        return meta == null ? new ItemMeta() : meta.clone();
    }

    /**
     * Always returns true and keeps a copy of any meta, where Bukkit returns false and changes
     * nothing when the meta does not fit the item's type.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    /** Same type, damage and meta; the amount may differ. */
    public boolean isSimilar(ItemStack o) {
        if (o == null) return false;
        if (o == this) return true;
        ItemMeta a = meta == null ? new ItemMeta() : meta, b = o.meta == null ? new ItemMeta() : o.meta;
        return type == o.type && durability == o.durability && a.equals(b);
    }

    @Override
    public boolean equals(Object o) { return o instanceof ItemStack && isSimilar((ItemStack) o) && amount == ((ItemStack) o).amount; }

    @Override
    public int hashCode() { return (type.hashCode() * 31 + durability) * 31 + amount; }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            if (meta != null) copy.meta = meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    /**
     * Always writes amount and damage, where Bukkit leaves out an amount of 1 and a damage of 0;
     * the meta goes in as a plain map rather than as a meta object.
     */
    public Map<String, Object> serialize() {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("type", type.name());
        result.put("amount", amount);
        result.put("damage", (int) durability);
        if (hasItemMeta()) result.put("meta", meta.serialize());
        return result;
    }

    /** From type and the optional amount, damage and meta (a map of display-name, lore, ItemFlags, nbt). */
    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> args) {
        Material type = Material.valueOf(String.valueOf(args.get("type")));
        int amount = args.get("amount") instanceof Number ? ((Number) args.get("amount")).intValue() : 1;
        short damage = args.get("damage") instanceof Number ? ((Number) args.get("damage")).shortValue() : 0;
        ItemStack result = new ItemStack(type, amount, damage);
        if (args.get("meta") instanceof Map) result.meta = ItemMeta.deserialize((Map<String, Object>) args.get("meta"));
        return result;
    }

    @Override
    public String toString() { return "ItemStack{" + type + " x " + amount + (hasItemMeta() ? ", " + meta : "") + "}"; }
}
