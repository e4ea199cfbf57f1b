// Stand-in of the Bukkit 1.12 API: the kinds of potion effect used.
package org.bukkit.potion;

public class PotionEffectType {
    public static final PotionEffectType SPEED = new PotionEffectType("SPEED");
    public static final PotionEffectType DAMAGE_RESISTANCE = new PotionEffectType("DAMAGE_RESISTANCE");

    private final String name;

    private PotionEffectType(String name) { this.name = name; }

    public String getName() { return name; }

    @Override
    public String toString() { return "PotionEffectType[" + name + "]"; }
}
