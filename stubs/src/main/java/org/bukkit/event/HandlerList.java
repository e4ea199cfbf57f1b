// Stand-in of the Bukkit 1.12 API: an event type's handler list (the stand-in PluginManager keeps the handlers itself).
package org.bukkit.event;

public class HandlerList {
}
