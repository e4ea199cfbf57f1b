// Stand-in of the plug-in DragonCore (its API here is CustomPacketEvent, fired by the console's `packet` line).
package eos.moe.dragoncore;

import org.bukkit.plugin.java.JavaPlugin;

public class DragonCore extends JavaPlugin {
}
