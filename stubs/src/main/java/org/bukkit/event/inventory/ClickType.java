// Stand-in of the Bukkit 1.12 API: the kind of an inventory click.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, SHIFT_LEFT, RIGHT, SHIFT_RIGHT
}
