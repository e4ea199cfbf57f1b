/*
 * Random helpers for chance rolls, inclusive integer ranges, truncated doubles and locations
 * inside a coordinate box.
 */
package me.Demon.DemonLevels.util;

import java.util.Random;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class RandomUtil {

    public static boolean random(double d){
        // Passes with a probability of about d: a d of 1 or more always passes, and a d below 0
        // never does.
        return d >= new Random().nextFloat();
    }
    public static boolean isEven(int number) {
        return (number % 2 == 0);
    }
    public static int getRandomInt(int min, int max){
        if (min == max){ return max; }

        Random r = new Random();
        // Bounds may be given in either order and both ends are inclusive, so (5, 2) yields 2 to
        // 5.
        int low = min < max ? min : max;
        int high = min < max ? max : min;
        return r.nextInt((high - low) + 1) + low;
    }
    public static double getRandomDouble(double min, double max, int scl){
        int pow = (int) Math.pow(10.0, scl);
        // Floors at scl decimal places, so 1.23789 with scl 2 becomes 1.23; the max bound itself
        // is never reached.
        return Math.floor((Math.random() * (max - min) + min) * pow) / pow;
    }

    public static Location getRandomLocation(World world, double minX, double maxX, double minY, double maxY, double minZ, double maxZ){
        double rx = getRandomDouble(minX,maxX,3);
        double ry = getRandomDouble(minY,maxY,3);
        double rz = getRandomDouble(minZ,maxZ,3);
        return new Location(world,rx,ry,rz);
    }

    public static Location getRandomLocation(Player player, World world, double minX, double maxX, double minY, double maxY, double minZ, double maxZ){
        // This is the fallback when all ten tries land more than 50 blocks away: the player's
        // spot, shifted by up to 2 blocks on X and Z.
        Location location = player.getLocation().add(getRandomInt(-2, 2), 0, getRandomInt(-2, 2));
        for (int i = 0; i < 10; i++) {
            Location loc = new Location(world,
                    getRandomDouble(minX, maxX, 3),
                    getRandomDouble(minY, maxY, 3),
                    getRandomDouble(minZ, maxZ, 3));
            if (loc.distance(player.getLocation()) <= 50){
                location = loc;
                break;
            }
        }
        return location;
    }
}
