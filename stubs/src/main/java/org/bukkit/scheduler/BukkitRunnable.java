package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Spigot API's BukkitRunnable: run by the server's ticks until cancelled.
 */
public abstract class BukkitRunnable implements Runnable {

    private long due;
    private long period;
    private boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    /**
     * First run after delay ticks (at least one), then every period ticks.
     */
    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        this.period = period;
        due = plugin.getServer().schedule(this, delay);
        return this::cancel;
    }

    public BukkitTask runTaskLater(Plugin plugin, long delay) {
        return runTaskTimer(plugin, delay, 0);
    }

    /**
     * Called by the server on each tick; runs the task when it is due, and returns false once the
     * task is done or cancelled.
     */
    public boolean tick(long currentTick) {
        if (!cancelled && currentTick >= due) {
            run();
            // Period 0 runs once here; a Bukkit timer repeats every tick.
            if (period > 0) {
                due = currentTick + period;
            } else {
                cancelled = true;
            }
        }
        return !cancelled;
    }
}
