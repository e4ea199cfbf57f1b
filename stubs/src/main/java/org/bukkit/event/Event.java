// Stand-in of the Bukkit 1.12 API: an event, passed by PluginManager.callEvent to every @EventHandler that accepts it.
package org.bukkit.event;

public abstract class Event {
    public String getEventName() { return getClass().getSimpleName(); }

    public abstract HandlerList getHandlers();
}
