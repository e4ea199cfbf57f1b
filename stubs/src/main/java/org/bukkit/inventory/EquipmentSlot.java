// Stand-in of the Bukkit 1.12 API: the hand of an interaction.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND
}
