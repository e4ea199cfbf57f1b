// Stand-in of the Bukkit 1.12 API: a world, known by its name (made on first use by the stand-in server).
package org.bukkit;

public class World {
    private final String name;

    public World(String name) { this.name = name; }

    public String getName() { return name; }
}
