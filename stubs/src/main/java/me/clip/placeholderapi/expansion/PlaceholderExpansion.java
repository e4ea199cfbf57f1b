// Stand-in of PlaceholderAPI's PlaceholderExpansion: answers %<identifier>_<params>% once registered.
package me.clip.placeholderapi.expansion;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {
    /** Registered expansions by lower-case identifier. */
    public static final Map<String, PlaceholderExpansion> EXPANSIONS = new ConcurrentHashMap<>();

    public abstract String getIdentifier();
    public abstract String getAuthor();
    public abstract String getVersion();
    public boolean persist() { return false; }
    public boolean canRegister() { return true; }
    public String onPlaceholderRequest(Player player, String params) { return null; }

    /**
     * Here registering only puts the expansion in the static map, while PlaceholderAPI hands it to
     * its plug-in's expansion manager instead.
     */
    public boolean register() {
        if (!canRegister()) return false;
        EXPANSIONS.put(getIdentifier().toLowerCase(), this);
        return true;
    }
}
