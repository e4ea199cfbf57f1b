// Stand-in of the Bukkit 1.12 API: a player moves.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerMoveEvent extends PlayerEvent {
    public PlayerMoveEvent(Player who) { super(who); }
}
