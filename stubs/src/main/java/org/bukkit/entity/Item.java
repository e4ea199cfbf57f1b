// Stand-in of the Bukkit 1.12 API: an item lying in a world.
package org.bukkit.entity;

public interface Item {
}
