package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's BukkitRunnable: a task the server runs on its ticks until cancelled. */
public abstract class BukkitRunnable implements Runnable {
    private long nextTick;
    private long period;
    private boolean cancelled;

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.period = period;
        nextTick = Bukkit.getServer().schedule(this) + delay;
    }

    public void cancel() {
        cancelled = true;
    }

    /** Called by the server on each tick; runs the task when it is due, false once cancelled. */
    public boolean tick(long currentTick) {
        if (!cancelled && currentTick >= nextTick) {
            nextTick = currentTick + period;
            run();
        }
        return !cancelled;
    }
}
