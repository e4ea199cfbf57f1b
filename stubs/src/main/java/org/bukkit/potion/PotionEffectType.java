// Stand-in of the Bukkit 1.12 API: the kinds of potion effect used.
package org.bukkit.potion;

public class PotionEffectType {
    public static final PotionEffectType SPEED = new PotionEffectType(), DAMAGE_RESISTANCE = new PotionEffectType();

    private PotionEffectType() { }
}
