// Stand-in of the Bukkit 1.12 API: a task run by the scheduler after some ticks (time moves with the console's "tick").
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public synchronized BukkitTask runTaskLater(Plugin plugin, long delay) {
        if (task != null) throw new IllegalStateException("Already scheduled as " + task.getTaskId());
        task = standin.Host.INSTANCE.schedule(plugin, this, delay);
        return task;
    }

    public synchronized void cancel() {
        if (task == null) throw new IllegalStateException("Not scheduled yet");
        task.cancel();
    }
}
