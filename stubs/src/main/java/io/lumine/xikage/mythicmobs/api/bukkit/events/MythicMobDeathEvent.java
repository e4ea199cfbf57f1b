// Stand-in of MythicMobs' MythicMobDeathEvent: a player killed a mythic mob of the given internal name.
package io.lumine.xikage.mythicmobs.api.bukkit.events;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MythicMobDeathEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final Player killer;
    private final Mob mob;

    public MythicMobDeathEvent(Player killer, String mobInternalName) {
        this.killer = killer;
        this.mob = new Mob(new MobType(mobInternalName));
    }

    public LivingEntity getKiller() { return killer; }
    public Mob getMob() { return mob; }
    public HandlerList getHandlers() { return handlers; }

    /** The dead mob (ActiveMob in MythicMobs). */
    public static class Mob {
        private final MobType type;
        Mob(MobType type) { this.type = type; }
        public MobType getType() { return type; }
    }

    /** The mob's type (MythicMob in MythicMobs). */
    public static class MobType {
        private final String internalName;
        MobType(String internalName) { this.internalName = internalName; }
        public String getInternalName() { return internalName; }
    }
}
