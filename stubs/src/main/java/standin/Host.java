// Stand-in server: the one org.bukkit.Server: plug-in loading, commands, players, worlds and the tick scheduler.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/**
 * Unlike a running Bukkit server, this keeps all state in memory inside one process. Each start
 * clears the plug-ins, commands, players, worlds and tasks, and game time moves only when tick is
 * called, never on its own clock.
 */
public final class Host implements Server {
    public static final Host INSTANCE = new Host();

    private final PluginManager pluginManager = new PluginManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Logger logger = logger("");
    private final List<JavaPlugin> enabled = new ArrayList<JavaPlugin>();
    private final List<JavaPlugin> standIns = new ArrayList<JavaPlugin>();
    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
    private final Map<String, Player> players = new LinkedHashMap<String, Player>();
    private final Map<String, World> worlds = new HashMap<String, World>();
    private final List<Task> tasks = new ArrayList<Task>();
    private long currentTick;
    private int taskIds;

    /** A logger printing "[console] <prefix><message>" (a throwable's stack trace goes to standard error). */
    public static Logger logger(final String prefix) {
        // Unlike the server's own log output, lines here carry no time or level, only the fixed
        // "[console] " tag and the prefix, and they go to standard output.
        Logger result = Logger.getAnonymousLogger();
        result.setUseParentHandlers(false);
        result.addHandler(new Handler() {
            public void publish(LogRecord r) {
                String text = new java.util.logging.SimpleFormatter().formatMessage(r);
                System.out.println("[console] " + prefix + text + (r.getThrown() == null ? "" : ": " + r.getThrown()));
                if (r.getThrown() != null) r.getThrown().printStackTrace();
            }
            public void flush() { }
            public void close() { }
        });
        return result;
    }

    private static Map<?, ?> yaml(URL url) throws IOException {
        try (InputStream in = url.openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            Object o = new Yaml(new SafeConstructor(new LoaderOptions())).load(s.useDelimiter("\\A").hasNext() ? s.next() : "");
            return o instanceof Map ? (Map<?, ?>) o : new HashMap<Object, Object>();
        }
    }

    private static String root(URL url, String name) {
        String s = url.toString();
        return s.substring(0, s.length() - name.length());
    }

    /**
     * Forgets the last run, then loads the stand-in plug-ins of standins.yml and the given plugin.yml files from the
     * loader, and enables them: stand-ins first, then in depend/softdepend order.
     */
    public void start(ClassLoader loader, List<URL> pluginYmls) throws IOException {
        pluginManager.addPlugin(null);
        enabled.clear(); standIns.clear(); commands.clear(); players.clear(); worlds.clear(); tasks.clear();
        currentTick = 0;
        List<Object[]> found = new ArrayList<Object[]>();
        URL standins = loader.getResource("standins.yml");
        if (standins != null) {
            for (Map.Entry<?, ?> e : yaml(standins).entrySet()) {
                Map<Object, Object> props = new LinkedHashMap<Object, Object>((Map<?, ?>) e.getValue());
                props.put("name", e.getKey());
                found.add(new Object[]{new PluginDescriptionFile(props), root(standins, "standins.yml")});
            }
        }
        int stand = found.size();
        for (URL url : pluginYmls) found.add(new Object[]{new PluginDescriptionFile(yaml(url)), root(url, "plugin.yml")});
        List<String> names = new ArrayList<String>();
        for (Object[] f : found) names.add(((PluginDescriptionFile) f[0]).getName());
        List<Object[]> order = new ArrayList<Object[]>(found.subList(0, stand));
        List<Object[]> rest = new ArrayList<Object[]>(found.subList(stand, found.size()));
        List<String> placed = new ArrayList<String>(names.subList(0, stand));
        while (!rest.isEmpty()) {
            Object[] next = rest.get(0);
            for (Object[] f : rest) {
                PluginDescriptionFile d = (PluginDescriptionFile) f[0];
                List<String> needs = new ArrayList<String>(d.getDepend());
                needs.addAll(d.getSoftDepend());
                needs.retainAll(names);
                if (placed.containsAll(needs)) { next = f; break; }
            }
            rest.remove(next);
            order.add(next);
            placed.add(((PluginDescriptionFile) next[0]).getName());
        }
        List<JavaPlugin> loaded = new ArrayList<JavaPlugin>();
        for (Object[] f : order) {
            PluginDescriptionFile d = (PluginDescriptionFile) f[0];
            try {
                for (String dep : d.getDepend()) {
                    if (pluginManager.getPlugin(dep) == null) throw new IllegalStateException("Unknown dependency " + dep);
                }
                JavaPlugin.prepare(d, (String) f[1]);
                JavaPlugin plugin = (JavaPlugin) Class.forName(d.getMain(), true, loader).newInstance();
                pluginManager.addPlugin(plugin);
                for (Map.Entry<String, Map<String, Object>> c : d.getCommands().entrySet()) {
                    PluginCommand command = new PluginCommand(plugin);
                    Object usage = c.getValue().get("usage");
                    command.setUsage(usage == null ? null : String.valueOf(usage));
                    commands.put(c.getKey().toLowerCase(), command);
                }
                loaded.add(plugin);
                if (order.indexOf(f) < stand) standIns.add(plugin);
            } catch (Throwable e) {
                logger.log(Level.SEVERE, "Could not load " + d.getName(), e);
            }
        }
        for (JavaPlugin plugin : loaded) {
            if (!standIns.contains(plugin)) logger.info("[" + plugin.getName() + "] Enabling " + plugin.getDescription().getFullName());
            try {
                enabled.add(plugin);
                plugin.setEnabled(true);
            } catch (Throwable e) {
                logger.log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName(), e);
                disable(plugin);
            }
        }
    }

    private void disable(JavaPlugin plugin) {
        enabled.remove(plugin);
        try {
            plugin.setEnabled(false);
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName(), e);
        }
        pluginManager.unregisterAll(plugin);
        for (Task t : tasks) if (t.owner == plugin) t.cancelled = true;
    }

    /** Disables every plug-in, last enabled first. */
    public void stop() {
        for (int i = enabled.size() - 1; i >= 0; i--) {
            JavaPlugin plugin = enabled.get(i);
            if (!standIns.contains(plugin)) logger.info("[" + plugin.getName() + "] Disabling " + plugin.getDescription().getFullName());
            disable(plugin);
        }
    }

    // ---- players and worlds of the console ----

    /** The player of that name (made, offline, when the server has not seen it). */
    public Player player(String name) {
        Player p = players.get(name.toLowerCase());
        if (p == null) players.put(name.toLowerCase(), p = new Player(name, new Location(getWorld("world"), 0, 64, 0)));
        return p;
    }

    /** How many players have joined at least once (their address is 127.0.0.<number of first join>). */
    public int seen() {
        int n = 0;
        for (Player p : players.values()) if (p.getAddress() != null) n++;
        return n;
    }

    // ---- scheduler ----

    private final class Task implements BukkitTask {
        final int id = ++taskIds;
        final Plugin owner;
        final Runnable runnable;
        final long due;
        boolean cancelled;

        Task(Plugin owner, Runnable runnable, long due) {
            this.owner = owner;
            this.runnable = runnable;
            this.due = due;
        }

        public int getTaskId() { return id; }
        public void cancel() { cancelled = true; }
    }

    public BukkitTask schedule(Plugin plugin, Runnable runnable, long delay) {
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register task while disabled");
        Task task = new Task(plugin, runnable, currentTick + Math.max(1, delay));
        tasks.add(task);
        return task;
    }

    /** Moves time on by n ticks, running the tasks that fall due, each tick in the order they were scheduled. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            // Unlike Bukkit's scheduler, which the server drives on its own twenty times a second,
            // tasks here run only inside this loop. A task scheduled with delay d runs on the d-th
            // tick after scheduling, and a delay of zero or below counts as one.
            currentTick++;
            List<Task> due = new ArrayList<Task>();
            for (Task t : tasks) if (t.due <= currentTick) due.add(t);
            tasks.removeAll(due);
            for (Task t : due) {
                if (t.cancelled) continue;
                try {
                    t.runnable.run();
                } catch (Throwable e) {
                    logger.log(Level.WARNING, "Task #" + t.id + " for " + t.owner.getDescription().getFullName() + " generated an exception", e);
                }
            }
        }
    }

    // ---- commands ----

    /** Runs a command line as the sender types it (no '/'), the label in lower case as Bukkit passes it; unknown commands get Bukkit's answer. */
    public boolean execute(CommandSender sender, String commandLine) {
        if (commandLine.startsWith("/")) commandLine = commandLine.substring(1);
        String[] words = commandLine.split(" ");
        words[0] = words[0].toLowerCase();
        PluginCommand command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Unhandled exception executing command '" + words[0] + "' in plugin "
                    + command.getPlugin().getDescription().getFullName(), e);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
        }
        return true;
    }

    /** The completions of the last argument (a line ending in a space asks for a new argument), null for no command. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || words.length < 2) return null;
        return command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // ---- org.bukkit.Server ----

    public String getVersion() { return "git-Spigot-StandIn (MC: 1.12.2)"; }
    public PluginManager getPluginManager() { return pluginManager; }
    public ConsoleCommandSender getConsoleSender() { return console; }
    public Logger getLogger() { return logger; }
    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

    /** The online player of that name, else the one whose name starts with it (closest length), as Bukkit does. */
    public Player getPlayer(String name) {
        Player found = null;
        for (Player p : getOnlinePlayers()) {
            if (p.getName().equalsIgnoreCase(name)) return p;
            if (p.getName().toLowerCase().startsWith(name.toLowerCase())
                    && (found == null || p.getName().length() < found.getName().length())) found = p;
        }
        return found;
    }

    public Player getPlayer(UUID id) {
        for (Player p : getOnlinePlayers()) if (p.getUniqueId().equals(id)) return p;
        return null;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        List<Player> online = new ArrayList<Player>();
        for (Player p : players.values()) if (p.isOnline()) online.add(p);
        return online;
    }

    /** Prints "[dispatch] <line>", then runs it. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        // The "[dispatch] " echo is added by this stub; Bukkit's dispatchCommand prints nothing of
        // its own before running the command.
        System.out.println("[dispatch] " + commandLine);
        return execute(sender, commandLine);
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size % 9 != 0 || size <= 0) throw new IllegalArgumentException("Chests must have a size that is a multiple of 9!");
        return new Inventory(owner, size, title);
    }

    public int broadcastMessage(String message) {
        System.out.println("[broadcast] " + message);
        return getOnlinePlayers().size();
    }

    /** The world of that name (any case), made on first use. */
    public World getWorld(String name) {
        if (name == null) return null;
        World w = worlds.get(name.toLowerCase());
        // Unlike Bukkit, whose getWorld gives null for a world that is not loaded, an unknown name
        // here makes and keeps a new world.
        if (w == null) worlds.put(name.toLowerCase(), w = new World(name));
        return w;
    }
}
