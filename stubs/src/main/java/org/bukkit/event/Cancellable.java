// Stand-in of the Bukkit 1.12 API: an event whose default action can be cancelled.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();
    void setCancelled(boolean cancel);
}
