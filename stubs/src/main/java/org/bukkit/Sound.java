// Stand-in of the Bukkit 1.12 API: the sounds played.
package org.bukkit;

public enum Sound {
    BLOCK_COMPARATOR_CLICK, ENTITY_BAT_TAKEOFF, ENTITY_BLAZE_DEATH, ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_PLAYER_LEVELUP,
    ENTITY_VILLAGER_NO
}
