// Stand-in of the Bukkit 1.12 API: flags hiding parts of an item's tooltip.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS
}
