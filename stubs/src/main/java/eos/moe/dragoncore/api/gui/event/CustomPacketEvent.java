// Stand-in of DragonCore's CustomPacketEvent: a custom packet (identifier + data) sent by a player's client.
package eos.moe.dragoncore.api.gui.event;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class CustomPacketEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    private final String identifier;
    private final List<String> data;

    public CustomPacketEvent(Player player, String identifier, List<String> data) {
        this.player = player;
        this.identifier = identifier;
        this.data = data;
    }

    public Player getPlayer() { return player; }
    public String getIdentifier() { return identifier; }
    public List<String> getData() { return data; }
    public HandlerList getHandlers() { return handlers; }
}
