// Stand-in of NBT-API's NBTItem: string/int tags on a copy of an item stack (kept in the ItemMeta's NBT map).
package de.tr7zw.itemnbtapi;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class NBTItem {
    private final ItemStack item;

    public NBTItem(ItemStack item) { this.item = item.clone(); }

    private Object get(String key) {
        ItemMeta meta = item.getItemMeta();
        return meta == null ? null : meta.getNbt().get(key);
    }

    private void set(String key, Object value) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;
        meta.getNbt().put(key, value);
        item.setItemMeta(meta);
    }

    public Boolean hasKey(String key) { return get(key) != null; }

    public String getString(String key) {
        Object value = get(key);
        // A key holding an integer gives its digits here, while NBT-API reads the game's NBT,
        // where a tag that is not a string gives an empty string.
        return value == null ? "" : String.valueOf(value);
    }

    public Integer getInteger(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public void setString(String key, String value) { set(key, value); }
    public void setInteger(String key, Integer value) { set(key, value); }

    public ItemStack getItem() { return item; }
}
