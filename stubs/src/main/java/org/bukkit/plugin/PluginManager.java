// Stand-in of the Bukkit 1.12 API: the plug-ins by name, and the @EventHandler methods their listeners registered.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
    private final List<Handler> handlers = new ArrayList<Handler>();

    private static final class Handler {
        final Plugin plugin;
        final Listener listener;
        final Method method;

        Handler(Plugin plugin, Listener listener, Method method) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
        }
    }

    public Plugin getPlugin(String name) { return plugins.get(name); }

    /** Stand-in server: adds a loaded plug-in, or (null) forgets them all. */
    public void addPlugin(Plugin plugin) {
        if (plugin == null) { plugins.clear(); handlers.clear(); } else plugins.put(plugin.getName(), plugin);
    }

    /** Stand-in server: drops the handlers of a disabled plug-in. */
    public void unregisterAll(Plugin plugin) {
        for (Iterator<Handler> it = handlers.iterator(); it.hasNext(); ) if (it.next().plugin == plugin) it.remove();
    }

    /**
     * Registers even for a disabled plug-in, where Bukkit throws an IllegalPluginAccessException.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        Set<Method> methods = new LinkedHashSet<Method>(Arrays.asList(listener.getClass().getDeclaredMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getMethods()));
        for (Method m : methods) {
            if (m.getAnnotation(EventHandler.class) == null || m.getParameterTypes().length != 1
                    || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
            m.setAccessible(true);
            handlers.add(new Handler(plugin, listener, m));
        }
    }

    /** Runs every handler whose parameter accepts the event, in registration order; a failing one is logged. */
    public void callEvent(Event event) {
        // Ignores the priority and ignoreCancelled of @EventHandler, where Bukkit runs handlers by
        // priority and skips cancelled events for handlers that ignore them.
        for (Handler h : new ArrayList<Handler>(handlers)) {
            if (!h.method.getParameterTypes()[0].isInstance(event) || !h.plugin.isEnabled()) continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException e) {
                Bukkit.getLogger().log(java.util.logging.Level.SEVERE, "Could not pass event " + event.getEventName()
                        + " to " + h.plugin.getDescription().getFullName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
