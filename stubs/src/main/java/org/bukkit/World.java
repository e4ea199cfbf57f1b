// Stand-in of the Bukkit 1.12 API: a world, known by its name (made on first use by the stand-in server).
package org.bukkit;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

import standin.Console;

public class World {
    private final String name;

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    /** Prints "[drop] world x y z item" (the slot layout of show/bag). */
    public Item dropItem(Location location, ItemStack item) {
        System.out.println("[drop] " + name + " " + location.getX() + " " + location.getY() + " " + location.getZ() + " " + Console.describe(item));
        return new Item() { };
    }
}
