// Stand-in of the Bukkit 1.12 API: an event of a player.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public abstract class PlayerEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    protected final Player player;

    public PlayerEvent(Player who) { this.player = who; }

    public final Player getPlayer() { return player; }
    public HandlerList getHandlers() { return handlers; }
}
