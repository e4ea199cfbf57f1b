// Stand-in of CDTimeAPI (also the plug-in CDTimeAPI): per-player cooldowns by key, in memory.
package cn.hamster3.cdapi;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.plugin.java.JavaPlugin;

public class CDTimeAPI extends JavaPlugin {
    /** uuid + key to the time the cooldown ends. */
    private static final Map<String, Long> ENDS = new HashMap<>();

    public static void setPlayerCD(UUID uuid, String key, long ms) { ENDS.put(uuid + ":" + key, System.currentTimeMillis() + ms); }

    /** Milliseconds left, 0 when none. */
    public static long getCD(UUID uuid, String key) {
        Long end = ENDS.get(uuid + ":" + key);
        return end == null ? 0 : Math.max(0, end - System.currentTimeMillis());
    }
}
