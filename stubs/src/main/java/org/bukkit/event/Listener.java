// Stand-in of the Bukkit 1.12 API: a class holding @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
